/*
 * Builds one value from two arguments, choosing by a kind stored at construction among several
 * options. These are list concatenation, three DocumentReader calls taking an XmlElement and a
 * BodyXmlReader, Table and HTML construction, three Visio section types and six Escher property
 * types. Both arguments are cast inside the chosen branch, so argument order matters and a swapped
 * pair fails with ClassCastException. Kinds from 14 upward, and negative kinds, all build an
 * EscherSimpleProperty.
 */
package jalteRen;

import com.microsoft.schemas.office.visio.x2012.main.SectionType;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;

import org.apache.poi.ddf.EscherArrayProperty;
import org.apache.poi.ddf.EscherBoolProperty;
import org.apache.poi.ddf.EscherComplexProperty;
import org.apache.poi.ddf.EscherRGBProperty;
import org.apache.poi.ddf.EscherShapePathProperty;
import org.apache.poi.ddf.EscherSimpleProperty;
import org.apache.poi.xdgf.usermodel.XDGFSheet;
import org.apache.poi.xdgf.usermodel.section.CharacterSection;
import org.apache.poi.xdgf.usermodel.section.GenericSection;
import org.apache.poi.xdgf.usermodel.section.GeometrySection;
import org.zwobble.mammoth.internal.documents.Table;
import org.zwobble.mammoth.internal.docx.BodyXmlReader;
import org.zwobble.mammoth.internal.docx.DocumentReader;
import org.zwobble.mammoth.internal.html.Html;
import org.zwobble.mammoth.internal.html.HtmlElement;
import org.zwobble.mammoth.internal.util.Lists;
import org.zwobble.mammoth.internal.xml.XmlElement;

// Builds a value from two arguments; the kind selects what is built.
public final class PairFactory implements BiFunction {
    public final int kind;

    public PairFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object a, Object b) {
        switch (kind) {
            case 0:
                // Kind 0 hands both lists to Lists.eagerConcat, the first argument before the
                // second.
                return Lists.eagerConcat((List) a, (List) b);
            case 1:
                return DocumentReader.j((XmlElement) a, (BodyXmlReader) b);
            case 2:
                return DocumentReader.g((XmlElement) a, (BodyXmlReader) b);
            case 3:
                return DocumentReader.c((XmlElement) a, (BodyXmlReader) b);
            case 4:
                // Kind 4 passes an Optional first and a List second straight into the Table
                // constructor.
                return new Table((Optional) a, (List) b);
            case 5:
                return Html.a((HtmlElement) a, (HtmlElement) b);
            case 6:
                // Kinds 6 to 8 share the constructor shape (SectionType, XDGFSheet) and differ
                // only in which section class is created.
                return new GenericSection((SectionType) a, (XDGFSheet) b);
            case 7:
                return new GeometrySection((SectionType) a, (XDGFSheet) b);
            case 8:
                return new CharacterSection((SectionType) a, (XDGFSheet) b);
            case 9:
                // Kinds 9 to 13 and the default unbox a Short and an Integer for a (short, int)
                // constructor. A boxed Integer as the first argument fails the Short cast even
                // when its value would fit, and a null in either position throws
                // NullPointerException at the unboxing.
                return new EscherBoolProperty(((Short) a).shortValue(), ((Integer) b).intValue());
            case 10:
                return new EscherRGBProperty(((Short) a).shortValue(), ((Integer) b).intValue());
            case 11:
                return new EscherShapePathProperty(((Short) a).shortValue(), ((Integer) b).intValue());
            case 12:
                return new EscherArrayProperty(((Short) a).shortValue(), ((Integer) b).intValue());
            case 13:
                return new EscherComplexProperty(((Short) a).shortValue(), ((Integer) b).intValue());
            default:
                // Any kind outside 0 to 13, negative ones included, reaches this branch.
                return new EscherSimpleProperty(((Short) a).shortValue(), ((Integer) b).intValue());
        }
    }
}
