/*
 * Returns the break count of the held page break record for selector 0 and, for any other
 * selector, the result of the record class's static accessor a.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.PageBreakRecord;

public final class PageBreakGetter implements Supplier {

    public final int selector;
    public final PageBreakRecord record;

    public PageBreakGetter(PageBreakRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return record.getNumBreaks();
            default: return PageBreakRecord.a(record);
        }
    }
    
}
