/*
 * Wraps a certificate-path validation failure with one of four error categories and turns it into
 * text for the user. Three factories build it from a validator exception, an expired certificate
 * or a not-yet-valid certificate, each with a fixed category; create takes any values.
 * getLocalizedMessage picks a string resource by category and, when a path is present, adds the
 * subject of a certificate chosen from the stored index. getAuthority reports a chosen
 * certificate's issuer instead.
 */
package net.zenlario.android.network;

import android.content.Context;

import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import net.zenlario.android.R;

public class CtsCertException extends CertPathValidatorException {
    /**
     * The category set by the factory; getLocalizedMessage switches on it.
     */
    private CertErrorType certError;

    private CtsCertException(String msg,
                             CertPath certPath,
                             int index,
                             CertPathValidatorException.Reason reason,
                             CertErrorType certError) {
        // The superclass rejects an index below -1 or at or past the path's size, a non -1 index
        // with a null path, and a null reason, so callers of create must keep to those bounds. The
        // cause is always passed as null.
        super(msg, null, certPath, index, reason);
        this.certError = certError;
    }

    public static CtsCertException create(String msg,
                                          CertPath certPath,
                                          int index,
                                          CertPathValidatorException.Reason reason,
                                          CertErrorType certError) {
        return new CtsCertException(msg, certPath, index, reason, certError);
    }

    public static CtsCertException fromValidatorException(CertPathValidatorException cause) {
        // Keeps the cause's path, index and reason but always files the error as
        // CERT_AUTHORITY_INVALID, whatever that reason was.
        return new CtsCertException(cause.getMessage(),
                cause.getCertPath(),
                cause.getIndex(),
                cause.getReason(),
                CertErrorType.CERT_AUTHORITY_INVALID);
    }

    public static CtsCertException fromExpiredException(CertificateExpiredException cause, CertPath path) {
        // Index -1 records no failing certificate. getAuthority then falls back to the first
        // certificate, and the date branch of getLocalizedMessage never reads the path.
        return new CtsCertException(cause.getMessage(),
                path,
                -1,
                CertPathValidatorException.BasicReason.EXPIRED,
                CertErrorType.CERT_DATE_INVALID);
    }

    public static CtsCertException fromNotYetValidException(CertificateNotYetValidException cause, CertPath path) {
        // Same as the expired case but with the NOT_YET_VALID reason; both map to
        // CERT_DATE_INVALID.
        return new CtsCertException(cause.getMessage(),
                path,
                -1,
                CertPathValidatorException.BasicReason.NOT_YET_VALID,
                CertErrorType.CERT_DATE_INVALID);
    }

    /**
     * The issuer of the certificate that failed (the first one when no index is known), or an
     * empty string without a certificate path.
     */
    public String getAuthority() {
        CertPath path = getCertPath();
        if (path == null || path.getCertificates().isEmpty()) {
            return "";
        }
        // Any index outside the path, including -1 from the date factories, falls back to 0. For
        // example, a three-certificate path with index 5 reads the first certificate.
        int index = getIndex() >= 0 && getIndex() < path.getCertificates().size() ? getIndex() : 0;
        java.security.cert.Certificate cert = path.getCertificates().get(index);
        if (cert instanceof java.security.cert.X509Certificate) {
            // getName returns the issuer's distinguished name in RFC 2253 form.
            return ((java.security.cert.X509Certificate) cert).getIssuerX500Principal().getName();
        }
        // A certificate that is not X.509 has no issuer read here, so its type string is returned
        // instead.
        return cert.getType();
    }

    public CertErrorType getCertError() {
        return certError;
    }

    public String getLocalizedMessage(Context context) {
        CertErrorType errorType = this.certError;
        // A CERT_INVALID error, or any category without its own case, takes the default branch.
        switch(errorType) {
            case CERT_COMMON_NAME_INVALID:
                return context.getString(R.string.certErrorCommonNameInvalid);

            case CERT_DATE_INVALID:
                // Date errors show the resource text, a blank line, then the message copied from
                // the date exception.
                return new StringBuilder()
                        .append(context.getString(R.string.certErrorDateInvalid))
                        .append("\n\n")
                        .append(getMessage())
                        .toString();

            case CERT_AUTHORITY_INVALID:
                // Without a path there is no certificate to name, so the generic authority text is
                // used.
                if (getCertPath() == null || getCertPath().getCertificates().isEmpty()) {
                    return context.getString(R.string.certErrorAuthorityInvalidGeneric);
                }
                int certIndex = getIndex();

                //Set cert index to cert chain size -1 to get the root authority certificate
                if (certIndex < 0) {
                    // A path of three certificates gives index 2. A missing or empty path has
                    // already returned the generic text above.
                    certIndex = getCertPath().getCertificates().size() - 1;
                }
                // Unlike getAuthority, this names the subject, not the issuer. An index of -1
                // picks the last certificate here rather than the first.
                Certificate cert = getCertPath().getCertificates().get(certIndex);
                if (cert instanceof X509Certificate) {
                    String subject = ((X509Certificate)cert).getSubjectDN().getName();
                    return new StringBuilder()
                            .append(context.getString(R.string.certErrorAuthorityInvalid))
                            .append(" ")
                            .append(subject)
                            .toString();
                }
                return context.getString(R.string.certErrorAuthorityInvalidGeneric);

            default:
                if (getCertPath() == null || getCertPath().getCertificates().isEmpty()) {
                    return context.getString(R.string.certErrorInvalid);
                }
                // certIndex and cert were declared in the authority case. A switch block shares
                // one scope, so they are reassigned here instead of being declared again.
                certIndex = getIndex();

                if (certIndex < 0) {
                    // Here a missing index selects the first certificate, not the last one as in
                    // the authority case.
                    certIndex = 0;
                }

                cert = getCertPath().getCertificates().get(certIndex);

                if (cert instanceof X509Certificate) {
                    String subject = ((X509Certificate)cert).getSubjectDN().getName();
                    return new StringBuilder()
                            .append(context.getString(R.string.certErrorInvalid))
                            .append("\n\n")
                            .append(subject)
                            .toString();
                }
                return context.getString(R.string.certErrorInvalid);
        }
    }

    /**
     * Each constant's code is the same text as its name, so getCode matches name().
     */
    public enum CertErrorType {
        CERT_COMMON_NAME_INVALID("CERT_COMMON_NAME_INVALID"),
        CERT_DATE_INVALID("CERT_DATE_INVALID"),
        CERT_AUTHORITY_INVALID("CERT_AUTHORITY_INVALID"),
        CERT_INVALID("CERT_INVALID");

        private String code;
        CertErrorType(String code) {
            this.code = code;
        }

        public String getCode() {
            return this.code;
        }
    }
}
