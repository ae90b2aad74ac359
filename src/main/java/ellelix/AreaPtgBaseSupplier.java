/*
 * Reads one field of an area reference token on demand, with kind choosing which one; primitive
 * row, column and flag results are autoboxed to wrapper objects.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.AreaPtgBase;

public final class AreaPtgBaseSupplier implements Supplier {
    public final AreaPtgBase p;
    public final int kind;
    
    public AreaPtgBaseSupplier(AreaPtgBase p, int kind) {
        this.kind = kind;
        this.p = p;
    }

    
    @Override
    public final Object get() {
        // Kinds 0 to 7 pair each index with its relative flag: first row, first column, last row,
        // last column; indices are zero-based, so an area starting at A1 reports 0 and 0.
        switch(kind) {
            case 0:
                return p.getFirstRow();
            case 1:
                return p.isFirstRowRelative();
            case 2:
                return p.getFirstColumn();
            case 3:
                return p.isFirstColRelative();
            case 4:
                return p.getLastRow();
            case 5:
                return p.isLastRowRelative();
            case 6:
                return p.getLastColumn();
            case 7:
                return p.isLastColRelative();
        }
        // Any kind outside 0 to 7 formats the whole area as reference text instead.
        return p.formatReferenceAsString();
    }
}
