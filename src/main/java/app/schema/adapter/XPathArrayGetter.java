/*
 * Function adapter that reads the XPath list of a TransformTypeImpl at an integer index, using one
 * of three accessors chosen by mode.
 */
package app.schema.adapter;

import java.util.function.Function;

import org.w3.x2000.x09.xmldsig.impl.TransformTypeImpl;

public final class XPathArrayGetter implements Function {
    // Selects which XPath accessor apply calls.
    public final int mode;
    public final TransformTypeImpl transform;

    public XPathArrayGetter(TransformTypeImpl transformTypeImpl, int i) {
        this.mode = i;
        this.transform = transformTypeImpl;
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be an Integer. A null fails on unboxing and any other type fails on the
        // cast, before any accessor runs.
        int intValue = ((Integer) obj).intValue();
        switch (this.mode) {
            case 0:
                return this.transform.getXPathArray(intValue);
            case 1:
                return this.transform.xgetXPathArray(intValue);
            // Any mode other than 0 or 1 inserts a new XPath entry at the index and returns what
            // insertNewXPath returns.
            default:
                return this.transform.insertNewXPath(intValue);
        }
    }
}
