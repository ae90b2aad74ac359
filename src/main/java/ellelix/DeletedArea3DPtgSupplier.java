/*
 * Captures a DeletedArea3DPtg with a selector: kind 0 returns the boxed extern sheet index, kind 1
 * DeletedArea3DPtg.b, and every remaining kind, negatives included, DeletedArea3DPtg.a.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.DeletedArea3DPtg;

public final class DeletedArea3DPtgSupplier implements Supplier {
    public final DeletedArea3DPtg p;
    public final int kind;
    
    public DeletedArea3DPtgSupplier(DeletedArea3DPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return p.getExternSheetIndex();
            case 1:
                return DeletedArea3DPtg.b(p);
        }
        return DeletedArea3DPtg.a(p);
    }
}
