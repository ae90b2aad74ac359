/*
 * Binds a CFHeader12Record to a selector: get returns the static a accessor's result for selector
 * 0 and the future header for any other value.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CFHeader12Record;

public final class CFHeader12Supplier implements Supplier {

    public final int selector;
    public final CFHeader12Record record;

    public CFHeader12Supplier(CFHeader12Record target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return CFHeader12Record.a(record); }
        default: { return record.getFutureHeader(); }
    }}}
