package de.norrolio.doc;

/**
 * Supplementary exception to be thrown in SignDocException if attachment already exist (rc_attachment_exists)
 */
public class SignDocAttachmentExistsException extends SignDocException
{
	/**
	 * Constructs a SignDocAttachmentExistsException
	 */
	public SignDocAttachmentExistsException()
	{
		// Both constructors pass rc_attachment_exists, so checks on the error code match no matter
		// which constructor built the exception.
		super(rc_attachment_exists);
	}

	/**
	 * Constructs a SignDocAttachmentExistsException and sets the message
	 * @param aMsg the message which can be retrieved with GetMessage
	 */
	public SignDocAttachmentExistsException(String aMsg)
	{
		super(rc_attachment_exists, aMsg);
	}
}
