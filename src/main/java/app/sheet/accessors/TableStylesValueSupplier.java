/*
 * Adapts a TableStylesRecord to Supplier by passing it to one of six static TableStylesRecord
 * helpers, chosen by the selector fixed at construction. Selectors 0 to 4 call d, e, a, f and c in
 * turn.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.TableStylesRecord;

public final class TableStylesValueSupplier implements Supplier {
    
	public final TableStylesRecord record;

    public final int selector;
    
    public TableStylesValueSupplier(TableStylesRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return TableStylesRecord.d(record);
    		case 1: return TableStylesRecord.e(record);
    		case 2: return TableStylesRecord.a(record);
    		case 3: return TableStylesRecord.f(record);
    		case 4: return TableStylesRecord.c(record);
    		// Any selector other than 0 to 4, including negatives, uses helper b.
    		default: return TableStylesRecord.b(record);
    	}
    }
}
