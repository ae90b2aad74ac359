/*
 * Exposes the many color-transform lists of an HSL color element as one Function from an Integer
 * position to an element, with the operation chosen by the kind fixed at construction. Each kind
 * either reads the existing child at that position or inserts a new one there and returns it. A
 * getter and its matching inserter are not always adjacent: red offset is kinds 0 and 25, and hue
 * is kinds 5 and 14. The switch is therefore the only map from kind to operation.
 */
package app.ooxml.functional;

import java.util.function.Function;

import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTHslColorImpl;

/**
 * CTHslColorImpl의 여러 색상 수식 배열에 대한 함수형 get/insertNew 접근자.
 * 각 kind 값이 서로 다른 OOXML 로컬명(lumMod, hue 등)에 대응.
 */
public final class HslColorAccessor implements Function {
  /**
   * Values 0 to 28 select the listed cases. Any other value, negatives included, takes the default
   * and inserts a shade element.
   */
  public final int kind;
  public final CTHslColorImpl target;

  public HslColorAccessor(CTHslColorImpl target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public Object apply(Object t) {
    // The result is either an existing child or a freshly inserted one, depending on kind.
    // Applying an inserting kind twice adds two children.
    return this.applyByKind(t);
  }

  private Object applyByKind(Object t) {
    return switch (this.kind) {
      // Every branch unboxes t, so a non-Integer argument throws ClassCastException and a null one
      // throws NullPointerException before the target is touched.
      case 0 -> this.target.getRedOffArray((int) ((Integer) t));
      case 1 -> this.target.getLumModArray((int) ((Integer) t));
      case 2 -> this.target.insertNewLumMod((int) ((Integer) t));
      case 3 -> this.target.getHueOffArray((int) ((Integer) t));
      case 4 -> this.target.insertNewHueOff((int) ((Integer) t));
      case 5 -> this.target.getHueArray((int) ((Integer) t));
      case 6 -> this.target.getRedModArray((int) ((Integer) t));
      case 7 -> this.target.insertNewRedMod((int) ((Integer) t));
      case 8 -> this.target.getInvGammaArray((int) ((Integer) t));
      case 9 -> this.target.insertNewInvGamma((int) ((Integer) t));
      case 10 -> this.target.getSatArray((int) ((Integer) t));
      case 11 -> this.target.insertNewSat((int) ((Integer) t));
      case 12 -> this.target.getGrayArray((int) ((Integer) t));
      case 13 -> this.target.insertNewGray((int) ((Integer) t));
      case 14 -> this.target.insertNewHue((int) ((Integer) t));
      case 15 -> this.target.getAlphaModArray((int) ((Integer) t));
      case 16 -> this.target.insertNewAlphaMod((int) ((Integer) t));
      case 17 -> this.target.getGreenArray((int) ((Integer) t));
      case 18 -> this.target.insertNewGreen((int) ((Integer) t));
      case 19 -> this.target.getAlphaOffArray((int) ((Integer) t));
      case 20 -> this.target.insertNewAlphaOff((int) ((Integer) t));
      case 21 -> this.target.getGreenOffArray((int) ((Integer) t));
      case 22 -> this.target.insertNewGreenOff((int) ((Integer) t));
      case 23 -> this.target.getBlueModArray((int) ((Integer) t));
      case 24 -> this.target.insertNewBlueMod((int) ((Integer) t));
      case 25 -> this.target.insertNewRedOff((int) ((Integer) t));
      case 26 -> this.target.getSatModArray((int) ((Integer) t));
      case 27 -> this.target.insertNewSatMod((int) ((Integer) t));
      case 28 -> this.target.getShadeArray((int) ((Integer) t));
      default -> this.target.insertNewShade((int) ((Integer) t));
    };
  }
}
