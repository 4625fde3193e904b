package de.norrolio.doc;

/**
 * Always carries error code 30, and can also be caught as SignDocInvalidArgumentException.
 */
public class SignDocInvalidValueException extends SignDocInvalidArgumentException {

    public SignDocInvalidValueException() {
        super(30);
    }

    public SignDocInvalidValueException(String aMsg) {
        super(30, aMsg);
    }
}
