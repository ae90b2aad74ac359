/*
 * Wraps an LbsDataSubRecord and a selector. get maps selectors 0 to 10 onto the formula getter,
 * the item-count getter and nine static accessors, and boxes whatever the chosen call returns.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.LbsDataSubRecord;

public final class LbsDataSupplier implements Supplier {

    public final int selector;
    public final LbsDataSubRecord record;

    public LbsDataSupplier (LbsDataSubRecord target, int index){ selector = index; record = target; }
    @Override
    public final Object get (){switch (selector) {

        case 0: { return LbsDataSubRecord.f(record); }
        case 1: { return LbsDataSubRecord.e(record); }
        case 2: { return LbsDataSubRecord.c(record); }
        case 3: { return LbsDataSubRecord.i(record); }
        // Selector 4 returns the formula through the public getter rather than a static accessor.
        case 4: { return record.getFormula(); }
        case 5: { return LbsDataSubRecord.a(record); }
        case 6: { return record.getNumberOfItems(); }
        case 7: { return LbsDataSubRecord.d(record); }
        case 8: { return LbsDataSubRecord.b(record); }
        case 9: { return LbsDataSubRecord.h(record); }
        // Selector 10 and every out-of-range value take this branch.
        default: { return LbsDataSubRecord.g(record); }
    }}}
