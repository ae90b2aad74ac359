/*
 * Adapts a FeatHdrRecord to Supplier by passing the record to one of five static FeatHdrRecord
 * helpers, chosen by the final selector. Selectors 0 to 3 pick a, e, b and d in turn, and every
 * other value uses c.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.FeatHdrRecord;

public final class FeatHdrValueSupplier implements Supplier {
    
	public final FeatHdrRecord record;

    public final int selector;
    
    public FeatHdrValueSupplier(FeatHdrRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return FeatHdrRecord.a(record);
    		case 1: return FeatHdrRecord.e(record);
    		case 2: return FeatHdrRecord.b(record);
    		case 3: return FeatHdrRecord.d(record);
    		default: return FeatHdrRecord.c(record);
    	}
    }
}
