/*
 * Adapts one index-based author operation on a CTAuthorsImpl to a Function. The operation is fixed
 * by op when the object is built, so the object can be passed wherever a Function of an index is
 * expected.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAuthorsImpl;

public final class AuthorArrayAccessor implements Function {
    // 0 reads the string, 1 reads the xml value, anything else inserts a new author
    public final int op;
    public final CTAuthorsImpl target;

    public AuthorArrayAccessor(CTAuthorsImpl target, int op) {
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // The argument must be an Integer index; a null or any other type fails when it is cast or
        // unboxed, before the target is touched.
        switch (this.op) {
            case 0:
                return this.target.getAuthorArray(((Integer) t).intValue());
            case 1:
                return this.target.xgetAuthorArray(((Integer) t).intValue());
            default:
                return this.target.insertNewAuthor(((Integer) t).intValue());
        }
    }
}
