/*
 * Supplies one of the two option bytes of a WSBoolRecord: selector 0 returns the first, and any
 * other selector returns the second.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.WSBoolRecord;

public final class WsBoolValueSupplier implements Supplier {
    
	public final WSBoolRecord record;

    public final int selector;
    
    public WsBoolValueSupplier(WSBoolRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getWSBool1();
    		default: return record.getWSBool2();
    	}
    }
}
