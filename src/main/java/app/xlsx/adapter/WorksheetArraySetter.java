/*
 * Replaces a worksheet bean's element at an index through a BiConsumer, choosing the list by kind:
 * 0 sets a cols element, and anything else sets a conditional formatting.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCols;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTConditionalFormatting;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorksheetImpl;

public final class WorksheetArraySetter implements BiConsumer {
    public final int kind;
    public final CTWorksheetImpl target;
    public WorksheetArraySetter(CTWorksheetImpl target, int kind) {this.kind=kind;this.target=target;}
    /**
     * i must be a non-null Integer, and v must match the chosen list's type, or the cast throws
     * ClassCastException before the setter runs.
     */
    public final void accept(Object i,Object v) {
        switch(kind){
            case 0:
                target.setColsArray((int)i,(CTCols)v);
                break;
            default:
                target.setConditionalFormattingArray((int)i,(CTConditionalFormatting)v);
                break;
        }
    }
}
