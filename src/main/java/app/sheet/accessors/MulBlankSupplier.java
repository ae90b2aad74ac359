/*
 * Reads the row, first column or last column of a MulBlankRecord for selectors 0 to 2. Any other
 * selector returns the static a accessor's result, boxed like the rest.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.MulBlankRecord;

public final class MulBlankSupplier implements Supplier {

    public final int selector;
    public final MulBlankRecord record;

    public MulBlankSupplier(MulBlankRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getRow(); }
        case 1: { return record.getFirstColumn(); }
        case 2: { return record.getLastColumn(); }
        default: { return MulBlankRecord.a(record); }
    }}}
