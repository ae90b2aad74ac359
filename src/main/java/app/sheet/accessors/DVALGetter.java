/*
 * Reads one field of a DVAL record per call to get: options, horizontal or vertical position, or
 * object ID; selector 4 and every value outside 0 to 3 give the DV record number.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DVALRecord;

public final class DVALGetter implements Supplier {

    public final int selector;
    public final DVALRecord record;

    public DVALGetter(DVALRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return record.getOptions();
            case 1: return record.getHorizontalPos();
            case 2: return record.getVerticalPos();
            case 3: return record.getObjectID();
            default: return record.getDVRecNo();
        }
    }
    
}
