package de.norrolio.doc;

/**
 * The SignDocIOErrorException is thrown in case of an IO error.
 */
@SuppressWarnings ("serial")
public class SignDocIOErrorException extends SignDocException {
	
	/**
	 * Creates an IO error exception.
	 */
	public SignDocIOErrorException() {
		// Both constructors must pass the same code to SignDocException.
		super(9);
	}
	
	/**
	 * Creates an IO error exception.
	 * @param aMsg Error message.
	 */
	public SignDocIOErrorException(String aMsg) {
		super(9, aMsg);
	}
	
}
