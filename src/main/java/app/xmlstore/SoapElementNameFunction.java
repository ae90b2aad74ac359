/*
 * Binds a SOAP element and a Name into a Function. For each DOM node it calls one of three static
 * DomImpl methods with all three values and returns the result.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.Name;
import org.apache.xmlbeans.impl.soap.SOAPElement;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class SoapElementNameFunction implements Function {

    public final int kind;

    public final SOAPElement element;

    public final Name name;

    public SoapElementNameFunction(SOAPElement element, Name name, int kind) {
        this.kind = kind;
        this.element = element;
        this.name = name;
    }

    @Override
    public final Object apply(Object object) {
        // The cast happens before the switch, so every kind needs a Dom input. Kinds other than 0
        // and 1 take the default branch.
        DomImpl.Dom dom = (DomImpl.Dom) object;
        switch (this.kind) {
            case 0: return DomImpl.b0(this.element,this.name,dom);
            case 1: return DomImpl.k(this.element,this.name,dom);
            default: return DomImpl.d(this.element,this.name,dom);
        }
    }
}
