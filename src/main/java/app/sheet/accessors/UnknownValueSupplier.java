/*
 * Reads a value from an UnknownRecord when get() is called: selector 0 passes it to the static
 * helper b, 1 returns its sid, and any other selector uses helper a.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.UnknownRecord;

public final class UnknownValueSupplier implements Supplier {
    
	public final UnknownRecord record;

    public final int selector;
    
    public UnknownValueSupplier(UnknownRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return UnknownRecord.b(record);
    		case 1: return record.getSid();
    		default: return UnknownRecord.a(record);
    	}
    }
}
