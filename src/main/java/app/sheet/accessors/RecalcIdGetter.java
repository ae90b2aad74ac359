/*
 * For selector 0 returns the static accessor a applied to the held recalc ID record; any other
 * selector returns its engine ID, read again on each get call.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.RecalcIdRecord;

public final class RecalcIdGetter implements Supplier {

    public final int selector;
    public final RecalcIdRecord record;

    public RecalcIdGetter(RecalcIdRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get(){
        switch(selector) {
            case 0: return RecalcIdRecord.a(record);
            default: return record.getEngineId();
        }
    }
    
}
