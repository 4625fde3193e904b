package de.norrolio.doc;

/**
 * Supplementary exception to be thrown in SignDocException if user canceled a coding action (rc_cancelled)
 */
public class SignDocCancelledException extends SignDocException
{
	/**
	 * Constructs a SignDocCancelledException
	 */
	public SignDocCancelledException()
	{
		// Both constructors use rc_cancelled, so callers testing the error code always see one
		// value.
		super(rc_cancelled);
	}

	/**
	 * Constructs a SignDocCancelledException and sets the message
	 * @param aMsg the message which can be retrieved with GetMessage
	 */
	public SignDocCancelledException(String aMsg)
	{
		super(rc_cancelled, aMsg);
	}
}
