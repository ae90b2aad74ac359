/*
 * Exposes a CTHyperlinksImpl as a Function from an Integer index to a hyperlink element, reading
 * or inserting as op decides at construction.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTHyperlinksImpl;

public final class HyperlinkArrayAccessor implements Function {
    
    // 0 reads the element at the index, anything else inserts a new one there
    public final int op;
    public final CTHyperlinksImpl target;
    
    public HyperlinkArrayAccessor(CTHyperlinksImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // Any op other than 0 inserts, so op 1 and op 7 behave alike; the argument must be a
        // non-null Integer.
        switch (this.op) {
        case 0:
            return this.target.getHyperlinkArray(((Integer) t).intValue());
        default:
            return this.target.insertNewHyperlink(((Integer) t).intValue());
        }
    }
}
