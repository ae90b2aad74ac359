/*
 * Wraps a CTFontsImpl as a Function from an Integer index to a font element, either reading the
 * existing one or inserting a fresh one, as op fixes at construction.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFontsImpl;

public final class FontArrayAccessor implements Function {
    
    // 0 reads the element at the index, anything else inserts a new one there
    public final int op;
    public final CTFontsImpl target;
    
    public FontArrayAccessor(CTFontsImpl target, int op) {
        super();
        this.op = op;
        this.target = target;
    }

    @Override
    public final Object apply(Object t) {
        // An insertion at index 2 puts the new font at 2 and moves the old one there to 3.
        switch (this.op) {
        case 0:
            return this.target.getFontArray(((Integer) t).intValue());
        default:
            return this.target.insertNewFont(((Integer) t).intValue());
        }
    }
}
