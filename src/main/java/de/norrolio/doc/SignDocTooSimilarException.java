package de.norrolio.doc;

/**
 * Both constructors pass error code 34, so the code does not depend on which one is used.
 */
public class SignDocTooSimilarException extends SignDocException
{
  public SignDocTooSimilarException() { super(34); }
  public SignDocTooSimilarException(String aMsg) { super(34, aMsg); }
}
