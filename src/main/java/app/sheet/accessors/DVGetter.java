/*
 * Reads one part of a DV record per call to get, letting the selector choose among the prompt and
 * error titles and texts, the two formulas, and two values from static accessors.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.DVRecord;

public final class DVGetter implements Supplier {

    public final int selector;
    public final DVRecord record;

    public DVGetter(DVRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // Selector 0 goes to accessor b, while 7 and any value outside 0 to 6 go to accessor a.
        switch (selector) {
            case 0: return DVRecord.b(record);
            case 1: return record.getPromptTitle();
            case 2: return record.getErrorTitle();
            case 3: return record.getPromptText();
            case 4: return record.getErrorText();
            case 5: return record.getFormula1();
            case 6: return record.getFormula2();
            default: return DVRecord.a(record);
        }
    }
    
}
