package de.norrolio.doc;

/**
 * The SignDocFontNotFoundException is thrown whenever a font is missing.
 */
@SuppressWarnings ("serial")
public class SignDocFontNotFoundException extends SignDocException {
	
	/**
	 * Creates a font not found exception.
	 */
	public SignDocFontNotFoundException() {
		// Both constructors pass this same fixed code to SignDocException; keep them in step.
		super(rc_font_not_found);
	}
	
	/**
	 * Creates a font not found exception.
	 * @param aMsg Error message.
	 */
	public SignDocFontNotFoundException(String aMsg) {
		super(rc_font_not_found, aMsg);
	}
	
}
