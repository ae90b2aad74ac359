/*
 * Returns the default country of the held record for selector 0 and the current country for any
 * other selector, reading the record again on every call to get.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CountryRecord;

public final class CountryGetter implements Supplier {

    public final int selector;
    public final CountryRecord record;

    public CountryGetter(CountryRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return record.getDefaultCountry();
            default: return record.getCurrentCountry();
        }
    }

}
