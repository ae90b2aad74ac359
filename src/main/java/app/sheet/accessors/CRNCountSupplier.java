/*
 * On each get call, returns either the CRN count of the wrapped CRNCountRecord (selector 0) or,
 * for any other selector, the static a accessor's result.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CRNCountRecord;

public final class CRNCountSupplier implements Supplier {

    public final int selector;
    public final CRNCountRecord record;

    public CRNCountSupplier(CRNCountRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getNumberOfCRNs(); }
        default: { return CRNCountRecord.a(record); }
    }}}
