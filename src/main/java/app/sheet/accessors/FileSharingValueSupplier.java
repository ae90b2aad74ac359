/*
 * Reads one field of a FileSharingRecord when get() is called, picked by the fixed selector: 0
 * gives the read-only value, 1 the password, and any other value the username.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.FileSharingRecord;

public final class FileSharingValueSupplier implements Supplier {
    
	public final FileSharingRecord record;

    public final int selector;
    
    public FileSharingValueSupplier(FileSharingRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getReadOnly();
    		case 1: return record.getPassword();
    		default: return record.getUsername();
    	}
    }
}
