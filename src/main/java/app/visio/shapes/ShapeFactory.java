/*
 * Packs many one-argument conversions into a single java.util.function.Function chosen by an
 * integer kind fixed at construction. Kinds 0 to 13 each build an Apache POI Visio geometry row
 * object from a RowType. Kind 14 feeds a CTTextParagraph to an XSLFDiagram helper, and kinds 15 to
 * 18 feed a CTHeaderFooter to XSLFPlaceholderDetails helpers. Kinds 19 to 28, and every value
 * outside 0 to 28, pass a CTTextParagraphProperties to XSLFTextParagraph helpers. Because the only
 * state is kind, one instance per kind can be reused for any number of calls.
 */
package app.visio.shapes;

import com.microsoft.schemas.office.visio.x2012.main.RowType;

import java.util.function.Function;

import org.apache.poi.xdgf.usermodel.section.geometry.Ellipse;
import org.apache.poi.xdgf.usermodel.section.geometry.EllipticalArcTo;
import org.apache.poi.xdgf.usermodel.section.geometry.InfiniteLine;
import org.apache.poi.xdgf.usermodel.section.geometry.LineTo;
import org.apache.poi.xdgf.usermodel.section.geometry.MoveTo;
import org.apache.poi.xdgf.usermodel.section.geometry.NURBSTo;
import org.apache.poi.xdgf.usermodel.section.geometry.PolyLineTo;
import org.apache.poi.xdgf.usermodel.section.geometry.RelCubBezTo;
import org.apache.poi.xdgf.usermodel.section.geometry.RelEllipticalArcTo;
import org.apache.poi.xdgf.usermodel.section.geometry.RelLineTo;
import org.apache.poi.xdgf.usermodel.section.geometry.RelMoveTo;
import org.apache.poi.xdgf.usermodel.section.geometry.RelQuadBezTo;
import org.apache.poi.xdgf.usermodel.section.geometry.SplineKnot;
import org.apache.poi.xdgf.usermodel.section.geometry.SplineStart;
import org.apache.poi.xslf.usermodel.XSLFDiagram;
import org.apache.poi.xslf.usermodel.XSLFPlaceholderDetails;
import org.apache.poi.xslf.usermodel.XSLFTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;
import org.openxmlformats.schemas.presentationml.x2006.main.CTHeaderFooter;

/**
 * Implements the raw Function type, so apply accepts and returns Object. The input's real type is
 * checked only by the cast in the chosen branch.
 */
public final class ShapeFactory implements Function {
    // Selects which constructor or factory method this instance applies.
    public final int kind;

    /**
     * The kind is not validated. Any int is accepted, and values that match no case are not
     * rejected here but fall to the default branch when apply runs.
     */
    public ShapeFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object object) {
        switch (kind) {
            case 0:
                // Kinds 0 to 13 all cast to RowType. Passing any other object, such as a
                // CTHeaderFooter to kind 3, throws ClassCastException before a constructor runs.
                return new LineTo((RowType) object);
            case 1:
                return new MoveTo((RowType) object);
            case 2:
                return new NURBSTo((RowType) object);
            case 3:
                return new PolyLineTo((RowType) object);
            case 4:
                return new RelCubBezTo((RowType) object);
            case 5:
                return new RelEllipticalArcTo((RowType) object);
            case 6:
                return new RelLineTo((RowType) object);
            case 7:
                return new RelMoveTo((RowType) object);
            case 8:
                return new RelQuadBezTo((RowType) object);
            case 9:
                return new SplineKnot((RowType) object);
            case 10:
                return new SplineStart((RowType) object);
            case 11:
                return new Ellipse((RowType) object);
            case 12:
                return new EllipticalArcTo((RowType) object);
            case 13:
                return new InfiniteLine((RowType) object);
            case 14:
                // Kind 14 is the only branch that takes a CTTextParagraph.
                return XSLFDiagram.a((CTTextParagraph) object);
            case 15:
                // Kinds 15 to 18 share the CTHeaderFooter input type but call different helpers.
                // Note that 16 maps to c, 17 to d and 18 to b, so the case order does not follow
                // the helpers' letters.
                return XSLFPlaceholderDetails.a((CTHeaderFooter) object);
            case 16:
                return XSLFPlaceholderDetails.c((CTHeaderFooter) object);
            case 17:
                return XSLFPlaceholderDetails.d((CTHeaderFooter) object);
            case 18:
                return XSLFPlaceholderDetails.b((CTHeaderFooter) object);
            case 19:
                // From here down every branch casts to CTTextParagraphProperties. A caller must
                // pair these kinds only with that input type.
                return XSLFTextParagraph.A((CTTextParagraphProperties) object);
            case 20:
                return XSLFTextParagraph.q((CTTextParagraphProperties) object);
            case 21:
                return XSLFTextParagraph.o((CTTextParagraphProperties) object);
            case 22:
                return XSLFTextParagraph.y((CTTextParagraphProperties) object);
            case 23:
                return XSLFTextParagraph.n((CTTextParagraphProperties) object);
            case 24:
                return XSLFTextParagraph.t((CTTextParagraphProperties) object);
            case 25:
                return XSLFTextParagraph.j((CTTextParagraphProperties) object);
            case 26:
                return XSLFTextParagraph.a((CTTextParagraphProperties) object);
            case 27:
                return XSLFTextParagraph.k((CTTextParagraphProperties) object);
            case 28:
                return XSLFTextParagraph.r((CTTextParagraphProperties) object);
            default:
                // Catches 29 and above as well as every negative kind. For example, kind 99 or -1
                // both reach z, so a mistyped kind picks this helper with no error.
                return XSLFTextParagraph.z((CTTextParagraphProperties) object);
        }
    }
}
