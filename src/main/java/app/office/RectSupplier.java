/*
 * Reads one edge of a CTRelativeRect per get, picked by kind. Kinds 0, 2, 4 and 6 call isSetT,
 * isSetL, isSetB and isSetR. Kinds 1, 3, 5 and any other value call xgetT, xgetL, xgetB and xgetR.
 */
package app.office;

import java.util.function.Supplier;

import org.openxmlformats.schemas.drawingml.x2006.main.CTRelativeRect;

public final class RectSupplier implements Supplier
{
    public final int kind;
    public final CTRelativeRect rect;

    @Override
    public final Object get() {
        Object result = null;
        switch (this.kind) {
            default:
                // The default covers kind 7 and every unlisted value.
                result = this.rect.xgetR();
                break;
            case 6:
                result = this.rect.isSetR();
                break;
            case 5:
                result = this.rect.xgetB();
                break;
            case 4:
                result = this.rect.isSetB();
                break;
            case 3:
                result = this.rect.xgetL();
                break;
            case 2:
                result = this.rect.isSetL();
                break;
            case 1:
                result = this.rect.xgetT();
                break;
            case 0:
                // The isSet results come back as a boxed Boolean because get returns Object.
                result = this.rect.isSetT();
                break;
        }
        return result;
    }

    public RectSupplier(final CTRelativeRect rect, final int kind) {
        this.kind = kind;
        this.rect = rect;
    }
}
