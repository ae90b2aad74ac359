/*
 * Defers one read from a Ref3DPxg: kind 0 returns Ref3DPxg.a, 1 the boxed external workbook
 * number, 2 the first sheet name, and any other kind the last sheet name.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.Ref3DPxg;

public final class Ref3DPxgSupplier implements Supplier {
    public final Ref3DPxg p;
    public final int kind;
    

    public Ref3DPxgSupplier(Ref3DPxg p, int kind) {
        this.kind = kind;
        this.p = p;
    }


    
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return Ref3DPxg.a(p);
            case 1:
                return p.getExternalWorkbookNumber();
            case 2:
                return p.getSheetName();
        }
        return p.getLastSheetName();
    }
}
