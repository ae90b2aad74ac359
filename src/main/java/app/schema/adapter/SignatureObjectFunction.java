/*
 * Adapts a SignatureTypeImpl to Function, returning the Object element at a position or a newly
 * inserted one; the other adapters' case 0 handle replacement, removal and size of the same list.
 */
package app.schema.adapter;

import java.util.function.Function;

import org.w3.x2000.x09.xmldsig.impl.SignatureTypeImpl;

public final class SignatureObjectFunction implements Function {
    // Selects the operation: 0 reads an object, anything else inserts a new one
    public final int index;
    public final SignatureTypeImpl target;

    public SignatureObjectFunction(SignatureTypeImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        int index = this.index;
        // Unboxed before the switch, so a null argument throws NullPointerException in either
        // mode.
        int intValue = (Integer) value;
        switch (index) {
            case 0:
                return target.getObjectArray(intValue);
            default:
                return target.insertNewObject(intValue);
        }
    }
}
