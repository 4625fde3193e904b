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
		super(rc_invalid_structure);
	}
	
	/**
	 * Creates an invalid document structure exception.
	 * @param aMsg Error message.
	 */
	public SignDocInvalidStructureException(String aMsg) {
		super(rc_invalid_structure, aMsg);
	}
}
