/*
 * Applies one of two static DomImpl calls to the stored SOAP body and an incoming node. Kind 0
 * chooses the first call and any other kind chooses the second.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.SOAPBody;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class SoapBodyFunction implements Function {

    public final int kind;

    public final SOAPBody body;

    public SoapBodyFunction(SOAPBody body, int kind) {
        this.kind = kind;
        this.body = body;
    }

    @Override
    public final Object apply(Object dom) {
        switch (this.kind) {
            case 0: return DomImpl.l(this.body,(DomImpl.Dom) dom);
            default: return DomImpl.X(this.body,(DomImpl.Dom) dom);
        }
    }
}
