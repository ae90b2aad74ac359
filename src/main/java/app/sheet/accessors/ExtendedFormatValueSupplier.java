/*
 * Exposes one property of an ExtendedFormatRecord through the Supplier interface. The constructor
 * fixes the record and a selector, and each get() call runs the matching getter at that moment,
 * boxing primitive results into Object. Selectors 0 to 28 each map to one getter, and any other
 * value returns the left border palette index.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.ExtendedFormatRecord;

public final class ExtendedFormatValueSupplier implements Supplier {
    
	public final ExtendedFormatRecord record;

    /**
     * Set once and final, so one instance always reads the same property; reading several
     * properties takes one supplier per selector.
     */
    public final int selector;
    
    public ExtendedFormatValueSupplier(ExtendedFormatRecord record, int selector) {
        this.selector = selector;
        this.record = record;
    }
    
    @Override
    public final Object get() {
    	// Nothing is cached, so a change made to the record after construction shows up in the
    	// next get() result.
    	switch(selector) {
    	  case 0: return record.getXFType();
	      case 1: return record.getRightBorderPaletteIdx();
	      case 2: return record.getFontIndex();
	      case 3: return record.getDiag();
	      case 4: return record.getAdtlPaletteOptions();
	      case 5: return record.getTopBorderPaletteIdx();
	      case 6: return record.getBottomBorderPaletteIdx();
	      case 7: return record.getAdtlDiag();
	      case 8: return record.getAdtlDiagLineStyle();
	      case 9: return record.getAdtlFillPattern();
	      case 10: return record.getFillPaletteOptions();
	      case 11: return record.getIndent();
	      case 12: return record.getFillForeground();
	      case 13: return record.getFillBackground();
	      case 14: return record.getFormatIndex();
	      case 15: return record.getCellOptions();
	      case 16: return record.getParentIndex();
	      case 17: return record.getAlignmentOptions();
	      case 18: return record.getAlignment();
	      case 19: return record.getVerticalAlignment();
	      case 20: return record.getRotation();
	      case 21: return record.getIndentionOptions();
	      case 22: return record.getReadingOrder();
	      case 23: return record.getBorderOptions();
	      case 24: return record.getBorderLeft();
	      case 25: return record.getBorderRight();
	      case 26: return record.getBorderTop();
	      case 27: return record.getBorderBottom();
	      case 28: return record.getPaletteOptions();
    		// Selector 29 and any out-of-range number, negative included, land here instead of
    		// throwing, so a mistyped selector silently reads this field.
    		default: return record.getLeftBorderPaletteIdx();
    	}
    }
}
