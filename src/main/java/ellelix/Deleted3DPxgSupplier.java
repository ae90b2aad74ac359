/*
 * Reads one value from a Deleted3DPxg when get is called: kind 0 gives the boxed external workbook
 * number, and any other kind gives the sheet name.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.Deleted3DPxg;

public final class Deleted3DPxgSupplier implements Supplier {
    public final Deleted3DPxg p;
    public final int kind;
    public Deleted3DPxgSupplier(Deleted3DPxg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return p.getExternalWorkbookNumber();
        }
        return p.getSheetName();
    }
}
