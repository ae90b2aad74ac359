/*
 * Reads one field of a common object data subrecord on each call to get, with the field fixed by
 * the selector given at construction; primitive results are autoboxed.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CommonObjectDataSubRecord;

public final class CommonObjectDataGetter implements Supplier {

    public final int selector;
    public final CommonObjectDataSubRecord record;

    public CommonObjectDataGetter(CommonObjectDataSubRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }


    @Override
    public final Object get() {
        // Any selector above 4 or below 0 returns the third reserved field, so selector 9 gives
        // the same value as selector 5.
        switch(this.selector) {
            case 0: return record.getObjectType();
            case 1: return record.getObjectId();
            case 2: return record.getOption();
            case 3: return record.getReserved1();
            case 4: return record.getReserved2();
            default: return record.getReserved3();
        }
    }
    
}
