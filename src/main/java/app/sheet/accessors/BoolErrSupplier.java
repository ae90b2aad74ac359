/*
 * Holds a BoolErrRecord and a selector chosen at construction. Each get call reads the record
 * again, so later changes to the record show up in the returned value.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.BoolErrRecord;

public final class BoolErrSupplier implements Supplier {

    public final int selector;
    public final BoolErrRecord record;

    public BoolErrSupplier(BoolErrRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return BoolErrRecord.a(record); }
        case 1: { return record.isBoolean(); }
        case 2: { return record.getBooleanValue(); }
        case 3: { return record.isError(); }
        case 4: { return record.getErrorValue(); }
        // Selectors 5 and above, and negative ones, all reach the static b accessor.
        default: { return BoolErrRecord.b(record); }
    }}}
