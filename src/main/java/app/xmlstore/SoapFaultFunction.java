/*
 * Wraps a SOAP fault so that one of six static DomImpl methods, picked by kind, can be applied to
 * an incoming DOM node, with that method's result returned.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.SOAPFault;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class SoapFaultFunction implements Function {

    public final int kind;

    public final SOAPFault fault;

    public SoapFaultFunction(SOAPFault fault, int kind) {
        this.kind = kind;
        this.fault = fault;
    }

    @Override
    public final Object apply(Object dom) {
        // Kinds 0 through 4 map one to one onto the explicit branches, and any other kind runs the
        // default helper.
        switch (this.kind) {
            case 0: return DomImpl.f1(this.fault,(DomImpl.Dom) dom);
            case 1: return DomImpl.I(this.fault,(DomImpl.Dom) dom);
            case 2: return DomImpl.U(this.fault,(DomImpl.Dom) dom);
            case 3: return DomImpl.a(this.fault,(DomImpl.Dom) dom);
            case 4: return DomImpl.r0(this.fault,(DomImpl.Dom) dom);
            default: return DomImpl.M(this.fault,(DomImpl.Dom) dom);
        }
    }
}
