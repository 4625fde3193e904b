package de.norrolio.doc;

/**
 * Supplementary exception to be thrown in SignDocException if user canceled a coding action (ERROR_CODE_CANCELED)
 */
public class SignDocCancelledException extends SignDocException
{
	/**
	 * Constructs a SignDocCancelledException
	 */
	public SignDocCancelledException()
	{
		// Both constructors use 17, so callers testing the error code always see one value.
		super(17 /* ERROR_CODE_CANCELED */);
	}

	/**
	 * Constructs a SignDocCancelledException and sets the message
	 * @param aMsg the message which can be retrieved with GetMessage
	 */
	public SignDocCancelledException(String aMsg)
	{
		super(17 /* ERROR_CODE_CANCELED */, aMsg);
	}
}
