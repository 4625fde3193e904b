package de.norrolio.doc;

/**
 * The SignDocInvalidStructureException is thrown if the input document is invalid.
 */
@SuppressWarnings ("serial")
public class SignDocInvalidStructureException extends SignDocException {

	/**
	 * Creates an invalid document structure exception.
	 */
	public SignDocInvalidStructureException() {
		// Both constructors pass this same fixed code to SignDocException; keep them in step.
		super(28);
	}
	
	/**
	 * Creates an invalid document structure exception.
	 * @param aMsg Error message.
	 */
	public SignDocInvalidStructureException(String aMsg) {
		super(28, aMsg);
	}
}
