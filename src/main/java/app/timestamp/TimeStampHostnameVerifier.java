/*
 * Supplies a stateless HostnameVerifier whose answer for each host and session is whatever
 * TimeStampSimpleHttpClient.b returns.
 */
package app.timestamp;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.poi.poifs.crypt.dsig.services.TimeStampSimpleHttpClient;

public final class TimeStampHostnameVerifier implements HostnameVerifier {

    @Override
    public final boolean verify(String host, SSLSession sess) {
        return TimeStampSimpleHttpClient.b(host, sess);
    }
}
