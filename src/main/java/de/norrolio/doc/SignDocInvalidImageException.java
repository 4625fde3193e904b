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
		super(rc_invalid_image);
	}
	
	/**
	 * Creates an invalid image exception.
	 * @param aMsg Error message.
	 */
	public SignDocInvalidImageException(String aMsg) {
		super(rc_invalid_image, aMsg);
	}
}
