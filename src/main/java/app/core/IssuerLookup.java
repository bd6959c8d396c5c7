/*
 * Finds the certificate that signed a given certificate among known issuers, or returns null when
 * none did; IssuerCertificateIndex implements it.
 */
package app.core;

import java.security.cert.X509Certificate;

public interface IssuerLookup {
    X509Certificate findIssuer(X509Certificate certificate);
}
