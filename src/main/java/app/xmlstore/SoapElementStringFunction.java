/*
 * Binds a SOAP element and a string into a Function. Each DOM node is forwarded, with both stored
 * values, to one of three static DomImpl methods chosen by kind.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.SOAPElement;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class SoapElementStringFunction implements Function {

    public final int kind;

    public final SOAPElement element;

    public final String text;

    public SoapElementStringFunction(SOAPElement element, String text, int kind) {
        this.kind = kind;
        this.element = element;
        this.text = text;
    }

    @Override
    public final Object apply(Object object) {
        DomImpl.Dom dom = (DomImpl.Dom) object;
        // Kinds 0 and 1 are explicit, and all others reach the default.
        switch (this.kind) {
            case 0: return DomImpl.q0(this.element,this.text,dom);
            case 1: return DomImpl.w(this.element,this.text,dom);
            default: return DomImpl.P(this.element,this.text,dom);
        }
    }
}
