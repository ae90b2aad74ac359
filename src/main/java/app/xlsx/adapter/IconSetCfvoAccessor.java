/*
 * Adapts an icon-set bean's cfvo list to a Function of an Integer index: kind 0 fetches the entry
 * at that index, and any other kind inserts a new one and returns it.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIconSetImpl;

public final class IconSetCfvoAccessor implements Function {

    public final int kind;
    public final CTIconSetImpl target;

    public IconSetCfvoAccessor(CTIconSetImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getCfvoArray((int)arg);
            default:
                return target.insertNewCfvo((int)arg);
        }
    }
}
