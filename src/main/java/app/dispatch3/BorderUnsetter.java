/*
 * Applies one fixed clearing step to each object passed in. kind, fixed at construction, selects
 * the step: kinds 0, 1, 8 and 9 clear a side of a CTTblCellMar, kinds 2 to 7 clear a border of a
 * CTTblBorders, and every other value normalizes a DomImpl.Dom node.
 */
package app.dispatch3;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.store.DomImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblBorders;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblCellMar;

/**
 * Consumer that unsets one side of a table's borders or cell margins,
 * selected by {@code kind}; any other kind normalizes a DOM node.
 */
public final class BorderUnsetter implements Consumer {
    public final int kind;

    public BorderUnsetter(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object param) {
        // The argument is cast inside each case, so passing a CTTblBorders with kind 0, for
        // example, throws ClassCastException before anything is unset.
        switch (kind) {
            case 0:
                ((CTTblCellMar) param).unsetTop();
                break;
            case 1:
                ((CTTblCellMar) param).unsetLeft();
                break;
            case 2:
                ((CTTblBorders) param).unsetBottom();
                break;
            case 3:
                ((CTTblBorders) param).unsetInsideH();
                break;
            case 4:
                ((CTTblBorders) param).unsetInsideV();
                break;
            case 5:
                ((CTTblBorders) param).unsetLeft();
                break;
            case 6:
                ((CTTblBorders) param).unsetTop();
                break;
            case 7:
                ((CTTblBorders) param).unsetRight();
                break;
            case 8:
                ((CTTblCellMar) param).unsetBottom();
                break;
            case 9:
                ((CTTblCellMar) param).unsetRight();
                break;
            // Reached by kind 10 and above and by negative kinds alike.
            default:
                DomImpl.node_normalize((DomImpl.Dom) param);
                break;
        }
    }
}
