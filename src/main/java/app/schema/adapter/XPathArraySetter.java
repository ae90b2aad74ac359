/*
 * BiConsumer adapter that writes into the XPath list of a TransformTypeImpl at an Integer index,
 * choosing set, insert or typed set by mode.
 */
package app.schema.adapter;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.XmlString;
import org.w3.x2000.x09.xmldsig.impl.TransformTypeImpl;

public final class XPathArraySetter implements BiConsumer {
    // Selects which XPath mutator accept calls.
    public final int mode;
    public final TransformTypeImpl transform;

    public XPathArraySetter(TransformTypeImpl transformTypeImpl, int i) {
        this.mode = i;
        this.transform = transformTypeImpl;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // A null index fails on unboxing and a non-Integer index fails on the cast, so nothing is
        // written in either case.
        int intValue = ((Integer) obj).intValue();
        switch (this.mode) {
            // Modes 0 and 1 take the value as a String. The default mode needs an XmlString, so
            // passing a plain String there throws ClassCastException.
            case 0:
                this.transform.setXPathArray(intValue, (String) obj2);
                return;
            case 1:
                this.transform.insertXPath(intValue, (String) obj2);
                return;
            default:
                this.transform.xsetXPathArray(intValue, (XmlString) obj2);
                return;
        }
    }
}
