/*
 * Binds a cursor and a string into a Runnable that calls one of seven static Cursor methods, with
 * the kind code picking which one.
 */
package app.xmlstore;

import org.apache.xmlbeans.impl.store.Cursor;

public final class CursorRunnable implements Runnable {

    public final int kind;

    public final Cursor cursor;

    public final String text;

    public CursorRunnable(Cursor cursor, String text, int kind) {
        this.kind = kind;
        this.cursor = cursor;
        this.text = text;
    }

    @Override
    public final void run() {
        // Kinds 0 to 5 are matched explicitly and any other value runs the last helper. Both
        // cursor and text are passed unchanged to whichever method is chosen.
        switch (this.kind) {
            case 0: Cursor.q(this.cursor, this.text); break;
            case 1: Cursor.c(this.cursor, this.text); break;
            case 2: Cursor.G(this.cursor, this.text); break;
            case 3: Cursor.m0(this.cursor, this.text); break;
            case 4: Cursor.V(this.cursor, this.text); break;
            case 5: Cursor.Z(this.cursor, this.text); break;
            default: Cursor.W(this.cursor, this.text); break;
        }
    }
}
