/*
 * Exposes a CTSheetsImpl as a Function from an Integer index to a sheet entry, either reading it
 * or inserting a new one there.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetsImpl;

public final class SheetArrayAccessor implements Function {
    
    // 0 reads the element at the index, anything else inserts a new one there
    public final int op;
    public final CTSheetsImpl target;
    
    public SheetArrayAccessor(CTSheetsImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // Inserting at index 1 in a list of two sheets gives three, with the former second entry
        // now at index 2.
        switch (this.op) {
        case 0:
            return this.target.getSheetArray(((Integer) t).intValue());
        default:
            return this.target.insertNewSheet(((Integer) t).intValue());
        }
    }
}
