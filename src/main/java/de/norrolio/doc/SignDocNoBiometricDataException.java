package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_no_biometric_data.
 */
public class SignDocNoBiometricDataException extends SignDocException {

    public SignDocNoBiometricDataException() {
        super(rc_no_biometric_data);
    }

    public SignDocNoBiometricDataException(String aMsg) {
        super(rc_no_biometric_data, aMsg);
    }
}
