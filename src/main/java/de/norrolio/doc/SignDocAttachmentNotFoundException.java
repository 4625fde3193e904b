package de.norrolio.doc;

/**
 * Supplementary exception to be thrown in SignDocException if attachment was not found (ERROR_CODE_DOCUMENT_ATTACHMENT_NOT_FOUND)
 */
public class SignDocAttachmentNotFoundException extends SignDocException
{
	/**
	 * Constructs a SignDocAttachmentNotFoundException
	 */
	public SignDocAttachmentNotFoundException()
	{
		// Both constructors use the same code 23; only the message differs between them.
		super(23 /* ERROR_CODE_DOCUMENT_ATTACHMENT_NOT_FOUND */);
	}

	/**
	 * Constructs a SignDocAttachmentNotFoundException and sets the message
	 * @param aMsg the message which can be retrieved with GetMessage
	 */
	public SignDocAttachmentNotFoundException(String aMsg)
	{
		super(23 /* ERROR_CODE_DOCUMENT_ATTACHMENT_NOT_FOUND */, aMsg);
	}
}
