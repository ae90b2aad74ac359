/*
 * Reads one print setup field per call to get, covering paper size, margins, copies, scale, page
 * start, fit width and height, options and resolutions; the selector set at construction decides
 * which.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.PrintSetupRecord;

public final class PrintSetupGetter implements Supplier {

    public final int selector;
    public final PrintSetupRecord record;

    public PrintSetupGetter(PrintSetupRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // The header margin sits in the default branch rather than beside the footer margin at 1,
        // so it answers selector 10 and any out-of-range selector such as 11 or -1.
        switch (selector) {
            case 0: return record.getPaperSize();
            case 1: return record.getFooterMargin();
            case 2: return record.getCopies();
            case 3: return record.getScale();
            case 4: return record.getPageStart();
            case 5: return record.getFitWidth();
            case 6: return record.getFitHeight();
            case 7: return record.getOptions();
            case 8: return record.getHResolution();
            case 9: return record.getVResolution();
            default: return record.getHeaderMargin();
        }
    }
    
}
