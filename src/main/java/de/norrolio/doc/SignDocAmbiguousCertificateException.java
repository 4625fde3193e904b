package de.norrolio.doc;

/**
 * Passes error code rc_ambiguous_certificate to the SignDocException base, with or without a message.
 */
public class SignDocAmbiguousCertificateException
	extends SignDocException
{

public SignDocAmbiguousCertificateException()
	{ super(rc_ambiguous_certificate); }
public SignDocAmbiguousCertificateException(String aMsg)
	{ super(rc_ambiguous_certificate, aMsg); }

}
