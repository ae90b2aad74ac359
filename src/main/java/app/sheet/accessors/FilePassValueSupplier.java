/*
 * Supplies a value from a FilePassRecord on demand: selector 0 returns the result of the static
 * helper a, and any other selector returns the record's encryption info.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.FilePassRecord;

public final class FilePassValueSupplier implements Supplier {
    
	public final FilePassRecord record;

    public final int selector;
    
    public FilePassValueSupplier(FilePassRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return FilePassRecord.a(record);
    		default: return record.getEncryptionInfo();
    	}
    }
}
