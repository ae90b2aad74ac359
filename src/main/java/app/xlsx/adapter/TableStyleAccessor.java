/*
 * Lets callers reach a table-styles bean's styles by Integer index through a Function: kind 0
 * reads the style at that index.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStylesImpl;

public final class TableStyleAccessor implements Function {

    public final int kind;
    public final CTTableStylesImpl target;

    public TableStyleAccessor(CTTableStylesImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getTableStyleArray((int)arg);
            // Every other kind inserts a new style at the index and returns it.
            default:
                return target.insertNewTableStyle((int)arg);
        }
    }
}
