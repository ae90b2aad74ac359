/*
 * Removes one element from a CTVectorImpl as a Consumer of an Integer index, with kind selecting
 * which typed element list is touched. Nothing is returned and the vector is changed in place, so
 * a later count of the same type through VectorSizeSupplier reflects the removal.
 */
package app.ixdedex;

import java.util.function.Consumer;

import org.openxmlformats.schemas.officeDocument.x2006.docPropsVTypes.impl.CTVectorImpl;

public final class VectorRemoveConsumer implements Consumer {

    public final CTVectorImpl vector;

    // Selects which of the merged behaviours runs
    public final int kind;

    public VectorRemoveConsumer(CTVectorImpl vector, int kind) {
        this.kind = kind;
        this.vector = vector;
    }

    @Override
    public final void accept(Object n) {
        // Dispatch by kind.
        int idx = (Integer) n;
        switch (kind) {
            case 0:  vector.removeUi2(idx); return;
            case 1:  vector.removeDate(idx); return;
            case 2:  vector.removeClsid(idx); return;
            case 3:  vector.removeI2(idx); return;
            case 4:  vector.removeR4(idx); return;
            case 5:  vector.removeBool(idx); return;
            case 6:  vector.removeI1(idx); return;
            case 7:  vector.removeFiletime(idx); return;
            case 8:  vector.removeLpstr(idx); return;
            case 9:  vector.removeR8(idx); return;
            case 10: vector.removeLpwstr(idx); return;
            case 11: vector.removeI4(idx); return;
            case 12: vector.removeUi8(idx); return;
            case 13: vector.removeError(idx); return;
            case 14: vector.removeVariant(idx); return;
            case 15: vector.removeI8(idx); return;
            case 16: vector.removeCy(idx); return;
            case 17: vector.removeUi1(idx); return;
            case 18: vector.removeBstr(idx); return;
            // Every kind outside 0 to 18 removes from the Ui4 list, so an unexpected kind still
            // deletes an element.
            default: vector.removeUi4(idx); return;
        }
    }
}
