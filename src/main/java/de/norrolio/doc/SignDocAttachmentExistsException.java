package de.norrolio.doc;

/**
 * Supplementary exception to be thrown in SignDocException if attachment already exist (ERROR_CODE_DOCUMENT_ATTACHMENT_EXISTS)
 */
public class SignDocAttachmentExistsException extends SignDocException
{
	/**
	 * Constructs a SignDocAttachmentExistsException
	 */
	public SignDocAttachmentExistsException()
	{
		// Both constructors pass 24, so checks on the error code match no matter which constructor
		// built the exception.
		super(24 /* ERROR_CODE_DOCUMENT_ATTACHMENT_EXISTS */);
	}

	/**
	 * Constructs a SignDocAttachmentExistsException and sets the message
	 * @param aMsg the message which can be retrieved with GetMessage
	 */
	public SignDocAttachmentExistsException(String aMsg)
	{
		super(24 /* ERROR_CODE_DOCUMENT_ATTACHMENT_EXISTS */, aMsg);
	}
}
