/*
 * Adapts a two-node static DomImpl call into a Function over a third node. Kind 0 chooses one
 * helper and any other kind chooses the other.
 */
package app.xmlstore;

import java.util.function.Function;

import org.apache.xmlbeans.impl.store.DomImpl;

public final class DomPairFunction implements Function {

    public final int kind;

    public final DomImpl.Dom first;

    public final DomImpl.Dom second;

    public DomPairFunction(DomImpl.Dom first, DomImpl.Dom second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object object) {
        // The input is cast before the switch, so a non-Dom argument fails before any helper is
        // chosen.
        DomImpl.Dom dom = (DomImpl.Dom) object;
        switch (this.kind) {
            case 0: return DomImpl.W(this.first,this.second,dom);
            default: return DomImpl.R0(this.first,this.second,dom);
        }
    }
}
