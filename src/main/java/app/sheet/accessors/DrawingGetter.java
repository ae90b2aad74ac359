/*
 * Returns the record data of the held drawing record for selector 0, and for any other selector
 * the result of the static accessor a applied to that record.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DrawingRecord;

public final class DrawingGetter implements Supplier {

    public final int selector;
    public final DrawingRecord record;

    public DrawingGetter(DrawingRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return record.getRecordData();
            default: return DrawingRecord.a(record);
        }
    }
    
}
