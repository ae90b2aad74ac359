/*
 * Predicate whose test is chosen once, by the kind given at construction, from many unrelated
 * checks. Kinds 0 to 17 ask whether a DrawingML run-properties element carries a given attribute
 * or child. Kind 21 checks for a directory, and kinds 22 and 26 to 28 test for non-null. The
 * remaining kinds defer to static methods of POI, Commons IO, Log4j and XMLBeans classes. Every
 * branch casts its argument first, so a predicate built with the wrong kind for its input throws
 * ClassCastException instead of returning false.
 */
package app.mapping;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import org.apache.commons.io.file.DeleteOption;
import org.apache.commons.io.file.PathUtils;
import org.apache.logging.log4j.spi.Provider;
import org.apache.logging.log4j.util.ProviderUtil;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.poifs.filesystem.Entry;
import org.apache.poi.xslf.usermodel.XSLFDiagram;
import org.apache.poi.xslf.usermodel.XSLFSheet;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.impl.schema.StscComplexTypeResolver;
import org.apache.xmlbeans.impl.xb.xsdschema.Group;
import org.openxmlformats.schemas.drawingml.x2006.main.CTRegularTextRun;
import org.openxmlformats.schemas.drawingml.x2006.main.CTTextCharacterProperties;

public final class MultiCheckPredicate implements Predicate {
    public final int kind;

    public MultiCheckPredicate(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        switch (this.kind) {
            // Each isSet call reports presence only, not value, so an explicitly written false or
            // zero still tests true; a null argument throws NullPointerException.
            case 0:
                return ((CTTextCharacterProperties) obj).isSetBaseline();
            case 1:
                return ((CTTextCharacterProperties) obj).isSetSz();
            case 2:
                return ((CTTextCharacterProperties) obj).isSetErr();
            case 3:
                return ((CTTextCharacterProperties) obj).isSetCap();
            case 4:
                return ((CTTextCharacterProperties) obj).isSetI();
            case 5:
                return ((CTTextCharacterProperties) obj).isSetDirty();
            case 6:
                return ((CTTextCharacterProperties) obj).isSetAltLang();
            case 7:
                return ((CTTextCharacterProperties) obj).isSetSolidFill();
            case 8:
                return ((CTTextCharacterProperties) obj).isSetCs();
            case 9:
                return ((CTTextCharacterProperties) obj).isSetSym();
            case 10:
                return ((CTTextCharacterProperties) obj).isSetEa();
            case 11:
                return ((CTTextCharacterProperties) obj).isSetLatin();
            case 12:
                return ((CTTextCharacterProperties) obj).isSetSpc();
            case 13:
                return ((CTTextCharacterProperties) obj).isSetU();
            case 14:
                return ((CTTextCharacterProperties) obj).isSetLang();
            case 15:
                return ((CTTextCharacterProperties) obj).isSetB();
            case 16:
                return ((CTTextCharacterProperties) obj).isSetLn();
            case 17:
                return ((CTTextCharacterProperties) obj).isSetHlinkMouseOver();
            case 18:
                // Kinds 18 to 20, 23 to 25 and the default return the named static helper's answer
                // unchanged.
                return PathUtils.c((DeleteOption) obj);
            case 19:
                return XSLFDiagram.b((CTRegularTextRun) obj);
            case 20:
                return XSLFSheet.a((POIXMLDocumentPart) obj);
            case 21:
                // isDirectory is false both for a plain file and for a path that is missing or
                // cannot be read.
                return ((File) obj).isDirectory();
            case 22:
                // A null String passes the cast and tests false; the cast only matters for a
                // non-null value of another type.
                return Objects.nonNull((String) obj);
            case 23:
                return ProviderUtil.a((Provider) obj);
            case 24:
                return ProviderUtil.b((Provider) obj);
            case 25:
                return ExtractorFactory.a((Entry) obj);
            case 26:
                return Objects.nonNull((URL) obj);
            case 27:
                return Objects.nonNull((List) obj);
            case 28:
                return Objects.nonNull((Group) obj);
            // Any kind above 28, or below 0, falls through to this SchemaProperty check.
            default:
                return StscComplexTypeResolver.e((SchemaProperty) obj);
        }
    }
}
