/*
 * Returns the option flags of the held default row height record for selector 0 and the row height
 * for any other selector, reading the record afresh on each get call.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DefaultRowHeightRecord;

public final class DefaultRowHeightGetter implements Supplier {

    public final int selector;
    public final DefaultRowHeightRecord record;

    public DefaultRowHeightGetter(DefaultRowHeightRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch(selector) {
            case 0: return record.getOptionFlags();
            default: return record.getRowHeight();
        }
    }
    
}
