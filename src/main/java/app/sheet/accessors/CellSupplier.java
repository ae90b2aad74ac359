/*
 * Reads the row (0), the column (1) or, for every other selector, the XF index of any CellRecord
 * subclass, and returns the value boxed as an Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CellRecord;

public final class CellSupplier implements Supplier {

    public final int selector;
    public final CellRecord record;

    public CellSupplier(CellRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getRow(); }
        case 1: { return record.getColumn(); }
        default: { return record.getXFIndex(); }
    }}}
