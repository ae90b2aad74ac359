/*
 * Reads the row, column, BIFF2 flag or cell attributes of an OldCellRecord for selectors 0 to 3.
 * Any other selector returns the XF index, boxed as an Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.OldCellRecord;

public final class OldCellSupplier implements Supplier {

    public final int selector;
    public final OldCellRecord record;

    public OldCellSupplier(OldCellRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getRow(); }
        case 1: { return record.getColumn(); }
        case 2: { return record.isBiff2(); }
        case 3: { return record.getCellAttrs(); }
        default: { return record.getXFIndex(); }
    }}}
