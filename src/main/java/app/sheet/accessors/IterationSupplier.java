/*
 * Pairs an IterationRecord with a selector: get returns the static a accessor's result for 0 and
 * the iteration setting for any other value.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.IterationRecord;

public final class IterationSupplier implements Supplier {

    public final int selector;
    public final IterationRecord record;

    public IterationSupplier (IterationRecord target, int index){ selector = index; record = target; }
    @Override
    public final Object get (){switch (selector) {

        case 0: { return IterationRecord.a(record); }
        default: { return record.getIteration(); }
    }}}
