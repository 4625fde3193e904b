package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code 32.
 */
public class SignDocNoCaptureDeviceException extends SignDocException {

    public SignDocNoCaptureDeviceException() {
        super(32);
    }

    public SignDocNoCaptureDeviceException(String aMsg) {
        super(32, aMsg);
    }
}
