/*
 * Delays one of two static DomImpl calls that take a Function and a node until get() is called,
 * then returns that call's result.
 */
package app.xmlstore;

import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.xmlbeans.impl.store.DomImpl;

public final class FunctionDomSupplier implements Supplier<Object> {

    public final int kind;

    public final Function function;

    public final DomImpl.Dom dom;

    public FunctionDomSupplier(Function function, DomImpl.Dom dom, int kind) {
        this.kind = kind;
        this.function = function;
        this.dom = dom;
    }

    @Override
    public final Object get() {
        // Kind 0 selects the first helper and all other values select the second. The function and
        // the node pass through unchanged in either case.
        switch (this.kind) {
            case 0: return DomImpl.h(this.function,this.dom);
            default: return DomImpl.Q(this.function,this.dom);
        }
    }
}
