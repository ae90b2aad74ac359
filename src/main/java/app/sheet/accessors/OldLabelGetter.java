/*
 * Reads one value of an old label record per call to get: the static accessor a's result for
 * selector 0, the string length for 1, and the value for 2 or any other selector.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.OldLabelRecord;

public final class OldLabelGetter implements Supplier {

    public final int selector;
    public final OldLabelRecord record;

    public OldLabelGetter(OldLabelRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return OldLabelRecord.a(record);
            case 1: return record.getStringLength();
            default: return record.getValue();
        }
    }

}
