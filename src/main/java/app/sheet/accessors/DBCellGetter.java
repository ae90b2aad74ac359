/*
 * Exposes two values of a DBCell record through get, chosen by the selector: 0 uses the static
 * accessor a, and any other value uses b.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DBCellRecord;

public final class DBCellGetter implements Supplier {

    public final int selector;
    public final DBCellRecord record;

    public DBCellGetter(DBCellRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return DBCellRecord.a(record);
            default: return DBCellRecord.b(record);
        }
    }
    
}
