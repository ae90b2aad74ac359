/*
 * Gives Function-style access, by Integer position, to the color-transform lists of an scRGB color
 * element. The kind fixed at construction chooses both the list and whether to read the existing
 * entry or insert a new one and return it. Most getters are followed directly by their inserter,
 * but sat offset is split between kinds 8 and 17.
 */
package app.ooxml.functional;

import java.util.function.Function;

import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTScRgbColorImpl;

/**
 * CTScRgbColorImpl의 배열 접근자. OOXML 로컬명에 대응.
 */
public final class ScRgbColorAccessor implements Function {
  /**
   * Any value outside 0 to 24, negatives included, takes the default branch and inserts an alpha
   * offset element, so an unknown kind adds a child rather than throwing.
   */
  public final int kind;
  public final CTScRgbColorImpl target;

  public ScRgbColorAccessor(CTScRgbColorImpl target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public Object apply(Object t) {
    // With an inserting kind, each call adds another child, so the element changes on every apply.
    return this.applyByKind(t);
  }

  private Object applyByKind(Object t) {
    return switch (this.kind) {
      // Each branch unboxes t, so a null or non-Integer argument throws before any list is read or
      // changed.
      case 0 -> this.target.getSatModArray((int) ((Integer) t));
      case 1 -> this.target.insertNewSatMod((int) ((Integer) t));
      case 2 -> this.target.getBlueModArray((int) ((Integer) t));
      case 3 -> this.target.insertNewBlueMod((int) ((Integer) t));
      case 4 -> this.target.getGammaArray((int) ((Integer) t));
      case 5 -> this.target.insertNewGamma((int) ((Integer) t));
      case 6 -> this.target.getTintArray((int) ((Integer) t));
      case 7 -> this.target.insertNewTint((int) ((Integer) t));
      case 8 -> this.target.getSatOffArray((int) ((Integer) t));
      case 9 -> this.target.getHueArray((int) ((Integer) t));
      case 10 -> this.target.insertNewHue((int) ((Integer) t));
      case 11 -> this.target.getBlueArray((int) ((Integer) t));
      case 12 -> this.target.insertNewBlue((int) ((Integer) t));
      case 13 -> this.target.getRedModArray((int) ((Integer) t));
      case 14 -> this.target.insertNewRedMod((int) ((Integer) t));
      case 15 -> this.target.getGrayArray((int) ((Integer) t));
      case 16 -> this.target.insertNewGray((int) ((Integer) t));
      case 17 -> this.target.insertNewSatOff((int) ((Integer) t));
      case 18 -> this.target.getGreenArray((int) ((Integer) t));
      case 19 -> this.target.insertNewGreen((int) ((Integer) t));
      case 20 -> this.target.getLumModArray((int) ((Integer) t));
      case 21 -> this.target.insertNewLumMod((int) ((Integer) t));
      case 22 -> this.target.getRedArray((int) ((Integer) t));
      case 23 -> this.target.insertNewRed((int) ((Integer) t));
      case 24 -> this.target.getAlphaOffArray((int) ((Integer) t));
      default -> this.target.insertNewAlphaOff((int) ((Integer) t));
    };
  }
}
