/*
 * Supplies one outline gutter value of a GutsRecord per get() call: selectors 0 and 1 return the
 * row and column gutter sizes, 2 the maximum row level, and any other value the maximum column
 * level.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.GutsRecord;

public final class GutsValueSupplier implements Supplier {
    
	public final GutsRecord record;

    public final int selector;
    
    public GutsValueSupplier(GutsRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getLeftRowGutter();
    		case 1: return record.getTopColGutter();
    		case 2: return record.getRowLevelMax();
    		default: return record.getColLevelMax();
    	}
    }
}
