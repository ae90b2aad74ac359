/*
 * Binds a NameCommentRecord to a selector. For 0 to 3, get returns the record type, the results of
 * two static accessors (b, then a), or the name text.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.NameCommentRecord;

public final class NameCommentSupplier implements Supplier {

    public final int selector;
    public final NameCommentRecord record;

    public NameCommentSupplier(NameCommentRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getRecordType(); }
        case 1: { return NameCommentRecord.b(record); }
        case 2: { return NameCommentRecord.a(record); }
        case 3: { return record.getNameText(); }
        // All other selectors return the comment text.
        default: { return record.getCommentText(); }
    }}}
