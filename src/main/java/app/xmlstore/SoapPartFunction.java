/*
 * Binds a SOAP part and an array of names into a Function over DOM nodes. It calls one of two
 * static DomImpl methods with all three values, depending on whether kind is 0.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.SOAPPart;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class SoapPartFunction implements Function {

    public final int kind;

    public final SOAPPart part;

    /**
     * The array reference is stored as given, so apply sees any later changes the caller makes to
     * its elements.
     */
    public final String[] names;

    public SoapPartFunction(SOAPPart part, String[] names, int kind) {
        this.kind = kind;
        this.part = part;
        this.names = names;
    }

    @Override
    public final Object apply(Object object) {
        DomImpl.Dom dom = (DomImpl.Dom) object;
        switch (this.kind) {
            case 0: return DomImpl.Q0(this.part,this.names,dom);
            default: return DomImpl.K0(this.part,this.names,dom);
        }
    }
}
