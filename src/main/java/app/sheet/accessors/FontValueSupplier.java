/*
 * Wraps a FontRecord so that a single property, picked by the selector, can be read through
 * Supplier; selectors 0 to 7 return size, style and encoding fields, and any other value returns
 * the font name.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.FontRecord;

public final class FontValueSupplier implements Supplier {
    
	public final FontRecord record;

    public final int selector;
    
    /**
     * Takes the selector first and the record second, the reverse of the other suppliers in this
     * package, so argument order matters when constructing it.
     */
    public FontValueSupplier(int selector, FontRecord record) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getFontHeight();
    		case 1: return record.getAttributes();
    		case 2: return record.getColorPaletteIndex();
    		case 3: return record.getBoldWeight();
    		case 4: return record.getSuperSubScript();
    		case 5: return record.getUnderline();
    		case 6: return record.getFamily();
    		case 7: return record.getCharset();
    		default: return record.getFontName();
    	}
    }
}
