/*
 * Reads one part of an external name token on demand: kind 0 the boxed external workbook number,
 * kind 1 the sheet name, and any other kind the name itself.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.NameXPxg;

public final class NameXPxgSupplier implements Supplier {
    public final NameXPxg p;
    public final int kind;
    
    
    public NameXPxgSupplier(NameXPxg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return p.getExternalWorkbookNumber();
            case 1:
                return p.getSheetName();
        }
        return p.getNameName();
    }
}
