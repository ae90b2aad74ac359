/*
 * Uses the same selector layout as MulBlankSupplier but over a MulRKRecord: row, first column,
 * last column, then the static a accessor for every other value.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.MulRKRecord;

public final class MulRKSupplier implements Supplier {

    public final int selector;
    public final MulRKRecord record;

    public MulRKSupplier(MulRKRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getRow(); }
        case 1: { return record.getFirstColumn(); }
        case 2: { return record.getLastColumn(); }
        default: { return MulRKRecord.a(record); }
    }}}
