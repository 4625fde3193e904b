/*
 * An unchecked exception that carries an integer error code and an optional message. Callers read
 * the code through errorCode() or mCode and compare it with the rc_ constants. Subclasses such as
 * SignDocFieldExistsException pass a fixed code, for example rc_field_exists (14).
 */
package de.norrolio.doc;

/**
 * General exception class with an error code.
 */
public class SignDocException extends RuntimeException {

    /**
     * Values 7 and 19 have no constant, so a caught code may match none of these names.
     */
    public static final int rc_invalid_argument        =  1;
    public static final int rc_field_not_found         =  2;
    public static final int rc_invalid_profile         =  3;
    public static final int rc_invalid_image           =  4;
    public static final int rc_type_mismatch           =  5;
    public static final int rc_font_not_found          =  6;
    public static final int rc_not_supported           =  8;
    public static final int rc_io_error                =  9;
    public static final int rc_not_verified            = 10;
    public static final int rc_property_not_found      = 11;
    public static final int rc_page_not_found          = 12;
    public static final int rc_wrong_collection        = 13;
    public static final int rc_field_exists            = 14;
    public static final int rc_license_error           = 15;
    public static final int rc_unexpected_error        = 16;
    public static final int rc_cancelled               = 17;
    public static final int rc_no_biometric_data       = 18;
    public static final int rc_field_not_signed        = 20;
    public static final int rc_invalid_signature       = 21;
    public static final int rc_annotation_not_found    = 22;
    public static final int rc_attachment_not_found    = 23;
    public static final int rc_attachment_exists       = 24;
    public static final int rc_no_certificate          = 25;
    public static final int rc_ambiguous_certificate   = 26;
    public static final int rc_not_allowed             = 27;
    public static final int rc_invalid_structure       = 28;
    public static final int rc_unknown_parameter       = 29;
    public static final int rc_invalid_value           = 30;
    public static final int rc_not_available           = 31;
    public static final int rc_no_capture_device       = 32;
    public static final int rc_wrong_state             = 33;
    public static final int rc_too_similar             = 34;

    /** 
     * Returns the error code of the exception.
     * @return An error code. See the rc_* definitions above.
     */
    public int errorCode() {
        return mCode;
    }

    /**
     * Public and writable, so errorCode() returns the last value assigned, not necessarily the
     * constructor's.
     */
    public int mCode;

    /**
     * Uses the no-argument super constructor, so getMessage() returns null for exceptions made
     * this way.
     */
    public SignDocException( int aCode ) {
        super();
        mCode = aCode;
    }

    /**
     * Any int is accepted as the code; it is not checked against the rc_ constants.
     */
    public SignDocException( int aCode, String aMsg ) {
        super( aMsg );
        mCode = aCode;
    }
}
