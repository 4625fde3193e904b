/*
 * Wraps a native capture display behind SignDocCaptureDisplay, forwarding each public call with
 * its arguments to a private native counterpart and returning the result unchanged. The handle in
 * disp links the Java object to its native peer. The protected constructor does nothing, and only
 * package code or subclasses can call it. showImage, clearDisplay and close are synchronized on
 * the instance, while the loop, sample and parameter calls are not.
 */
package de.norrolio.doc;

/***********************************************************************
 *
 * implementation of the {@link SignDocCaptureDisplay} class that connects
 * via JNI to the native components
 *
 **********************************************************************/
public class LibrarySignDocCaptureDisplay
	implements SignDocCaptureDisplay
{

protected LibrarySignDocCaptureDisplay() { }

/**
 * Named property reads return boxed values taken directly from the native call, with nothing
 * cached in Java.
 */
public  Boolean getDisplayBoolean(String aName) throws SignDocException { return jniGetDisplayBoolean(aName); }
public Integer getDisplayInteger(String aName) throws SignDocException { return jniGetDisplayInteger(aName); }
public Double getDisplayNumber(String aName) throws SignDocException { return jniGetDisplayNumber(aName); }
public String getDisplayString(String aName) throws SignDocException { return jniGetDisplayString(aName); }
public SignDocColor getDisplayColor(String aName) throws SignDocException { return jniGetDisplayColor(aName); }
public byte[] getDisplayBlob(String aName) throws SignDocException { return jniGetDisplayBlob(aName); }
/**
 * Drawing an image and clearing the display share the instance lock, so neither starts while the
 * other runs on the same object. The blob, margin color and image parameters pass through
 * untouched.
 */
public synchronized void showImage(byte[] aBlob, SignDocColor aMarginColor, SignDocImageParameters aImageParameters) throws SignDocException { jniShowImage(aBlob, aMarginColor, aImageParameters); }
public synchronized void clearDisplay() throws SignDocException { jniClearDisplay(); }
public void setDisplayEventListener(SignDocCaptureDisplayEventListener aListener) throws SignDocException {  jniSetDisplayEventListener(aListener); }
public void enableDisplay() throws SignDocException { jniEnableDisplay(); }
/**
 * The capture device and both parameter sets go to native code together in a single call.
 */
public void setDisplayParameters(SignDocCaptureDevice aCaptureDevice, SignDocCaptureParameters aCaptureParameters, SignDocImageParameters aImageParameters) throws SignDocException { jniSetDisplayParameters(aCaptureDevice, aCaptureParameters, aImageParameters); }
public void setPenWidth(double aPenWidth) throws SignDocException { jniSetPenWidth(aPenWidth); }
/**
 * Neither addSample nor its native method declares an exception, so the outcome is reported only
 * through the boolean result.
 */
public boolean addSample(int aX, int aY, int aP, int aT) { return jniAddSample(aX, aY, aP, aT); }
/**
 * runDisplayLoop holds no Java lock, so quitDisplayLoop can be called from another thread while
 * the loop call has not yet returned.
 */
public void runDisplayLoop(SignDocCaptureListener aListener) throws SignDocException { jniRunDisplayLoop(aListener); }
public void quitDisplayLoop() throws SignDocException { jniQuitDisplayLoop(); }
public void cleanupDisplay() throws SignDocException { jniCleanupDisplay(); }
public void setCaptureObject(SignDocCapture aCapture) throws SignDocException { jniSetCaptureObject(aCapture); }


/**
 * Unlike the device wrapper, close discards any SignDocException from the native release. finalize
 * calls the same release again when the object is collected.
 */
public synchronized void close() { try { jniClose(); } catch(SignDocException e) { } }
protected void finalize() throws Throwable { try { jniClose(); } finally { super.finalize(); } }

 // fields set from native code
private long  disp;

private native void jniClose() throws SignDocException;
private native Boolean jniGetDisplayBoolean(String aName) throws SignDocException;
private native Integer jniGetDisplayInteger(String aName) throws SignDocException;
private native Double jniGetDisplayNumber(String aName) throws SignDocException;
private native String jniGetDisplayString(String aName) throws SignDocException;
private native SignDocColor jniGetDisplayColor(String aName) throws SignDocException;
private native byte[] jniGetDisplayBlob(String aName) throws SignDocException;
private native void jniShowImage(byte[] aBlob, SignDocColor aMarginColor, SignDocImageParameters aImageParameters) throws SignDocException;
private native void jniClearDisplay() throws SignDocException;
private native void jniSetDisplayEventListener(SignDocCaptureDisplayEventListener aListener) throws SignDocException;
private native void jniEnableDisplay() throws SignDocException;
private native void jniSetDisplayParameters(SignDocCaptureDevice aCaptureDevice, SignDocCaptureParameters aCaptureParameters, SignDocImageParameters aImageParameters) throws SignDocException;
private native void jniSetPenWidth(double aPenWidth) throws SignDocException;
private native boolean jniAddSample(int aX, int aY, int aP, int aT);
private native void jniRunDisplayLoop(SignDocCaptureListener aListener) throws SignDocException;
private native void jniQuitDisplayLoop() throws SignDocException;
private native void jniCleanupDisplay() throws SignDocException;
private native void jniSetCaptureObject(SignDocCapture aCapture) throws SignDocException;

}
