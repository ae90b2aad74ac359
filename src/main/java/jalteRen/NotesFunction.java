/*
 * Binds one NotesXmlReader into a one-argument Function: kind 0 passes an XmlElement to
 * NotesXmlReader.b, and any other kind passes a String to NotesXmlReader.d.
 */
package jalteRen;

import java.util.function.Function;

import org.zwobble.mammoth.internal.docx.NotesXmlReader;
import org.zwobble.mammoth.internal.xml.XmlElement;

public final class NotesFunction implements Function {
    public final int kind;
    public final NotesXmlReader reader;

    public NotesFunction(NotesXmlReader reader, int kind) {
        this.kind = kind;
        this.reader = reader;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0:
                // Both branches pass the bound reader first, so every apply call works against the
                // same reader instance.
                return NotesXmlReader.b(reader, (XmlElement) arg);
            default:
                return NotesXmlReader.d(reader, (String) arg);
        }
    }
}
