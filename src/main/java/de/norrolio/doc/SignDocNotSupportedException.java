package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 8.
 */
public class SignDocNotSupportedException extends SignDocException {

    public SignDocNotSupportedException() {
        super(8);
    }

    public SignDocNotSupportedException(String aMsg) {
        super(8, aMsg);
    }
}
