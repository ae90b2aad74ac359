/*
 * Routes each selector to one of the static accessors a to e of the drawing selection record
 * class, passing in the held record, and returns that accessor's result.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DrawingSelectionRecord;

public final class DrawingSelectionGetter implements Supplier {

    public final int selector;
    public final DrawingSelectionRecord record;

    public DrawingSelectionGetter(DrawingSelectionRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // Accessors do not follow selector order: 2 calls e, 3 calls d, and 4 or any value outside
        // 0 to 3 calls c.
        switch (selector) {
            case 0: return DrawingSelectionRecord.a(record);
            case 1: return DrawingSelectionRecord.b(record);
            case 2: return DrawingSelectionRecord.e(record);
            case 3: return DrawingSelectionRecord.d(record);
            default: return DrawingSelectionRecord.c(record);
        }
    }
    
}
