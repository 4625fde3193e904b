/*
 * Passes each capture callback to a native listener reached through the listener handle.
 * gotSample, gotSamples and gotEvent return the native int result unchanged. No Java state is
 * kept, so every call is one native round trip.
 */
package de.norrolio.doc;

/*************************************************************************
 *
 * implementation of the {@link SignDocCaptureListener} interface that
 * forwards all calls via JNI to a native listener
 *
 *************************************************************************/
public class LibrarySignDocCaptureListener
	implements SignDocCaptureListener
{


public int gotSample(int aX, int aY, int aP, int aT) throws SignDocException { return jniGotSample(aX, aY, aP, aT); }
public int gotSamples(SignDocSignatureSample[] aSamples) throws SignDocException { return jniGotSamples(aSamples); }
public int gotEvent(int aEvent, int aButtonId) { return jniGotEvent(aEvent, aButtonId); }
/**
 * gotError has no result, so the int returned by the native call is dropped here.
 */
public void gotError(String aMessage) { jniGotError(aMessage); }

 // the native implementation object
private long  listener;

private native int jniGotSample(int aX, int aY, int aP, int aT) throws SignDocException;
private native int jniGotSamples(SignDocSignatureSample[] aSamples) throws SignDocException;
private native int jniGotEvent(int aEvent, int aButtonId) throws SignDocException;
private native int jniGotError(String aMessage) throws SignDocException;

}
