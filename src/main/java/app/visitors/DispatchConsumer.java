/*
 * A Consumer that holds two captured values, target and context. On each accept it passes them,
 * together with the consumed element, to one of twelve static callbacks chosen by mode. This lets
 * a forEach over slides, style-map builders, DOM nodes, Escher records or certificates drive a
 * three-argument helper. Each mode casts target, context and element to its own types, so a
 * mismatch throws ClassCastException on the first element. The captured values themselves are
 * neither replaced nor reset between calls.
 */
package app.visitors;

import com.zaxxer.sparsebits.SparseBitSet;

import java.security.cert.X509Certificate;
import java.util.BitSet;
import java.util.Iterator;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.xml.transform.Source;

import org.apache.poi.hssf.record.EscherAggregate;
import org.apache.poi.hssf.record.Record;
import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.facets.XAdESXLSignatureFacet;
import org.apache.poi.sl.extractor.SlideShowExtractor;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.xmlbeans.impl.soap.Node;
import org.apache.xmlbeans.impl.soap.SOAPElement;
import org.apache.xmlbeans.impl.soap.SOAPHeaderElement;
import org.apache.xmlbeans.impl.soap.SOAPPart;
import org.apache.xmlbeans.impl.store.DomImpl;
import org.etsi.uri.x01903.v13.CertIDListType;
import org.zwobble.mammoth.internal.styles.HtmlPath;
import org.zwobble.mammoth.internal.styles.StyleMapBuilder;
import org.zwobble.mammoth.internal.styles.parsing.StyleMapParser;

public final class DispatchConsumer implements Consumer {
    // Selects which callback accept forwards target, context and the element to.
    public final int mode;
    public final Object target;
    public final Object context;

    /**
     * The argument order is target, then context, then mode. If the two objects are swapped,
     * nothing fails until accept casts them.
     */
    public DispatchConsumer(Object obj, Object obj2, int i) {
        this.mode = i;
        this.target = obj;
        this.context = obj2;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            // Modes 0 and 1 differ only in the bit-set type held in context: java.util.BitSet for
            // mode 0, SparseBitSet for mode 1.
            case 0:
                SlideShowExtractor.d((SlideShowExtractor) this.target, (BitSet) this.context, (Slide) obj);
                return;
            case 1:
                SlideShowExtractor.c((SlideShowExtractor) this.target, (SparseBitSet) this.context, (Slide) obj);
                return;
            case 2:
                StyleMapParser.a((BiConsumer) this.target, (HtmlPath) this.context, (StyleMapBuilder) obj);
                return;
            // Modes 3 to 9 all consume DomImpl.Dom elements. They differ in which SOAP object or
            // string is captured as target, and in whether context is a string, a SOAPElement or a
            // Source.
            case 3:
                DomImpl.t((Node) this.target, (String) this.context, (DomImpl.Dom) obj);
                return;
            case 4:
                DomImpl.u((Node) this.target, (SOAPElement) this.context, (DomImpl.Dom) obj);
                return;
            case 5:
                DomImpl.Z((SOAPPart) this.target, (String) this.context, (DomImpl.Dom) obj);
                return;
            case 6:
                DomImpl.M0((String) this.target, (String) this.context, (DomImpl.Dom) obj);
                return;
            case 7:
                DomImpl.Y0((SOAPElement) this.target, (String) this.context, (DomImpl.Dom) obj);
                return;
            case 8:
                DomImpl.V0((SOAPHeaderElement) this.target, (String) this.context, (DomImpl.Dom) obj);
                return;
            case 9:
                DomImpl.p0((SOAPPart) this.target, (Source) this.context, (DomImpl.Dom) obj);
                return;
            // The same Iterator instance is passed with every record, so its position is shared
            // across all calls.
            case 10:
                EscherAggregate.a((EscherAggregate) this.target, (Iterator) this.context, (Record) obj);
                return;
            // Any mode outside 0 to 10 treats target as a CertIDListType, context as a
            // SignatureConfig and the element as an X509Certificate.
            default:
                XAdESXLSignatureFacet.a((CertIDListType) this.target, (SignatureConfig) this.context, (X509Certificate) obj);
                return;
        }
    }
}
