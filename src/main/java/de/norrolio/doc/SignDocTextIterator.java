/*
 * Wraps a native text iterator held in it. Each call to next asks native code for the following
 * SignDocTextCluster, and close and finalize release the handle through jniClose.
 */
package de.norrolio.doc;

public class SignDocTextIterator implements AutoCloseable
{
  public synchronized SignDocTextCluster next() throws SignDocException
  {
    return jniNext();
  }
  private native SignDocTextCluster jniNext() throws SignDocException;
  private native void jniClose() throws SignDocException;

  private long it;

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
   * Discards the SignDocException from jniClose; finalize calls jniClose again later even after
   * this has run.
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
