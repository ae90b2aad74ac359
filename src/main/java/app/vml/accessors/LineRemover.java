/*
 * Wraps the indexed remove methods of a CTLineImpl's child collections as a Consumer of an index;
 * kind picks one of 23 collections, with every value outside 0 to 21 removing from the anchor-lock
 * one.
 */
package app.vml.accessors;

import com.microsoft.schemas.vml.impl.CTLineImpl;

import java.util.function.Consumer;

/**
 * Consumer that removes the element at the given index from one of a
 * {@link CTLineImpl}'s child arrays, selected by {@code kind}.
 */
public final class LineRemover implements Consumer {
  public final int kind;
  public final CTLineImpl line;

  public LineRemover(CTLineImpl line, int kind) {
    this.kind = kind;
    this.line = line;
  }

  @Override
  public final void accept(Object param) {
    // A null index throws NullPointerException on unboxing, so nothing is removed.
    int i = (Integer) param;
    // Kinds 0 to 8 match LineSizeSupplier, but from 9 on the tables differ: kind 9 removes a
    // shadow here while LineSizeSupplier kind 9 counts clip paths, and kind 20 removes a
    // border-right here but counts locks there.
    switch (kind) {
      case 0:
        line.removeTextdata(i);
        break;
      case 1:
        line.removeSignatureline(i);
        break;
      case 2:
        line.removeCallout(i);
        break;
      case 3:
        line.removeWrap(i);
        break;
      case 4:
        line.removeHandles(i);
        break;
      case 5:
        line.removeSkew(i);
        break;
      case 6:
        line.removeFormulas(i);
        break;
      case 7:
        line.removeBordertop(i);
        break;
      case 8:
        line.removeStroke(i);
        break;
      case 9:
        line.removeShadow(i);
        break;
      case 10:
        line.removeClippath(i);
        break;
      case 11:
        line.removeImagedata(i);
        break;
      case 12:
        line.removeExtrusion(i);
        break;
      case 13:
        line.removeBorderleft(i);
        break;
      case 14:
        line.removeClientData(i);
        break;
      case 15:
        line.removeBorderbottom(i);
        break;
      case 16:
        line.removeFill(i);
        break;
      case 17:
        line.removeTextpath(i);
        break;
      case 18:
        line.removePath(i);
        break;
      case 19:
        line.removeTextbox(i);
        break;
      case 20:
        line.removeBorderright(i);
        break;
      case 21:
        line.removeLock(i);
        break;
      default:
        line.removeAnchorlock(i);
        break;
    }
  }
}
