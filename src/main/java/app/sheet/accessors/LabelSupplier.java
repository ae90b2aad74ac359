/*
 * Reads one property of a LabelRecord chosen by the selector fixed at construction: selectors 0 to
 * 4 give the row, column, XF index, string length and compression flag.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.LabelRecord;

public final class LabelSupplier implements Supplier {

    public final int selector;
    public final LabelRecord record;

    public LabelSupplier (LabelRecord target, int index){ selector = index; record = target; }
    @Override
    public final Object get (){switch (selector) {

        case 0: { return record.getRow(); }
        case 1: { return record.getColumn(); }
        case 2: { return record.getXFIndex(); }
        case 3: { return record.getStringLength(); }
        case 4: { return record.isUnCompressedUnicode(); }
        // Any other selector, including negative ones, returns the label's value.
        default: { return record.getValue(); }
    }}}
