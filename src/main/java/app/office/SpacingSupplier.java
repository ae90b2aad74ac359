/*
 * Gets or adds a spacing child of a CTTextParagraphProperties bean, picked by kind. Kinds 2, 3 and
 * the default call getSpcBef, getSpcAft and getLnSpc. Kinds 0, 4 and 1 call addNewSpcBef,
 * addNewSpcAft and addNewLnSpc.
 */
package app.office;

import java.util.function.Supplier;

import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;

public final class SpacingSupplier implements Supplier
{
    public final int kind;
    public final CTTextParagraphProperties properties;

    @Override
    public final Object get() {
        Object result = null;
        switch (this.kind) {
            default:
                // The get cases only read, and they return null when the child is absent.
                result = this.properties.getLnSpc();
                break;
            case 3:
                result = this.properties.getSpcAft();
                break;
            case 2:
                result = this.properties.getSpcBef();
                break;
            case 4:
                result = this.properties.addNewSpcAft();
                break;
            case 1:
                result = this.properties.addNewLnSpc();
                break;
            case 0:
                // The addNew cases change the bean on each get.
                result = this.properties.addNewSpcBef();
                break;
        }
        return result;
    }

    public SpacingSupplier(final CTTextParagraphProperties properties, final int kind) {
        this.kind = kind;
        this.properties = properties;
    }
}
