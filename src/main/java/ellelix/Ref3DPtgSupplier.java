/*
 * Holds a Ref3DPtg and a selector; get returns Ref3DPtg.a for kind 0, and the boxed extern sheet
 * index for every other kind.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.Ref3DPtg;

public final class Ref3DPtgSupplier implements Supplier {
    public final Ref3DPtg p;
    public final int kind;
    

    public Ref3DPtgSupplier(Ref3DPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return Ref3DPtg.a(p);
        }
        return p.getExternSheetIndex();
    }
}
