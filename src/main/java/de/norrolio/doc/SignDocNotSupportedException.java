package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_not_supported.
 */
public class SignDocNotSupportedException extends SignDocException {

    public SignDocNotSupportedException() {
        super(rc_not_supported);
    }

    public SignDocNotSupportedException(String aMsg) {
        super(rc_not_supported, aMsg);
    }
}
