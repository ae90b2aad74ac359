/*
 * Gives indexed access to a book-views bean's workbook views as a Function: kind 0 reads the view
 * at the Integer index, and any other kind inserts a new view there.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTBookViewsImpl;

public final class WorkbookViewAccessor implements Function {

    public final int kind;
    public final CTBookViewsImpl target;

    public WorkbookViewAccessor(CTBookViewsImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getWorkbookViewArray((int)arg);
            default:
                return target.insertNewWorkbookView((int)arg);
        }
    }
}
