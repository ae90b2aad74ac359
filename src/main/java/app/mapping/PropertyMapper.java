/*
 * Function whose mapping is chosen once by kind; it gathers readers and converters for DrawingML
 * text-run properties plus two unrelated mappings. Getter kinds return the raw XMLBeans value of
 * one property of a run-properties element. Converter kinds turn such a raw value into an XDDF
 * type, so a caller can chain the two, as getCap at kind 0 feeding CapsType.valueOf at kind 20, or
 * getU at kind 17 feeding UnderlineType.valueOf at kind 18. Kind numbers do not match
 * MultiCheckPredicate's: there, cap presence is kind 3, while here the cap getter is kind 0. Each
 * branch casts its argument, so the wrong kind for an input throws ClassCastException.
 */
package app.mapping;

import com.microsoft.schemas.office.visio.x2012.main.RowType;

import java.nio.file.Path;
import java.util.Locale;
import java.util.function.Function;

import org.apache.commons.io.filefilter.RegexFileFilter;
import org.apache.poi.ooxml.util.POIXMLUnits;
import org.apache.poi.xddf.usermodel.XDDFLineProperties;
import org.apache.poi.xddf.usermodel.XDDFSolidFillProperties;
import org.apache.poi.xddf.usermodel.text.CapsType;
import org.apache.poi.xddf.usermodel.text.UnderlineType;
import org.apache.poi.xddf.usermodel.text.XDDFTextRun;
import org.apache.poi.xdgf.usermodel.section.geometry.ArcTo;
import org.openxmlformats.schemas.drawingml.x2006.main.CTLineProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTSolidColorFillProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextFont;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextCapsType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextPoint;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextStrikeType;
import org.openxmlformats.schemas.drawingml.x2006.main.STTextUnderlineType;

public final class PropertyMapper implements Function {
    public final int kind;

    public PropertyMapper(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((CTTextCharacterProperties) obj).getCap();
            case 1:
                return XDDFTextRun.a((STTextCapsType.Enum) obj);
            case 2:
                return ((CTTextCharacterProperties) obj).getI();
            case 3:
                return ((CTTextCharacterProperties) obj).getAltLang();
            case 4:
                // forLanguageTag does not throw on a malformed tag; it keeps what it can parse and
                // may return the root locale, while a null tag throws NullPointerException.
                return Locale.forLanguageTag((String) obj);
            case 5:
                return ((CTTextCharacterProperties) obj).getSolidFill();
            case 6:
                // Kinds 6 and 25 build a new XDDF wrapper around the element on each call rather
                // than reusing one.
                return new XDDFSolidFillProperties((CTSolidColorFillProperties) obj);
            case 7:
                return XDDFTextRun.j((STTextStrikeType.Enum) obj);
            case 8:
                return XDDFTextRun.i((CTTextFont) obj);
            case 9:
                return ((CTTextCharacterProperties) obj).getDirty();
            case 10:
                return ((CTTextCharacterProperties) obj).getSym();
            case 11:
                return XDDFTextRun.h((CTTextFont) obj);
            case 12:
                return ((CTTextCharacterProperties) obj).getCs();
            case 13:
                return XDDFTextRun.f((CTTextFont) obj);
            case 14:
                return ((CTTextCharacterProperties) obj).getEa();
            case 15:
                return XDDFTextRun.g((CTTextFont) obj);
            case 16:
                return ((CTTextCharacterProperties) obj).getLatin();
            case 17:
                return ((CTTextCharacterProperties) obj).getU();
            case 18:
                return UnderlineType.valueOf((STTextUnderlineType.Enum) obj);
            case 19:
                return XDDFTextRun.c((STTextUnderlineType.Enum) obj);
            case 20:
                return CapsType.valueOf((STTextCapsType.Enum) obj);
            case 21:
                return ((CTTextCharacterProperties) obj).getLang();
            case 22:
                return ((CTTextCharacterProperties) obj).getB();
            case 23:
                // xgetSpc returns the typed STTextPoint rather than a number, which is the input
                // that kind 26 hands to POIXMLUnits.parseLength.
                return ((CTTextCharacterProperties) obj).xgetSpc();
            case 24:
                return ((CTTextCharacterProperties) obj).getLn();
            case 25:
                return new XDDFLineProperties((CTLineProperties) obj);
            case 26:
                return POIXMLUnits.parseLength((STTextPoint) obj);
            case 27:
                return ((CTTextCharacterProperties) obj).getHlinkMouseOver();
            case 28:
                // Kinds 28 and above, and negative kinds, leave text properties behind: kind 28
                // delegates a Path to RegexFileFilter.a, and everything else builds an ArcTo
                // geometry row from a RowType.
                return RegexFileFilter.a((Path) obj);
            default:
                return new ArcTo((RowType) obj);
        }
    }
}
