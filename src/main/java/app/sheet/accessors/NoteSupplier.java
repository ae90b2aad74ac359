/*
 * Reads the row, column, flags or shape id of a NoteRecord for selectors 0 to 3, and the author
 * for any other selector, boxing primitives into Object.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.NoteRecord;

public final class NoteSupplier implements Supplier {

    public final int selector;
    public final NoteRecord record;

    public NoteSupplier(NoteRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() { switch (selector) {

        case 0: { return record.getRow(); }
        case 1: { return record.getColumn(); }
        case 2: { return record.getFlags(); }
        case 3: { return record.getShapeId(); }
        default: { return record.getAuthor(); }
    }}}
