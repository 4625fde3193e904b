package de.norrolio.doc;

/**
 * The SignDocInvalidImageException is thrown if an invalid image is given.
 */
@SuppressWarnings ("serial")
public class SignDocInvalidImageException extends SignDocException {

	/**
	 * Creates an invalid image exception.
	 */
	public SignDocInvalidImageException() {
		// Both constructors must pass the same code to SignDocException.
		super(4);
	}
	
	/**
	 * Creates an invalid image exception.
	 * @param aMsg Error message.
	 */
	public SignDocInvalidImageException(String aMsg) {
		super(4, aMsg);
	}
}
