/*
 * Gathers six callback roles on one class: POI paragraph and character property fetching, POI part
 * construction, Task continuation and a Log4j TriConsumer. The kind fixed at construction steers
 * every role except accept, and each method only forwards to a static method or a constructor.
 * Listed kinds are 0 and 1 for paragraph fetch, 3 to 10 for character fetch and 12 for then.
 * Empty-part init lists 15, 16, 20, 21, 23 and 25, and package-part init lists 17 to 19, 22, 24,
 * 26 and 27. No kind is listed twice, so a kind listed for one role falls to the default branch of
 * every other.
 */
package app.office;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.logging.log4j.util.SortedArrayStringMap;
import org.apache.logging.log4j.util.StringMap;
import org.apache.logging.log4j.util.TriConsumer;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.ooxml.POIXMLRelation;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xslf.model.CharacterPropertyFetcher;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTextRun;
import org.apache.poi.xssf.model.CalculationChain;
import org.apache.poi.xssf.model.CommentsTable;
import org.apache.poi.xssf.model.SharedStringsTable;
import org.apache.poi.xssf.model.ThemesTable;
import org.apache.poi.xssf.usermodel.XSSFChartSheet;
import org.apache.poi.xssf.usermodel.XSSFPictureData;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFVBAPart;
import org.apache.poi.xssf.usermodel.XSSFVMLDrawing;
import org.apache.xmlbeans.XmlException;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;

public final class TextRunFetcher implements ParagraphPropertyFetcher.ParaPropFetcher, CharacterPropertyFetcher.CharPropFetcher, Continuation, TriConsumer, POIXMLRelation.NoArgConstructor, POIXMLRelation.PackagePartConstructor
{
    /**
     * Every switch on this value has a default, so no value makes a method fail on kind alone.
     */
    public final int kind;

    @Override
    public final Object then(final Task task) {
        switch (this.kind) {
            default:
                return DefaultFirebaseAppCheck.f(task);
            case 12:
                return DefaultFirebaseAppCheck.b(task);
        }
    }

    @Override
    public final void accept(final Object key, final Object value, final Object map) {
        SortedArrayStringMap.a((String)key, value, (StringMap)map);
    }

    @Override
    public final void fetch(final CTTextCharacterProperties properties, final Consumer consumer) {
        switch (this.kind) {
            default:
                XSLFTextRun.b(properties, consumer);
                break;
            case 10:
                XSLFTextRun.c(properties, consumer);
                break;
            case 9:
                XSLFTextRun.f(properties, consumer);
                break;
            case 8:
                XSLFTextRun.g(properties, consumer);
                break;
            case 7:
                XSLFTextRun.a(properties, consumer);
                break;
            case 6:
                XSLFTextRun.i(properties, consumer);
                break;
            case 5:
                XSLFTextRun.j(properties, consumer);
                break;
            case 4:
                XSLFTextRun.d(properties, consumer);
                break;
            case 3:
                XSLFTextRun.h(properties, consumer);
                break;
        }
    }

    @Override
    public final void fetch(final CTTextParagraphProperties properties, final Consumer consumer) {
        switch (this.kind) {
            default:
                XSLFTextParagraph.h(properties, consumer);
                break;
            case 1:
                XSLFTextParagraph.c(properties, consumer);
                break;
            case 0:
                XSLFTextParagraph.b(properties, consumer);
                break;
        }
    }

    @Override
    public final POIXMLDocumentPart init() {
        // Creates empty parts only. Unlisted kinds fall to CalculationChain, so kind 17, which is
        // an XSSFSheet in the package-part method, gives a CalculationChain here.
        Object part = null;
        switch (this.kind) {
            default:
                part = new CalculationChain();
                break;
            case 25:
                part = new ThemesTable();
                break;
            case 23:
                part = new XSSFVBAPart();
                break;
            case 21:
                part = new CommentsTable();
                break;
            case 20:
                part = new SharedStringsTable();
                break;
            case 16:
                part = new XSSFPictureData();
                break;
            case 15:
                part = new XSSFSheet();
                break;
        }
        return (POIXMLDocumentPart)part;
    }

    @Override
    public final POIXMLDocumentPart init(final PackagePart packagePart) throws IOException, XmlException {
        // Builds the part from package data and can throw the declared IOException or
        // XmlException. Unlisted kinds fall to ThemesTable, so kind 15 gives a ThemesTable here
        // rather than the XSSFSheet that init() would make.
        Object part = null;
        switch (this.kind) {
            default:
                part = new ThemesTable(packagePart);
                break;
            case 27:
                part = new SharedStringsTable(packagePart);
                break;
            case 26:
                // XSSFVMLDrawing and kind 19's XSSFChartSheet exist only in this switch, so this
                // class never makes them empty.
                part = new XSSFVMLDrawing(packagePart);
                break;
            case 24:
                part = new XSSFVBAPart(packagePart);
                break;
            case 22:
                part = new CommentsTable(packagePart);
                break;
            case 19:
                part = new XSSFChartSheet(packagePart);
                break;
            case 18:
                part = new XSSFPictureData(packagePart);
                break;
            case 17:
                part = new XSSFSheet(packagePart);
                break;
        }
        return (POIXMLDocumentPart)part;
    }

    public TextRunFetcher(final int kind) {
        this.kind = kind;
    }
}
