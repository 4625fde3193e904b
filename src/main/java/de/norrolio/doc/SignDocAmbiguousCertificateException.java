package de.norrolio.doc;

/**
 * Passes error code 26 to the SignDocException base, with or without a message.
 */
public class SignDocAmbiguousCertificateException
	extends SignDocException
{

public SignDocAmbiguousCertificateException()
	{ super(26); }
public SignDocAmbiguousCertificateException(String aMsg)
	{ super(26, aMsg); }

}
