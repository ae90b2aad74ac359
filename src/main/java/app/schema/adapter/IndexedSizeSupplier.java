/*
 * Packs thirty zero-argument reads into one Supplier: an instance fixes a target and a case
 * number, and each get call casts the target and returns one value from it. Cases 0 to 2 and 14 to
 * 21 return the current length of a repeated XMLBeans list, the same list types IndexedRemover
 * deletes from. The other cases return a field of a formula token or record, a class ID string or
 * a helper result.
 */
package app.schema.adapter;

import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.CellTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;
import com.microsoft.schemas.vml.impl.CTFormulasImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.util.function.Supplier;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.hssf.eventusermodel.dummyrecord.MissingRowDummyRecord;
import org.apache.poi.hssf.record.AutoFilterInfoRecord;
import org.apache.poi.hssf.record.BackupRecord;
import org.apache.poi.hssf.record.BookBoolRecord;
import org.apache.poi.hssf.record.BottomMarginRecord;
import org.apache.poi.hssf.record.CalcCountRecord;
import org.apache.poi.hssf.record.CalcModeRecord;
import org.apache.poi.ss.formula.ptg.BoolPtg;
import org.apache.poi.ss.formula.ptg.ErrPtg;
import org.apache.poi.ss.formula.ptg.IntPtg;
import org.apache.poi.ss.formula.ptg.MemAreaPtg;
import org.apache.poi.ss.formula.ptg.MemErrPtg;
import org.apache.poi.ss.formula.ptg.MemFuncPtg;
import org.apache.poi.ss.formula.ptg.NamePtg;
import org.apache.poi.ss.formula.ptg.NumberPtg;
import org.apache.poi.ss.formula.ptg.RefErrorPtg;
import org.apache.poi.ss.formula.ptg.StringPtg;
import org.apache.poi.util.GenericRecordXmlWriter;
import org.w3.x2000.x09.xmldsig.impl.SignatureTypeImpl;
import org.w3.x2000.x09.xmldsig.impl.SignedInfoTypeImpl;
import org.w3.x2000.x09.xmldsig.impl.TransformTypeImpl;

/**
 * Uses the raw Supplier type, so primitive results are autoboxed and the wrapper type a caller
 * receives depends on the case.
 */
public final class IndexedSizeSupplier implements Supplier {
    // Selects which value get() reads from the target
    public final int index;
    /**
     * Read again on each get, so sizes reflect the list at call time: after IndexedRemover deletes
     * one of three Object elements, a case 0 supplier on the same target returns 2.
     */
    public final Object target;

    public IndexedSizeSupplier(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object get() {
        // Any index outside 0 to 28, such as 29 or -1, runs the default branch and expects a
        // CalcModeRecord target.
        switch (index) {
            case 0:
                return ((SignatureTypeImpl) target).sizeOfObjectArray();
            case 1:
                return ((SignedInfoTypeImpl) target).sizeOfReferenceArray();
            case 2:
                return ((TransformTypeImpl) target).sizeOfXPathArray();
            case 3:
                // Cases 3 to 13 read single values from formula tokens or helpers rather than list
                // sizes.
                return ((BoolPtg) target).getValue();
            case 4:
                return ((ErrPtg) target).getErrorCode();
            case 5:
                return ((IntPtg) target).getValue();
            case 6:
                return ((MemAreaPtg) target).getLenRefSubexpression();
            case 7:
                return ((MemErrPtg) target).getLenRefSubexpression();
            case 8:
                return ((MemFuncPtg) target).getLenRefSubexpression();
            case 9:
                return ((NamePtg) target).getIndex();
            case 10:
                return ((NumberPtg) target).getValue();
            case 11:
                return RefErrorPtg.a((RefErrorPtg) target);
            case 12:
                return ((StringPtg) target).getValue();
            case 13:
                // Target is passed uncast, so any object reaches this helper.
                return GenericRecordXmlWriter.a(target);
            case 14:
                return ((AlternateContentDocumentImpl.AlternateContentImpl) target).sizeOfChoiceArray();
            case 15:
                return ((CellTypeImpl) target).sizeOfRefByArray();
            case 16:
                return ((ConnectsTypeImpl) target).sizeOfConnectArray();
            case 17:
                return ((PagesTypeImpl) target).sizeOfPageArray();
            case 18:
                return ((ShapesTypeImpl) target).sizeOfShapeArray();
            case 19:
                return ((StyleSheetsTypeImpl) target).sizeOfStyleSheetArray();
            case 20:
                return ((CTFormulasImpl) target).sizeOfFArray();
            case 21:
                return ((CTHandlesImpl) target).sizeOfHArray();
            case 22:
                // Returns the string form of the class ID rather than a number.
                return ((ClassID) target).toString();
            case 23:
                // Cases 23 to 28 and the default each read one field from a spreadsheet record.
                return ((MissingRowDummyRecord) target).getRowNumber();
            case 24:
                return ((AutoFilterInfoRecord) target).getNumEntries();
            case 25:
                return ((BackupRecord) target).getBackup();
            case 26:
                return ((BookBoolRecord) target).getSaveLinkValues();
            case 27:
                return ((BottomMarginRecord) target).getMargin();
            case 28:
                return ((CalcCountRecord) target).getIterations();
            default:
                return ((CalcModeRecord) target).getCalcMode();
        }
    }
}
