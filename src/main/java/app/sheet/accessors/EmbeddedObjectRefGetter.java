/*
 * Gives per-selector access to an embedded object reference subrecord: each branch hands the held
 * subrecord to one of the static accessors a to h of that class and returns the result as an
 * Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.EmbeddedObjectRefSubRecord;

public final class EmbeddedObjectRefGetter implements Supplier {

    public final int selector;
    public final EmbeddedObjectRefSubRecord record;

    public EmbeddedObjectRefGetter(EmbeddedObjectRefSubRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // The mapping is out of letter order, with 0 to a, 1 to e, 2 to c, 3 to f, 4 to d, 5 to h
        // and 6 to g, so any new case needs the exact letter; selector 7 and out-of-range values
        // fall to b.
        switch(selector) {
            case 0: return EmbeddedObjectRefSubRecord.a(record);
            case 1: return EmbeddedObjectRefSubRecord.e(record);
            case 2: return EmbeddedObjectRefSubRecord.c(record);
            case 3: return EmbeddedObjectRefSubRecord.f(record);
            case 4: return EmbeddedObjectRefSubRecord.d(record);
            case 5: return EmbeddedObjectRefSubRecord.h(record);
            case 6: return EmbeddedObjectRefSubRecord.g(record);
            default: return EmbeddedObjectRefSubRecord.b(record);
        }
    }
    
}
