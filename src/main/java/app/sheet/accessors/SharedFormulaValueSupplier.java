/*
 * Supplies one value of a SharedFormulaRecord per get() call: selector 0 returns its range, 1
 * passes the record to the static helper b, and any other selector to helper a.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.SharedFormulaRecord;

public final class SharedFormulaValueSupplier implements Supplier {
    
	public final SharedFormulaRecord record;

    public final int selector;
    
    public SharedFormulaValueSupplier(SharedFormulaRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getRange();
    		case 1: return SharedFormulaRecord.b(record);
    		default: return SharedFormulaRecord.a(record);
    	}
    }
}
