/*
 * Packs thirty single-argument operations into one Consumer: an instance fixes a target and a case
 * number, and each accept call casts the target and the value to that case's types and makes one
 * call. Most cases delete the element at an integer position from a repeated XMLBeans list. The
 * others forward the value to a POI, mammoth or androidx helper, add a suppressed exception or
 * remove a shape. Case numbers are local to this class: the alternate-content choice list is case
 * 16 here, 6 in IndexedSetter and 14 in IndexedSizeSupplier.
 */
package app.schema.adapter;

import android.location.Location;

import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.CellTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;
import com.microsoft.schemas.vml.impl.CTFormulasImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;
import com.zaxxer.sparsebits.SparseBitSet;

import java.io.IOException;
import java.util.BitSet;
import java.util.HashMap;
import java.util.function.Consumer;

import org.apache.poi.hssf.record.PageBreakRecord;
import org.apache.poi.ooxml.POIXMLDocumentPart;
import org.apache.poi.openxml4j.opc.PackagePart;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.ss.usermodel.RangeCopier;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.GenericRecordJsonWriter;
import org.apache.poi.xslf.model.CharacterPropertyFetcher;
import org.apache.poi.xslf.model.ParagraphPropertyFetcher;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFGroupShape;
import org.apache.poi.xslf.usermodel.XSLFShape;
import org.apache.poi.xslf.usermodel.XSLFSheet;
import org.apache.xmlbeans.impl.soap.SOAPElement;
import org.apache.xmlbeans.impl.soap.SOAPPart;
import org.apache.xmlbeans.impl.store.DomImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.w3.x2000.x09.xmldsig.impl.SignatureTypeImpl;
import org.w3.x2000.x09.xmldsig.impl.SignedInfoTypeImpl;
import org.w3.x2000.x09.xmldsig.impl.TransformTypeImpl;
import org.zwobble.mammoth.internal.conversion.InternalImageConverter;

/**
 * Uses the raw Consumer type, so accept takes a plain Object and argument types are enforced only
 * by the casts in each case, as a ClassCastException at call time.
 */
public final class IndexedRemover implements Consumer {
    // Selects which operation accept() performs on the target
    public final int index;
    /**
     * Nothing checks that target matches index until accept runs, so a mismatched pair constructs
     * fine and fails on first use.
     */
    public final Object target;

    /**
     * Neither argument is validated; both fields are final, so an instance always repeats the same
     * operation on the same object.
     */
    public IndexedRemover(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (index) {
            case 0:
                {
                    // The value is unboxed before target is cast, so a null value throws
                    // NullPointerException even with a correct target; the int is the position of
                    // the element to delete.
                    int intValue = (Integer) value;
                    ((SignatureTypeImpl) target).removeObject(intValue);
                    return;
                }
            case 1:
                {
                    int intValue = (Integer) value;
                    ((SignedInfoTypeImpl) target).removeReference(intValue);
                    return;
                }
            case 2:
                {
                    int intValue = (Integer) value;
                    ((TransformTypeImpl) target).removeXPath(intValue);
                    return;
                }
            case 3:
                // Cases 3 and 4 both take a String but need different set types, BitSet here and
                // SparseBitSet in case 4, so the index must match the set type held in target.
                SlideShowExtractor.e((BitSet) target, (String) value);
                return;
            case 4:
                SlideShowExtractor.i((SparseBitSet) target, (String) value);
                return;
            case 5:
                {
                    HashMap map = (HashMap) target;
                    // The String goes first and the map second, the reverse of how value and
                    // target arrive.
                    InternalImageConverter.c((String) value, map);
                    return;
                }
            // Adapts this Consumer to an androidx Consumer by casting the value to Location and
            // forwarding it unchanged.
            case 6:
                ((androidx.core.util.Consumer) target).accept((Location) value);
                return;
            case 7:
                RangeCopier.a((RangeCopier) target, (CellRangeAddress) value);
                return;
            case 8:
                // The value is passed uncast, so any type reaches the helper.
                GenericRecordJsonWriter.a((GenericRecordJsonWriter) target, value);
                return;
            // Throwable.addSuppressed throws IllegalArgumentException when value is target itself
            // and NullPointerException when value is null; case 10 does the same but also requires
            // target to be an IOException.
            case 9:
                ((Exception) target).addSuppressed((IOException) value);
                return;
            case 10:
                ((IOException) target).addSuppressed((IOException) value);
                return;
            case 11:
                ((CharacterPropertyFetcher) target).setValue(value);
                return;
            case 12:
                ((ParagraphPropertyFetcher) target).setValue(value);
                return;
            case 13:
                XMLSlideShow.c((XMLSlideShow) target, (PackagePart) value);
                return;
            // Removes a shape by object reference rather than by position.
            case 14:
                {
                    ((XSLFGroupShape) target).removeShape((XSLFShape) value);
                    return;
                }
            case 15:
                XSLFSheet.b((XSLFSheet) target, (POIXMLDocumentPart) value);
                return;
            case 16:
                {
                    int intValue = (Integer) value;
                    ((AlternateContentDocumentImpl.AlternateContentImpl) target).removeChoice(intValue);
                    return;
                }
            case 17:
                {
                    int intValue = (Integer) value;
                    ((CellTypeImpl) target).removeRefBy(intValue);
                    return;
                }
            case 18:
                {
                    int intValue = (Integer) value;
                    ((ConnectsTypeImpl) target).removeConnect(intValue);
                    return;
                }
            case 19:
                {
                    int intValue = (Integer) value;
                    ((PagesTypeImpl) target).removePage(intValue);
                    return;
                }
            case 20:
                {
                    int intValue = (Integer) value;
                    ((ShapesTypeImpl) target).removeShape(intValue);
                    return;
                }
            case 21:
                {
                    int intValue = (Integer) value;
                    ((StyleSheetsTypeImpl) target).removeStyleSheet(intValue);
                    return;
                }
            case 22:
                {
                    int intValue = (Integer) value;
                    ((CTFormulasImpl) target).removeF(intValue);
                    return;
                }
            case 23:
                {
                    int intValue = (Integer) value;
                    ((CTHandlesImpl) target).removeH(intValue);
                    return;
                }
            case 24:
                DomImpl.l0((SOAPPart) target, (DomImpl.Dom) value);
                return;
            case 25:
                // Only this Dom case leaves target uncast.
                DomImpl.q(target, (DomImpl.Dom) value);
                return;
            case 26:
                DomImpl.L0((SOAPElement) target, (DomImpl.Dom) value);
                return;
            case 27:
                PageBreakRecord.b((PageBreakRecord) target, (PageBreakRecord.Break) value);
                return;
            case 28:
                {
                    int intValue = (Integer) value;
                    ((TestCaseImpl.FilesImpl) target).removeFile(intValue);
                    return;
                }
            // Reached by every index outside 0 to 28, such as 29 or -1, so a mistyped index
            // surfaces as a ClassCastException here rather than as an unknown case.
            default:
                {
                    int intValue = (Integer) value;
                    ((TestsDocumentImpl.TestsImpl) target).removeTest(intValue);
                    return;
                }
        }
    }
}
