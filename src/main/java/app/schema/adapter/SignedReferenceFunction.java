/*
 * Adapts a SignedInfoTypeImpl to Function, returning the Reference element at a position or a
 * newly inserted one; the other adapters' case 1 handle replacement, removal and size of the same
 * list.
 */
package app.schema.adapter;

import java.util.function.Function;

import org.w3.x2000.x09.xmldsig.impl.SignedInfoTypeImpl;

public final class SignedReferenceFunction implements Function {
    // Selects the operation: 0 reads a reference, anything else inserts a new one
    public final int index;
    public final SignedInfoTypeImpl target;

    public SignedReferenceFunction(SignedInfoTypeImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        int index = this.index;
        // For example, with index 0, apply(1) returns the second reference; any nonzero index,
        // even a negative one, takes the insert branch.
        int intValue = (Integer) value;
        switch (index) {
            case 0:
                return target.getReferenceArray(intValue);
            default:
                return target.insertNewReference(intValue);
        }
    }
}
