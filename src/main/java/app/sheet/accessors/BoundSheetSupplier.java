/*
 * Exposes one property of a BoundSheetRecord per instance, picked by the selector passed to the
 * constructor. Both the record reference and the selector are public and final.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.BoundSheetRecord;

public final class BoundSheetSupplier implements Supplier {

    public final int selector;
    public final BoundSheetRecord record;

    public BoundSheetSupplier(BoundSheetRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getPositionOfBof(); }
        case 1: { return BoundSheetRecord.a(record); }
        case 2: { return BoundSheetRecord.c(record); }
        case 3: { return record.getSheetname(); }
        case 4: { return record.isHidden(); }
        // Any selector other than 0 to 4 returns the very-hidden flag as a Boolean.
        default: { return record.isVeryHidden(); }
    }}}
