/*
 * Reads the bounds stored in a dimensions record, one per instance: selectors 0 to 3 give first
 * row, last row, first column and last column, and any other selector returns the static accessor
 * a's result.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DimensionsRecord;

public final class DimensionsGetter implements Supplier {

     public final int selector;
    public final DimensionsRecord record;

    public DimensionsGetter(DimensionsRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch(selector) {
            case 0: return record.getFirstRow();
            case 1: return record.getLastRow();
            case 2: return record.getFirstCol();
            case 3: return record.getLastCol();
            default: return DimensionsRecord.a(record);
        }
    }
    
}
