/*
 * Removes the element at a given index from one repeated child list of an XmlBeans complex-content
 * node, exposed as a Consumer of that index. The node and an op code are fixed at construction;
 * each accept call casts the node to the type op names and calls its matching remove method,
 * changing the node in place. Op numbers 0 to 28 and the default pick the same types and lists as
 * in ElementCounter, so the counter built with the same node and op reports the list size that
 * bounds valid indexes here.
 */
package app.xlsx.adapter;

import java.util.function.Consumer;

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

public final class ElementRemover implements Consumer {
    // selects the concrete type of target and the list the index is removed from
    public final int op;
    /**
     * The node whose list is changed; the remove methods act on this very object, so every other
     * holder of it sees each removal at once.
     */
    public final XmlComplexContentImpl target;

    /**
     * Op and target are not checked against each other here; a mismatch shows up only when accept
     * runs.
     */
    public ElementRemover(XmlComplexContentImpl target, int op) {
        this.op = op;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        // t must be an Integer index and a null fails on unboxing. Removal shifts later elements
        // down, so removing index 1 from a list of 4 leaves 3 and the former index 2 becomes index
        // 1; to remove several, go from the highest index down or re-read the count from
        // ElementCounter between calls.
        switch (op) {
            // Every case casts target first, so a target of another class throws
            // ClassCastException before anything is removed.
            case 0:
                ((CTHyperlinksImpl) this.target).removeHyperlink(((Integer) t).intValue());
                break;

            case 1:
                ((CTIconSetImpl) this.target).removeCfvo(((Integer) t).intValue());
                break;

            case 2:
                ((CTIgnoredErrorsImpl) this.target).removeIgnoredError(((Integer) t).intValue());
                break;

            case 3:
                ((CTIndexedColorsImpl) this.target).removeRgbColor(((Integer) t).intValue());
                break;

            case 4:
                ((CTItemsImpl) this.target).removeItem(((Integer) t).intValue());
                break;

            case 5:
                ((CTMergeCellsImpl) this.target).removeMergeCell(((Integer) t).intValue());
                break;

            case 6:
                ((CTNumFmtsImpl) this.target).removeNumFmt(((Integer) t).intValue());
                break;

            case 7:
                ((CTOleObjectsImpl) this.target).removeOleObject(((Integer) t).intValue());
                break;

            case 8:
                ((CTPageBreakImpl) this.target).removeBrk(((Integer) t).intValue());
                break;

            case 9:
                ((CTPageFieldsImpl) this.target).removePageField(((Integer) t).intValue());
                break;

            case 10:
                ((CTPivotCacheRecordsImpl) this.target).removeR(((Integer) t).intValue());
                break;

            case 11:
                ((CTPivotCachesImpl) this.target).removePivotCache(((Integer) t).intValue());
                break;

            case 12:
                ((CTPivotFieldsImpl) this.target).removePivotField(((Integer) t).intValue());
                break;

            case 13:
                ((CTProtectedRangeImpl) this.target).removeSecurityDescriptor(((Integer) t).intValue());
                break;

            case 14:
                ((CTProtectedRangesImpl) this.target).removeProtectedRange(((Integer) t).intValue());
                break;

            case 15:
                ((CTRowFieldsImpl) this.target).removeField(((Integer) t).intValue());
                break;

            // Op 16 removes one c child from a single row node, while op 17 removes a whole row
            // element, children and all, from the sheet-data node.
            case 16:
                ((CTRowImpl) this.target).removeC(((Integer) t).intValue());
                break;

            case 17:
                ((CTSheetDataImpl) this.target).removeRow(((Integer) t).intValue());
                break;

            case 18:
                ((CTSheetViewsImpl) this.target).removeSheetView(((Integer) t).intValue());
                break;

            // This call changes only the sheets list of the target node; no other part of the
            // document is touched here.
            case 19:
                ((CTSheetsImpl) this.target).removeSheet(((Integer) t).intValue());
                break;

            case 20:
                ((CTSingleXmlCellsImpl) this.target).removeSingleXmlCell(((Integer) t).intValue());
                break;

            case 21:
                ((CTSortStateImpl) this.target).removeSortCondition(((Integer) t).intValue());
                break;

            case 22:
                ((CTSstImpl) this.target).removeSi(((Integer) t).intValue());
                break;

            case 23:
                ((CTTableColumnsImpl) this.target).removeTableColumn(((Integer) t).intValue());
                break;

            case 24:
                ((CTTablePartsImpl) this.target).removeTablePart(((Integer) t).intValue());
                break;

            case 25:
                ((CTTableStyleImpl) this.target).removeTableStyleElement(((Integer) t).intValue());
                break;

            case 26:
                ((CTTableStylesImpl) this.target).removeTableStyle(((Integer) t).intValue());
                break;

            case 27:
                ((CTWorkbookImpl) this.target).removeFileRecoveryPr(((Integer) t).intValue());
                break;

            // Op 28 and the default act on wordprocessingml nodes; every lower op acts on a
            // spreadsheetml node.
            case 28:
                ((CTAbstractNumImpl) this.target).removeLvl(((Integer) t).intValue());
                break;

            // Any op outside 0 to 28, negative ones too, lands here and removes a col element,
            // provided target is a CTColumnsImpl.
            default:
                ((CTColumnsImpl) this.target).removeCol(((Integer) t).intValue());
                break;
        }
    }
}
