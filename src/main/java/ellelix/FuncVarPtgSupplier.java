/*
 * Captures a FuncVarPtg and a selector; get returns FuncVarPtg.b for kind 0 and FuncVarPtg.a for
 * every other kind, negatives included.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.FuncVarPtg;

public final class FuncVarPtgSupplier implements Supplier {
    public final FuncVarPtg p;
    public final int kind;
    

    public FuncVarPtgSupplier(FuncVarPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return FuncVarPtg.b(p);
        }
        return FuncVarPtg.a(p);
    }
}
