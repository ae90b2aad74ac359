/*
 * Exposes a table-parts bean as a Function from an Integer index to a table part, fetched when
 * kind is 0 and newly inserted at that index for any other kind.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTablePartsImpl;

public final class TablePartAccessor implements Function {

    public final int kind;
    public final CTTablePartsImpl target;

    public TablePartAccessor(CTTablePartsImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getTablePartArray((int)arg);
            default:
                return target.insertNewTablePart((int)arg);
        }
    }
}
