/*
 * Packs thirty unrelated one-argument operations into one Function, picked by the kind fixed at
 * construction. apply casts the input to the type its case expects and returns the result, with
 * booleans boxed. Kinds 14 to 28 and the default read or extend CTTblCellMar and CTTblBorders
 * beans. Kinds 6 to 12 work on Log4j, XMLBeans and Escher objects. Kinds 2 to 5 and 13 take
 * strings, string arrays or a Long, and 0 and 1 call POI static methods.
 */
package app.office;

import java.io.File;
import java.text.AttributedCharacterIterator;
import java.util.function.Function;

import org.apache.logging.log4j.util.PropertySource;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherPropertyTypes;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherRecordTypes;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.util.DummyGraphics2d;
import org.apache.poi.xslf.util.PPTX2PNG;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.SimpleValue;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblCellMar;

public final class FunctionDispatcher implements Function
{
    /**
     * Any value outside 0 to 28 selects the default CTTblBorders.getRight case instead of failing.
     */
    public final int kind;

    @Override
    public final Object apply(final Object o) {
        Object result = null;
        switch (this.kind) {
            case 28:
                // Cases 28, 27 and 17 call addNew methods, which change the input bean; the get
                // and isSet cases only read it.
                result = ((CTTblCellMar)o).addNewBottom();
                break;
            case 27:
                result = ((CTTblBorders)o).addNewTop();
                break;
            case 26:
                result = ((CTTblBorders)o).getTop();
                break;
            case 25:
                // The isSet cases report whether the child element exists, so a caller can test
                // before using a get case.
                result = ((CTTblBorders)o).isSetRight();
                break;
            case 24:
                result = ((CTTblBorders)o).isSetTop();
                break;
            case 23:
                result = ((CTTblBorders)o).isSetLeft();
                break;
            case 22:
                result = ((CTTblBorders)o).isSetInsideV();
                break;
            case 21:
                result = ((CTTblCellMar)o).isSetTop();
                break;
            case 20:
                result = ((CTTblBorders)o).isSetBottom();
                break;
            case 19:
                result = ((CTTblBorders)o).isSetInsideH();
                break;
            case 18:
                result = ((CTTblCellMar)o).isSetBottom();
                break;
            case 17:
                result = ((CTTblCellMar)o).addNewLeft();
                break;
            case 16:
                result = ((CTTblCellMar)o).getLeft();
                break;
            case 15:
                result = ((CTTblCellMar)o).isSetLeft();
                break;
            case 14:
                result = ((CTTblCellMar)o).getBottom();
                break;
            case 13:
                // The input must be a Long; an Integer fails the cast.
                result = XWPFDocument.a((Long)o);
                break;
            case 12:
                result = EscherRecordTypes.a((EscherRecordTypes)o);
                break;
            case 11:
                result = ((EscherPropertyTypes)o).getPropertyId();
                break;
            case 10:
                // Builds a new FileIdCluster from the given one, so the result is a separate
                // object; case 9 does the same through the record's copy method.
                result = new EscherDggRecord.FileIdCluster((EscherDggRecord.FileIdCluster)o);
                break;
            case 9:
                result = ((EscherRecord)o).copy();
                break;
            case 8:
                result = ((SimpleValue)o).getBigIntegerValue();
                break;
            case 7:
                result = ((SimpleValue)o).getStringValue();
                break;
            case 6:
                result = ((PropertySource)o).getPropertyNames();
                break;
            case 5:
                result = PPTX2PNG.a((String[])o);
                break;
            case 4:
                result = PPTX2PNG.e((String[])o);
                break;
            case 3:
                result = PPTX2PNG.b((String)o);
                break;
            case 2:
                // Only wraps the path; the file system is not touched.
                result = new File((String)o);
                break;
            case 1:
                result = DummyGraphics2d.b((AttributedCharacterIterator.Attribute)o);
                break;
            case 0:
                result = XSLFTextParagraph.B((CTTextParagraphProperties)o);
                break;
            default:
                // Fallback for every unlisted kind, so the input must be a CTTblBorders.
                result = ((CTTblBorders)o).getRight();
                break;
        }
        return result;
    }

    public FunctionDispatcher(final int kind) {
        this.kind = kind;
    }
}
