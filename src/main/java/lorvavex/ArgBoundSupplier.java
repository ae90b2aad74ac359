/*
 * Binds two arguments and a selector so a library call is put off until get: kind 0 calls
 * HtmlPathElement.a, kind 1 Cursor.B, and any other kind DomImpl.j0.
 */
package lorvavex;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.impl.store.Cursor;
import org.apache.xmlbeans.impl.store.DomImpl;
import org.zwobble.mammoth.internal.styles.HtmlPathElement;

public final class ArgBoundSupplier implements Supplier {
    /**
     * Stored as Object, so a wrong type shows up only as a ClassCastException in get, not at
     * construction.
     */
    public final Object first,second;
    public final int kind;
    public ArgBoundSupplier(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    @Override
    public final Object get() {
        switch(kind) {
            case 0:
                return HtmlPathElement.a((HtmlPathElement) first,(Supplier) second);
            case 1:
                return Cursor.B((Cursor)first, (XmlCursor.XmlBookmark)second);
        }
        // The fallback casts first to Consumer and second to DomImpl.Dom.
        return DomImpl.j0((Consumer) first,(DomImpl.Dom) second);
    }
}
