/*
 * Reads one value of an old sheet record per call to get: the getPositionOfBof result for selector
 * 0, static accessors for 1 and 2, and the sheet name otherwise.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.OldSheetRecord;

public final class OldSheetGetter implements Supplier {

    public final int selector;
    public final OldSheetRecord record;

    public OldSheetGetter(OldSheetRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // The letters run backwards here: selector 1 calls b and selector 2 calls a.
        switch (selector) {
            case 0: return record.getPositionOfBof();
            case 1: return OldSheetRecord.b(record);
            case 2: return OldSheetRecord.a(record);
            default: return record.getSheetname();
        }
    }

}
