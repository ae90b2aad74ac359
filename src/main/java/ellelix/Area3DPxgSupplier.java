/*
 * Defers one read from an Area3DPxg: kind 0 returns Area3DPxg.a, 1 the external workbook number, 2
 * the first sheet name, and any other kind the last sheet name.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.Area3DPxg;

public final class Area3DPxgSupplier implements Supplier {
    public final Area3DPxg p;
    public final int kind;
    public Area3DPxgSupplier(Area3DPxg p, int kind) {
        this.kind = kind;
        this.p = p;
    }
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return Area3DPxg.a(p);
            case 1:
                return p.getExternalWorkbookNumber();
            case 2:
                return p.getSheetName();
        }
        // Negative kinds also land here, not only 3.
        return p.getLastSheetName();
    }
}
