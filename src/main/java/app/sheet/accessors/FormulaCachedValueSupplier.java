/*
 * Reads a value from a FormulaSpecialCachedValue when get() is called: selector 0 passes it to the
 * static helper a, and every other selector returns its type code as a boxed number.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.FormulaSpecialCachedValue;

public final class FormulaCachedValueSupplier implements Supplier {
    
	public final FormulaSpecialCachedValue record;

    public final int selector;
    
    public FormulaCachedValueSupplier(FormulaSpecialCachedValue record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return FormulaSpecialCachedValue.a(record);
    		default: return record.getTypeCode();
    	}
    }
}
