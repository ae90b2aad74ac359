/*
 * Returns the static accessor a's result for selector 0 and the getProtect value for any other
 * selector, both taken from the held protect record on each call.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ProtectRecord;

public final class ProtectGetter implements Supplier {

    public final int selector;
    public final ProtectRecord record;

    public ProtectGetter(ProtectRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return ProtectRecord.a(record);
            default: return record.getProtect();
        }
    }
    
}
