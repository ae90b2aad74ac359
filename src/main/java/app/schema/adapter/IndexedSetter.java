/*
 * Packs thirty two-argument operations into one BiConsumer: an instance fixes a target and a case
 * number, and each accept call casts the target and both arguments to that case's types, then
 * makes one call. Most cases replace the element at an integer position of a repeated XMLBeans
 * list, with the Integer position first and the new element second. Cases 2 to 5 pass a style map
 * builder and HTML path to a parser helper together with a matcher. Case 7 passes a String and
 * Workbook to a creation helper with a raw HashMap. Case numbers are local to this class.
 */
package app.schema.adapter;

import com.microsoft.schemas.compatibility.AlternateContentDocument;
import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.ConnectType;
import com.microsoft.schemas.office.visio.x2012.main.MasterType;
import com.microsoft.schemas.office.visio.x2012.main.PageType;
import com.microsoft.schemas.office.visio.x2012.main.ShapeSheetType;
import com.microsoft.schemas.office.visio.x2012.main.StyleSheetType;
import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.MastersTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;
import com.microsoft.schemas.vml.CTF;
import com.microsoft.schemas.vml.CTH;
import com.microsoft.schemas.vml.impl.CTFormulasImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.util.HashMap;
import java.util.function.BiConsumer;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCreationHelper;
import org.apache.xmlbeans.impl.xb.ltgfmt.FileDesc;
import org.apache.xmlbeans.impl.xb.ltgfmt.TestCase;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.Extensionconfig;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.DownloadedSchemaEntry;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.FieldDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.LocalSimpleType;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;
import org.etsi.uri.x01903.v13.AnyType;
import org.etsi.uri.x01903.v13.CRLRefType;
import org.etsi.uri.x01903.v13.CertIDType;
import org.etsi.uri.x01903.v13.EncapsulatedPKIDataType;
import org.etsi.uri.x01903.v13.OCSPRefType;
import org.etsi.uri.x01903.v13.impl.CRLRefsTypeImpl;
import org.etsi.uri.x01903.v13.impl.CRLValuesTypeImpl;
import org.etsi.uri.x01903.v13.impl.CertIDListTypeImpl;
import org.etsi.uri.x01903.v13.impl.ClaimedRolesListTypeImpl;
import org.etsi.uri.x01903.v13.impl.CommitmentTypeQualifiersListTypeImpl;
import org.etsi.uri.x01903.v13.impl.OCSPRefsTypeImpl;
import org.etsi.uri.x01903.v13.impl.OCSPValuesTypeImpl;
import org.etsi.uri.x01903.v13.impl.SigPolicyQualifiersListTypeImpl;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTDPt;
import org.openxmlformats.schemas.drawingml.x2006.chart.impl.CTBarSerImpl;
import org.w3.x2000.x09.xmldsig.ObjectType;
import org.w3.x2000.x09.xmldsig.ReferenceType;
import org.w3.x2000.x09.xmldsig.impl.SignatureTypeImpl;
import org.w3.x2000.x09.xmldsig.impl.SignedInfoTypeImpl;
import org.zwobble.mammoth.internal.styles.BreakMatcher;
import org.zwobble.mammoth.internal.styles.HtmlPath;
import org.zwobble.mammoth.internal.styles.ParagraphMatcher;
import org.zwobble.mammoth.internal.styles.RunMatcher;
import org.zwobble.mammoth.internal.styles.StyleMapBuilder;
import org.zwobble.mammoth.internal.styles.TableMatcher;
import org.zwobble.mammoth.internal.styles.parsing.DocumentMatcherParser;

/**
 * Uses the raw BiConsumer type, so both arguments arrive as Object and are checked only by each
 * case's casts, failing with ClassCastException when accept runs.
 */
public final class IndexedSetter implements BiConsumer {
    // Selects which operation accept() performs on the target
    public final int index;
    /**
     * Its required type depends entirely on index; a target that does not match is only detected
     * when accept casts it.
     */
    public final Object target;

