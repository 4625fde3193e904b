/*
 * Read-only wrapper over a native text cluster, held as a handle in cluster and returned by
 * SignDocTextIterator.next. It has the cluster's text, page data and Unicode direction. For each
 * glyph it has the page, reference point, bounding box, rendering mode, font size and advance
 * width, each looked up by an index. getNumberOfGlyphs gives the count for those index-based
 * calls. Every getter is synchronized and forwards to a native method, and close and finalize both
 * release the handle through jniClose.
 */
package de.norrolio.doc;

public class SignDocTextCluster implements AutoCloseable
{
  public synchronized String getText() throws SignDocException
  {
    return jniGetText();
  }
  public synchronized int getPage() throws SignDocException
  {
    return jniGetPage();
  }
  public synchronized int[] getPages() throws SignDocException
  {
    return jniGetPages();
  }
  public synchronized int getUnicodeDirection() throws SignDocException
  {
    return jniGetUnicodeDirection();
  }
  public synchronized int getNumberOfGlyphs() throws SignDocException
  {
    return jniGetNumberOfGlyphs();
  }
  public synchronized int getGlyphPage(int aIndex) throws SignDocException
  {
    return jniGetGlyphPage(aIndex);
  }
  public synchronized Point getGlyphReferencePoint(int aIndex) throws SignDocException
  {
    return jniGetGlyphReferencePoint(aIndex);
  }
  public synchronized Rect getGlyphBoundingBox(int aIndex) throws SignDocException
  {
    return jniGetGlyphBoundingBox(aIndex);
  }
  public synchronized int getGlyphTextRenderingMode(int aIndex) throws SignDocException
  {
    return jniGetGlyphTextRenderingMode(aIndex);
  }
  public synchronized double getGlyphFontSize(int aIndex) throws SignDocException
  {
    return jniGetGlyphFontSize(aIndex);
  }
  public synchronized double getGlyphAdvanceWidth(int aIndex) throws SignDocException
  {
    return jniGetGlyphAdvanceWidth(aIndex);
  }
  private native String jniGetText() throws SignDocException;
  private native int jniGetPage() throws SignDocException;
  private native int[] jniGetPages() throws SignDocException;
  private native int jniGetUnicodeDirection() throws SignDocException;
  private native int jniGetNumberOfGlyphs() throws SignDocException;
  private native int jniGetGlyphPage(int aIndex) throws SignDocException;
  private native Point jniGetGlyphReferencePoint(int aIndex) throws SignDocException;
  private native Rect jniGetGlyphBoundingBox(int aIndex) throws SignDocException;
  private native int jniGetGlyphTextRenderingMode(int aIndex) throws SignDocException;
  private native double jniGetGlyphFontSize(int aIndex) throws SignDocException;
  private native double jniGetGlyphAdvanceWidth(int aIndex) throws SignDocException;
  private native void jniClose() throws SignDocException;

  /**
   * Native handle, read and written only by the jni methods; no Java code here assigns it, and no
   * constructor is declared.
   */
  private long cluster;

  /**
   * Calls jniClose again even after close has run; the finally block makes sure super.finalize is
   * still called if jniClose throws.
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
   * The SignDocException from jniClose is discarded, so try-with-resources never sees a failure
   * from closing.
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
