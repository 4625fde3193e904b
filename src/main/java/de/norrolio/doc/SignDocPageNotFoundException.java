package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 12.
 */
public class SignDocPageNotFoundException extends SignDocException {

    public SignDocPageNotFoundException() {
        super(12);
    }

    public SignDocPageNotFoundException(String aMsg) {
        super(12, aMsg);
    }
}