    /**
     * Neither argument is validated, and the final fields mean an instance always performs the
     * same replacement or helper call on the same object.
     */
    public IndexedSetter(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void accept(Object first, Object second) {
        // Indexes 0 to 28 have explicit cases; any other value, negative or above 28, runs the
        // default branch, which expects a CTBarSerImpl target.
        switch (index) {
            case 0:
                {
                    // For example, index 0 with accept(2, obj) unboxes 2, casts obj and calls
                    // setObjectArray(2, obj) to replace the third Object element; a null first
                    // argument throws NullPointerException before second or target is cast.
                    int intValue = (Integer) first;
                    ObjectType type = (ObjectType) second;
                    ((SignatureTypeImpl) target).setObjectArray(intValue, type);
                    return;
                }
            case 1:
                {
                    int intValue = (Integer) first;
                    ReferenceType type = (ReferenceType) second;
                    ((SignedInfoTypeImpl) target).setReferenceArray(intValue, type);
                    return;
                }
            case 2:
                {
                    // Cases 2 to 5 share one argument shape, builder then path, and differ only in
                    // the matcher type target must have and the parser helper called; in every
                    // call the matcher comes first.
                    StyleMapBuilder builder = (StyleMapBuilder) first;
                    HtmlPath path = (HtmlPath) second;
                    DocumentMatcherParser.b((ParagraphMatcher) target, builder, path);
                    return;
                }
            case 3:
                {
                    StyleMapBuilder builder = (StyleMapBuilder) first;
                    HtmlPath path = (HtmlPath) second;
                    DocumentMatcherParser.c((BreakMatcher) target, builder, path);
                    return;
                }
            case 4:
                {
                    StyleMapBuilder builder = (StyleMapBuilder) first;
                    HtmlPath path = (HtmlPath) second;
                    DocumentMatcherParser.d((RunMatcher) target, builder, path);
                    return;
                }
            case 5:
                {
                    StyleMapBuilder builder = (StyleMapBuilder) first;
                    HtmlPath path = (HtmlPath) second;
                    DocumentMatcherParser.a((TableMatcher) target, builder, path);
                    return;
                }
            case 6:
                {
                    int intValue = (Integer) first;
                    // Replaces one choice of an alternate-content element; IndexedRemover removes
                    // choices from the same type in its case 16 and IndexedSizeSupplier counts
                    // them in its case 14.
                    AlternateContentDocument.AlternateContent.Choice choice = (AlternateContentDocument.AlternateContent.Choice) second;
                    ((AlternateContentDocumentImpl.AlternateContentImpl) target).setChoiceArray(intValue, choice);
                    return;
                }
            case 7:
                {
                    String text = (String) first;
                    Workbook workbook = (Workbook) second;
                    // Here target is a raw HashMap and is passed first, ahead of the String and
                    // Workbook, which keep their argument order.
                    XSSFCreationHelper.a((HashMap) target, text, workbook);
                    return;
                }
            case 8:
                {
                    int intValue = (Integer) first;
                    // Cases 8 to 16 repeat the case 0 pattern on other lists, and several reach
                    // targets the other adapters handle under different numbers: the connect list
                    // is 8 here, 18 in IndexedRemover and 16 in IndexedSizeSupplier.
                    ConnectType type = (ConnectType) second;
                    ((ConnectsTypeImpl) target).setConnectArray(intValue, type);
                    return;
                }
            case 9:
                {
                    int intValue = (Integer) first;
                    // The master list has no remove or size case in IndexedRemover or
                    // IndexedSizeSupplier, so among these adapters it can only be replaced.
                    MasterType type = (MasterType) second;
                    ((MastersTypeImpl) target).setMasterArray(intValue, type);
                    return;
                }
            case 10:
                {
                    int intValue = (Integer) first;
                    PageType type = (PageType) second;
                    ((PagesTypeImpl) target).setPageArray(intValue, type);
                    return;
                }
            case 11:
                {
                    int intValue = (Integer) first;
                    ShapeSheetType type = (ShapeSheetType) second;
                    ((ShapesTypeImpl) target).setShapeArray(intValue, type);
                    return;
                }
            case 12:
                {
                    int intValue = (Integer) first;
                    StyleSheetType type = (StyleSheetType) second;
                    ((StyleSheetsTypeImpl) target).setStyleSheetArray(intValue, type);
                    return;
                }
            case 13:
                {
                    int intValue = (Integer) first;
                    CTF ctf = (CTF) second;
                    ((CTFormulasImpl) target).setFArray(intValue, ctf);
                    return;
                }
            case 14:
                {
                    int intValue = (Integer) first;
                    CTH cth = (CTH) second;
                    ((CTHandlesImpl) target).setHArray(intValue, cth);
                    return;
                }
            case 15:
                {
                    int intValue = (Integer) first;
                    FileDesc desc = (FileDesc) second;
                    ((TestCaseImpl.FilesImpl) target).setFileArray(intValue, desc);
                    return;
                }
            case 16:
                {
                    int intValue = (Integer) first;
                    TestCase tc = (TestCase) second;
                    ((TestsDocumentImpl.TestsImpl) target).setTestArray(intValue, tc);
                    return;
                }
            case 17:
                {
                    int intValue = (Integer) first;
                    Extensionconfig.Interface iface = (Extensionconfig.Interface) second;
                    ((ExtensionconfigImpl) target).setInterfaceArray(intValue, iface);
                    return;
                }
            case 18:
                {
                    int intValue = (Integer) first;
                    DownloadedSchemaEntry entry = (DownloadedSchemaEntry) second;
                    ((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) target).setEntryArray(intValue, entry);
                    return;
                }
            case 19:
                {
                    int intValue = (Integer) first;
                    FieldDocument.Field field = (FieldDocument.Field) second;
                    ((KeybaseImpl) target).setFieldArray(intValue, field);
                    return;
                }
            case 20:
                {
                    int intValue = (Integer) first;
                    LocalSimpleType type = (LocalSimpleType) second;
                    ((UnionDocumentImpl.UnionImpl) target).setSimpleTypeArray(intValue, type);
                    return;
                }
            case 21:
                {
                    int intValue = (Integer) first;
                    // Cases 21 to 28 replace entries in lists from the org.etsi.uri.x01903.v13
                    // schema, all by the same position-then-element pattern.
                    CRLRefType type = (CRLRefType) second;
                    ((CRLRefsTypeImpl) target).setCRLRefArray(intValue, type);
                    return;
                }
            case 22:
                {
                    int intValue = (Integer) first;
                    // Cases 22 and 27 take the same element type, so with a valid
                    // EncapsulatedPKIDataType only the target cast distinguishes a CRL value list
                    // from an OCSP value list.
                    EncapsulatedPKIDataType type = (EncapsulatedPKIDataType) second;
                    ((CRLValuesTypeImpl) target).setEncapsulatedCRLValueArray(intValue, type);
                    return;
                }
            case 23:
                {
                    int intValue = (Integer) first;
                    CertIDType type = (CertIDType) second;
                    ((CertIDListTypeImpl) target).setCertArray(intValue, type);
                    return;
                }
            case 24:
                {
                    int intValue = (Integer) first;
                    // Cases 24, 25 and 28 all take AnyType elements; the target type alone decides
                    // which list gets the replacement.
                    AnyType type = (AnyType) second;
                    ((ClaimedRolesListTypeImpl) target).setClaimedRoleArray(intValue, type);
                    return;
                }
            case 25:
                {
                    int intValue = (Integer) first;
                    AnyType type = (AnyType) second;
                    ((CommitmentTypeQualifiersListTypeImpl) target).setCommitmentTypeQualifierArray(intValue, type);
                    return;
                }
            case 26:
                {
                    int intValue = (Integer) first;
                    OCSPRefType type = (OCSPRefType) second;
                    ((OCSPRefsTypeImpl) target).setOCSPRefArray(intValue, type);
                    return;
                }
            case 27:
                {
                    int intValue = (Integer) first;
                    EncapsulatedPKIDataType type = (EncapsulatedPKIDataType) second;
                    ((OCSPValuesTypeImpl) target).setEncapsulatedOCSPValueArray(intValue, type);
                    return;
                }
            case 28:
                {
                    int intValue = (Integer) first;
                    AnyType type = (AnyType) second;
                    ((SigPolicyQualifiersListTypeImpl) target).setSigPolicyQualifierArray(intValue, type);
                    return;
                }
            // Any index outside 0 to 28 lands here and replaces a data point of a bar series, so a
            // mistyped index fails on the CTBarSerImpl cast rather than being rejected.
            default:
                {
                    int intValue = (Integer) first;
                    CTDPt pt = (CTDPt) second;
                    ((CTBarSerImpl) target).setDPtArray(intValue, pt);
                    return;
                }
        }
    }
}
