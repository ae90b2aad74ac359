/*
 * Passes each accepted DOM node, with the stored string, to one of two static DomImpl methods
 * chosen by kind, and discards the result, if any.
 */
package app.xmlstore;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.store.DomImpl;

public final class StringDomConsumer implements Consumer {

    public final int kind;

    public final String text;

    public StringDomConsumer(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void accept(Object dom) {
        switch (this.kind) {
            case 0: DomImpl.b(this.text,(DomImpl.Dom) dom); break;
            default: DomImpl.d0(this.text,(DomImpl.Dom) dom); break;
        }
    }
}
