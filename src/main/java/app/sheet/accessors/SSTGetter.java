/*
 * Reads the string count and unique string count of the held SST record for selectors 0 and 1;
 * selector 2 returns static accessor b's result and any other selector returns accessor a's.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.SSTRecord;

public final class SSTGetter implements Supplier {

    public final int selector;
    public final SSTRecord record;

    public SSTGetter(SSTRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return record.getNumStrings();
            case 1: return record.getNumUniqueStrings();
            case 2: return SSTRecord.b(record);
            default: return SSTRecord.a(record);
        }
    }
    
}
