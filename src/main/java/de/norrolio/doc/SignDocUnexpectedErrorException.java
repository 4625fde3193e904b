package de.norrolio.doc;

/**
 * Both constructors pass error code 16, so the code does not depend on which one is used.
 */
public class SignDocUnexpectedErrorException extends SignDocException
{
  public SignDocUnexpectedErrorException() { super(16); }
  public SignDocUnexpectedErrorException(String aMsg) { super(16, aMsg); }
}
