package de.norrolio.doc;

/**
 * Subclass of SignDocInvalidArgumentException, so handlers for that type also catch it. Both
 * constructors use code 29.
 */
public class SignDocUnknownParameterException extends SignDocInvalidArgumentException
{
  public SignDocUnknownParameterException() { super(29); }
  public SignDocUnknownParameterException(String aMsg) { super(29, aMsg); }
}
