/*
 * Exposes one field of a HyperlinkRecord per instance, chosen by the selector given to the
 * constructor. get calls the matching getter or static accessor each time and boxes any primitive
 * result.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.HyperlinkRecord;

public final class HyperlinkSupplier implements Supplier {

    public final int selector;
    public final HyperlinkRecord record;

    public HyperlinkSupplier (HyperlinkRecord target, int index){ selector = index; record = target; }
    @Override
    public final Object get (){switch (selector) {

        case 0: { return record.getLinkOptions(); }
        case 1: { return HyperlinkRecord.b(record); }
        case 2: { return record.getGuid(); }
        case 3: { return HyperlinkRecord.a(record); }
        case 4: { return record.getLabel(); }
        case 5: { return record.getTargetFrame(); }
        case 6: { return record.getMoniker(); }
        case 7: { return record.getTextMark(); }
        // Selector 8 and any unmatched value, negatives included, return the address.
        default: { return record.getAddress(); }
    }}}
