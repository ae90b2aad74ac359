/*
 * Returns either the static accessor a's result on the held DSF record, for selector 0, or its
 * isBiff5BookStreamPresent result, for any other selector, boxed as an Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DSFRecord;

public final class DSFGetter implements Supplier { 

    public final int selector;
    public final DSFRecord record;

    public DSFGetter(DSFRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (this.selector) {
            case 0: return DSFRecord.a(record);
            default: return record.isBiff5BookStreamPresent();
        }
    }
    
}
