/*
 * Gathers 30 one-argument conversions from the slide, spreadsheet, archive and document-conversion
 * libraries behind one Function, so a single class can be passed anywhere a Function is accepted.
 * The kind is fixed at construction, so each instance performs exactly one conversion. apply()
 * casts the input to the type the chosen case needs and returns that case's result as the Object.
 * Inputs range from slide text runs and colors to parsed XML elements, strings, byte arrays and
 * streams.
 */
package app.render;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.poi.sl.draw.DrawPaint;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.sl.usermodel.ColorStyle;
import org.apache.poi.sl.usermodel.Comment;
import org.apache.poi.sl.usermodel.TextRun;
import org.apache.poi.ss.format.CellFormat;
import org.zwobble.mammoth.internal.archives.InMemoryArchive;
import org.zwobble.mammoth.internal.conversion.RawText;
import org.zwobble.mammoth.internal.documents.Document;
import org.zwobble.mammoth.internal.documents.DocumentElement;
import org.zwobble.mammoth.internal.documents.HasChildren;
import org.zwobble.mammoth.internal.documents.Note;
import org.zwobble.mammoth.internal.documents.Notes;
import org.zwobble.mammoth.internal.documents.Paragraph;
import org.zwobble.mammoth.internal.documents.TableRow;
import org.zwobble.mammoth.internal.docx.ContentTypes;
import org.zwobble.mammoth.internal.docx.ContentTypesXml;
import org.zwobble.mammoth.internal.docx.OfficeXml;
import org.zwobble.mammoth.internal.docx.RelationshipsXml;
import org.zwobble.mammoth.internal.docx.StylesXml;
import org.zwobble.mammoth.internal.html.Html;
import org.zwobble.mammoth.internal.styles.parsing.StyleMapParser;
import org.zwobble.mammoth.internal.xml.XmlElement;

public final class FunctionDispatcher implements Function {

    public final int kind;

    public FunctionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object t) {
        // Every branch, including the default, assigns r, so this null is returned only if the
        // chosen call itself returns null.
        Object r = null;
        switch(this.kind) {

            case 0:                r = DrawPaint.b((ColorStyle) t); break;
            case 1:                r = DrawPaint.applyColorTransform((ColorStyle) t); break;
            case 2:                r = SlideShowExtractor.g((TextRun) t); break;
            case 3:                r = SlideShowExtractor.f((TextRun) t); break;
            case 4:                r = SlideShowExtractor.a((Comment) t); break;
            // Cases 5 to 7 each pass a raw List to a different Html step. Each instance does only
            // one step, so running several steps in sequence takes one instance per step.
            case 5:                r = Html.stripEmpty((List) t); break;
            case 6:                r = Html.collapse((List) t); break;
            case 7:                r = Html.write((List) t); break;
            case 8:                r = RawText.extractRawText((Document) t); break;
            case 9:                r = StyleMapParser.parse((String) t); break;
            case 10:               r = InMemoryArchive.b((String) t); break;
            // Wraps the byte array without reading it ahead. The stream reads from that same
            // array, so later changes to the array show through.
            case 11:               r = new ByteArrayInputStream((byte[]) t); break;
            case 12:               r =                    CellFormat.a((Locale) t); break;
            // Fully qualified because the imported Comment used by case 4 has the same simple
            // name.
            case 13:               r = ((org.zwobble.mammoth.internal.documents.Comment) t).getCommentId(); break;
            // Returns a boxed Boolean, since apply must return an Object.
            case 14:               r = ((TableRow) t).isHeader(); break;
            case 15:               r = RawText.b((DocumentElement) t); break;
            // Any document node that implements HasChildren works here, not just one element type.
            case 16:               r = ((HasChildren) t).getChildren(); break;
            case 17:               r = RawText.a((Paragraph) t); break;
            // Cases 18 and 19 read two different properties of the same Note input.
            case 18:               r = ((Note) t).getId(); break;
            case 19:               r = ((Note) t).getNoteType(); break;
            case 20:               r = Notes.b((List) t); break;
            case 21:               r = ZipFile.a((String) t); break;
            case 22:               r = ContentTypes.a((String) t); break;
            case 23:               r = ContentTypesXml.a((XmlElement) t); break;
            case 24:               r = ContentTypesXml.b((XmlElement) t); break;
            // Unlike case 20, which passes the list to a static Notes helper, this case constructs
            // a new Notes from the list.
            case 25:               r = new Notes((List) t); break;
            case 26:               r = ContentTypesXml.readContentTypesXmlElement((XmlElement) t); break;
            case 27:               r = RelationshipsXml.readRelationshipsXmlElement((XmlElement) t); break;
            // Takes any InputStream, so the stream made by case 11 is type-compatible with this
            // input when two instances are chained.
            case 28:               r = OfficeXml.parseXml((InputStream) t); break;
            // Any kind outside 0 to 28 reads a styles XML element. A wrong kind therefore surfaces
            // as a ClassCastException on XmlElement, or as a misread element, rather than as an
            // error about the kind.
            default:               r = StylesXml.readStylesXmlElement((XmlElement) t);
        }

        return r;
    }
}
