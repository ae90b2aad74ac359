/*
 * Returns, per call to get, either the static accessor a's result on the held RK record (selector
 * 0) or its RK number (any other selector), boxed as an Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.RKRecord;

public final class RKGetter implements Supplier {

     public final int selector;
    public final RKRecord record;

    public RKGetter(RKRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return RKRecord.a(record);
            default: return record.getRKNumber();
        }
    }
    
}
