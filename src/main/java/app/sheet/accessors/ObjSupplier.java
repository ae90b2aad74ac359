/*
 * Forwards get to ObjRecord's static a accessor when the selector is 0, and to its static b
 * accessor for every other selector.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ObjRecord;

public final class ObjSupplier implements Supplier {

    public final int selector;
    public final ObjRecord record;

    public ObjSupplier(ObjRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return ObjRecord.a(record); }
        default: { return ObjRecord.b(record); }
    }}}
