/*
 * Serves one scalar value from any of many record kinds through a single Supplier class: the
 * record is held as a plain Object, and get casts it to the type its selector expects before
 * reading. Record and selector are not checked against each other at construction, so a wrong
 * pairing, for example a PaletteRecord with selector 0, only surfaces when get runs, as a
 * ClassCastException.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.CodepageRecord;
import org.apache.poi.hssf.record.ContinueRecord;
import org.apache.poi.hssf.record.DateWindow1904Record;
import org.apache.poi.hssf.record.DefaultColWidthRecord;
import org.apache.poi.hssf.record.DeltaRecord;
import org.apache.poi.hssf.record.ExternSheetRecord;
import org.apache.poi.hssf.record.FnGroupCountRecord;
import org.apache.poi.hssf.record.FtCblsSubRecord;
import org.apache.poi.hssf.record.FtCfSubRecord;
import org.apache.poi.hssf.record.FtPioGrbitSubRecord;
import org.apache.poi.hssf.record.GridsetRecord;
import org.apache.poi.hssf.record.GroupMarkerSubRecord;
import org.apache.poi.hssf.record.HCenterRecord;
import org.apache.poi.hssf.record.HeaderFooterBase;
import org.apache.poi.hssf.record.HeaderFooterRecord;
import org.apache.poi.hssf.record.HideObjRecord;
import org.apache.poi.hssf.record.InterfaceHdrRecord;
import org.apache.poi.hssf.record.LeftMarginRecord;
import org.apache.poi.hssf.record.NoteStructureSubRecord;
import org.apache.poi.hssf.record.ObjectProtectRecord;
import org.apache.poi.hssf.record.OldStringRecord;
import org.apache.poi.hssf.record.PaletteRecord;
import org.apache.poi.hssf.record.PasswordRecord;
import org.apache.poi.hssf.record.PasswordRev4Record;
import org.apache.poi.hssf.record.PrecisionRecord;
import org.apache.poi.hssf.record.PrintGridlinesRecord;
import org.apache.poi.hssf.record.PrintHeadersRecord;
import org.apache.poi.hssf.record.RefModeRecord;
import org.apache.poi.hssf.record.RightMarginRecord;
import org.apache.poi.util.IntList;

public final class MultiRecordGetter implements Supplier {

    public final int selector;
    /**
     * Typed as Object so that one field can hold any of the record kinds below, plus an IntList;
     * the cast in get is the only type check.
     */
    public final Object record;

    /**
     * Keeps the record and selector as given and validates neither of them.
     */
    public MultiRecordGetter(Object record, int selector) {
        this.selector = selector;
        this.record = record;
    }

    @Override
    public final Object get() {
        // Selectors 0 to 28 each name one type; 29 and any other value, negative ones included,
        // take the default branch and need a RightMarginRecord.
        switch (this.selector) {
            case 0: return ((CodepageRecord)this.record).getCodepage();
            case 1: return ((ContinueRecord)this.record).getData();
            case 2: return ((DateWindow1904Record)this.record).getWindowing();
            case 3: return ((DefaultColWidthRecord)this.record).getColWidth();
            case 4: return ((DeltaRecord)this.record).getMaxChange();
            // Some branches read through a static accessor of the record class, passing it the
            // cast record, instead of calling an instance getter.
            case 5: return ExternSheetRecord.a((ExternSheetRecord)this.record);
            case 6: return ((FnGroupCountRecord)this.record).getCount();
            case 7: return FtCblsSubRecord.a((FtCblsSubRecord)this.record);
            case 8: return ((FtCfSubRecord)this.record).getFlags();
            case 9: return ((FtPioGrbitSubRecord)this.record).getFlags();
            case 10: return ((GridsetRecord)this.record).getGridset();
            case 11: return GroupMarkerSubRecord.a((GroupMarkerSubRecord)this.record);
            case 12: return ((HCenterRecord)this.record).getHCenter();
            // Casting to the base type lets any HeaderFooterBase subclass be paired with selector
            // 13, whereas selector 14 accepts only a HeaderFooterRecord.
            case 13: return ((HeaderFooterBase)this.record).getText();
            case 14: return HeaderFooterRecord.a((HeaderFooterRecord)this.record);
            case 15: return ((HideObjRecord)this.record).getHideObj();
            // This branch takes no record: the held object must be an IntList, and its contents
            // come back as an array from toArray.
            case 16: return ((IntList)this.record).toArray();
            case 17: return InterfaceHdrRecord.a((InterfaceHdrRecord)this.record);
            case 18: return ((LeftMarginRecord)this.record).getMargin();
            case 19: return NoteStructureSubRecord.a((NoteStructureSubRecord)this.record);
            case 20: return ((ObjectProtectRecord)this.record).getProtect();
            case 21: return ((OldStringRecord)this.record).getString();
            case 22: return PaletteRecord.a((PaletteRecord)this.record);
            case 23: return ((PasswordRecord)this.record).getPassword();
            case 24: return PasswordRev4Record.a((PasswordRev4Record)this.record);
            case 25: return ((PrecisionRecord)this.record).getFullPrecision();
            case 26: return ((PrintGridlinesRecord)this.record).getPrintGridlines();
            case 27: return ((PrintHeadersRecord)this.record).getPrintHeaders();
            case 28: return ((RefModeRecord)this.record).getMode();
            default: return ((RightMarginRecord)this.record).getMargin();
        }
    }

}
