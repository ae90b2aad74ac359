/*
 * Exposes one value of a TextObjectRecord through Supplier, chosen by the final selector.
 * Selectors 0 to 4 call instance getters for alignment, lock state, orientation and the string,
 * and 5 to 7 call the static helpers a, b and d.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.TextObjectRecord;

public final class TextObjectValueSupplier implements Supplier {
    
	public final TextObjectRecord record;

    public final int selector;
    
    public TextObjectValueSupplier(TextObjectRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getHorizontalTextAlignment();
    		case 1: return record.getVerticalTextAlignment();
    		case 2: return record.isTextLocked();
    		case 3: return record.getTextOrientation();
    		case 4: return record.getStr();
    		case 5: return TextObjectRecord.a(record);
    		case 6: return TextObjectRecord.b(record);
    		case 7: return TextObjectRecord.d(record);
    		// Selector 8 and any unlisted selector, negative included, fall through to helper c.
    		default: return TextObjectRecord.c(record);
    	}
    }
}
