/*
 * Defers one answer from an AttrPtg: kind 0 says whether it is semi-volatile (boxed Boolean),
 * kinds 1 and 2 call AttrPtg.b and c, and every other kind AttrPtg.a.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.AttrPtg;

public final class AttrPtgSupplier implements Supplier {
    public final AttrPtg p;
    public final int kind;
    

    public AttrPtgSupplier(AttrPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    }

    
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return p.isSemiVolatile();
            case 1:
                return AttrPtg.b(p);
            case 2:
                return AttrPtg.c(p);
        }
        return AttrPtg.a(p);
    }
}
