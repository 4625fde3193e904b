package de.norrolio.doc;

/**
 * Supplementary exception to be thrown in SignDocException if attachment was not found (rc_attachment_not_found)
 */
public class SignDocAttachmentNotFoundException extends SignDocException
{
	/**
	 * Constructs a SignDocAttachmentNotFoundException
	 */
	public SignDocAttachmentNotFoundException()
	{
		// Both constructors use the same code rc_attachment_not_found; only the message differs
		// between them.
		super(rc_attachment_not_found);
	}

	/**
	 * Constructs a SignDocAttachmentNotFoundException and sets the message
	 * @param aMsg the message which can be retrieved with GetMessage
	 */
	public SignDocAttachmentNotFoundException(String aMsg)
	{
		super(rc_attachment_not_found, aMsg);
	}
}
