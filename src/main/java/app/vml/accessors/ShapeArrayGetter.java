/*
 * Turns indexed access to a CTShapeImpl's child collections into a Function from an index to an
 * element, with the shape and kind fixed at construction. Each kind either reads the element at
 * that index or calls insertNew to create one there, so whether applying an instance changes the
 * shape depends on kind.
 */
package app.vml.accessors;

import com.microsoft.schemas.vml.impl.CTShapeImpl;

import java.util.function.Function;

/**
 * Function that gets or inserts the element at the given index in one of a
 * {@link CTShapeImpl}'s child arrays, selected by {@code kind}.
 */
public final class ShapeArrayGetter implements Function {

    public final int kind;
    public final CTShapeImpl shape;

    public ShapeArrayGetter(CTShapeImpl shape, int kind) {
        this.kind = kind;
        this.shape = shape;
    }

    @Override
    public final Object apply(Object idxObj) {
        // A null index throws NullPointerException on unboxing before the shape is touched.
        int idx = (Integer) idxObj;

        // Read and insert kinds for the same collection are not always adjacent: skew is read by
        // kind 0 but inserted by 21, and iscomment is read by 5 but inserted by 14.
        switch (kind) {
            case 0:
                return shape.getSkewArray(idx);
            case 1:
                return shape.getImagedataArray(idx);
            case 2:
                return shape.insertNewImagedata(idx);
            case 3:
                return shape.getWrapArray(idx);
            case 4:
                return shape.insertNewWrap(idx);
            case 5:
                return shape.getIscommentArray(idx);
            case 6:
                return shape.getEquationxmlArray(idx);
            case 7:
                return shape.insertNewEquationxml(idx);
            case 8:
                return shape.getTextpathArray(idx);
            case 9:
                return shape.insertNewTextpath(idx);
            case 10:
                return shape.getHandlesArray(idx);
            case 11:
                return shape.insertNewHandles(idx);
            case 12:
                return shape.getBordertopArray(idx);
            case 13:
                return shape.insertNewBordertop(idx);
            case 14:
                return shape.insertNewIscomment(idx);
            case 15:
                return shape.getCalloutArray(idx);
            case 16:
                return shape.insertNewCallout(idx);
            case 17:
                return shape.getExtrusionArray(idx);
            case 18:
                return shape.insertNewExtrusion(idx);
            case 19:
                return shape.getLockArray(idx);
            case 20:
                return shape.insertNewLock(idx);
            case 21:
                return shape.insertNewSkew(idx);
            case 22:
                return shape.getFormulasArray(idx);
            case 23:
                return shape.insertNewFormulas(idx);
            case 24:
                return shape.getTextboxArray(idx);
            case 25:
                return shape.insertNewTextbox(idx);
            case 26:
                return shape.getBorderleftArray(idx);
            case 27:
                return shape.insertNewBorderleft(idx);
            case 28:
                return shape.getInkArray(idx);
            // Kind 29 and every value outside 0 to 28 insert a new ink element.
            default:
                return shape.insertNewInk(idx);
        }
    }
}
