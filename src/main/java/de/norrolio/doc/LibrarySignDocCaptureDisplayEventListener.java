/*
 * Forwards the display's resize and move notifications to a native peer reached through the
 * listener handle, letting any SignDocException reach the caller, with no close or cleanup code of
 * its own.
 */
package de.norrolio.doc;

/********************************************************************
 *
 *   event listener for callbacks from the display
 *
 *******************************************************************/

public class LibrarySignDocCaptureDisplayEventListener
	implements SignDocCaptureDisplayEventListener
{


public void resized() throws SignDocException { jniResized(); }
public void moved() throws SignDocException { jniMoved(); }

 // the native implementation object
private long listener;

private native void jniResized() throws SignDocException;
private native void jniMoved() throws SignDocException;

}
