package de.norrolio.doc;

/**
 * Passes error code 22 to the SignDocException base, with or without a message.
 */
public class SignDocAnnotationNotFoundException
	extends SignDocException
{

public SignDocAnnotationNotFoundException()
	{ super(22); }
public SignDocAnnotationNotFoundException(String aMsg)
	{ super(22, aMsg); }

}
