/*
 * Turns one argument into one result through a switch on a kind stored at construction, so a
 * single class can stand in for many different raw Function values. The conversions cover input
 * streams, numbering objects, XML elements, read results, relationships, HTML nodes, formula
 * values, internal results, styles, style mappings and tokeniser rules. apply reads only the
 * stored kind and the argument, and keeps no state between calls. Each branch casts the argument
 * to the type it needs, so an argument of the wrong type fails with ClassCastException inside
 * apply and not in the constructor.
 */
package jalteRen;

import java.io.InputStream;
import java.util.function.Function;

import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.formula.eval.forked.ForkedEvaluator;
import org.zwobble.mammoth.internal.documents.NumberingStyle;
import org.zwobble.mammoth.internal.documents.Style;
import org.zwobble.mammoth.internal.docx.Numbering;
import org.zwobble.mammoth.internal.docx.NumberingXml;
import org.zwobble.mammoth.internal.docx.ReadResult;
import org.zwobble.mammoth.internal.docx.Relationship;
import org.zwobble.mammoth.internal.docx.Relationships;
import org.zwobble.mammoth.internal.docx.RelationshipsXml;
import org.zwobble.mammoth.internal.docx.StylesXml;
import org.zwobble.mammoth.internal.html.Html;
import org.zwobble.mammoth.internal.html.HtmlNode;
import org.zwobble.mammoth.internal.results.InternalResult;
import org.zwobble.mammoth.internal.styles.StyleMapping;
import org.zwobble.mammoth.internal.styles.parsing.RegexTokeniser;
import org.zwobble.mammoth.internal.util.Streams;
import org.zwobble.mammoth.internal.xml.XmlElement;

// Unbound one-argument conversion; the kind selects the conversion.
public final class ConverterDispatcher implements Function {
    /**
     * Values 0 through 28 select a named case; every other value, negative ones included, takes
     * the default branch, which needs a RegexTokeniser.TokenRule argument.
     */
    public final int kind;

    public ConverterDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // The field is read once into a local, and the whole switch tests that single value.
        int kind = this.kind;
        switch (kind) {
            case 0:
                // Kind 0 passes an InputStream to Streams.toString; from here to case 25, every
                // case is one cast followed by one delegated static call.
                return Streams.toString((InputStream) obj);
            case 1:
                return Numbering.j((Numbering.AbstractNum) obj);
            case 2:
                return Numbering.a((Numbering.AbstractNumLevel) obj);
            case 3:
                return Numbering.c((Numbering.AbstractNumLevel) obj);
            case 4:
                return Numbering.e((Numbering.AbstractNumLevel) obj);
            case 5:
                return Numbering.d((NumberingStyle) obj);
            case 6:
                return Numbering.b((Numbering.AbstractNumLevel) obj);
            case 7:
                return Numbering.k((Numbering.Num) obj);
            case 8:
                return NumberingXml.a((XmlElement) obj);
            case 9:
                return NumberingXml.b((XmlElement) obj);
            case 10:
                return NumberingXml.c((XmlElement) obj);
            case 11:
                return ReadResult.b((ReadResult) obj);
            case 12:
                return ReadResult.a((ReadResult) obj);
            case 13:
                return ReadResult.c((ReadResult) obj);
            case 14:
                return Relationships.c((Relationship) obj);
            case 15:
                return Relationships.b((Relationship) obj);
            case 16:
                return RelationshipsXml.a((XmlElement) obj);
            case 17:
                // Kind 17 parses a decimal string, so "12" yields the boxed Integer 12; a
                // non-numeric string such as "x", or null, makes Integer.parseInt throw
                // NumberFormatException.
                return Integer.parseInt((String) obj);
            case 18:
                return StylesXml.b((XmlElement) obj);
            case 19:
                return StylesXml.c((XmlElement) obj);
            case 20:
                return ForkedEvaluator.a((ForkedEvaluator) obj);
            case 21:
                return Html.c((HtmlNode) obj);
            case 22:
                return Html.d((HtmlNode) obj);
            case 23:
                // Kind 23 unboxes the Integer and wraps it in a NumberEval, so 3 becomes a formula
                // number holding 3.0; a null argument throws NullPointerException at the unboxing.
                return new NumberEval(((Integer) obj).intValue());
            case 24:
                return InternalResult.a((InternalResult) obj);
            case 25:
                return InternalResult.b((InternalResult) obj);
            case 26:
                // Kinds 26 to 28 read a getter straight off the object instead of going through a
                // static helper.
                return ((Style) obj).getStyleId();
            case 27:
                return ((Style) obj).getName();
            case 28:
                return ((StyleMapping) obj).getHtmlPath();
            default:
                // Any kind not matched above lands here, so a stray kind value shows up as a
                // ClassCastException when the argument is not a TokenRule.
                return RegexTokeniser.c((RegexTokeniser.TokenRule) obj);
        }
    }
}
