/*
 * Defers reading the cell an ExpPtg points at: kind 0 returns the boxed row, and every other kind
 * returns the boxed column.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.ExpPtg;

public final class ExpPtgSupplier implements Supplier {
    public final ExpPtg p;
    public final int kind;
    
    public ExpPtgSupplier(ExpPtg p, int kind) {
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
