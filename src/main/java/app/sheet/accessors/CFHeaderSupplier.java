/*
 * Reads one property of a CFHeaderBase, so it works with any subclass passed in. The selector
 * fixed at construction picks the property on every get call.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CFHeaderBase;

public final class CFHeaderSupplier implements Supplier {

    public final int selector;
    public final CFHeaderBase base;

    public CFHeaderSupplier(CFHeaderBase source, int index) { selector = index; base = source; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return base.getID(); }
        case 1: { return base.getNumberOfConditionalFormats(); }
        case 2: { return base.getNeedRecalculation(); }
        case 3: { return base.getEnclosingCellRange(); }
        // Selectors other than 0 to 3 return the cell ranges.
        default: { return base.getCellRanges(); }
    }}}
