package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 27.
 */
public class SignDocNotAllowedException extends SignDocException {

    public SignDocNotAllowedException() {
        super(27);
    }

    public SignDocNotAllowedException(String aMsg) {
        super(27, aMsg);
    }
}
