/*
 * Consumer that appends each element to the end of a captured LinkedList, first casting it to
 * String, XDDFFont or File according to mode.
 */
package app.visitors;

import java.io.File;
import java.util.LinkedList;
import java.util.function.Consumer;

import org.apache.poi.xddf.usermodel.text.XDDFFont;

public final class ListAdder implements Consumer {
    // Selects the element type accept casts to before adding.
    public final int mode;
    public final LinkedList target;

    public ListAdder(LinkedList linkedList, int i) {
        this.mode = i;
        this.target = linkedList;
    }

    @Override
    public final void accept(Object obj) {
        // The cast is the only type check, because the list is raw. A wrong mode throws
        // ClassCastException on the first mismatched element, while null passes every cast and is
        // added.
        switch (this.mode) {
            case 0:
                this.target.add((String) obj);
                return;
            case 1:
                this.target.add((XDDFFont) obj);
                return;
            default:
                this.target.add((File) obj);
                return;
        }
    }
}
