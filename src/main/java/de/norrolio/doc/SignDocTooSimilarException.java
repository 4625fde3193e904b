package de.norrolio.doc;

/**
 * Both constructors pass error code rc_too_similar, so the code does not depend on which one is used.
 */
public class SignDocTooSimilarException extends SignDocException
{
  public SignDocTooSimilarException() { super(rc_too_similar); }
  public SignDocTooSimilarException(String aMsg) { super(rc_too_similar, aMsg); }
}
