/*
 * Reports the current count of one child collection of a run track change element, chosen by the
 * index fixed at construction. Every get call queries the target again, so the result follows
 * later inserts and removals rather than the count at construction time.
 */
package app.docx.dispatch;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRunTrackChangeImpl;

/**
 * Supplies the size of one child element array of a CTRunTrackChange, chosen by index.
 */
public final class SizeSupplier implements Supplier {
    /**
     * Listed cases run from 0 to 19; any other value selects the bookmark end count.
     */
    public final int index;
    public final CTRunTrackChangeImpl target;

    public SizeSupplier(CTRunTrackChangeImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public Object get() {
        // The int count is autoboxed into an Integer to satisfy the raw Supplier. Index 20 and any
        // unlisted value fall to the bookmark end count; for example, index 7 returns the number
        // of R2 children.
        switch (index) {
            case 0: return target.sizeOfInsArray();
            case 1: return target.sizeOfBdoArray();
            case 2: return target.sizeOfFuncArray();
            case 3: return target.sizeOfMoveFromArray();
            case 4: return target.sizeOfRadArray();
            case 5: return target.sizeOfFArray();
            case 6: return target.sizeOfSSupArray();
            case 7: return target.sizeOfR2Array();
            case 8: return target.sizeOfCustomXmlMoveFromRangeEndArray();
            case 9: return target.sizeOfOMathArray();
            case 10: return target.sizeOfCustomXmlInsRangeEndArray();
            case 11: return target.sizeOfSSubArray();
            case 12: return target.sizeOfCommentRangeEndArray();
            case 13: return target.sizeOfCommentRangeStartArray();
            case 14: return target.sizeOfGroupChrArray();
            case 15: return target.sizeOfBorderBoxArray();
            case 16: return target.sizeOfCustomXmlInsRangeStartArray();
            case 17: return target.sizeOfLimUppArray();
            case 18: return target.sizeOfLimLowArray();
            case 19: return target.sizeOfCustomXmlMoveToRangeStartArray();
            default: return target.sizeOfBookmarkEndArray();
        }
    }
}
