/*
 * Maps an Integer index to a table style's elements through a Function, reading the element there
 * when kind is 0 and inserting one otherwise.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStyleImpl;

public final class TableStyleElementAccessor implements Function {

    public final int kind;
    public final CTTableStyleImpl target;

    public TableStyleElementAccessor(CTTableStyleImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The cast unboxes arg, so null throws NullPointerException and a non-Integer throws
     * ClassCastException.
     */
    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getTableStyleElementArray((int)arg);
            default:
                return target.insertNewTableStyleElement((int)arg);
        }
    }
}
