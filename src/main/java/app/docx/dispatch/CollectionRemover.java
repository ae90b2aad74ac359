/*
 * Removes one child, by position, from a child collection of a WordprocessingML element. The int
 * index fixed at construction picks both the element class that the target is cast to and the
 * remove method that runs. The target is held as the common XmlComplexContentImpl type, so a
 * mismatch between index and target class only shows when accept is called, as a
 * ClassCastException. Each instance is a reusable remove-at-position action bound to one element
 * and one collection.
 */
package app.docx.dispatch;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCommentsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCustomXmlPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTEndnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTFootnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTLatentStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtComboBoxImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtDropDownListImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtEndPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSmartTagPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStyleImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

/**
 * Removes the child element at the given position from one of several element types; the index selects
 * which type the target is and which child collection is affected.
 */
public final class CollectionRemover implements Consumer {
    /**
     * Fixed selector: 0 to 12 map to the listed cases, and every other value, including 13,
     * negatives and larger numbers, falls to the CTTblGridBase grid-column branch.
     */
    public final int index;
    public final XmlComplexContentImpl target;

    public CollectionRemover(XmlComplexContentImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void accept(Object i) {
        // The argument is cast to int through Integer unboxing, so null throws
        // NullPointerException and a non-Integer throws ClassCastException. For example, index 11
        // with argument 2 removes the third style of a CTStyles.
        switch (index) {
            case 0: ((CTCommentsImpl) target).removeComment((int) i); return;
            case 1: ((CTCustomXmlPrImpl) target).removeAttr((int) i); return;
            case 2: ((CTEndnotesImpl) target).removeEndnote((int) i); return;
            case 3: ((CTFootnotesImpl) target).removeFootnote((int) i); return;
            case 4: ((CTLatentStylesImpl) target).removeLsdException((int) i); return;
            case 5: ((CTNumImpl) target).removeLvlOverride((int) i); return;
            case 6: ((CTSdtComboBoxImpl) target).removeListItem((int) i); return;
            case 7: ((CTSdtDropDownListImpl) target).removeListItem((int) i); return;
            case 8: ((CTSdtEndPrImpl) target).removeRPr((int) i); return;
            case 9: ((CTSmartTagPrImpl) target).removeAttr((int) i); return;
            case 10: ((CTStyleImpl) target).removeTblStylePr((int) i); return;
            case 11: ((CTStylesImpl) target).removeStyle((int) i); return;
            case 12: ((CTTabsImpl) target).removeTab((int) i); return;
            default: ((CTTblGridBaseImpl) target).removeGridCol((int) i); return;
        }
    }
}
