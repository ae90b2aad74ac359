/*
 * Removes the child at a given position from one of the child collections of a hyperlink element,
 * with the collection fixed by the int index passed at construction. Each accept call casts its
 * argument to int and forwards it to the matching remove method on the same target, so one
 * instance can be reused to remove several children from that collection.
 */
package app.docx.dispatch;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTHyperlinkImpl;

/**
 * Removes the child element at the given position from one child collection of a CTHyperlink, chosen by index.
 */
public final class HyperlinkChildRemover implements Consumer {
    /**
     * Cases 0 to 28 each name one collection. Index 29 and any other value, negative ones
     * included, reach the default branch and remove from the custom XML insert range end
     * collection.
     */
    public final int index;
    public final CTHyperlinkImpl target;

    public HyperlinkChildRemover(CTHyperlinkImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void accept(Object i) {
        // For example, index 21 with argument 0 removes the first run child. The argument must be
        // a boxed Integer because the cast unboxes it, and null gives a NullPointerException.
        switch (index) {
            case 0: target.removeMoveFrom((int) i); return;
            case 1: target.removeDel((int) i); return;
            case 2: target.removeMoveFromRangeStart((int) i); return;
            case 3: target.removeHyperlink((int) i); return;
            case 4: target.removeIns((int) i); return;
            case 5: target.removeCustomXmlMoveToRangeStart((int) i); return;
            case 6: target.removePermEnd((int) i); return;
            case 7: target.removeMoveToRangeStart((int) i); return;
            case 8: target.removeCustomXmlMoveToRangeEnd((int) i); return;
            case 9: target.removeProofErr((int) i); return;
            case 10: target.removeSmartTag((int) i); return;
            case 11: target.removeDir((int) i); return;
            case 12: target.removeSubDoc((int) i); return;
            case 13: target.removeOMath((int) i); return;
            case 14: target.removeMoveToRangeEnd((int) i); return;
            case 15: target.removeCustomXmlDelRangeStart((int) i); return;
            case 16: target.removeCustomXmlDelRangeEnd((int) i); return;
            case 17: target.removePermStart((int) i); return;
            case 18: target.removeMoveFromRangeEnd((int) i); return;
            case 19: target.removeBookmarkStart((int) i); return;
            case 20: target.removeCustomXmlMoveFromRangeStart((int) i); return;
            case 21: target.removeR((int) i); return;
            case 22: target.removeCommentRangeEnd((int) i); return;
            case 23: target.removeSdt((int) i); return;
            case 24: target.removeCustomXmlInsRangeStart((int) i); return;
            case 25: target.removeCustomXmlMoveFromRangeEnd((int) i); return;
            case 26: target.removeBookmarkEnd((int) i); return;
            case 27: target.removeBdo((int) i); return;
            case 28: target.removeCommentRangeStart((int) i); return;
            default: target.removeCustomXmlInsRangeEnd((int) i); return;
        }
    }
}
