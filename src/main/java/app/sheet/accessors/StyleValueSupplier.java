/*
 * Exposes one value of a StyleRecord through Supplier. Selector 0 returns the XF index, 1 to 3
 * call the static helpers a, b and c, and any other value returns the style name.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.StyleRecord;

public final class StyleValueSupplier implements Supplier {
    
	public final StyleRecord record;

    public final int selector;
    
    public StyleValueSupplier(StyleRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getXFIndex();
    		case 1: return StyleRecord.a(record);
    		case 2: return StyleRecord.b(record);
    		case 3: return StyleRecord.c(record);
    		default: return record.getName();
    	}
    }
}
