/*
 * Gives selector 0 the static accessor a's result on the held protection rev4 record and every
 * other selector its getProtect value, read again from the record each time get runs.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ProtectionRev4Record;

public final class ProtectionRev4Getter implements Supplier {

     public final int selector;
    public final ProtectionRev4Record record;

    public ProtectionRev4Getter(ProtectionRev4Record record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return ProtectionRev4Record.a(record);
            default: return record.getProtect();
        }
    }
    
}
