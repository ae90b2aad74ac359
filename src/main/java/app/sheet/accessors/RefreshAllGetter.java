/*
 * Returns the static accessor a's result on the held refresh-all record for selector 0 and its
 * getRefreshAll value for every other selector, reading the record on each call.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.RefreshAllRecord;

public final class RefreshAllGetter implements Supplier {

    public final int selector;
    public final RefreshAllRecord record;

    public RefreshAllGetter(RefreshAllRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return RefreshAllRecord.a(record);
            default: return record.getRefreshAll();
        }
    }
    
}
