/*
 * Binds a fixed string key to one of ten two-argument static calls and exposes it as a
 * one-argument Function for map-style use, with each applied element becoming the second argument.
 */
package app.docx;

import java.util.Map;
import java.util.function.Function;

import org.apache.xmlbeans.impl.store.DomImpl;
import org.zwobble.mammoth.internal.documents.Notes;
import org.zwobble.mammoth.internal.documents.Style;
import org.zwobble.mammoth.internal.docx.DocumentReader;
import org.zwobble.mammoth.internal.xml.XmlElement;
import org.zwobble.mammoth.internal.xml.XmlElementList;

/** Delegating Function; selects the delegated call by selector. */
public final class DocumentFunction implements Function {

  public final int selector;

  public final String key;

  public DocumentFunction(String key, int selector) {
    this.selector = selector;
    this.key = key;
  }

  @Override
  public final Object apply(Object o) {
    // The element is cast per branch: a Map for 0, a String for 1 and 2, an XmlElement for 3, and
    // a DomImpl.Dom for 4 and above, so applying it to the wrong element type throws
    // ClassCastException.
    switch (selector) {
      case 0:
        return Notes.a(key, (Map) o);
      case 1:
        return Style.a(key, (String) o);
      case 2:
        return DocumentReader.e(key, (String) o);
      case 3:
        return XmlElementList.a(key, (XmlElement) o);
      case 4:
        return DomImpl.B0(key, (DomImpl.Dom) o);
      case 5:
        return DomImpl.R(key, (DomImpl.Dom) o);
      case 6:
        return DomImpl.c1(key, (DomImpl.Dom) o);
      case 7:
        return DomImpl.A(key, (DomImpl.Dom) o);
      case 8:
        return DomImpl.G0(key, (DomImpl.Dom) o);
      // Any selector outside 0 through 8, such as 9 or -1, ends here.
      default:
        return DomImpl.f0(key, (DomImpl.Dom) o);
    }
  }
}
