/*
 * Exposes a CTSheetViewsImpl as a Function from an Integer index to a sheet view element, reading
 * at op 0 and inserting otherwise.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewsImpl;

public final class SheetViewAccessor implements Function {
    
    // 0 reads the element at the index, anything else inserts a new one there
    public final int op;
    public final CTSheetViewsImpl target;
    
    public SheetViewAccessor(CTSheetViewsImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // The argument must be a non-null Integer; each call goes straight to the target, so
        // results follow its current list.
        switch (this.op) {
        case 0:
            return this.target.getSheetViewArray(((Integer) t).intValue());
        default:
            return this.target.insertNewSheetView(((Integer) t).intValue());
        }
    }
}
