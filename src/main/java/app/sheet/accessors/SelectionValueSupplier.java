/*
 * Reads one value of a SelectionRecord when get() is called, chosen by the fixed selector.
 * Selectors 0 to 3 return the pane and the active cell row, column and reference, and any other
 * value returns the static helper a's result.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.SelectionRecord;

public final class SelectionValueSupplier implements Supplier {
    
	public final SelectionRecord record;

    public final int selector;
    
    public SelectionValueSupplier(SelectionRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getPane();
    		case 1: return record.getActiveCellRow();
    		case 2: return record.getActiveCellCol();
    		case 3: return record.getActiveCellRef();
    		default: return SelectionRecord.a(record);
    	}
    }
}
