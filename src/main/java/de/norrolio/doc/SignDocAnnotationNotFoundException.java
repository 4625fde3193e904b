package de.norrolio.doc;

/**
 * Passes error code rc_annotation_not_found to the SignDocException base, with or without a message.
 */
public class SignDocAnnotationNotFoundException
	extends SignDocException
{

public SignDocAnnotationNotFoundException()
	{ super(rc_annotation_not_found); }
public SignDocAnnotationNotFoundException(String aMsg)
	{ super(rc_annotation_not_found, aMsg); }

}
