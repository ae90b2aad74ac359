/*
 * Defers one index read from a NameXPtg: kind 0 gives the boxed sheet reference index, and any
 * other kind the boxed name index.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.NameXPtg;

public final class NameXPtgSupplier implements Supplier {
    public final NameXPtg p;
    public final int kind;
    
    public NameXPtgSupplier(NameXPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return p.getSheetRefIndex();
        }
        return p.getNameIndex();
    }
}
