/*
 * Gives Function-style access to an ignored-errors bean's entries by Integer index.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIgnoredErrorsImpl;

public final class IgnoredErrorAccessor implements Function {

    public final int kind;
    public final CTIgnoredErrorsImpl target;

    public IgnoredErrorAccessor(CTIgnoredErrorsImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 0 reads the entry at arg; any other kind creates one at arg, so the entries after it
     * move up by one index.
     */
    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getIgnoredErrorArray((int)arg);
            default:
                return target.insertNewIgnoredError((int)arg);
        }
    }
}
