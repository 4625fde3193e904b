package de.norrolio.doc;

/**
 * The SignDocInvalidProfileException is thrown if a function is called 
 * which was not activated in the current SignDoc profile.
 */
@SuppressWarnings ("serial")
public class SignDocInvalidProfileException extends SignDocException {

	/**
	 * Creates an invalid profile exception.
	 */
	public SignDocInvalidProfileException() {
		// Both constructors pass this same fixed code to SignDocException; keep them in step.
		super(rc_invalid_profile);
	}
	
	/**
	 * Creates an invalid profile exception.
	 * @param aMsg Error message.
	 */
	public SignDocInvalidProfileException(String aMsg) {
		super(rc_invalid_profile, aMsg);
	}

}
