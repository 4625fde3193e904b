package de.norrolio.doc;

/**
 * Both constructors pass error code 5, so the code does not depend on which one is used.
 */
public class SignDocTypeMismatchException extends SignDocException
{
  public SignDocTypeMismatchException() { super(5); }
  public SignDocTypeMismatchException(String aMsg) { super(5, aMsg); }
}
