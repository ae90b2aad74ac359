/*
 * Supplies one value of a TableRecord per get() call: selector 0 returns its range, 1 its flags, 2
 * and 3 the static helpers c and b, and any other value helper a.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.TableRecord;

public final class TableValueSupplier implements Supplier {
    
	public final TableRecord record;

    public final int selector;
    
    public TableValueSupplier(TableRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getRange();
    		case 1: return record.getFlags();
    		case 2: return TableRecord.c(record);
    		case 3: return TableRecord.b(record);
    		default: return TableRecord.a(record);
    	}
    }
}
