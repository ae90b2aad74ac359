/*
 * Turns a SOAP element plus a kind code into a Function over DOM nodes. Each node is forwarded
 * with the element to one of six static DomImpl methods, and that method's result is returned.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.SOAPElement;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class SoapElementFunction implements Function {

    public final int kind;

    public final SOAPElement element;

    public SoapElementFunction(SOAPElement element, int kind) {
        this.kind = kind;
        this.element = element;
    }

    @Override
    public final Object apply(Object dom) {
        // Kinds 0 to 4 are explicit, and any other value, including negatives or values above 4,
        // uses the last method.
        switch (this.kind) {
            case 0: return DomImpl.S(this.element,(DomImpl.Dom) dom);
            case 1: return DomImpl.v0(this.element,(DomImpl.Dom) dom);
            case 2: return DomImpl.J(this.element,(DomImpl.Dom) dom);
            case 3: return DomImpl.b1(this.element,(DomImpl.Dom) dom);
            case 4: return DomImpl.A0(this.element,(DomImpl.Dom) dom);
            default: return DomImpl.C0(this.element,(DomImpl.Dom) dom);
        }
    }
}
