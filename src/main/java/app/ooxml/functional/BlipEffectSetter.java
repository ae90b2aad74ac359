/*
 * Replaces one existing child effect of a blip, by position, with the given element. Kind 0
 * targets the alphaModFix list and every other kind targets the duotone list, so one class serves
 * both setters.
 */
package app.ooxml.functional;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.drawingml.x2006.main.CTAlphaModulateFixedEffect;
import org.openxmlformats.schemas.drawingml.x2006.main.CTDuotoneEffect;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTBlipImpl;

/**
 * blip 자식 효과 배열을 인덱스로 설정하는 BiConsumer.
 */
public final class BlipEffectSetter implements BiConsumer {
  public final int kind;
  public final CTBlipImpl target;

  public BlipEffectSetter(CTBlipImpl target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void accept(Object t, Object u) {
    // The argument t must be an Integer index, and a null t fails when it is unboxed.
    switch (this.kind) {
      case 0 -> this.target.setAlphaModFixArray((int) ((Integer) t), (CTAlphaModulateFixedEffect) u);
      default -> this.target.setDuotoneArray((int) ((Integer) t), (CTDuotoneEffect) u);
    }
  }
}
