/*
 * A Predicate whose mode picks one of thirty tests, most of them asking whether an optional OOXML
 * text property is present. Modes 0 to 4 test unrelated objects: slide content, zip path strings,
 * tar sparse structs, numbering levels and locale ids. Modes 5 to 21 test
 * CTTextParagraphProperties, and mode 22 through the default test CTTextCharacterProperties. The
 * isSet checks report only whether an attribute is written, never its value, so true means present
 * whatever the value is.
 */
package app.visitors;

import java.util.function.Predicate;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveStructSparse;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.util.LocaleID;
import org.apache.poi.xddf.usermodel.text.XDDFTextParagraph;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextParagraphProperties;
import org.zwobble.mammoth.internal.archives.ZipPaths;
import org.zwobble.mammoth.internal.docx.Numbering;

public final class ParagraphPropertyPredicate implements Predicate {
    // Selects which check test performs on the element.
    public final int mode;

    /**
     * Mode is the only state, so one instance per mode can be reused for any number of tests.
     */
    public ParagraphPropertyPredicate(int i) {
        this.mode = i;
    }

    @Override
    public final boolean test(Object obj) {
        // The element is cast to the mode's type. Passing paragraph properties to a
        // character-property mode, or the reverse, throws ClassCastException.
        switch (this.mode) {
            case 0:
                return SlideShowExtractor.b(obj);
            case 1:
                return ZipPaths.a((String) obj);
            case 2:
                return TarArchiveEntry.a((TarArchiveStructSparse) obj);
            case 3:
                return Numbering.f((Numbering.AbstractNumLevel) obj);
            case 4:
                return LocaleID.a((LocaleID) obj);
            // Modes 5, 7, 12 and 16 go through XDDFTextParagraph helpers instead of calling isSet
            // directly on the properties object.
            case 5:
                return XDDFTextParagraph.e((CTTextParagraphProperties) obj);
            // Checks only whether marL is present, not its value.
            case 6:
                return ((CTTextParagraphProperties) obj).isSetMarL();
            case 7:
                return XDDFTextParagraph.g((CTTextParagraphProperties) obj);
            case 8:
                return ((CTTextParagraphProperties) obj).isSetHangingPunct();
            case 9:
                return ((CTTextParagraphProperties) obj).isSetMarR();
            case 10:
                return ((CTTextParagraphProperties) obj).isSetEaLnBrk();
            case 11:
                return ((CTTextParagraphProperties) obj).isSetIndent();
            case 12:
                return XDDFTextParagraph.b((CTTextParagraphProperties) obj);
            case 13:
                return ((CTTextParagraphProperties) obj).isSetAlgn();
            case 14:
                return ((CTTextParagraphProperties) obj).isSetSpcAft();
            case 15:
                return ((CTTextParagraphProperties) obj).isSetLnSpc();
            case 16:
                return XDDFTextParagraph.f((CTTextParagraphProperties) obj);
            case 17:
                return ((CTTextParagraphProperties) obj).isSetRtl();
            case 18:
                return ((CTTextParagraphProperties) obj).isSetLatinLnBrk();
            case 19:
                return ((CTTextParagraphProperties) obj).isSetSpcBef();
            case 20:
                return ((CTTextParagraphProperties) obj).isSetFontAlgn();
            case 21:
                return ((CTTextParagraphProperties) obj).isSetDefTabSz();
            // From this mode on, the element must be CTTextCharacterProperties.
            case 22:
                return ((CTTextCharacterProperties) obj).isSetHighlight();
            case 23:
                return ((CTTextCharacterProperties) obj).isSetStrike();
            case 24:
                return ((CTTextCharacterProperties) obj).isSetNoProof();
            case 25:
                return ((CTTextCharacterProperties) obj).isSetKumimoji();
            case 26:
                return ((CTTextCharacterProperties) obj).isSetNormalizeH();
            case 27:
                return ((CTTextCharacterProperties) obj).isSetBmk();
            case 28:
                return ((CTTextCharacterProperties) obj).isSetKern();
            // Every mode above 28 or below 0 checks isSetHlinkClick on character properties.
            default:
                return ((CTTextCharacterProperties) obj).isSetHlinkClick();
        }
    }
}
