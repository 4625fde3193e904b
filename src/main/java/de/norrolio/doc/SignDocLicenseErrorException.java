/*
 * Both constructors pass the fixed error code 15 to SignDocException, with or without a message.
 */
package de.norrolio.doc;

public class SignDocLicenseErrorException extends SignDocException {

    public SignDocLicenseErrorException() {
        super(15);
    }

    public SignDocLicenseErrorException(String aMsg) {
        super(15, aMsg);
    }
}
