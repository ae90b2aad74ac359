/*
 * Binds a BOFRecord to a selector fixed at construction. Each get reads the property that selector
 * picks, and primitive results are autoboxed into Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.BOFRecord;

public final class BOFSupplier implements Supplier {

    public final int selector;
    public final BOFRecord record;

    public BOFSupplier(BOFRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getVersion(); }
        case 1: { return record.getType(); }
        case 2: { return BOFRecord.a(record); }
        case 3: { return record.getBuild(); }
        case 4: { return record.getBuildYear(); }
        case 5: { return record.getHistoryBitMask(); }
        // Any selector outside 0 to 5 falls through to the required version.
        default: { return record.getRequiredVersion(); }
    }}}
