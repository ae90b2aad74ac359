/*
 * Returns, as a boxed Integer through the Supplier interface, how many child elements of one kind
 * a CTFontImpl currently holds, the kind being fixed by op at construction; the count is read
 * afresh on every get call.
 */
package app.xlsx.adapter;

import java.util.function.Supplier;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFontImpl;

public final class FontElementCounter implements Supplier {
    
    // selects which child element list is counted
    public final int op;
    public final CTFontImpl target;
    
    public FontElementCounter(CTFontImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object get() {
        // Op numbers here do not match FontElementRemover's for 6 to 8: here 6 counts scheme, 7
        // family and 8 u, while there 6 removes u, 7 scheme and 8 family.
        switch (this.op) {
        case 0:
            return Integer.valueOf(this.target.sizeOfIArray());
        case 1:
            return Integer.valueOf(this.target.sizeOfSzArray());
        case 2:
            return Integer.valueOf(this.target.sizeOfCondenseArray());
        case 3:
            return Integer.valueOf(this.target.sizeOfNameArray());
        case 4:
            return Integer.valueOf(this.target.sizeOfBArray());
        case 5:
            return Integer.valueOf(this.target.sizeOfColorArray());
        case 6:
            return Integer.valueOf(this.target.sizeOfSchemeArray());
        case 7:
            return Integer.valueOf(this.target.sizeOfFamilyArray());
        case 8:
            return Integer.valueOf(this.target.sizeOfUArray());
        case 9:
            return Integer.valueOf(this.target.sizeOfStrikeArray());
        case 10:
            return Integer.valueOf(this.target.sizeOfVertAlignArray());
        case 11:
            return Integer.valueOf(this.target.sizeOfCharsetArray());
        case 12:
            return Integer.valueOf(this.target.sizeOfOutlineArray());
        case 13:
            return Integer.valueOf(this.target.sizeOfShadowArray());
        // Any op outside 0 to 13, negatives included, counts extend elements.
        default:
            return Integer.valueOf(this.target.sizeOfExtendArray());
        }
    }
}
