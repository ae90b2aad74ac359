/*
 * Binds a target and three extra values into a Function whose meaning depends on kind. Kind 0
 * treats the input as a DOM node for a SOAP envelope call, and any other kind treats it as a
 * string for a timestamp-service call. The same fields hold different types in each branch.
 */
package app.xmlstore;

import java.io.Serializable;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.function.Function;

import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.services.TSPTimeStampService;
import org.apache.xmlbeans.impl.soap.SOAPEnvelope;
import org.apache.xmlbeans.impl.store.DomImpl;

public final class EnvelopeFunction implements Function {

    public final int kind;

    public final Object target;

    public final Object first;

    public final Serializable second;

    public final Object third;

    public EnvelopeFunction(int kind, Serializable second, Object target, Object first, Object third) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object apply(Object object) {
        // For kind 0, first, second and third must all be Strings; the Serializable type of the
        // second field allows this.
        switch (this.kind) {
            case 0: {
                DomImpl.Dom dom = (DomImpl.Dom)object; String string = (String)this.first; String string2 = (String)this.second; return DomImpl.G((SOAPEnvelope)this.target,string,string2, (String)this.third,dom);
            }
        }
        // Non-zero kinds need a List, an X509Certificate and a SignatureConfig in those same
        // fields instead.
        String string = (String)object; List list = (List)this.first; X509Certificate x509Certificate = (X509Certificate)this.second; return TSPTimeStampService.i((TSPTimeStampService)this.target,list,x509Certificate, (SignatureConfig)this.third,string);
    }
}
