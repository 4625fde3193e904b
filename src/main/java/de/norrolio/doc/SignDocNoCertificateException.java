package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_no_certificate.
 */
public class SignDocNoCertificateException extends SignDocException {

    public SignDocNoCertificateException() {
        super(rc_no_certificate);
    }

    public SignDocNoCertificateException(String aMsg) {
        super(rc_no_certificate, aMsg);
    }
}
