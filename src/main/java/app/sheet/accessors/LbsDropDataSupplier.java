/*
 * Reads one value from an LbsDropData, the type nested in LbsDataSubRecord, through its five
 * static accessors. The selector given to the constructor picks the accessor, and anything outside
 * 0 to 3 goes to d.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.LbsDataSubRecord;

public final class LbsDropDataSupplier implements Supplier {

    public final int selector;
    public final LbsDataSubRecord.LbsDropData data;

    public LbsDropDataSupplier (LbsDataSubRecord.LbsDropData source, int index){ selector = index; data = source; }
    @Override
    public final Object get (){switch (selector) {

        case 0: { return LbsDataSubRecord.LbsDropData.b(data); }
        case 1: { return LbsDataSubRecord.LbsDropData.c(data); }
        case 2: { return LbsDataSubRecord.LbsDropData.e(data); }
        case 3: { return LbsDataSubRecord.LbsDropData.a(data); }
        default: { return LbsDataSubRecord.LbsDropData.d(data); }
    }}}
