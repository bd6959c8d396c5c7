/*
 * Defines the contract for turning a presented certificate chain into a cleaned chain for a host,
 * failing with SSLPeerUnverifiedException. forTrustManager obtains a concrete instance from the
 * provider, built around the given trust manager.
 */
package app.core;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertificateCleaner {
    public static CertificateCleaner forTrustManager(X509TrustManager trustManager) {
        return CertificateCleanerProvider.getInstance().create(trustManager);
    }

    /**
     * Given an input chain, build a clean one, throwing an SSLPeerUnverifiedException if needed.
     */
    public abstract List<java.security.cert.Certificate> clean
            (List<java.security.cert.Certificate> chain, String hostName)
            throws SSLPeerUnverifiedException;

}
