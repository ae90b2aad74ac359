/*
 * Pairs a BlankRecord with a fixed selector: get returns its row for 0, its column for 1, and its
 * XF index for any other selector, each boxed.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.BlankRecord;

public final class BlankSupplier implements Supplier {

    public final int selector;
    public final BlankRecord record;

    public BlankSupplier(BlankRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getRow(); }
        case 1: { return record.getColumn(); }
        default: { return record.getXFIndex(); }
    }}}
