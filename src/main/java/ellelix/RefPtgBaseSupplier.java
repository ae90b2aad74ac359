/*
 * Reads one part of a single-cell reference token on demand, chosen by kind, with primitive
 * results autoboxed.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.RefPtgBase;

public final class RefPtgBaseSupplier implements Supplier {
    public final RefPtgBase p;
    public final int kind;
    
    public RefPtgBaseSupplier(RefPtgBase p, int kind) {
        this.kind = kind;
        this.p = p;
    }

    
    @Override
    public final Object get() {
        // Kinds 0 to 3 give row, row-relative flag, column, column-relative flag; row and column
        // are zero-based, so B3 gives row 2 and column 1.
        switch(kind) {
            case 0:
                return p.getRow();
            case 1:
                return p.isRowRelative();
            case 2:
                return p.getColumn();
            case 3:
                return p.isColRelative();
        }
        // Any other kind formats the reference as cell text.
        return p.formatReferenceAsString();
    }
}
