package de.norrolio.doc;

/**
 * Both constructors pass error code rc_type_mismatch, so the code does not depend on which one is used.
 */
public class SignDocTypeMismatchException extends SignDocException
{
  public SignDocTypeMismatchException() { super(rc_type_mismatch); }
  public SignDocTypeMismatchException(String aMsg) { super(rc_type_mismatch, aMsg); }
}
