package de.norrolio.doc;

/********************************************************************
 *
 *   a callback that is triggered by the capture display
 *
 *******************************************************************/

public class JavaSignDocCaptureDisplayEventListener
  implements SignDocCaptureDisplayEventListener, AutoCloseable	
{

  // when the trigger happens
public void resized() {
    // A SignDocException from the native handler is swallowed, so resized never passes it to
    // whoever fires the event.
    try {
    jniResized();
    } catch(SignDocException e) { }
  }
/**
 * Same as resized: a native failure is dropped silently.
 */
public void moved() {
    try {
    jniMoved();
    } catch(SignDocException e) { }
  }

 /*****************************************************************
 *
 * constructor
 *
 ****************************************************************/

public JavaSignDocCaptureDisplayEventListener()
{
 // Creates the native peer. SignDocException must be unchecked, because this constructor declares
 // no throws, so a jniInit failure propagates out of it.
 jniInit();
}

 /**************************************************************************
 *
 * clean up the native peer of this object
 *
 *************************************************************************/

public synchronized void close()
{
// A failure while releasing the native peer is ignored, so close does not throw SignDocException.
try {
  jniClose();
  }
catch(SignDocException e) { }
}

 /**************************************************************************
 *
 * release native resources when we stop to reference this object
 *
 *************************************************************************/

protected void finalize() throws Throwable { try { jniClose(); } finally { super.finalize(); } }

 /**************************************************************
 *
 * private data
 *
 *************************************************************/

private long  event;
private native void jniInit() throws SignDocException;
private native void jniClose() throws SignDocException;
/**
 * Protected so that subclasses overriding resized or moved can still reach the native handlers.
 */
protected native void jniResized() throws SignDocException;
protected native void jniMoved() throws SignDocException;



}
