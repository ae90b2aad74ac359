/*
 * Routes Integer-indexed access to two worksheet lists through one Function: kinds 0 and 1 read or
 * insert a cols element, and kind 2 reads a conditional formatting.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorksheetImpl;

public final class WorksheetAccessor implements Function {

    public final int kind;
    public final CTWorksheetImpl target;

    public WorksheetAccessor(CTWorksheetImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getColsArray((int)arg);
            case 1:
                return target.insertNewCols((int)arg);
            case 2:
                return target.getConditionalFormattingArray((int)arg);
            // Every kind outside 0 to 2 inserts a new conditional formatting at the index and
            // returns it.
            default:
                return target.insertNewConditionalFormatting((int)arg);
        }
    }
}
