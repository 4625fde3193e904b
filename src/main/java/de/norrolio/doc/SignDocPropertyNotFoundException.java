package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 11.
 */
public class SignDocPropertyNotFoundException extends SignDocException {

    public SignDocPropertyNotFoundException() {
        super(11);
    }

    public SignDocPropertyNotFoundException(String aMsg) {
        super(11, aMsg);
    }
}
