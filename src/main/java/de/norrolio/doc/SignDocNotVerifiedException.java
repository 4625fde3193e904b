package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_not_verified.
 */
public class SignDocNotVerifiedException extends SignDocException {

    public SignDocNotVerifiedException() {
        super(rc_not_verified);
    }

    public SignDocNotVerifiedException(String aMsg) {
        super(rc_not_verified, aMsg);
    }
}
