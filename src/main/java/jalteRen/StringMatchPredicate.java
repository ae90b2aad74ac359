/*
 * Tests objects against a String fixed at construction, always passing that String as the first
 * argument. Kind 0 checks an XmlElement through StylesXml.a, kind 1 through XmlElement.a, and
 * every other kind checks a List through SchemaDependencies.d.
 */
package jalteRen;

import java.util.List;
import java.util.function.Predicate;

import org.apache.xmlbeans.impl.schema.SchemaDependencies;
import org.zwobble.mammoth.internal.docx.StylesXml;
import org.zwobble.mammoth.internal.xml.XmlElement;

public final class StringMatchPredicate implements Predicate {
    public final int kind;
    public final String value;

    public StringMatchPredicate(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        // No cast happens before the switch, so the expected input type changes with the kind: an
        // XmlElement for 0 and 1, a List otherwise.
        switch (kind) {
            case 0:
                return StylesXml.a(value, (XmlElement) obj);
            case 1:
                return XmlElement.a(value, (XmlElement) obj);
            default:
                return SchemaDependencies.d(value, (List) obj);
        }
    }
}
