/*
 * Reads one value from an ExternalNameRecord on each get() call, chosen by the selector fixed at
 * construction: 0 goes through the static helper b, 1 returns getIx(), and any other value returns
 * the text.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ExternalNameRecord;

public final class ExternalNameValueSupplier implements Supplier {
    
	public final ExternalNameRecord record;

    public final int selector;
    
    public ExternalNameValueSupplier(ExternalNameRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return ExternalNameRecord.b(record);
    		case 1: return record.getIx();
    		default: return record.getText();
    	}
    }
}
