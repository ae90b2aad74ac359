/*
 * Removes the child element at an index from one of thirty XMLBeans spreadsheet element types, all
 * held under the common XmlComplexContentImpl base. The op given at construction picks both the
 * cast applied to target and the remove method called, so each instance serves exactly one list of
 * one element type. Its op numbering matches SizeSupplier case by case, so the same target and op
 * there report the length of the list removed from here.
 */
package app.xlsx.adapter;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCacheFieldImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCacheFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCalcChainImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellStyleXfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellWatchesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCellXfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCfRuleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCommentListImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTConditionalFormattingImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTControlsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomPropertiesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomWorkbookViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataBarImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDataValidationsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDefinedNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDxfsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExtensionListImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalDefinedNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalReferencesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFillsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFontsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFunctionGroupsImpl;

/**
 * Being a raw Consumer, it accepts any Object at compile time; the index type is only enforced by
 * the casts inside accept.
 */
public final class IndexRemover implements Consumer {
	// Selects the target type and the element list to remove from; unknown values use the last one.
	public final int op;
	/**
	 * Kept as the shared base type; its runtime class must be the one op selects, or the cast in
	 * accept throws ClassCastException.
	 */
	public final XmlComplexContentImpl target;
	/**
	 * Nothing checks op against the class of target here, so a mismatch only surfaces when accept
	 * runs.
	 */
	public IndexRemover(XmlComplexContentImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final void accept(Object t) {
		// The (int) cast unboxes an Integer: a null t throws NullPointerException and any other
		// boxed type throws ClassCastException, in both cases before anything is removed.
		switch (op) {
			// Example: op 0 on a CTCacheFieldImpl target with t = 2 removes its third mpMap child,
			// since indexes start at 0.
			case 0:
				((CTCacheFieldImpl) target).removeMpMap(((int) t));return;
			case 1:
				((CTCacheFieldsImpl) target).removeCacheField(((int) t));return;
			case 2:
				((CTCalcChainImpl) target).removeC(((int) t));return;
			// Cases 3 and 5 both call removeXf, but on CTCellStyleXfsImpl and CTCellXfsImpl
			// respectively, so a target of one type given the other's op fails the cast.
			case 3:
				((CTCellStyleXfsImpl) target).removeXf(((int) t));return;
			case 4:
				((CTCellWatchesImpl) target).removeCellWatch(((int) t));return;
			case 5:
				((CTCellXfsImpl) target).removeXf(((int) t));return;
			// Removes from the same formula list that FormulaSetter writes and that SizeSupplier
			// counts with op 6.
			case 6:
				((CTCfRuleImpl) target).removeFormula(((int) t));return;
			case 7:
				((CTColFieldsImpl) target).removeField(((int) t));return;
			case 8:
				((CTColsImpl) target).removeCol(((int) t));return;
			case 9:
				((CTCommentListImpl) target).removeComment(((int) t));return;
			case 10:
				((CTConditionalFormattingImpl) target).removeCfRule(((int) t));return;
			case 11:
				((CTControlsImpl) target).removeControl(((int) t));return;
			case 12:
				((CTCustomPropertiesImpl) target).removeCustomPr(((int) t));return;
			case 13:
				((CTCustomSheetViewsImpl) target).removeCustomSheetView(((int) t));return;
			case 14:
				((CTCustomWorkbookViewsImpl) target).removeCustomWorkbookView(((int) t));return;
			case 15:
				((CTDataBarImpl) target).removeCfvo(((int) t));return;
			case 16:
				((CTDataFieldsImpl) target).removeDataField(((int) t));return;
			case 17:
				((CTDataValidationsImpl) target).removeDataValidation(((int) t));return;
			case 18:
				((CTDefinedNamesImpl) target).removeDefinedName(((int) t));return;
			case 19:
				((CTDxfsImpl) target).removeDxf(((int) t));return;
			case 20:
				((CTExtensionListImpl) target).removeExt(((int) t));return;
			// Same method name as case 18, but the cast to CTExternalDefinedNamesImpl decides
			// which list is touched.
			case 21:
				((CTExternalDefinedNamesImpl) target).removeDefinedName(((int) t));return;
			case 22:
				((CTExternalReferencesImpl) target).removeExternalReference(((int) t));return;
			case 23:
				((CTExternalRowImpl) target).removeCell(((int) t));return;
			case 24:
				((CTExternalSheetDataImpl) target).removeRow(((int) t));return;
			case 25:
				((CTExternalSheetDataSetImpl) target).removeSheetData(((int) t));return;
			case 26:
				((CTExternalSheetNamesImpl) target).removeSheetName(((int) t));return;
			case 27:
				((CTFillsImpl) target).removeFill(((int) t));return;
			case 28:
				((CTFontsImpl) target).removeFont(((int) t));return;
			// Every op outside 0 to 28, negatives included, lands here and requires a
			// CTFunctionGroupsImpl target.
			default:
				((CTFunctionGroupsImpl) target).removeFunctionGroup(((int) t));return;
		}
	}
}
