/*
 * Maps a DOM node to the result of one of two static DomImpl calls made with the stored SOAP node,
 * with kind selecting the call.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.Node;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class NodeFunction implements Function {

    public final int kind;

    public final Node node;

    public NodeFunction(Node node, int kind) {
        this.kind = kind;
        this.node = node;
    }

    @Override
    public final Object apply(Object dom) {
        // The input is cast inside each branch, so a non-Dom argument fails with
        // ClassCastException at apply time.
        switch (this.kind) {
            case 0: return DomImpl.m0(this.node,(DomImpl.Dom) dom);
            default: return DomImpl.f(this.node,(DomImpl.Dom) dom);
        }
    }
}
