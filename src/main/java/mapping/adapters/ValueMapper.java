/*
 * Packs many one-argument conversions into a single Function, chosen by the int kind fixed at
 * construction. apply casts the raw input to the type its branch needs and returns the result as
 * an Object. The conversions cover mammoth tokeniser and map helpers, Map.Entry values, LocaleID
 * fields and XmlNode text. They also cover POI drawing and chart objects built from OpenXML CT
 * elements, a Guava table builder, a file path, and length and paragraph-property reads. Callers
 * must pair each kind with the input type its branch casts to.
 */
package mapping.adapters;

import java.util.function.Function;

import org.apache.poi.xddf.usermodel.XDDFCustomGeometry2D;
import org.apache.poi.xddf.usermodel.XDDFGradientStop;
import org.apache.poi.xddf.usermodel.XDDFLineProperties;
import org.apache.poi.xddf.usermodel.XDDFPresetGeometry2D;
import org.apache.poi.xddf.usermodel.chart.XDDFChartLegend;
import org.apache.poi.xddf.usermodel.text.XDDFParagraphProperties;
import org.apache.poi.xddf.usermodel.text.XDDFTextParagraph;
import org.zwobble.mammoth.internal.styles.parsing.RegexTokeniser;
import org.zwobble.mammoth.internal.util.Maps;

public final class ValueMapper implements Function {
    /**
     * This selects the branch in apply; kinds 29 and up, and negative kinds, all fall through to
     * the default indent read.
     */
    public final int kind;

    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object value) {
        // A mismatched input throws ClassCastException at the cast. A null input passes the cast,
        // and the call that follows decides what happens.
        switch (this.kind) {
            case 0: {
                return RegexTokeniser.b((RegexTokeniser.TokenRule) value);
            }
            case 1: {
                return Maps.b(value);
            }
            case 2: {
                // Kinds 2 and 3 both read the entry's value. Kind 3 also casts it to String, so a
                // non-String value throws ClassCastException there, while kind 2 returns any value
                // as it is.
                return ((java.util.Map.Entry) value).getValue();
            }
            case 3: {
                return (java.lang.String) ((java.util.Map.Entry) value).getValue();
            }
            case 4: {
                return ((org.apache.poi.util.LocaleID) value).getLanguageTag();
            }
            case 5: {
                return ((org.apache.poi.util.LocaleID) value).getLcid();
            }
            case 6: {
                return ((org.zwobble.mammoth.internal.xml.XmlNode) value).innerText();
            }
            case 7: {
                // Kinds 7 to 12 each hand one OpenXML element to an XDDFCustomGeometry2D static
                // helper. Kinds 7 and 12 both take a CTGeomGuide but call different helpers.
                return XDDFCustomGeometry2D.c((org.openxmlformats.schemas.drawingml.x2006.main.CTGeomGuide) value);
            }
            case 8: {
                return XDDFCustomGeometry2D.b((org.openxmlformats.schemas.drawingml.x2006.main.CTPolarAdjustHandle) value);
            }
            case 9: {
                return XDDFCustomGeometry2D.e((org.openxmlformats.schemas.drawingml.x2006.main.CTXYAdjustHandle) value);
            }
            case 10: {
                return XDDFCustomGeometry2D.a((org.openxmlformats.schemas.drawingml.x2006.main.CTPath2D) value);
            }
            case 11: {
                return XDDFCustomGeometry2D.d((org.openxmlformats.schemas.drawingml.x2006.main.CTConnectionSite) value);
            }
            case 12: {
                return XDDFCustomGeometry2D.f((org.openxmlformats.schemas.drawingml.x2006.main.CTGeomGuide) value);
            }
            case 13: {
                // Kind 13 is the only branch that builds the result with new, wrapping the
                // CTGradientStop in an XDDFGradientStop.
                return new XDDFGradientStop((org.openxmlformats.schemas.drawingml.x2006.main.CTGradientStop) value);
            }
            case 14: {
                return XDDFLineProperties.a((org.openxmlformats.schemas.drawingml.x2006.main.CTDashStop) value);
            }
            case 15: {
                return XDDFPresetGeometry2D.a((org.openxmlformats.schemas.drawingml.x2006.main.CTGeomGuide) value);
            }
            case 16: {
                // build turns the contents gathered in the Guava builder into an immutable table.
                return ((com.google.common.collect.ImmutableTable.Builder) value).build();
            }
            case 17: {
                return XDDFChartLegend.a((org.openxmlformats.schemas.drawingml.x2006.chart.CTLegendEntry) value);
            }
            case 18: {
                // Kind 18 converts the Path to a java.io.File through the standard Path.toFile.
                return ((java.nio.file.Path) value).toFile();
            }
            case 19: {
                return XDDFParagraphProperties.a((org.openxmlformats.schemas.drawingml.x2006.main.CTTextTabStop) value);
            }
            case 20: {
                return org.apache.poi.ooxml.util.POIXMLUnits.parseLength((org.openxmlformats.schemas.drawingml.x2006.main.STCoordinate32) value);
            }
            case 21: {
                // This passes the Long to POI's Units.toPoints, which converts EMUs to points at
                // 12,700 per point, so 25400 becomes 2.0.
                return org.apache.poi.util.Units.toPoints((java.lang.Long) value);
            }
            case 22: {
                // Kinds 22, 25, 27 and 28 and the default read one attribute straight off
                // CTTextParagraphProperties (marL, hangingPunct, marR, eaLnBrk, indent). Kinds 24
                // and 26 pass the same element to XDDFTextParagraph helpers instead.
                return ((org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties) value).getMarL();
            }
            case 23: {
                return org.apache.poi.util.Units.toPoints((java.lang.Integer) value);
            }
            case 24: {
                return XDDFTextParagraph.i((org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties) value);
            }
            case 25: {
                return ((org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties) value).getHangingPunct();
            }
            case 26: {
                return XDDFTextParagraph.c((org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties) value);
            }
            case 27: {
                return ((org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties) value).getMarR();
            }
            case 28: {
                return ((org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties) value).getEaLnBrk();
            }
            default: {
                // Besides kind 29, this branch catches every unlisted kind, so a wrong kind casts
                // its input to CTTextParagraphProperties.
                return ((org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties) value).getIndent();
            }
        }
    }
}
