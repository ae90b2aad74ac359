/*
 * Tests XML nodes against an element and a name captured at construction, passing all three to
 * EmbeddedStyleMap.b, so one instance can filter many nodes against the same pair.
 */
package jalteRen;

import java.util.function.Predicate;

import org.zwobble.mammoth.internal.docx.EmbeddedStyleMap;
import org.zwobble.mammoth.internal.xml.XmlElement;
import org.zwobble.mammoth.internal.xml.XmlNode;

public final class EmbeddedStyleFilter implements Predicate {
    public final XmlElement element;
    public final String name;

    /**
     * The name comes first here, while test passes the element first and the name second.
     */
    public EmbeddedStyleFilter(String name, XmlElement element) {
        this.element = element;
        this.name = name;
    }

    @Override
    public final boolean test(Object obj) {
        // An argument that is not an XmlNode throws ClassCastException here, before the delegated
        // check runs.
        XmlNode n = (XmlNode) obj;
        return EmbeddedStyleMap.b(element, name, n);
    }
}
