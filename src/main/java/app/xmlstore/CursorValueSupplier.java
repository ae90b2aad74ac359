/*
 * Defers one of three static Cursor calls that take the cursor and an extra value, and returns
 * that call's result when get() is invoked.
 */
package app.xmlstore;

import java.util.function.Supplier;

import org.apache.xmlbeans.impl.store.Cursor;

public final class CursorValueSupplier implements Supplier<Object> {

    public final int kind;

    public final Cursor cursor;

    public final Object value;

    public CursorValueSupplier(Cursor cursor, Object value, int kind) {
        this.kind = kind;
        this.cursor = cursor;
        this.value = value;
    }

    @Override
    public final Object get() {
        // Kinds 0 and 1 are explicit, and any other kind reaches the fallback below.
        switch (this.kind) {
            case 0: return Cursor.f(this.cursor, this.value);
            case 1: return Cursor.D(this.cursor, this.value);
        }
        return Cursor.r(this.cursor, this.value);
    }
}
