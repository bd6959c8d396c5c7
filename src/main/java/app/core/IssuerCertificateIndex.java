/*
 * Indexes candidate issuer certificates by their subject name and finds which one signed a given
 * certificate. A lookup first narrows the candidates by the certificate's issuer name. It then
 * tries each candidate's public key until the signature verifies.
 */
package app.core;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class IssuerCertificateIndex implements IssuerLookup {
    /**
     * Insertion-ordered collections keep candidates in constructor order, which is also the order
     * they are tried.
     */
    private final Map<X500Principal, Set<X509Certificate>> issuersByPrincipal
            = new LinkedHashMap<X500Principal, Set<X509Certificate>>();

    public IssuerCertificateIndex(X509Certificate... issuers) {
        for (X509Certificate issuer : issuers) {
            X500Principal subjectPrincipal = issuer.getSubjectX500Principal();

            Set<X509Certificate> set = issuersByPrincipal.get(subjectPrincipal);
            if (set == null) {
                set = new LinkedHashSet<X509Certificate>(1);
                issuersByPrincipal.put(subjectPrincipal, set);
            }
            // Certificates sharing a subject collect under one key, so two certificates with the
            // same subject produce a single entry holding a two-element set.
            set.add(issuer);
        }
    }

    @Override public X509Certificate findIssuer(X509Certificate certificate) {
        X500Principal issuerPrincipal = certificate.getIssuerX500Principal();

        Set<X509Certificate> issuers = issuersByPrincipal.get(issuerPrincipal);
        if (issuers == null) {
            // When no candidate carries a matching name, no signature check is attempted.
            return null;
        }

        for (X509Certificate issuer : issuers) {
            PublicKey issuerPublicKey = issuer.getPublicKey();
            try {
                // verify throws on a mismatch, so the first verifying candidate wins; any
                // exception just moves on to the next key.
                certificate.verify(issuerPublicKey);
                return issuer;
            } catch (Exception ignored) {
            }
        }

        // This is reached when names matched but no candidate's key verified the signature.
        return null;
    }

    @Override public boolean equals(Object o) {
        return o == this
                || o instanceof IssuerCertificateIndex
                && ((IssuerCertificateIndex) o).issuersByPrincipal.equals(issuersByPrincipal);
    }

    @Override public int hashCode() {
        return issuersByPrincipal.hashCode();
    }
}
