/*
 * Binds a CRNRecord to a selector. get forwards to one of four static accessors on CRNRecord, and
 * selectors outside 0 to 2 go to d.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CRNRecord;

public final class CRNSupplier implements Supplier {

    public final int selector;
    public final CRNRecord record;

    public CRNSupplier(CRNRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return CRNRecord.c(record); }
        case 1: { return CRNRecord.a(record); }
        case 2: { return CRNRecord.b(record); }
        default: { return CRNRecord.d(record); }
    }}}
