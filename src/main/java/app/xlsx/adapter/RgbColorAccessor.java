/*
 * Presents an indexed-colors bean's RGB color list as a Function of an Integer index.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIndexedColorsImpl;

public final class RgbColorAccessor implements Function {

    public final int kind;
    public final CTIndexedColorsImpl target;

    public RgbColorAccessor(CTIndexedColorsImpl target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * With kind 0 the existing color at arg is returned; otherwise a new color is inserted at arg
     * and returned.
     */
    public final Object apply(Object arg) {
        switch(kind){
            case 0:
                return target.getRgbColorArray((int)arg);
            default:
                return target.insertNewRgbColor((int)arg);
        }
    }
}
