/*
 * Exposes one of two static DomImpl calls on a SOAP header element as a Function over DOM nodes.
 * Kind 0 picks the first call and every other kind picks the second.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.SOAPHeaderElement;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class SoapHeaderElementFunction implements Function {

    public final int kind;

    public final SOAPHeaderElement element;

    public SoapHeaderElementFunction(SOAPHeaderElement element, int kind) {
        this.kind = kind;
        this.element = element;
    }

    @Override
    public final Object apply(Object dom) {
        switch (this.kind) {
            case 0: return DomImpl.N0(this.element,(DomImpl.Dom) dom);
            default: return DomImpl.a1(this.element,(DomImpl.Dom) dom);
        }
    }
}
