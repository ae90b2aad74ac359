/*
 * Feeds each accepted node, paired with the stored SOAP node, to one of two static DomImpl methods
 * chosen by kind, and returns no value.
 */
package app.xmlstore;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.soap.Node;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class NodeConsumer implements Consumer {

    public final int kind;

    public final Node node;

    public NodeConsumer(Node node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override
    public final void accept(Object dom) {
        // Only kind 0 is explicit, and everything else uses the second method.
        switch (this.kind) {
            case 0: DomImpl.t0(this.node,(DomImpl.Dom) dom); break;
            default: DomImpl.s(this.node,(DomImpl.Dom) dom); break;
        }
    }
}
