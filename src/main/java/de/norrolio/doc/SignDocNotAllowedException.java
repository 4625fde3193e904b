package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_not_allowed.
 */
public class SignDocNotAllowedException extends SignDocException {

    public SignDocNotAllowedException() {
        super(rc_not_allowed);
    }

    public SignDocNotAllowedException(String aMsg) {
        super(rc_not_allowed, aMsg);
    }
}
