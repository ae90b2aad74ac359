/*
 * Gets or inserts a child of a smart tag run element at a position, where the index fixed at
 * construction picks both the child collection and the operation. Each apply call unboxes its
 * argument to int and forwards it to the selected get or insertNew method on the target. It
 * returns whatever element that method gives back.
 */
package app.docx.dispatch;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSmartTagRunImpl;

/**
 * Gets or inserts a child element of a CTSmartTagRun at the given position; the index selects the child
 * collection and whether to get or insert.
 */
public final class SmartTagRunAccessor implements Function {
    public final int index;
    public final CTSmartTagRunImpl target;

    public SmartTagRunAccessor(CTSmartTagRunImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public Object apply(Object i) {
        // Get and insert cases do not alternate by parity. Most inserts directly follow their get,
        // but move-from at 0 and proof error at 27 have no insert, and comment range start is
        // split between 5 and 14. Index 29 and any unlisted value insert a move-to range start.
        // For example, index 15 with argument 2 returns the third hyperlink, while index 16 with
        // argument 2 inserts a new hyperlink at position 2 and returns it.
        switch (index) {
            case 0: return target.getMoveFromArray((int) i);
            case 1: return target.getFldSimpleArray((int) i);
            case 2: return target.insertNewFldSimple((int) i);
            case 3: return target.getMoveFromRangeStartArray((int) i);
            case 4: return target.insertNewMoveFromRangeStart((int) i);
            case 5: return target.getCommentRangeStartArray((int) i);
            case 6: return target.getSdtArray((int) i);
            case 7: return target.insertNewSdt((int) i);
            case 8: return target.getCustomXmlMoveFromRangeStartArray((int) i);
            case 9: return target.insertNewCustomXmlMoveFromRangeStart((int) i);
            case 10: return target.getBookmarkEndArray((int) i);
            case 11: return target.insertNewBookmarkEnd((int) i);
            case 12: return target.getBdoArray((int) i);
            case 13: return target.insertNewBdo((int) i);
            case 14: return target.insertNewCommentRangeStart((int) i);
            case 15: return target.getHyperlinkArray((int) i);
            case 16: return target.insertNewHyperlink((int) i);
            case 17: return target.getMoveToArray((int) i);
            case 18: return target.insertNewMoveTo((int) i);
            case 19: return target.getCommentRangeEndArray((int) i);
            case 20: return target.insertNewCommentRangeEnd((int) i);
            case 21: return target.getCustomXmlMoveToRangeStartArray((int) i);
            case 22: return target.insertNewCustomXmlMoveToRangeStart((int) i);
            case 23: return target.getCustomXmlInsRangeStartArray((int) i);
            case 24: return target.insertNewCustomXmlInsRangeStart((int) i);
            case 25: return target.getCustomXmlMoveFromRangeEndArray((int) i);
            case 26: return target.insertNewCustomXmlMoveFromRangeEnd((int) i);
            case 27: return target.getProofErrArray((int) i);
            case 28: return target.getMoveToRangeStartArray((int) i);
            default: return target.insertNewMoveToRangeStart((int) i);
        }
    }
}
