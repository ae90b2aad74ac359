/*
 * Binds an OldFormulaRecord to a selector. get returns the static a accessor's result, the options
 * or the formula for 0 to 2, and the value for every other selector.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.OldFormulaRecord;

public final class OldFormulaSupplier implements Supplier {

    public final int selector;
    public final OldFormulaRecord record;

    public OldFormulaSupplier(OldFormulaRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() { switch (selector) {

        case 0: { return OldFormulaRecord.a(record); }
        case 1: { return record.getOptions(); }
        case 2: { return record.getFormula(); }
        default: { return record.getValue(); }
    }}}
