/*
 * Reads one property of a CFRuleBase chosen by a selector. Unlike the accessor classes beside it,
 * its constructor takes the selector first and the rule second, so swapping the arguments will not
 * compile.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CFRuleBase;

public final class CFRuleSupplier implements Supplier {

    public final int selector;
    public final CFRuleBase base;

    public CFRuleSupplier(int index, CFRuleBase source) { selector = index; base = source; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return base.getConditionType(); }
        case 1: { return base.getComparisonOperation(); }
        case 2: { return base.getOptions(); }
        case 3: { return CFRuleBase.a(base); }
        case 4: { return base.getFontFormatting(); }
        case 5: { return base.getBorderFormatting(); }
        case 6: { return base.getPatternFormatting(); }
        case 7: { return base.getFormula1(); }
        // Selector 8 and any other value outside 0 to 7 return the second formula.
        default: { return base.getFormula2(); }
    }}}
