/*
 * Serves many unrelated record and XML bean types through one Supplier class. The record is held
 * as a plain Object, and the selector chosen at construction decides both the type it is cast to
 * and the value read. Selectors 0 to 28 each pair with one type, and any other selector treats the
 * record as an ExtensionconfigImpl and returns the size of its interface array.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.SaveRecalcRecord;
import org.apache.poi.hssf.record.ScenarioProtectRecord;
import org.apache.poi.hssf.record.TabIdRecord;
import org.apache.poi.hssf.record.TopMarginRecord;
import org.apache.poi.hssf.record.UncalcedRecord;
import org.apache.poi.hssf.record.UseSelFSRecord;
import org.apache.poi.hssf.record.UserSViewEnd;
import org.apache.poi.hssf.record.VCenterRecord;
import org.apache.poi.hssf.record.WriteAccessRecord;
import org.apache.poi.hssf.record.cf.ColorGradientThreshold;
import org.apache.poi.hssf.record.chart.AxisLineFormatRecord;
import org.apache.poi.hssf.record.chart.AxisUsedRecord;
import org.apache.poi.hssf.record.chart.ChartTitleFormatRecord;
import org.apache.poi.hssf.record.chart.DefaultDataLabelTextPropertiesRecord;
import org.apache.poi.hssf.record.chart.FontIndexRecord;
import org.apache.poi.hssf.record.chart.NumberFormatIndexRecord;
import org.apache.poi.hssf.record.chart.SeriesChartGroupIndexRecord;
import org.apache.poi.hssf.record.chart.SeriesIndexRecord;
import org.apache.poi.hssf.record.chart.SeriesLabelsRecord;
import org.apache.poi.hssf.record.chart.SeriesListRecord;
import org.apache.poi.hssf.record.chart.UnitsRecord;
import org.apache.poi.hssf.record.common.FeatFormulaErr2;
import org.apache.poi.hssf.record.common.FeatSmartTag;
import org.apache.poi.hssf.record.pivottable.PageItemRecord;
import org.apache.poi.hssf.record.pivottable.StreamIDRecord;
import org.apache.poi.hssf.record.pivottable.ViewSourceRecord;
import org.apache.poi.util.IntMapper;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;

public final class MultiRecordValueSupplier implements Supplier {
    
	/**
	 * Declared as Object because its real type depends on the selector; nothing checks the pairing
	 * at construction, so a mismatch shows up only when get() runs.
	 */
	public final Object record;

    /**
     * Must match the record's type: for example, a SaveRecalcRecord needs 1 and a UnitsRecord
     * needs 21.
     */
    public final int selector;
    
    public MultiRecordValueSupplier(Object record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	// Each case casts before reading, so an IntMapper built with selector 1 throws
    	// ClassCastException from get() rather than returning a value. A null record passes every
    	// cast, and the instance getters then throw NullPointerException.
    	switch(selector) {
			case 0: return ((IntMapper)record).getElements();
			case 1: return ((SaveRecalcRecord)record).getRecalc();
			case 2: return ((ScenarioProtectRecord)record).getProtect();
			// Cases 3, 5, 6, 7, 13 and 25 to 28 pass the record to static helpers on its class
			// instead of calling instance getters, but they rely on the same cast.
			case 3: return TabIdRecord.a((TabIdRecord)record);
			case 4: return ((TopMarginRecord)record).getMargin();
			case 5: return UncalcedRecord.a((UncalcedRecord)record);
			case 6: return UseSelFSRecord.a((UseSelFSRecord)record);
			case 7: return UserSViewEnd.a((UserSViewEnd)record);
			case 8: return ((VCenterRecord)record).getVCenter();
			case 9: return ((WriteAccessRecord)record).getUsername();
			// From here the types come from the conditional formatting, chart, common and pivot
			// table record packages and from XML bean implementations, not only from the base
			// record package.
			case 10: return ((ColorGradientThreshold)record).getPosition();
			case 11: return ((AxisLineFormatRecord)record).getAxisType();
			case 12: return ((AxisUsedRecord)record).getNumAxis();
			case 13: return ChartTitleFormatRecord.b((ChartTitleFormatRecord)record);
			case 14: return ((DefaultDataLabelTextPropertiesRecord)record).getCategoryDataType();
			case 15: return ((FontIndexRecord)record).getFontIndex();
			case 16: return ((NumberFormatIndexRecord)record).getFormatIndex();
			case 17: return ((SeriesChartGroupIndexRecord)record).getChartGroupIndex();
			case 18: return ((SeriesIndexRecord)record).getIndex();
			case 19: return ((SeriesLabelsRecord)record).getFormatFlags();
			case 20: return ((SeriesListRecord)record).getSeriesNumbers();
			case 21: return ((UnitsRecord)record).getUnits();
			// Cases 22 and 23 and the default return array sizes from XML bean implementation
			// classes, boxed as Integer, rather than record fields.
			case 22: return ((TestCaseImpl.FilesImpl)record).sizeOfFileArray();
			case 23: return ((TestsDocumentImpl.TestsImpl)record).sizeOfTestArray();
			case 24: return ((FeatFormulaErr2)record)._getRawErrorCheckValue();
			case 25: return FeatSmartTag.a((FeatSmartTag)record);
			case 26: return PageItemRecord.a((PageItemRecord)record);
			case 27: return StreamIDRecord.a((StreamIDRecord)record);
			case 28: return ViewSourceRecord.a((ViewSourceRecord)record);
    		// Reached for selector 29 and for any unlisted selector, negative ones included, so an
    		// unexpected selector fails with ClassCastException unless the record really is an
    		// ExtensionconfigImpl.
    		default: return ((ExtensionconfigImpl)record).sizeOfInterfaceArray();
    	}
    }
}
