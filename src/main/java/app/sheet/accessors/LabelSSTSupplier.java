/*
 * For selector 0, get returns the static a accessor's result on the wrapped LabelSSTRecord. Any
 * other selector yields its SST index, boxed.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.LabelSSTRecord;

public final class LabelSSTSupplier implements Supplier {

    public final int selector;
    public final LabelSSTRecord record;

    public LabelSSTSupplier (LabelSSTRecord target, int index){ selector = index; record = target; }
    @Override
    public final Object get (){switch (selector) {

        case 0: { return LabelSSTRecord.a(record); }
        default: { return record.getSSTIndex(); }
    }}}
