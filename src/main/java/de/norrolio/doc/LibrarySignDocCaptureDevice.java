/*
 * Wraps a native capture device behind the SignDocCaptureDevice interface. Each public method
 * hands its arguments unchanged to a private native method of the same shape and returns that
 * method's result. Java adds no checking of names, values or call order, and failures come back
 * only as the SignDocException the native methods declare. The only Java state is the handle in
 * dev, through which the native methods find their peer. Only getSerialNumber, createDisplay,
 * connect, disconnect and close take the instance lock.
 */
package de.norrolio.doc;

/*************************************************************************
 *
 * implementation of the {@link SignDocCaptureDevice} interface that
 * connects via JNI to the native components
 *
 *************************************************************************/
public class LibrarySignDocCaptureDevice
	implements SignDocCaptureDevice
{

/**
 * Property reads are keyed by a name string and return boxed values straight from the native call,
 * with no conversion or caching here, so a later read always goes back to native code.
 */
public Boolean getDeviceBoolean(String aName) throws SignDocException { return jniGetDeviceBoolean(aName); }
public Integer getDeviceInteger(String aName) throws SignDocException { return jniGetDeviceInteger(aName); }
public Double getDeviceNumber(String aName) throws SignDocException { return jniGetDeviceNumber(aName); }
public String getDeviceString(String aName) throws SignDocException { return jniGetDeviceString(aName); }
public SignDocColor getDeviceColor(String aName) throws SignDocException { return jniGetDeviceColor(aName); }
public byte[] getDeviceBlob(String aName) throws SignDocException { return jniGetDeviceBlob(aName); }
/**
 * These four synchronized methods share the instance lock, so on one device object a serial-number
 * lookup, display creation, connect, disconnect or close never overlaps another of them.
 */
public synchronized byte[] getSerialNumber(int aType) throws SignDocException { return jniGetSerialNumber(aType); }
/**
 * The returned display is built by native code, not by a Java constructor here, and is the kind of
 * object getTransformation and startCapture accept.
 */
public synchronized SignDocCaptureDisplay createDisplay() throws SignDocException { return jniCreateDisplay(); }
public synchronized void connect() throws SignDocException { jniConnect(); }
public synchronized void disconnect() throws SignDocException { jniDisconnect(); }
public void setDeviceBoolean(String aName, boolean aValue) throws SignDocException { jniSetDeviceBoolean(aName, aValue); }
public void setDeviceInteger(String aName, int aValue) throws SignDocException { jniSetDeviceInteger(aName, aValue); }
public void setDeviceNumber(String aName, double aValue) throws SignDocException { jniSetDeviceNumber(aName, aValue); }
public void setDeviceString(String aName, String aValue) throws SignDocException { jniSetDeviceString(aName, aValue); }
public void setDeviceColor(String aName, SignDocColor aValue) throws SignDocException {  jniSetDeviceColor(aName, aValue); }
public void setDeviceBlob(String aName, byte[] aValue) throws SignDocException {  jniSetDeviceBlob(aName, aValue); }
public void setDeviceParameters(SignDocCaptureParameters aCaptureParameters, SignDocImageRect aClipRect) throws SignDocException { jniSetDeviceParameters(aCaptureParameters, aClipRect); }
public void setClipRect(SignDocImageRect aClipRect) throws SignDocException { jniSetClipRect(aClipRect); }
public SignDocCaptureTransformation getTransformation(SignDocCaptureDisplay aDisplay) throws SignDocException { return jniGetTransformation(aDisplay); }
/**
 * The capture calls are unsynchronized, so a stopCapture from another thread does not wait for a
 * runDeviceLoop still running on this object.
 */
public void startCapture(SignDocCaptureListener aListener, SignDocCaptureDisplay aDisplay) throws SignDocException { jniStartCapture(aListener, aDisplay); }
public void stopCapture() throws SignDocException { jniStopCapture(); }
public void runDeviceLoop() throws SignDocException { jniRunDeviceLoop(); }
public void finishCapture() throws SignDocException { jniFinishCapture(); }

/**
 * Both close and finalize reach jniClose, so the native release may be requested again when a
 * closed object is collected. close passes SignDocException to its caller, while any exception
 * thrown from finalize is ignored by the JVM.
 */
public synchronized void close() throws SignDocException { jniClose(); }
protected void finalize() throws Throwable { try { jniClose(); } finally { super.finalize(); } }

 // the native implementation object
private long  dev;


private native void jniInit() throws SignDocException;
private native void jniClose() throws SignDocException;
private native Boolean jniGetDeviceBoolean(String aName) throws SignDocException;
private native Integer  jniGetDeviceInteger(String aName) throws SignDocException;
private native Double jniGetDeviceNumber(String aName) throws SignDocException;
private native String jniGetDeviceString(String aName) throws SignDocException;
private native SignDocColor jniGetDeviceColor(String aName) throws SignDocException;
private native byte[] jniGetDeviceBlob(String aName) throws SignDocException;
private native byte[] jniGetSerialNumber(int aType) throws SignDocException;
private native SignDocCaptureDisplay jniCreateDisplay() throws SignDocException;
private native void jniConnect() throws SignDocException;
private native void jniDisconnect() throws SignDocException;
private native void jniSetDeviceBoolean(String aName, boolean aValue) throws SignDocException;
private native void jniSetDeviceInteger(String aName, int aValue) throws SignDocException;
private native void jniSetDeviceNumber(String aName, double aValue) throws SignDocException;
private native void jniSetDeviceString(String aName, String aValue) throws SignDocException;
private native void jniSetDeviceColor(String aName, SignDocColor aValue) throws SignDocException;
private native void jniSetDeviceBlob(String aName, byte[] aValue) throws SignDocException;
private native void jniSetDeviceParameters(SignDocCaptureParameters aCaptureParameters, SignDocImageRect aClipRect) throws SignDocException;
private native void jniSetClipRect(SignDocImageRect aClipRect) throws SignDocException;
private native SignDocCaptureTransformation jniGetTransformation(SignDocCaptureDisplay aDisplay) throws SignDocException;
private native void jniStartCapture(SignDocCaptureListener aListener, SignDocCaptureDisplay aDisplay) throws SignDocException;
private native void jniStopCapture() throws SignDocException;
private native void jniRunDeviceLoop() throws SignDocException;
private native void jniFinishCapture() throws SignDocException;

}
