package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 31.
 */
public class SignDocNotAvailableException extends SignDocException {

    public SignDocNotAvailableException() {
        super(31);
    }

    public SignDocNotAvailableException(String aMsg) {
        super(31, aMsg);
    }
}
