/*
 * Reports how many elements of one type a CTVectorImpl holds, as a Supplier whose kind picks the
 * typed count. The count is read from the vector on each get(), so it tracks later inserts and
 * removals, and it is returned autoboxed as an Integer. Kind numbers here do not match those in
 * the getter, setter and remover classes: kind 0 counts Bstr elements here but removes Ui2 ones in
 * VectorRemoveConsumer.
 */
package app.ixdedex;

import java.util.function.Supplier;

import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;

public final class VectorSizeSupplier implements Supplier {

    public final CTVectorImpl vector;

    // Selects which of the merged behaviours runs
    public final int kind;

    public VectorSizeSupplier(CTVectorImpl vector, int kind) {
        this.kind = kind;
        this.vector = vector;
    }

    @Override
    public final Object get() {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                return vector.sizeOfBstrArray();
            case 1:
                return vector.sizeOfUi2Array();
            case 2:
                return vector.sizeOfUi4Array();
            case 3:
                return vector.sizeOfDateArray();
            case 4:
                return vector.sizeOfClsidArray();
            case 5:
                return vector.sizeOfI2Array();
            case 6:
                return vector.sizeOfBoolArray();
            case 7:
                return vector.sizeOfR4Array();
            case 8:
                return vector.sizeOfI1Array();
            case 9:
                return vector.sizeOfFiletimeArray();
            case 10:
                return vector.sizeOfLpstrArray();
            case 11:
                return vector.sizeOfR8Array();
            case 12:
                return vector.sizeOfI4Array();
            case 13:
                return vector.sizeOfUi8Array();
            case 14:
                return vector.sizeOfLpwstrArray();
            case 15:
                return vector.sizeOfErrorArray();
            case 16:
                return vector.sizeOfVariantArray();
            case 17:
                return vector.sizeOfI8Array();
            case 18:
                return vector.sizeOfCyArray();
            // Any kind outside 0 to 19 counts Ui1 elements.
            default:
                return vector.sizeOfUi1Array();
        }
    }
}
