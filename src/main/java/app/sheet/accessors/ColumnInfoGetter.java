/*
 * Wraps one column-info record with a fixed integer selector, so each call to get reads the one
 * field that selector names and returns it boxed as an Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ColumnInfoRecord;

public final class ColumnInfoGetter implements Supplier {

    public final int selector;
    public final ColumnInfoRecord record;

    /**
     * The selector comes first here, while the other getters in this package take the record
     * first, so the argument order changes when switching between them.
     */
    public ColumnInfoGetter(int selector, ColumnInfoRecord record) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 6 each pick one field; every other value, such as 7 or -1, returns the
        // collapsed flag.
        switch (selector) {
            case 0: return record.getFirstColumn();
            case 1: return record.getLastColumn();
            case 2: return record.getColumnWidth();
            case 3: return record.getXFIndex();
            case 4: return ColumnInfoRecord.a(record);
            case 5: return record.getHidden();
            case 6: return record.getOutlineLevel();
            default: return record.getCollapsed();
        }
    }
    
}
