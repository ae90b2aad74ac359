/*
 * Exposes one of two static DomImpl calls on a stored SOAP header as a Function over DOM nodes.
 * Kind 0 picks the first call and any other kind picks the second.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.SOAPHeader;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class SoapHeaderFunction implements Function {

    public final int kind;

    public final SOAPHeader header;

    public SoapHeaderFunction(SOAPHeader header, int kind) {
        this.kind = kind;
        this.header = header;
    }

    @Override
    public final Object apply(Object dom) {
        switch (this.kind) {
            case 0: return DomImpl.n0(this.header,(DomImpl.Dom) dom);
            default: return DomImpl.g0(this.header,(DomImpl.Dom) dom);
        }
    }
}
