/*
 * Wraps a CFRule12Record with a selector counted from 0. get maps that selector to one getter or
 * static accessor of the record and returns the result boxed as an Object. Callers that build
 * instances with a given number depend on this case order staying unchanged.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CFRule12Record;

public final class CFRule12Supplier implements Supplier {

    public final int selector;
    public final CFRule12Record record;

    public CFRule12Supplier(CFRule12Record target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return CFRule12Record.f(record); }
        case 1: { return CFRule12Record.d(record); }
        case 2: { return record.getDataBarFormatting(); }
        case 3: { return record.getMultiStateFormatting(); }
        case 4: { return record.getColorGradientFormatting(); }
        case 5: { return record.getFutureHeader(); }
        case 6: { return CFRule12Record.g(record); }
        case 7: { return record.getParsedExpressionScale(); }
        case 8: { return CFRule12Record.b(record); }
        case 9: { return record.getPriority(); }
        case 10: { return CFRule12Record.e(record); }
        // Selector 11 and any value outside 0 to 10 end up at the static c accessor.
        default: { return CFRule12Record.c(record); }
    }}}
