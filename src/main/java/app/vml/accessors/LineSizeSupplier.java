/*
 * Wraps the size queries of a CTLineImpl's child collections as a Supplier, so a caller can read a
 * count without knowing which collection kind selects. kind picks one of 23 counts; every value
 * outside 0 to 21 counts the border-right collection.
 */
package app.vml.accessors;

import com.microsoft.schemas.vml.impl.CTLineImpl;

import java.util.function.Supplier;

/**
 * Supplier of the size of one of a {@link CTLineImpl}'s child arrays,
 * selected by {@code kind}.
 */
public final class LineSizeSupplier implements Supplier {
  public final int kind;
  public final CTLineImpl line;

  public LineSizeSupplier(CTLineImpl line, int kind) {
    this.kind = kind;
    this.line = line;
  }

  @Override
  public final Object get() {
    // Each count is an int autoboxed to Integer as the Object result.
    switch (kind) {
      case 0:
        return line.sizeOfTextdataArray();
      case 1:
        return line.sizeOfSignaturelineArray();
      case 2:
        return line.sizeOfCalloutArray();
      case 3:
        return line.sizeOfWrapArray();
      case 4:
        return line.sizeOfHandlesArray();
      case 5:
        return line.sizeOfSkewArray();
      case 6:
        return line.sizeOfFormulasArray();
      case 7:
        return line.sizeOfBordertopArray();
      case 8:
        return line.sizeOfStrokeArray();
      case 9:
        return line.sizeOfClippathArray();
      case 10:
        return line.sizeOfImagedataArray();
      case 11:
        return line.sizeOfShadowArray();
      case 12:
        return line.sizeOfExtrusionArray();
      case 13:
        return line.sizeOfBorderleftArray();
      case 14:
        return line.sizeOfClientDataArray();
      case 15:
        return line.sizeOfBorderbottomArray();
      case 16:
        return line.sizeOfFillArray();
      case 17:
        return line.sizeOfTextpathArray();
      case 18:
        return line.sizeOfPathArray();
      case 19:
        return line.sizeOfTextboxArray();
      case 20:
        return line.sizeOfLockArray();
      case 21:
        return line.sizeOfAnchorlockArray();
      // Border-right is the default here, while LineRemover uses its default for anchor-lock and
      // kind 20 for border-right, so reading a size and removing with the same kind can hit
      // different collections.
      default:
        return line.sizeOfBorderrightArray();
    }
  }
}
