/*
 * Adapts a cache-field bean's mpMap list to a Function of an Integer index; kind 0 returns the
 * entry there, and any other kind inserts a new entry and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCacheFieldImpl;

public final class MpMapAccessor implements Function {

    public final int kind;
    public final CTCacheFieldImpl target;

    public MpMapAccessor(CTCacheFieldImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getMpMapArray((int)arg);
            default:
                return target.insertNewMpMap((int)arg);
        }
    }
}
