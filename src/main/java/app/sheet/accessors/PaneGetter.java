/*
 * Reads one field of a pane record per call to get: x and y for selectors 0 and 1, top row and
 * left column for 2 and 3, and the active pane for 4 or any other value.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.PaneRecord;

public final class PaneGetter implements Supplier {

    public final int selector;
    public final PaneRecord record;

    public PaneGetter(PaneRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return record.getX();
            case 1: return record.getY();
            case 2: return record.getTopRow();
            case 3: return record.getLeftColumn();
            default: return record.getActivePane();
        }
    }
    
}
