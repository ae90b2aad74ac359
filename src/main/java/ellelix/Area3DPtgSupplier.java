/*
 * Wraps one Area3DPtg and a selector so a value can be read later through get: kind 0 returns
 * Area3DPtg.a, any other kind the boxed extern sheet index.
 */
package ellelix;

import java.util.function.Supplier;

import org.apache.poi.ss.formula.ptg.Area3DPtg;

public final class Area3DPtgSupplier implements Supplier {
    public final Area3DPtg p;
    public final int kind;
   
    public Area3DPtgSupplier(Area3DPtg p, int kind) {
        this.kind = kind;
        this.p = p;
    } 

    
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return Area3DPtg.a(p);
        }
        return p.getExternSheetIndex();
    }
}
