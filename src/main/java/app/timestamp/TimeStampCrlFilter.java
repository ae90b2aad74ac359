/*
 * Tests SignatureConfig.CRLEntry values as a Predicate bound to a timestamp service, a certificate
 * and a URL captured at construction. Each test passes those three fields and the entry to the
 * static helper f for kind 0, or e for any other kind, and returns its answer unchanged.
 */
package app.timestamp;

import java.security.cert.X509Certificate;
import java.util.function.Predicate;

import org.apache.poi.poifs.crypt.dsig.SignatureConfig;
import org.apache.poi.poifs.crypt.dsig.services.TSPTimeStampService;

public final class TimeStampCrlFilter implements Predicate {

    public final TSPTimeStampService service;
    public final X509Certificate certificate;
    public final String url;

    // Selects which of the merged behaviours runs
    public final int kind;

    public TimeStampCrlFilter(TSPTimeStampService service, X509Certificate certificate, String url, int kind) {
        this.kind = kind;
        this.service = service;
        this.certificate = certificate;
        this.url = url;
    }

    @Override
    public final boolean test(Object entry) {
        // Dispatch by kind.
        switch (kind) {
            case 0:
                return TSPTimeStampService.f(
                    this.service, this.certificate, this.url, (SignatureConfig.CRLEntry) entry
                );
            default:
                return TSPTimeStampService.e(
                    this.service, this.certificate, this.url, (SignatureConfig.CRLEntry) entry
                );
        }
    }
}
