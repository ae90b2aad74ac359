/*
 * For selector 0, get returns the number of merged areas in the wrapped MergeCellsRecord. Every
 * other selector returns the result of its static b accessor.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.MergeCellsRecord;

public final class MergeCellsSupplier implements Supplier {

    public final int selector;
    public final MergeCellsRecord record;

    public MergeCellsSupplier(MergeCellsRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getNumAreas(); }
        default: { return MergeCellsRecord.b(record); }
    }}}
