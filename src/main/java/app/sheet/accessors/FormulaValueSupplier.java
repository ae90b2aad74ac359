/*
 * Exposes one value of a FormulaRecord through Supplier, chosen by the final selector. Cases 2 to
 * 4 return booleans boxed as Boolean, and cases 0, 5 and 6 call static helpers on FormulaRecord.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.FormulaRecord;

public final class FormulaValueSupplier implements Supplier {
    
	public final FormulaRecord record;

    public final int selector;
    
    public FormulaValueSupplier(FormulaRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return FormulaRecord.c(record);
    		case 1: return record.getOptions();
    		case 2: return record.isAlwaysCalc();
    		case 3: return record.isCalcOnLoad();
    		case 4: return record.isSharedFormula();
    		case 5: return FormulaRecord.b(record);
    		case 6: return FormulaRecord.a(record);
    		// Selector 7 and any unlisted selector return the parsed formula.
    		default: return record.getFormula();
    	}
    }
}
