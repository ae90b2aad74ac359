/*
 * Returns the static a accessor's result for selector 0 and the numeric value for any other
 * selector from the wrapped NumberRecord.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.NumberRecord;

public final class NumberSupplier implements Supplier {

    public final int selector;
    public final NumberRecord record;

    public NumberSupplier(NumberRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return NumberRecord.a(record); }
        default: { return record.getValue(); }
    }}}
