/*
 * Exposes one value of an ExtSSTRecord through Supplier, read when get() is called: selector 0
 * yields the data size, and any other selector yields the info sub-records.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ExtSSTRecord;

public final class ExtSstValueSupplier implements Supplier {
    
	public final ExtSSTRecord record;

    public final int selector;
    
    public ExtSstValueSupplier(ExtSSTRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getDataSize();
    		// Every selector except 0, negative ones included, ends up here.
    		default: return record.getInfoSubRecords();
    	}
    }
}
