/*
 * Wrapper over a native set of text-field attributes: font name, font size, text color and a
 * remaining attribute string reached through getRest and setRest. The constructor creates native
 * state through jniInit, and every synchronized method forwards to a native method that uses the
 * handle in tfa. isSet, isValid and clear only query or reset that native state, and clone asks
 * native code for a copy. close and finalize both release the handle with jniClose.
 */
package de.norrolio.doc;

public class SignDocTextFieldAttributes implements AutoCloseable
{
  public SignDocTextFieldAttributes() throws SignDocException
  {
    jniInit();
  }
  /**
   * Covariant override of Object.clone whose copy is made by jniClone, not by Object's field copy,
   * so no Cloneable check is involved.
   */
  @Override
  public synchronized SignDocTextFieldAttributes clone() throws SignDocException
  {
    return jniClone();
  }
  public synchronized boolean isSet() throws SignDocException
  {
    return jniIsSet();
  }
  public synchronized boolean isValid() throws SignDocException
  {
    return jniIsValid();
  }
  public synchronized void clear() throws SignDocException
  {
    jniClear();
  }
  public synchronized String getFontName() throws SignDocException
  {
    return jniGetFontName();
  }
  public synchronized void setFontName(String aFontName) throws SignDocException
  {
    jniSetFontName(aFontName);
  }
  /**
   * The font resource name can be read but has no setter in this class.
   */
  public synchronized String getFontResourceName() throws SignDocException
  {
    return jniGetFontResourceName();
  }
  public synchronized double getFontSize() throws SignDocException
  {
    return jniGetFontSize();
  }
  public synchronized void setFontSize(double aFontSize) throws SignDocException
  {
    jniSetFontSize(aFontSize);
  }
  public synchronized SignDocColor getTextColor() throws SignDocException
  {
    return jniGetTextColor();
  }
  public synchronized void setTextColor(SignDocColor aTextColor) throws SignDocException
  {
    jniSetTextColor(aTextColor);
  }
  public synchronized String getRest() throws SignDocException
  {
    return jniGetRest();
  }
  public synchronized void setRest(String aInput) throws SignDocException
  {
    jniSetRest(aInput);
  }
  private native void jniInit() throws SignDocException;
  private native SignDocTextFieldAttributes jniClone() throws SignDocException;
  private native boolean jniIsSet() throws SignDocException;
  private native boolean jniIsValid() throws SignDocException;
  private native void jniClear() throws SignDocException;
  private native String jniGetFontName() throws SignDocException;
  private native void jniSetFontName(String aFontName) throws SignDocException;
  private native String jniGetFontResourceName() throws SignDocException;
  private native double jniGetFontSize() throws SignDocException;
  private native void jniSetFontSize(double aFontSize) throws SignDocException;
  private native SignDocColor jniGetTextColor() throws SignDocException;
  private native void jniSetTextColor(SignDocColor aTextColor) throws SignDocException;
  private native String jniGetRest() throws SignDocException;
  private native void jniSetRest(String aInput) throws SignDocException;
  private native void jniClose() throws SignDocException;

  /**
   * Native handle, read and written only by the jni methods; Java code here never touches it.
   */
  private long tfa;

  /**
   * Calls jniClose again even if close already ran, and always reaches super.finalize through the
   * finally block.
   */
  @Override
  protected void finalize() throws Throwable
  {
    try
    {
      jniClose();
    } finally
    {
      super.finalize();
    }
  }

  /**
   * Discards the SignDocException from jniClose, so closing through try-with-resources never
   * throws.
   */
  @Override
  public synchronized void close()
  {
    try
    {
      jniClose();
    } catch (de.norrolio.doc.SignDocException e)
    {
    }
  }
}
