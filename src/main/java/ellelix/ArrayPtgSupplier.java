/*
 * Picks one reading of an ArrayPtg by kind: 0, 1 and 2 call the static helpers c, d and a, 3 and 4
 * give the boxed column and row counts, and anything else calls b.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.ArrayPtg;

public final class ArrayPtgSupplier implements Supplier {
    public final ArrayPtg p;
    public final int kind;
    
    public ArrayPtgSupplier(ArrayPtg p, int kind) {
        this.p = p;
        this.kind = kind;
    }
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return ArrayPtg.c(p);
            case 1:
                return ArrayPtg.d(p);
            case 2:
                return ArrayPtg.a(p);
            case 3:
                return p.getColumnCount();
            case 4:
                return p.getRowCount();
        }
        return ArrayPtg.b(p);
    }
}
