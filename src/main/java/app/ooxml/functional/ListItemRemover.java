/*
 * Deletes one child, picked by its Integer position, from a list-like OOXML element, with the
 * operation chosen by the kind fixed at construction. The supported element types span drawing,
 * table, text, math, presentation, custom-property and spreadsheet elements. Because target is
 * held as Object, it is cast to the type the kind expects only when accept runs. A mismatched
 * target and kind is therefore accepted by the constructor and fails with ClassCastException on
 * the first call. One kind removes nothing and instead appends a byte array to revocation data.
 */
package app.ooxml.functional;

import java.util.function.Consumer;

import org.apache.poi.poifs.crypt.dsig.services.RevocationData;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTGradientStopListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTLineStyleListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTOfficeArtExtensionListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTPath2DCubicBezierToImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTPath2DListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTableGridImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTableImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTableRowImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTableStyleListImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTextBodyImpl;
import org.openxmlformats.schemas.drawingml.x2006.main.impl.CTTextTabStopListImpl;
import org.openxmlformats.schemas.officeDocument.x2006.customProperties.impl.CTPropertiesImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTDImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTMCSImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTMImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTMRImpl;
import org.openxmlformats.schemas.officeDocument.x2006.math.impl.CTOMathParaImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCommentAuthorListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCommentListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTCustomerDataListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTEmbeddedFontListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTExtensionListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTSlideIdListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTSlideMasterIdListImpl;
import org.openxmlformats.schemas.presentationml.x2006.main.impl.CTTLTimeConditionListImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAuthorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTAutoFilterImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTBookViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTBordersImpl;

/**
 * 리스트형 OOXML 요소에서 index로 자식 항목을 삭제하는 Consumer.
 * kind 11은 RevocationData에 CRL을 추가한다.
 */
public final class ListItemRemover implements Consumer {
  /**
   * Values 0 to 28 select the listed cases. Every other value, negatives included, takes the
   * default and removes a border.
   */
  public final int kind;
  /**
   * It is declared as Object so that one class can hold any of the supported element types.
   * Nothing checks it against kind until accept casts it.
   */
  public final Object target;

  public ListItemRemover(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void accept(Object t) {
    switch (this.kind) {
      // Here the Integer is unboxed implicitly into the int index, which has the same effect as
      // the explicit casts in the other branches.
      case 0 -> ((CTGradientStopListImpl) this.target).removeGs(((Integer) t));
      case 1 -> ((CTLineStyleListImpl) this.target).removeLn((int) ((Integer) t));
      case 2 -> ((CTOfficeArtExtensionListImpl) this.target).removeExt((int) ((Integer) t));
      case 3 -> ((CTPath2DCubicBezierToImpl) this.target).removePt((int) ((Integer) t));
      case 4 -> ((CTPath2DListImpl) this.target).removePath((int) ((Integer) t));
      case 5 -> ((CTTableGridImpl) this.target).removeGridCol((int) ((Integer) t));
      // After a removal, later children move down one position. A caller deleting several rows
      // should therefore go from the highest index down, or the indexes it holds will point at the
      // wrong rows.
      case 6 -> ((CTTableImpl) this.target).removeTr((int) ((Integer) t));
      case 7 -> ((CTTableRowImpl) this.target).removeTc((int) ((Integer) t));
      case 8 -> ((CTTableStyleListImpl) this.target).removeTblStyle((int) ((Integer) t));
      case 9 -> ((CTTextBodyImpl) this.target).removeP((int) ((Integer) t));
      case 10 -> ((CTTextTabStopListImpl) this.target).removeTab((int) ((Integer) t));
      // Unlike every other branch, t must be a byte array here, and it is added as a CRL entry
      // rather than removing anything. An Integer argument throws ClassCastException.
      case 11 -> ((RevocationData) this.target).addCRL((byte[]) t);
      case 12 -> ((CTPropertiesImpl) this.target).removeProperty((int) ((Integer) t));
      // Kinds 13 and 16 both call removeE but on different math element types, so the kind must
      // match the target's actual class.
      case 13 -> ((CTDImpl) this.target).removeE((int) ((Integer) t));
      case 14 -> ((CTMCSImpl) this.target).removeMc((int) ((Integer) t));
      case 15 -> ((CTMImpl) this.target).removeMr((int) ((Integer) t));
      case 16 -> ((CTMRImpl) this.target).removeE((int) ((Integer) t));
      case 17 -> ((CTOMathParaImpl) this.target).removeOMath((int) ((Integer) t));
      case 18 -> ((CTCommentAuthorListImpl) this.target).removeCmAuthor((int) ((Integer) t));
      case 19 -> ((CTCommentListImpl) this.target).removeCm((int) ((Integer) t));
      case 20 -> ((CTCustomerDataListImpl) this.target).removeCustData((int) ((Integer) t));
      case 21 -> ((CTEmbeddedFontListImpl) this.target).removeEmbeddedFont((int) ((Integer) t));
      // Kind 22 uses the presentation extension list and kind 2 uses the drawing one, even though
      // both methods are named removeExt.
      case 22 -> ((CTExtensionListImpl) this.target).removeExt((int) ((Integer) t));
      case 23 -> ((CTSlideIdListImpl) this.target).removeSldId((int) ((Integer) t));
      case 24 -> ((CTSlideMasterIdListImpl) this.target).removeSldMasterId((int) ((Integer) t));
      case 25 -> ((CTTLTimeConditionListImpl) this.target).removeCond((int) ((Integer) t));
      case 26 -> ((CTAuthorsImpl) this.target).removeAuthor((int) ((Integer) t));
      case 27 -> ((CTAutoFilterImpl) this.target).removeFilterColumn((int) ((Integer) t));
      case 28 -> ((CTBookViewsImpl) this.target).removeWorkbookView((int) ((Integer) t));
      // This branch is reached by any kind not listed above, so a wrong kind surfaces as a
      // ClassCastException unless the target happens to be a borders element.
      default -> ((CTBordersImpl) this.target).removeBorder((int) ((Integer) t));
    }
  }
}
