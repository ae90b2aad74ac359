/*
 * Removes the child element at an Integer index from one kind of list inside a CTFontImpl, exposed
 * as a Consumer; op, fixed at construction, picks the list, and the font node is changed in place.
 */
package app.xlsx.adapter;

import java.util.function.Consumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFontImpl;

public final class FontElementRemover implements Consumer {
    
    // selects which child element list the index is removed from
    public final int op;
    public final CTFontImpl target;
    
    public FontElementRemover(CTFontImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final void accept(Object t) {
        // The index must be an Integer and a null fails on unboxing. Before pairing with
        // FontElementCounter, note that op 6 here removes u where the counter's 6 counts scheme,
        // and ops 7 and 8 differ the same way.
        switch (this.op) {
        case 0:
            this.target.removeI(((Integer) t).intValue());
            break;
        case 1:
            this.target.removeSz(((Integer) t).intValue());
            break;
        case 2:
            this.target.removeCondense(((Integer) t).intValue());
            break;
        case 3:
            this.target.removeName(((Integer) t).intValue());
            break;
        case 4:
            this.target.removeB(((Integer) t).intValue());
            break;
        case 5:
            this.target.removeColor(((Integer) t).intValue());
            break;
        case 6:
            // Later elements of the chosen list shift down one index after each removal, so
            // removing index 0 from two u elements leaves the former second at 0.
            this.target.removeU(((Integer) t).intValue());
            break;
        case 7:
            this.target.removeScheme(((Integer) t).intValue());
            break;
        case 8:
            this.target.removeFamily(((Integer) t).intValue());
            break;
        case 9:
            this.target.removeStrike(((Integer) t).intValue());
            break;
        case 10:
            this.target.removeVertAlign(((Integer) t).intValue());
            break;
        case 11:
            this.target.removeCharset(((Integer) t).intValue());
            break;
        case 12:
            this.target.removeOutline(((Integer) t).intValue());
            break;
        case 13:
            this.target.removeShadow(((Integer) t).intValue());
            break;
        // Reached for any op outside 0 to 13, including negatives, and removes an extend element.
        default:
            this.target.removeExtend(((Integer) t).intValue());
            break;
        }
    }
}
