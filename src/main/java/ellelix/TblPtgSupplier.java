/*
 * Defers reading a TblPtg's cell position: kind 0 returns the boxed row, and every other kind the
 * boxed column.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.TblPtg;

public final class TblPtgSupplier implements Supplier {
    public final TblPtg p;
    public final int kind;
    
    public TblPtgSupplier(TblPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    }

    
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return p.getRow();
        }
        return p.getColumn();
    }
}
