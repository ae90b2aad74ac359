/*
 * Adapts one index-and-string write on a CTAuthorsImpl to a BiConsumer, with op fixed at
 * construction picking between set, insert and xml set.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STXstring;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAuthorsImpl;

public final class AuthorArrayWriter implements BiConsumer {
    // 0 sets the string, 1 inserts the string, anything else sets the xml value
    public final int op;
    public final CTAuthorsImpl target;

    public AuthorArrayWriter(CTAuthorsImpl target, int op) {
        this.op = op;
        this.target = target;
    }

    @Override
    public final void accept(Object t, Object u) {
        // t must be an Integer index; u must be a String for op 0 and 1 and an STXstring for any
        // other op, so for example op 2 given a plain String fails with a ClassCastException.
        switch (this.op) {
            case 0:
                this.target.setAuthorArray(((Integer) t).intValue(), (String) u);
                break;
            case 1:
                this.target.insertAuthor(((Integer) t).intValue(), (String) u);
                break;
            default:
                this.target.xsetAuthorArray(((Integer) t).intValue(), (STXstring) u);
                break;
        }
    }
}
