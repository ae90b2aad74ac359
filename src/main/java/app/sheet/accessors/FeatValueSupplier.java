/*
 * Supplies one value of a FeatRecord per get() call, chosen by the selector set at construction.
 * Selectors 0, 2, 3 and 5 call static helpers on FeatRecord, while 1, 4 and 6 call instance
 * getters.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.FeatRecord;

public final class FeatValueSupplier implements Supplier {
    
	public final FeatRecord record;

    public final int selector;
    
    public FeatValueSupplier(FeatRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return FeatRecord.b(record);
    		case 1: return record.getIsf_sharedFeatureType();
    		case 2: return FeatRecord.e(record);
    		case 3: return FeatRecord.d(record);
    		case 4: return record.getCbFeatData();
    		case 5: return FeatRecord.c(record);
    		case 6: return record.getCellRefs();
    		// Selector 7 and every unlisted selector return the shared feature.
    		default: return record.getSharedFeature();
    	}
    }
}
