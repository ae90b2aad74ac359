/*
 * Holds a DeletedRef3DPtg and a selector; get returns DeletedRef3DPtg.a for kind 0 and
 * DeletedRef3DPtg.b for any other kind, so only two results are reachable.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.DeletedRef3DPtg;

public final class DeletedRef3DPtgSupplier implements Supplier {
    public final DeletedRef3DPtg p;
    public final int kind;
    
    public DeletedRef3DPtgSupplier(DeletedRef3DPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return DeletedRef3DPtg.a(p);
        }
        return DeletedRef3DPtg.b(p);
    }
}
