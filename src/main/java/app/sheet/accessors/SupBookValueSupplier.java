/*
 * Reads one property of a SupBookRecord on each get() call, picked by the fixed selector.
 * Selectors 0, 1 and the default return boolean flags boxed as Boolean, while 2 to 4 return the
 * URL, sheet count and sheet names.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.SupBookRecord;

public final class SupBookValueSupplier implements Supplier {
    
	public final SupBookRecord record;

    public final int selector;
    
    public SupBookValueSupplier(SupBookRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.isExternalReferences();
    		case 1: return record.isInternalReferences();
    		case 2: return record.getURL();
    		case 3: return record.getNumberOfSheets();
    		case 4: return record.getSheetNames();
    		// Reached for selector 5 and for every unlisted or negative selector.
    		default: return record.isAddInFunctions();
    	}
    }
}
