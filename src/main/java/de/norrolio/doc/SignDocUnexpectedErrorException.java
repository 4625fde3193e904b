package de.norrolio.doc;

/**
 * Both constructors pass error code rc_unexpected_error, so the code does not depend on which one is used.
 */
public class SignDocUnexpectedErrorException extends SignDocException
{
  public SignDocUnexpectedErrorException() { super(rc_unexpected_error); }
  public SignDocUnexpectedErrorException(String aMsg) { super(rc_unexpected_error, aMsg); }
}
