/*
 * Returns the first row of the wrapped IndexRecord for selector 0 and, for any other selector, the
 * result of getLastRowAdd1, fetched each time get is called.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.IndexRecord;

public final class IndexSupplier implements Supplier {

    public final int selector;
    public final IndexRecord record;

    public IndexSupplier (IndexRecord target, int index){ selector = index; record = target; }
    @Override
    public final Object get (){switch (selector) {

        case 0: { return record.getFirstRow(); }
        default: { return record.getLastRowAdd1(); }
    }}}
