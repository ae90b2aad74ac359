/*
 * Supplies a StringRecord value on demand: selector 0 returns the static helper a's result, and
 * any other selector returns the record's string.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.StringRecord;

public final class StringValueSupplier implements Supplier {
    
	public final StringRecord record;

    public final int selector;
    
    public StringValueSupplier(StringRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return StringRecord.a(record);
    		default: return record.getString();
    	}
    }
}
