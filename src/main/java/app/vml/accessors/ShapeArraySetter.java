/*
 * Wraps the indexed setters of a CTShapeImpl's child collections as a BiConsumer of an index and a
 * value, with the shape and kind fixed at construction. Kinds 0 to 12 each pick a collection and
 * every other value picks client data; the value is cast to that collection's element type, so
 * passing, say, a CTFill with kind 0 throws ClassCastException.
 */
package app.vml.accessors;

import com.microsoft.schemas.office.excel.CTClientData;
import com.microsoft.schemas.office.office.CTLock;
import com.microsoft.schemas.office.office.CTSignatureLine;
import com.microsoft.schemas.office.word.CTAnchorLock;
import com.microsoft.schemas.office.word.CTWrap;
import com.microsoft.schemas.vml.CTFill;
import com.microsoft.schemas.vml.CTFormulas;
import com.microsoft.schemas.vml.CTHandles;
import com.microsoft.schemas.vml.CTImageData;
import com.microsoft.schemas.vml.CTPath;
import com.microsoft.schemas.vml.CTShadow;
import com.microsoft.schemas.vml.CTStroke;
import com.microsoft.schemas.vml.CTTextPath;
import com.microsoft.schemas.vml.CTTextbox;
import com.microsoft.schemas.vml.impl.CTShapeImpl;

import java.util.function.BiConsumer;

/**
 * BiConsumer that sets the element at the given index in one of a
 * {@link CTShapeImpl}'s child arrays, selected by {@code kind}.
 */
public final class ShapeArraySetter implements BiConsumer {
  public final int kind;
  public final CTShapeImpl shape;

  public ShapeArraySetter(CTShapeImpl shape, int kind) {
    this.kind = kind;
    this.shape = shape;
  }

  @Override
  public final void accept(Object a, Object b) {
    // A null index throws NullPointerException on unboxing before any setter runs.
    int i = (Integer) a;
    // This numbering differs from LineArraySetter even for shared element types: kind 0 sets image
    // data here but a signature line there, and the default sets client data here but an anchor
    // lock there.
    switch (kind) {
      case 0: {
        CTImageData v = (CTImageData) b;
        shape.setImagedataArray(i, v);
        break;
      }
      case 1: {
        CTWrap v = (CTWrap) b;
        shape.setWrapArray(i, v);
        break;
      }
      case 2: {
        CTTextPath v = (CTTextPath) b;
        shape.setTextpathArray(i, v);
        break;
      }
      case 3: {
        CTHandles v = (CTHandles) b;
        shape.setHandlesArray(i, v);
        break;
      }
      case 4: {
        CTLock v = (CTLock) b;
        shape.setLockArray(i, v);
        break;
      }
      case 5: {
        CTFormulas v = (CTFormulas) b;
        shape.setFormulasArray(i, v);
        break;
      }
      case 6: {
        CTTextbox v = (CTTextbox) b;
        shape.setTextboxArray(i, v);
        break;
      }
      case 7: {
        CTFill v = (CTFill) b;
        shape.setFillArray(i, v);
        break;
      }
      case 8: {
        CTAnchorLock v = (CTAnchorLock) b;
        shape.setAnchorlockArray(i, v);
        break;
      }
      case 9: {
        CTSignatureLine v = (CTSignatureLine) b;
        shape.setSignaturelineArray(i, v);
        break;
      }
      case 10: {
        CTStroke v = (CTStroke) b;
        shape.setStrokeArray(i, v);
        break;
      }
      case 11: {
        CTShadow v = (CTShadow) b;
        shape.setShadowArray(i, v);
        break;
      }
      case 12: {
        CTPath v = (CTPath) b;
        shape.setPathArray(i, v);
        break;
      }
      // Taken by kind 13 and by every value outside 0 to 12.
      default: {
        CTClientData v = (CTClientData) b;
        shape.setClientDataArray(i, v);
        break;
      }
    }
  }
}
