/*
 * Works on a single Break entry of a page break record rather than on the record itself, and
 * returns the result of one static accessor of Break per call to get.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.PageBreakRecord;

public final class PageBreakBreakGetter implements Supplier {

    public final int selector;
    public final PageBreakRecord.Break pageBreak;

    public PageBreakBreakGetter(PageBreakRecord.Break pageBreak, int selector) {
        this.selector = selector;
        this.pageBreak = pageBreak;
    }

    @Override
    public final Object get() {
        // Selector 0 calls c, 1 calls a, and 2 or any other value calls b.
        switch (selector) {
            case 0: return PageBreakRecord.Break.c(pageBreak);
            case 1: return PageBreakRecord.Break.a(pageBreak);
            default: return PageBreakRecord.Break.b(pageBreak);
        }
    }
    
}
