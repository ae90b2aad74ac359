/*
 * Exposes indexed access to a borders bean as a Function: kind 0 reads the border at the given
 * Integer index, and any other kind inserts a new border there and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTBordersImpl;

public final class BorderAccessor implements Function {

    public final int kind;
    public final CTBordersImpl target;

    public BorderAccessor(CTBordersImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getBorderArray((int)arg);
            default:
                return target.insertNewBorder((int)arg);
        }
    }
}
