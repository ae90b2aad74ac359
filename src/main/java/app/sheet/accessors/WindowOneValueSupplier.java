/*
 * Reads one window setting of a WindowOneRecord per get() call, chosen by the selector fixed at
 * construction. Selectors 0 to 6 cover hold positions, width, options, the active sheet and tab
 * selection.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.WindowOneRecord;

public final class WindowOneValueSupplier implements Supplier {
    
	public final WindowOneRecord record;

    public final int selector;
    
    public WindowOneValueSupplier(WindowOneRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getHorizontalHold();
    		case 1: return record.getVerticalHold();
    		case 2: return record.getWidth();
    		case 3: return record.getOptions();
    		case 4: return record.getActiveSheetIndex();
    		case 5: return record.getFirstVisibleTab();
    		case 6: return record.getNumSelectedTabs();
    		// Selector 7 and any out-of-range selector return the tab width ratio.
    		default: return record.getTabWidthRatio();
    	}
    }
}
