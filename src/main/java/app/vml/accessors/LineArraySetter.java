/*
 * Wraps the indexed setters of a CTLineImpl's child collections as a BiConsumer taking an index
 * and a value, with the target line and kind fixed at construction. Kinds 0 to 12 choose one
 * collection each and every other value the anchor-lock one; the value is cast to that
 * collection's element type, so a mismatch throws ClassCastException.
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
import com.microsoft.schemas.vml.impl.CTLineImpl;

import java.util.function.BiConsumer;

/**
 * BiConsumer that sets the element at the given index in one of a
 * {@link CTLineImpl}'s child arrays, selected by {@code kind}.
 */
public final class LineArraySetter implements BiConsumer {
  public final int kind;
  public final CTLineImpl line;

  public LineArraySetter(CTLineImpl line, int kind) {
    this.kind = kind;
    this.line = line;
  }

  @Override
  public final void accept(Object a, Object b) {
    // The index arrives boxed; a null index throws NullPointerException on unboxing before any
    // setter runs.
    int i = (Integer) a;
    // Kind numbers are local to this class: kind 3 sets a shadow here, but LineRemover and
    // LineSizeSupplier use 3 for the wrap collection, so a kind cannot be shared across the three
    // without checking each table.
    switch (kind) {
      case 0: {
        CTSignatureLine v = (CTSignatureLine) b;
        line.setSignaturelineArray(i, v);
        break;
      }
      case 1: {
        CTWrap v = (CTWrap) b;
        line.setWrapArray(i, v);
        break;
      }
      case 2: {
        CTHandles v = (CTHandles) b;
        line.setHandlesArray(i, v);
        break;
      }
      case 3: {
        CTShadow v = (CTShadow) b;
        line.setShadowArray(i, v);
        break;
      }
      case 4: {
        CTFormulas v = (CTFormulas) b;
        line.setFormulasArray(i, v);
        break;
      }
      case 5: {
        CTStroke v = (CTStroke) b;
        line.setStrokeArray(i, v);
        break;
      }
      case 6: {
        CTImageData v = (CTImageData) b;
        line.setImagedataArray(i, v);
        break;
      }
      case 7: {
        CTClientData v = (CTClientData) b;
        line.setClientDataArray(i, v);
        break;
      }
      case 8: {
        CTFill v = (CTFill) b;
        line.setFillArray(i, v);
        break;
      }
      case 9: {
        CTTextPath v = (CTTextPath) b;
        line.setTextpathArray(i, v);
        break;
      }
      case 10: {
        CTPath v = (CTPath) b;
        line.setPathArray(i, v);
        break;
      }
      case 11: {
        CTTextbox v = (CTTextbox) b;
        line.setTextboxArray(i, v);
        break;
      }
      case 12: {
        CTLock v = (CTLock) b;
        line.setLockArray(i, v);
        break;
      }
      // Taken by kind 13 and by every value outside 0 to 12.
      default: {
        CTAnchorLock v = (CTAnchorLock) b;
        line.setAnchorlockArray(i, v);
        break;
      }
    }
  }
}
