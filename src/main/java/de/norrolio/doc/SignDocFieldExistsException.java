package de.norrolio.doc;

/**
 * Exception thrown when a field already exists.
 */
public class SignDocFieldExistsException extends SignDocException {

    /**
     * Creates a new SignDocFieldExistsException (error code rc_field_exists).
     */
    public SignDocFieldExistsException() {
        super(rc_field_exists);
    }

    /**
     * Creates a new SignDocFieldExistsException (error code rc_field_exists) with its error message.
     * @param aMsg The error message.
     */
    public SignDocFieldExistsException( String aMsg ) {
        super(rc_field_exists,aMsg);
    }
}
