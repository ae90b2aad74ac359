/*
 * Wraps one captured receiver and a selector as a Function, so that a single class can serve many
 * call sites that map one argument to a result. apply casts the captured target and the argument
 * to the pair the chosen case needs, then returns the result of a static helper or an instance
 * method on the target. The selector is fixed at construction, so each instance behaves as one
 * unchanging function.
 */
package callbacks;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.poi.openxml4j.opc.ZipPackage;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.LogicalFunction;
import org.apache.poi.util.GenericRecordXmlWriter;
import org.apache.poi.xddf.usermodel.text.XDDFTextBody;
import org.apache.poi.xddf.usermodel.text.XDDFTextParagraph;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFFontInfo;
import org.apache.poi.xssf.usermodel.XSSFEvaluationWorkbook;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.xmlbeans.impl.schema.SchemaTypeLoaderImpl;
import org.apache.xmlbeans.impl.soap.Detail;
import org.apache.xmlbeans.impl.soap.Text;
import org.apache.xmlbeans.impl.store.DomImpl;
import org.apache.xmlbeans.impl.tool.MavenPlugin;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextSpacing;
import org.openxmlformats.schemas.presentationml.x2006.main.CTEmbeddedFontListEntry;
import org.xml.sax.Attributes;
import org.zwobble.mammoth.internal.conversion.DocumentToHtml;
import org.zwobble.mammoth.internal.documents.Document;
import org.zwobble.mammoth.internal.documents.NoteReference;
import org.zwobble.mammoth.internal.docx.CommentXmlReader;
import org.zwobble.mammoth.internal.docx.DocumentXmlReader;
import org.zwobble.mammoth.internal.xml.XmlElement;

// ============================================================================
// FunctionAdapter
// ============================================================================
// Single-argument function that forwards the argument, together with the
// captured target, to the method selected by `kind`.
public final class FunctionAdapter implements Function {
    /**
     * Its runtime type must fit the case selected by kind; for example, kind 8 needs a Path and
     * kind 11 a Map.
     */
    public final Object target;
    public final int kind;

    public FunctionAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object arg) {
        // Most cases pass the target first, but kind 6 passes the argument first and the target
        // second.
        return switch (kind) {
            case 0 -> DocumentToHtml.a((Document) target, (NoteReference) arg);
            case 1 -> CommentXmlReader.a((CommentXmlReader) target, (XmlElement) arg);
            case 2 -> DocumentXmlReader.a((DocumentXmlReader) target, (List) arg);
            case 3 -> LogicalFunction.a((LogicalFunction) target, (ValueEval) arg);
            // Cases 4, 5, 8 and 11 call instance methods on the target rather than a static
            // helper. Kind 5 unboxes the argument, so a null Integer throws NullPointerException
            // before getValue runs.
            case 4 -> ((GenericRecordXmlWriter) target).writeProp((Map.Entry) arg);
            case 5 -> ((Attributes) target).getValue(((Integer) arg).intValue());
            case 6 -> XDDFTextBody.a((CTTextParagraph) arg, (XDDFTextBody) target);
            case 7 -> XDDFTextParagraph.d((XDDFTextParagraph) target, (CTTextSpacing) arg);
            // Returns the path from target to arg; for example, target a/b and arg a/b/c/d give
            // c/d.
            case 8 -> ((Path) target).relativize((Path) arg);
            case 9 -> XSLFFontInfo.a((XMLSlideShow) target, (CTEmbeddedFontListEntry) arg);
            case 10 -> XSSFEvaluationWorkbook.a((XSSFSheet) target, (XSSFSheet) arg);
            // For a standard map, an absent key yields null, which passes the List cast unchanged.
            // A stored value of another type fails at that cast.
            case 11 -> (List) ((Map) target).get((String) arg);
            case 12 -> SchemaTypeLoaderImpl.a((SchemaTypeLoaderImpl) target, (String) arg);
            case 13 -> DomImpl.w0((Detail) target, (DomImpl.Dom) arg);
            case 14 -> DomImpl.i0((Text) target, (DomImpl.Dom) arg);
            case 15 -> MavenPlugin.b((File) target, (String) arg);
            case 16 -> ZipPackage.b((ZipPackage) target, (ZipArchiveEntry) arg);
            case 17 -> DynamicColor.b((TonalPalette) target, (DynamicScheme) arg);
            case 18 -> DynamicColor.a((Hct) target, (DynamicScheme) arg);
            // Reached by every kind above 18 and by negatives, so any unlisted selector is handled
            // as the TemperatureCache case.
            default -> TemperatureCache.a((TemperatureCache) target, (Hct) arg);
        };
    }
}
