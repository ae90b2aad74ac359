/*
 * Returns the add-menu count for selector 0 and the delete-menu count for any other selector from
 * the wrapped MMSRecord, boxed on each get.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.MMSRecord;

public final class MMSSupplier implements Supplier {

    public final int selector;
    public final MMSRecord record;

    public MMSSupplier(MMSRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getAddMenuCount(); }
        default: { return record.getDelMenuCount(); }
    }}}
