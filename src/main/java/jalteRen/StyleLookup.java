/*
 * Works against one Styles instance bound at construction: kind 0 reads an XmlElement together
 * with those styles through DocumentReader.h, and the other kinds look up a style by its String
 * id.
 */
package jalteRen;

import java.util.function.Function;

import org.zwobble.mammoth.internal.docx.DocumentReader;
import org.zwobble.mammoth.internal.docx.Styles;
import org.zwobble.mammoth.internal.xml.XmlElement;

// Looks up styles by id, or reads an element against the given styles.
public final class StyleLookup implements Function {
    public final int kind;
    public final Styles styles;

    public StyleLookup(Styles styles, int kind) {
        this.kind = kind;
        this.styles = styles;
    }

    @Override
    public final Object apply(Object a) {
        switch (kind) {
            case 0:
                return DocumentReader.h(styles, (XmlElement) a);
            case 1:
                // Kinds 1, 2 and 3 search table, paragraph and character styles respectively; any
                // kind above 3 or below 0 also searches character styles.
                return styles.findTableStyleById((String) a);
            case 2:
                return styles.findParagraphStyleById((String) a);
            default:
                return styles.findCharacterStyleById((String) a);
        }
    }
}
