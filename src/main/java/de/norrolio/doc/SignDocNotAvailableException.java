package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_not_available.
 */
public class SignDocNotAvailableException extends SignDocException {

    public SignDocNotAvailableException() {
        super(rc_not_available);
    }

    public SignDocNotAvailableException(String aMsg) {
        super(rc_not_available, aMsg);
    }
}
