/*
 * Returns the numerator of the held SCL record for selector 0 and its denominator for any other
 * selector, so a caller can read the two parts separately.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.SCLRecord;

public final class SCLGetter implements Supplier {

    public final int selector;
    public final SCLRecord record;

    public SCLGetter(SCLRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return record.getNumerator();
            default: return record.getDenominator();
        }
    }
    
}
