/*
 * Wraps an items bean as a Function keyed by an Integer index that either returns the existing
 * item (kind 0) or inserts a new item there (any other kind).
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTItemsImpl;

public final class ItemAccessor implements Function {

    public final int kind;
    public final CTItemsImpl target;

    public ItemAccessor(CTItemsImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getItemArray((int)arg);
            default:
                return target.insertNewItem((int)arg);
        }
    }
}
