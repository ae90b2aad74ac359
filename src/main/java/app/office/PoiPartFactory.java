/*
 * Serves as both POIXMLRelation part-constructor interfaces and as a paragraph-property fetcher,
 * with the kind fixed at construction picking the target. init() creates an empty part, and
 * init(PackagePart) creates one from package data. fetch passes paragraph properties and a
 * consumer to a static XSLFTextParagraph method. The three switches list different kinds, so a
 * kind listed in one lands on the default of the others. For example, kind 3 gives an
 * XSLFCommentAuthors from init() but an XSLFChart from init(PackagePart).
 */
package app.office;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.ooxml.POIXMLRelation;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.poi.xslf.usermodel.XSLFChart;
import org.apache.poi.xslf.usermodel.XSLFCommentAuthors;
import org.apache.poi.xslf.usermodel.XSLFComments;
import org.apache.poi.xslf.usermodel.XSLFDiagramDrawing;
import org.apache.poi.xslf.usermodel.XSLFFontData;
import org.apache.poi.xslf.usermodel.XSLFNotesMaster;
import org.apache.poi.xslf.usermodel.XSLFObjectData;
import org.apache.poi.xslf.usermodel.XSLFSlideMaster;
import org.apache.poi.xslf.usermodel.XSLFTableStyles;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.apache.poi.xslf.usermodel.XSLFTheme;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.xmlbeans.XmlException;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;

public final class PoiPartFactory implements POIXMLRelation.NoArgConstructor, POIXMLRelation.PackagePartConstructor, ParagraphPropertyFetcher.ParaPropFetcher
{
    /**
     * Shared by all three methods and never changes after construction.
     */
    public final int kind;

    @Override
    public final POIXMLDocumentPart init() {
        // Reads no package data, and each call returns a new part.
        Object part = null;
        switch (this.kind) {
            case 3:
                part = new XSLFCommentAuthors();
                break;
            case 10:
                part = new XSLFComments();
                break;
            case 5:
                part = new XSLFFontData();
                break;
            case 2:
                part = new XSLFObjectData();
                break;
            case 17:
                part = new XSLFChart();
                break;
            case 15:
                // Kind 15 makes a spreadsheet workbook rather than a slide-show part; its
                // package-part twin is kind 16.
                part = new XSSFWorkbook();
                break;
            case 13:
                part = new XSLFTheme();
                break;
            case 8:
                part = new XSLFNotesMaster();
                break;
            case 0:
                part = new XSLFTableStyles();
                break;
            default:
                // XSLFDiagramDrawing has no case in init(PackagePart), so this default is the only
                // way this class makes one.
                part = new XSLFDiagramDrawing();
                break;
        }
        return (POIXMLDocumentPart)part;
    }

    @Override
    public final POIXMLDocumentPart init(final PackagePart packagePart) throws IOException, XmlException {
        // Builds the part from the given PackagePart; reading errors surface as the declared
        // IOException or XmlException.
        Object part = null;
        switch (this.kind) {
            default:
                // Default for every unlisted kind, including all no-arg kinds and all fetch kinds.
                part = new XSLFChart(packagePart);
                break;
            case 16:
                part = new XSSFWorkbook(packagePart);
                break;
            case 14:
                part = new XSLFTheme(packagePart);
                break;
            case 12:
                part = new XSLFCommentAuthors(packagePart);
                break;
            case 11:
                part = new XSLFComments(packagePart);
                break;
            case 9:
                part = new XSLFNotesMaster(packagePart);
                break;
            case 7:
                // Kind 7 is the only slide-master case; init() has none, so kind 7 there yields an
                // XSLFDiagramDrawing.
                part = new XSLFSlideMaster(packagePart);
                break;
            case 6:
                part = new XSLFFontData(packagePart);
                break;
            case 4:
                part = new XSLFObjectData(packagePart);
                break;
            case 1:
                part = new XSLFTableStyles(packagePart);
                break;
        }
        return (POIXMLDocumentPart)part;
    }

    @Override
    public final void fetch(final CTTextParagraphProperties properties, final Consumer consumer) {
        // The properties and consumer are passed on unchanged; this method does not call the
        // consumer itself.
        switch (this.kind) {
            case 20:
                XSLFTextParagraph.l(properties, consumer);
                break;
            case 21:
                XSLFTextParagraph.s(properties, consumer);
                break;
            case 22:
                XSLFTextParagraph.d(properties, consumer);
                break;
            case 23:
                XSLFTextParagraph.p(properties, consumer);
                break;
            case 24:
                XSLFTextParagraph.x(properties, consumer);
                break;
            case 25:
                XSLFTextParagraph.g(properties, consumer);
                break;
            case 26:
                XSLFTextParagraph.u(properties, consumer);
                break;
            case 27:
                XSLFTextParagraph.f(properties, consumer);
                break;
            case 28:
                XSLFTextParagraph.e(properties, consumer);
                break;
            default:
                // Reached by every kind outside 20 to 28, including all part kinds.
                XSLFTextParagraph.i(properties, consumer);
                break;
        }
    }

    public PoiPartFactory(final int kind) {
        this.kind = kind;
    }
}
