/*
 * Supplies one value from a FormatRecord on each get() call: selector 0 returns the index code, 1
 * the static helper a's result, and any other value the format string.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.FormatRecord;

public final class FormatValueSupplier implements Supplier {
    
	public final FormatRecord record;

    public final int selector;
    
    public FormatValueSupplier(FormatRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getIndexCode();
    		case 1: return FormatRecord.a(record);
    		default: return record.getFormatString();
    	}
    }
}
