package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 10.
 */
public class SignDocNotVerifiedException extends SignDocException {

    public SignDocNotVerifiedException() {
        super(10);
    }

    public SignDocNotVerifiedException(String aMsg) {
        super(10, aMsg);
    }
}
