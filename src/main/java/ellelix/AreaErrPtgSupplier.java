/*
 * Holds an AreaErrPtg and a selector; get returns AreaErrPtg.b for kind 0 and AreaErrPtg.a for
 * every other kind, including negative values.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.AreaErrPtg;

public final class AreaErrPtgSupplier implements Supplier {
    public final AreaErrPtg p;
    public final int kind;
    
    public AreaErrPtgSupplier(AreaErrPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return AreaErrPtg.b(p);
        }
        return AreaErrPtg.a(p);
    }
}
