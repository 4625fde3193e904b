package de.norrolio.doc;

/**
 * Always carries error code rc_invalid_value, and can also be caught as SignDocInvalidArgumentException.
 */
public class SignDocInvalidValueException extends SignDocInvalidArgumentException {

    public SignDocInvalidValueException() {
        super(rc_invalid_value);
    }

    public SignDocInvalidValueException(String aMsg) {
        super(rc_invalid_value, aMsg);
    }
}
