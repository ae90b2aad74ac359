/*
 * Exposes one property of a NameRecord per instance. The selector fixed at construction maps 0 to
 * 12 onto the data size, the built-in name, the text fields, the option flag, the keyboard
 * shortcut, the sheet number and the static a and b accessors.
 */
package app.sheet.accessors;

import java.util.function.Supplier;

import org.apache.poi.hssf.record.NameRecord;

public final class NameSupplier implements Supplier {

    public final int selector;
    public final NameRecord record;

    public NameSupplier(NameRecord target, int index) { selector = index; record = target; }
    @Override
    public final Object get() {switch (selector) {

        case 0: { return record.getDataSize(); }
        case 1: { return record.getBuiltInName(); }
        case 2: { return NameRecord.b(record); }
        case 3: { return record.getNameText(); }
        case 4: { return record.getNameDefinition(); }
        case 5: { return record.getCustomMenuText(); }
        case 6: { return record.getDescriptionText(); }
        case 7: { return record.getHelpTopicText(); }
        case 8: { return record.getStatusBarText(); }
        case 9: { return record.getOptionFlag(); }
        case 10: { return record.getKeyboardShortcut(); }
        case 11: { return NameRecord.a(record); }
        case 12: { return record.getSheetNumber(); }
        // Selector 13 and every value outside 0 to 12 return the static c accessor's result.
        default: { return NameRecord.c(record); }
    }}}
