/*
 * Wraps an ExtSSTRecord.InfoSubRecord so one of its two offsets can be read through Supplier:
 * selector 0 returns the stream position, and any other value returns the bucket SST offset.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ExtSSTRecord;

public final class InfoSubRecordValueSupplier implements Supplier {
    
	public final ExtSSTRecord.InfoSubRecord record;

    public final int selector;
    
    public InfoSubRecordValueSupplier(ExtSSTRecord.InfoSubRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	switch(selector) {
    		case 0: return record.getStreamPos();
    		default: return record.getBucketSSTOffset();
    	}
    }
}
