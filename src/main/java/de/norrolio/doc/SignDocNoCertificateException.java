package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 25.
 */
public class SignDocNoCertificateException extends SignDocException {

    public SignDocNoCertificateException() {
        super(25);
    }

    public SignDocNoCertificateException(String aMsg) {
        super(25, aMsg);
    }
}
