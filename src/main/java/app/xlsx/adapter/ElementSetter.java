/*
 * Replaces one element, at a given index, of one of many spreadsheet and word-processing beans,
 * behind a BiConsumer that takes an index and a new element. The kind fixed at construction
 * chooses which setter accept calls. The target must be the bean implementation matching that
 * kind, because accept casts it on every call. Kinds 0 to 4 address spreadsheet beans and 5 to 18
 * address word-processing beans. Any other value, including a negative one, falls through to the
 * table-grid column setter.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFileRecoveryPr;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumn;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTablePart;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableStyle;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableStyleElement;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTablePartsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStyleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStylesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorkbookImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAttr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTComment;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFtnEdn;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLsdException;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSdtListItem;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTString;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTabStop;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblGridCol;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTAbstractNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCommentsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCustomXmlPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTEndnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTFootnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTLatentStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtComboBoxImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtDropDownListImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtEndPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSettingsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSmartTagPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

public final class ElementSetter implements BiConsumer {
    /**
     * Selects the setter branch. It is never checked against the target's type, so a mismatch
     * shows up only as a ClassCastException inside accept.
     */
    public final int kind;
    /**
     * Typed as the shared XMLBeans base so one class can hold any of the twenty bean kinds; each
     * branch narrows it.
     */
    public final XmlComplexContentImpl target;
    public ElementSetter(XmlComplexContentImpl target,int kind) {this.kind=kind;this.target=target;}
    /**
     * i must be a non-null Integer, since the (int) cast on an Object unboxes it: null throws
     * NullPointerException and another boxed type throws ClassCastException. v must be the element
     * type of the chosen setter. Example: kind 6, a comments bean, i = 2 and a comment as v
     * replace the third comment in place; nothing is inserted.
     */
    public final void accept(Object i,Object v) {
        switch(kind){
            // Cases 0 to 4 cast to spreadsheet beans; the rest cast to word-processing beans.
            case 0:
                ((CTTableColumnsImpl)target).setTableColumnArray((int)i,(CTTableColumn)v);
                break;
            case 1:
                ((CTTablePartsImpl)target).setTablePartArray((int)i,(CTTablePart)v);
                break;
            case 2:
                ((CTTableStyleImpl)target).setTableStyleElementArray((int)i,(CTTableStyleElement)v);
                break;
            case 3:
                ((CTTableStylesImpl)target).setTableStyleArray((int)i,(CTTableStyle)v);
                break;
            case 4:
                ((CTWorkbookImpl)target).setFileRecoveryPrArray((int)i,(CTFileRecoveryPr)v);
                break;
            case 5:
                ((CTAbstractNumImpl)target).setLvlArray((int)i,(CTLvl)v);
                break;
            case 6:
                ((CTCommentsImpl)target).setCommentArray((int)i,(CTComment)v);
                break;
            // The custom-XML and smart-tag branches take the same attribute element type, so only
            // the kind decides which bean is written.
            case 7:
                ((CTCustomXmlPrImpl)target).setAttrArray((int)i,(CTAttr)v);
                break;
            // Endnotes and footnotes share the CTFtnEdn element type; kind 8 writes only to an
            // endnotes bean and kind 9 only to a footnotes bean.
            case 8:
                ((CTEndnotesImpl)target).setEndnoteArray((int)i,(CTFtnEdn)v);
                break;
            case 9:
                ((CTFootnotesImpl)target).setFootnoteArray((int)i,(CTFtnEdn)v);
                break;
            case 10:
                ((CTLatentStylesImpl)target).setLsdExceptionArray((int)i,(CTLsdException)v);
                break;
            case 11:
                ((CTNumImpl)target).setLvlOverrideArray((int)i,(CTNumLvl)v);
                break;
            // Combo boxes and drop-down lists both hold CTSdtListItem values, but each needs its
            // own kind because the target cast differs.
            case 12:
                ((CTSdtComboBoxImpl)target).setListItemArray((int)i,(CTSdtListItem)v);
                break;
            case 13:
                ((CTSdtDropDownListImpl)target).setListItemArray((int)i,(CTSdtListItem)v);
                break;
            case 14:
                ((CTSdtEndPrImpl)target).setRPrArray((int)i,(CTRPr)v);
                break;
            case 15:
                ((CTSettingsImpl)target).setAttachedSchemaArray((int)i,(CTString)v);
                break;
            case 16:
                ((CTSmartTagPrImpl)target).setAttrArray((int)i,(CTAttr)v);
                break;
            case 17:
                ((CTStylesImpl)target).setStyleArray((int)i,(CTStyle)v);
                break;
            case 18:
                ((CTTabsImpl)target).setTabArray((int)i,(CTTabStop)v);
                break;
            // Catches every kind above 18 and below 0, so a wrong kind with any other bean fails
            // here with ClassCastException.
            default:
                ((CTTblGridBaseImpl)target).setGridColArray((int)i,(CTTblGridCol)v);
                break;
        }
    }
}
