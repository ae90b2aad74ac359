/*
 * Wraps one ArrayRecord with a selector fixed at construction, so each get call reads one chosen
 * property of it and returns it as an Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ArrayRecord;

public final class ArraySupplier implements Supplier {

    public final int selector;
    public final ArrayRecord record;

    public ArraySupplier (ArrayRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get (){switch (selector) {

        case 0: { return record.getRange(); }
        case 1: { return ArrayRecord.b(record); }
        case 2: { return ArrayRecord.a(record); }
        // Every selector other than 0, 1 and 2, negative ones included, lands here.
        default: { return ArrayRecord.c(record); }
    }}}
