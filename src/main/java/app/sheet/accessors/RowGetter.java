/*
 * Reads one field of a row record per call to get, chosen by the fixed selector: its number,
 * column span, height, optimize value, two sets of option flags, outline level or XF index.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.RowRecord;

public final class RowGetter implements Supplier {

    public final int selector;
    public final RowRecord record;

    public RowGetter(RowRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // Selector 5 alone goes through the static accessor a; 9 and any value outside 0 to 8
        // return the XF index.
        switch (selector) {
            case 0: return record.getRowNumber();
            case 1: return record.getFirstCol();
            case 2: return record.getLastCol();
            case 3: return record.getHeight();
            case 4: return record.getOptimize();
            case 5: return RowRecord.a(record);
            case 6: return record.getOptionFlags();
            case 7: return record.getOutlineLevel();
            case 8: return record.getOptionFlags2();
            default: return record.getXFIndex();
        }    
    }
    
}
