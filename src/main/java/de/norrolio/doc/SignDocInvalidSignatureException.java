package de.norrolio.doc;

/**
 * The SignDocInvalidSignatureException is thrown if a signature is invalid.
 */
@SuppressWarnings ("serial")
public class SignDocInvalidSignatureException extends SignDocException {

	/**
	 * Creates an invalid signature exception.
	 */
	public SignDocInvalidSignatureException() {
		// Both constructors must pass the same code to SignDocException.
		super(rc_invalid_signature);
	}
	
	/**
	 * Creates an invalid signature exception.
	 * @param aMsg Error message.
	 */
	public SignDocInvalidSignatureException(String aMsg) {
		super(rc_invalid_signature, aMsg);
	}
}
