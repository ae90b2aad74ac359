/*
 * Counts the elements in one repeated child list of an XmlBeans complex-content node and returns
 * that count boxed as an Integer through the Supplier interface. The constructor stores the node
 * and an op code; each get call casts the node to the concrete type that op names and asks it for
 * the size of that list, so the count reflects the node at call time, not at construction. Op
 * codes 0 to 28 and the default line up one for one with those of ElementRemover, so a counter and
 * a remover built with the same node and op address the same list.
 */
package app.xlsx.adapter;

import java.util.function.Supplier;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTHyperlinksImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIconSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIgnoredErrorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIndexedColorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTItemsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMergeCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTNumFmtsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTOleObjectsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageBreakImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCacheRecordsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCachesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangeImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSingleXmlCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTablePartsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStyleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStylesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorkbookImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTAbstractNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTColumnsImpl;

public final class ElementCounter implements Supplier {
    // selects the concrete type of target and the list that is counted
    public final int op;
    /**
     * Held as the common XmlBeans base type; its real class is checked only inside get, so a
     * mismatched pair of target and op is accepted here and fails later.
     */
    public final XmlComplexContentImpl target;

    /**
     * Nothing ties op to the class of target at this point; the caller must pass a node whose type
     * matches the branch that op selects.
     */
    public ElementCounter(XmlComplexContentImpl target, int op) {
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object get() {
        // Every branch casts target before calling its size method, so a target of another class
        // throws ClassCastException from get. For example op 17 with a CTSheetDataImpl holding
        // three row elements returns 3, and with an empty one returns 0.
        switch (this.op) {
            case 0:
                // Compare results with equals rather than ==, since Integer.valueOf only reuses
                // boxes for small values.
                return Integer.valueOf(((CTHyperlinksImpl) this.target).sizeOfHyperlinkArray());

            case 1:
                return Integer.valueOf(((CTIconSetImpl) this.target).sizeOfCfvoArray());

            case 2:
                return Integer.valueOf(((CTIgnoredErrorsImpl) this.target).sizeOfIgnoredErrorArray());

            case 3:
                return Integer.valueOf(((CTIndexedColorsImpl) this.target).sizeOfRgbColorArray());

            case 4:
                return Integer.valueOf(((CTItemsImpl) this.target).sizeOfItemArray());

            case 5:
                return Integer.valueOf(((CTMergeCellsImpl) this.target).sizeOfMergeCellArray());

            case 6:
                return Integer.valueOf(((CTNumFmtsImpl) this.target).sizeOfNumFmtArray());

            case 7:
                return Integer.valueOf(((CTOleObjectsImpl) this.target).sizeOfOleObjectArray());

            case 8:
                return Integer.valueOf(((CTPageBreakImpl) this.target).sizeOfBrkArray());

            case 9:
                return Integer.valueOf(((CTPageFieldsImpl) this.target).sizeOfPageFieldArray());

            case 10:
                return Integer.valueOf(((CTPivotCacheRecordsImpl) this.target).sizeOfRArray());

            case 11:
                return Integer.valueOf(((CTPivotCachesImpl) this.target).sizeOfPivotCacheArray());

            case 12:
                return Integer.valueOf(((CTPivotFieldsImpl) this.target).sizeOfPivotFieldArray());

            case 13:
                return Integer.valueOf(((CTProtectedRangeImpl) this.target).sizeOfSecurityDescriptorArray());

            case 14:
                return Integer.valueOf(((CTProtectedRangesImpl) this.target).sizeOfProtectedRangeArray());

            case 15:
                return Integer.valueOf(((CTRowFieldsImpl) this.target).sizeOfFieldArray());

            case 16:
                // Op 16 counts the c children of a single row node, while op 17 counts the row
                // elements under a sheet-data node.
                return Integer.valueOf(((CTRowImpl) this.target).sizeOfCArray());

            case 17:
                return Integer.valueOf(((CTSheetDataImpl) this.target).sizeOfRowArray());

            case 18:
                return Integer.valueOf(((CTSheetViewsImpl) this.target).sizeOfSheetViewArray());

            case 19:
                return Integer.valueOf(((CTSheetsImpl) this.target).sizeOfSheetArray());

            case 20:
                return Integer.valueOf(((CTSingleXmlCellsImpl) this.target).sizeOfSingleXmlCellArray());

            case 21:
                return Integer.valueOf(((CTSortStateImpl) this.target).sizeOfSortConditionArray());

            case 22:
                return Integer.valueOf(((CTSstImpl) this.target).sizeOfSiArray());

            case 23:
                return Integer.valueOf(((CTTableColumnsImpl) this.target).sizeOfTableColumnArray());

            case 24:
                return Integer.valueOf(((CTTablePartsImpl) this.target).sizeOfTablePartArray());

            case 25:
                return Integer.valueOf(((CTTableStyleImpl) this.target).sizeOfTableStyleElementArray());

            case 26:
                return Integer.valueOf(((CTTableStylesImpl) this.target).sizeOfTableStyleArray());

            case 27:
                // Op 27 is the only branch that counts a list directly under the workbook node.
                return Integer.valueOf(((CTWorkbookImpl) this.target).sizeOfFileRecoveryPrArray());

            // Op 28 and the default cast to wordprocessingml types, while every lower op casts to
            // a spreadsheetml type.
            case 28:
                return Integer.valueOf(((CTAbstractNumImpl) this.target).sizeOfLvlArray());

            // Reached for any op outside 0 to 28, negatives included, so an unexpected op does not
            // fail on its own; it fails only if target is not a CTColumnsImpl.
            default:
                return Integer.valueOf(((CTColumnsImpl) this.target).sizeOfColArray());
        }
    }
}
