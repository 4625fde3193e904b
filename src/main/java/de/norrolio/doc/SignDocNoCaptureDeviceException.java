package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_no_capture_device.
 */
public class SignDocNoCaptureDeviceException extends SignDocException {

    public SignDocNoCaptureDeviceException() {
        super(rc_no_capture_device);
    }

    public SignDocNoCaptureDeviceException(String aMsg) {
        super(rc_no_capture_device, aMsg);
    }
}
