package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 18.
 */
public class SignDocNoBiometricDataException extends SignDocException {

    public SignDocNoBiometricDataException() {
        super(18);
    }

    public SignDocNoBiometricDataException(String aMsg) {
        super(18, aMsg);
    }
}
