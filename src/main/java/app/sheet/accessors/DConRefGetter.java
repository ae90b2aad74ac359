/*
 * Gives Supplier access to one field of a DConRef record per instance: the row and column bounds,
 * two values read through the static accessors a and b, or the readable path.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DConRefRecord;

public final class DConRefGetter implements Supplier {

    public final int selector;
    public final DConRefRecord record;

    public DConRefGetter(DConRefRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // Selector 6 and any value outside 0 to 5 return the readable path.
        switch (selector) {
            case 0: return record.getFirstRow();
            case 1: return record.getLastRow();
            case 2: return record.getFirstColumn();
            case 3: return record.getLastColumn();
            case 4: return DConRefRecord.a(record);
            case 5: return DConRefRecord.b(record);
            default: return record.getReadablePath();
        }
    }
    
}
