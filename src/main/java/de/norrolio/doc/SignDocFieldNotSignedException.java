package de.norrolio.doc;

/**
 * Exception thrown when a field is not signed.
 */
public class SignDocFieldNotSignedException extends SignDocException {

    /**
     * Creates a new SignDocFieldNotSignedException (error code rc_field_not_signed).
     */
    public SignDocFieldNotSignedException() {
        super(rc_field_not_signed);
    }

    /**
     * Creates a new SignDocFieldNotSignedException (error code rc_field_not_signed) with its error message.
     * @param aMsg The error message.
     */
    public SignDocFieldNotSignedException( String aMsg ) {
        super(rc_field_not_signed,aMsg);
    }
}
