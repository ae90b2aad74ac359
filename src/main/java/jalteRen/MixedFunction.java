/*
 * Holds an owner, a name and an extra value fixed at construction, and the kind decides how they
 * are read when apply runs. Kind 0 treats the owner as a CommentXmlReader and the extra as an
 * XmlElement. Any other kind treats them as a SOAPElement and a String for a DomImpl call.
 */
package jalteRen;

import java.util.List;
import java.util.function.Function;

import org.apache.xmlbeans.impl.soap.SOAPElement;
import org.apache.xmlbeans.impl.store.DomImpl;
import org.zwobble.mammoth.internal.docx.CommentXmlReader;
import org.zwobble.mammoth.internal.xml.XmlElement;

// One-argument callback bound to an owner, a name and an extra value.
public final class MixedFunction implements Function {
    public final int kind;
    public final Object owner;
    public final String name;
    public final Object extra;

    public MixedFunction(Object owner, String name, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0: {
                // Kind 0 expects a List argument and passes it last, after the bound reader, name
                // and element.
                List children = (List) arg;
                return CommentXmlReader.b((CommentXmlReader) owner, name, (XmlElement) extra, children);
            }
            default: {
                // Every kind other than 0 expects a DomImpl.Dom argument; if the stored owner or
                // extra does not match the kind, the ClassCastException surfaces only here, not at
                // construction.
                DomImpl.Dom doc = (DomImpl.Dom) arg;
                return DomImpl.T((SOAPElement) owner, name, (String) extra, doc);
            }
        }
    }
}
