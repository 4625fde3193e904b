package de.norrolio.doc;

/**
 * Both constructors pass the fixed error code rc_page_not_found.
 */
public class SignDocPageNotFoundException extends SignDocException {

    public SignDocPageNotFoundException() {
        super(rc_page_not_found);
    }

    public SignDocPageNotFoundException(String aMsg) {
        super(rc_page_not_found, aMsg);
    }
}
