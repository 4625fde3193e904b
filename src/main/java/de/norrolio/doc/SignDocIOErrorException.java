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
		super(rc_io_error);
	}
	
	/**
	 * Creates an IO error exception.
	 * @param aMsg Error message.
	 */
	public SignDocIOErrorException(String aMsg) {
		super(rc_io_error, aMsg);
	}
	
}
