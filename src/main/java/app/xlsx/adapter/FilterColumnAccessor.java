/*
 * Exposes an auto-filter bean's filter columns as a Function of an Integer index. Kind 0 reads the
 * column there; any other kind inserts a new one at that index.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAutoFilterImpl;

public final class FilterColumnAccessor implements Function {

    public final int kind;
    public final CTAutoFilterImpl target;

    public FilterColumnAccessor(CTAutoFilterImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * arg must be a non-null Integer, because the cast unboxes it.
     */
    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getFilterColumnArray((int)arg);
            default:
                return target.insertNewFilterColumn((int)arg);
        }
    }
}
