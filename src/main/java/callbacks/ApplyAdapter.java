/*
 * Lets one Function class stand in for many small two-value closures. The constructor captures two
 * objects and a selector, and each apply call casts the captured pair and the argument to the
 * types the chosen static method takes, then returns that method's result. All three fields are
 * final and set once, so a given instance always routes to the same target.
 */
package callbacks;

import java.util.List;
import java.util.function.Function;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.common.ValidationContext;
import org.apache.xmlbeans.impl.soap.Detail;
import org.apache.xmlbeans.impl.soap.Name;
import org.apache.xmlbeans.impl.soap.SOAPBody;
import org.apache.xmlbeans.impl.soap.SOAPEnvelope;
import org.apache.xmlbeans.impl.soap.SOAPHeader;
import org.apache.xmlbeans.impl.soap.SOAPPart;
import org.apache.xmlbeans.impl.store.DomImpl;
import org.apache.xmlbeans.impl.values.XmlListImpl;
import org.w3c.dom.Document;
import org.zwobble.mammoth.internal.conversion.InternalImageConverter;
import org.zwobble.mammoth.internal.documents.Image;
import org.zwobble.mammoth.internal.docx.EmbeddedStyleMap;
import org.zwobble.mammoth.internal.docx.NotesXmlReader;
import org.zwobble.mammoth.internal.xml.XmlElement;

// ============================================================================
// ApplyAdapter
// ============================================================================
// Single-argument function that passes two captured values plus the argument
// to the method selected by `kind`.
public final class ApplyAdapter implements Function {
    /**
     * Passed as the first parameter of the chosen target. Its runtime type must match the cast in
     * the case selected by kind, or apply throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * Stores the values without checking them, so a mismatch between kind and the captured types
     * only shows up when apply runs.
     */
    public ApplyAdapter(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object arg) {
        // Case labels are not in numeric order, but switch matching is by value, so the order has
        // no effect. Kinds 3 through 10 all take a DomImpl.Dom argument and differ only in their
        // target and captured types; for example, kind 5 casts first to SOAPBody and second to
        // Name, and passes the argument as the third parameter.
        return switch (kind) {
            case 0 -> {
                String s = (String) arg;
                yield InternalImageConverter.b((InternalImageConverter) first, (org.zwobble.mammoth.internal.documents.Image) second, s);
            }
            case 1 -> {
                XmlElement xml = (XmlElement) arg;
                yield EmbeddedStyleMap.a((XmlElement) first, (String) second, xml);
            }
            case 2 -> {
                List notes = (List) arg;
                yield NotesXmlReader.a((NotesXmlReader) first, (XmlElement) second, notes);
            }
            case 4 -> {
                DomImpl.Dom dom = (DomImpl.Dom) arg;
                yield DomImpl.C((Detail) first, (Name) second, dom);
            }
            case 5 -> {
                DomImpl.Dom dom = (DomImpl.Dom) arg;
                yield DomImpl.O((SOAPBody) first, (Name) second, dom);
            }
            case 3 -> {
                DomImpl.Dom dom = (DomImpl.Dom) arg;
                yield DomImpl.T0((QName) first, (QName) second, dom);
            }
            case 9 -> {
                DomImpl.Dom dom = (DomImpl.Dom) arg;
                yield DomImpl.c((SOAPPart) first, (String) second, dom);
            }
            case 8 -> {
                DomImpl.Dom dom = (DomImpl.Dom) arg;
                yield DomImpl.j((SOAPBody) first, (Document) second, dom);
            }
            case 7 -> {
                DomImpl.Dom dom = (DomImpl.Dom) arg;
                yield DomImpl.k0((SOAPHeader) first, (Name) second, dom);
            }
            case 6 -> {
                DomImpl.Dom dom = (DomImpl.Dom) arg;
                yield DomImpl.y0((SOAPEnvelope) first, (String) second, dom);
            }
            case 10 -> {
                DomImpl.Dom dom = (DomImpl.Dom) arg;
                yield DomImpl.K((DomImpl.Dom) first, (String) second, dom);
            }
            // Reached by every kind other than 0 through 10, including negatives. An unintended
            // selector is therefore not rejected here but sent to this target, where the casts
            // decide whether it fails.
            default -> {
                String str = (String) arg;
                yield XmlListImpl.b((SchemaType) first, (ValidationContext) second, str);
            }
        };
    }
}
