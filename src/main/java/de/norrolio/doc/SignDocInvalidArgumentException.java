package de.norrolio.doc;

/**
 * The SignDocInvalidArgumentException is thrown if the argument of a
 * function was invalid.
 */
@SuppressWarnings ("serial")
public class SignDocInvalidArgumentException extends SignDocException {

	/**
	 * Creates an invalid argument exception.
	 */
	public SignDocInvalidArgumentException() {
		super(rc_invalid_argument);
	}
	
	/**
	 * Creates an invalid argument exception.
	 * @param aMsg Error message.
	 */
	public SignDocInvalidArgumentException(String aMsg) {
		super(rc_invalid_argument, aMsg);
	}	
	
	// Lets subclasses pass their own code while still being caught as
	// SignDocInvalidArgumentException.
	protected SignDocInvalidArgumentException(int aCode) {
		super(aCode);
	}
	
	protected SignDocInvalidArgumentException(int aCode, String aMsg) {
		super(aCode, aMsg);
	}
	
}
