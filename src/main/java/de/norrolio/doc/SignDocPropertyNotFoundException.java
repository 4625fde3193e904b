package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_property_not_found.
 */
public class SignDocPropertyNotFoundException extends SignDocException {

    public SignDocPropertyNotFoundException() {
        super(rc_property_not_found);
    }

    public SignDocPropertyNotFoundException(String aMsg) {
        super(rc_property_not_found, aMsg);
    }
}
