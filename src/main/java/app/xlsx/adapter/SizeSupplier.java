/*
 * Reports how many children one list of an XMLBeans spreadsheet element holds, for thirty element
 * types stored under the common XmlComplexContentImpl base. The op chosen at construction fixes
 * both the cast and the sizeOf method, numbered exactly as in IndexRemover, so a caller can read a
 * count here and remove by index there on the same target. The int count is boxed to Integer
 * because get returns Object.
 */
package app.xlsx.adapter;

import java.util.function.Supplier;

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
 * As a Supplier it takes no input; each get call asks target again, so the count reflects inserts
 * and removals made since the previous call.
 */
public final class SizeSupplier implements Supplier {
	// Selects the target type and the element list to count; unknown values use the last one.
	public final int op;
	/**
	 * The runtime class of target must match op, since get casts it without any check.
	 */
	public final XmlComplexContentImpl target;
	public SizeSupplier(XmlComplexContentImpl target, int op) {
		this.op = op;
		this.target = target;
	}

	@Override
	public final Object get() {
		// A mismatch between op and target throws ClassCastException at the cast; no count is ever
		// cached.
		switch (op) {
			case 0:
				// Example: a CTCacheFieldImpl target with two mpMap children and op 0 returns
				// Integer 2.
				return ((CTCacheFieldImpl) target).sizeOfMpMapArray();
			case 1:
				return ((CTCacheFieldsImpl) target).sizeOfCacheFieldArray();
			case 2:
				return ((CTCalcChainImpl) target).sizeOfCArray();
			case 3:
				// Cases 3 and 5 both count xf children, of CTCellStyleXfsImpl and CTCellXfsImpl
				// respectively, so each op needs its own target type.
				return ((CTCellStyleXfsImpl) target).sizeOfXfArray();
			case 4:
				return ((CTCellWatchesImpl) target).sizeOfCellWatchArray();
			case 5:
				return ((CTCellXfsImpl) target).sizeOfXfArray();
			case 6:
				return ((CTCfRuleImpl) target).sizeOfFormulaArray();
			case 7:
				return ((CTColFieldsImpl) target).sizeOfFieldArray();
			case 8:
				return ((CTColsImpl) target).sizeOfColArray();
			case 9:
				return ((CTCommentListImpl) target).sizeOfCommentArray();
			case 10:
				return ((CTConditionalFormattingImpl) target).sizeOfCfRuleArray();
			case 11:
				return ((CTControlsImpl) target).sizeOfControlArray();
			case 12:
				return ((CTCustomPropertiesImpl) target).sizeOfCustomPrArray();
			case 13:
				return ((CTCustomSheetViewsImpl) target).sizeOfCustomSheetViewArray();
			case 14:
				return ((CTCustomWorkbookViewsImpl) target).sizeOfCustomWorkbookViewArray();
			case 15:
				return ((CTDataBarImpl) target).sizeOfCfvoArray();
			case 16:
				return ((CTDataFieldsImpl) target).sizeOfDataFieldArray();
			case 17:
				return ((CTDataValidationsImpl) target).sizeOfDataValidationArray();
			case 18:
				return ((CTDefinedNamesImpl) target).sizeOfDefinedNameArray();
			case 19:
				return ((CTDxfsImpl) target).sizeOfDxfArray();
			case 20:
				return ((CTExtensionListImpl) target).sizeOfExtArray();
			case 21:
				// Same method name as case 18, but this cast selects the external defined-name
				// list.
				return ((CTExternalDefinedNamesImpl) target).sizeOfDefinedNameArray();
			case 22:
				return ((CTExternalReferencesImpl) target).sizeOfExternalReferenceArray();
			case 23:
				return ((CTExternalRowImpl) target).sizeOfCellArray();
			case 24:
				return ((CTExternalSheetDataImpl) target).sizeOfRowArray();
			case 25:
				return ((CTExternalSheetDataSetImpl) target).sizeOfSheetDataArray();
			case 26:
				return ((CTExternalSheetNamesImpl) target).sizeOfSheetNameArray();
			case 27:
				return ((CTFillsImpl) target).sizeOfFillArray();
			case 28:
				return ((CTFontsImpl) target).sizeOfFontArray();
			default:
				// Reached by every op not in 0 to 28, so any out-of-range op counts function
				// groups and needs a CTFunctionGroupsImpl target.
				return ((CTFunctionGroupsImpl) target).sizeOfFunctionGroupArray();
		}
	}
}
