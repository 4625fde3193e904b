package de.norrolio.doc;

/**
 * Subclass of SignDocInvalidArgumentException, so handlers for that type also catch it. Both
 * constructors use code rc_unknown_parameter.
 */
public class SignDocUnknownParameterException extends SignDocInvalidArgumentException
{
  public SignDocUnknownParameterException() { super(rc_unknown_parameter); }
  public SignDocUnknownParameterException(String aMsg) { super(rc_unknown_parameter, aMsg); }
}
