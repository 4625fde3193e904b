package de.norrolio.doc;

/**Exception thrown when the given field is not found.
 */
public class SignDocFieldNotFoundException extends SignDocException {

    /**
     * Creates a new SignDocFieldNotFoundException (error code rc_field_not_found).
     */
    public SignDocFieldNotFoundException() {
        super(rc_field_not_found);
    }

    /**
     * Creates a new SignDocFieldNotFoundException (error code rc_field_not_found) with its error message.
     * @param aMsg The error message.
     */
    public SignDocFieldNotFoundException( String aMsg ) {
        super(rc_field_not_found,aMsg);
    }
}
