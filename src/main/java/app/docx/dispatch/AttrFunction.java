package app.docx.dispatch;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSmartTagPrImpl;

/**
 * Gets or inserts an attr element of a CTSmartTagPr at the given position, chosen by index.
 */
public final class AttrFunction implements Function {
    public final int index; // 0 = getAttrArray, otherwise insertNewAttr
    public final CTSmartTagPrImpl target;

    public AttrFunction(CTSmartTagPrImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public Object apply(Object i) {
        switch (index) {
            case 0: return target.getAttrArray((int) i);
            default: return target.insertNewAttr((int) i);
        }
    }
}
