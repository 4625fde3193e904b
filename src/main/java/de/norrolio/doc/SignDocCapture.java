package de.norrolio.doc;

/**
 * A class representing an interface to a signature capture device. It is used to enumerate available Devices, e.g. SignoPads and create a Display object from them for actual capturing purposes
 */
public class SignDocCapture implements AutoCloseable
{
	/**
	 * These are compile-time constants, so callers get the values built in when they compile.
	 * Changing one means rebuilding every caller.
	 */
	public static final int cs_digitizer = 1;
	public static final int cs_capture = 2;
	public static final int cs_window = 3;
	public static final int cs_image = 4;
	/**
	 * This is a flag bit, not a coordinate system of its own. It is ORed onto one of the values 1
	 * to 4, which all stay below 256, so the two never collide. Example: cs_window | cs_per_1000 =
	 * 3 | 256 = 259.
	 */
	public static final int cs_per_1000 = 256;
	
	/**
	 * Constructor for the SignDocCapture object
	 */
	public SignDocCapture() throws SignDocException
	{
		// If jniInit throws, the caller gets no reference. The JVM may still finalize the partly
		// built object, so jniClose can run on state jniInit never finished.
		jniInit();
	}
	
	/**
	 * Retrieves a CaptureDevice which corresponds to the default signature capture device configured from the command line or the configuration file. This is typically the device which should be used to capture signatures
	 * 
	 * @param aFilters The current device filters to be applied
	 * @return an initialized SignDocCaptureDevice on success
	 * @exception SignDocException thrown if there is no default device configured
	 */
	public synchronized SignDocCaptureDevice createDefaultDevice(SignDocCaptureFilters aFilters) throws de.norrolio.doc.SignDocException
	{
		return jniCreateDefaultDevice(aFilters);
	} 	

	/**
	 * Enumerates the signature capture devices which are currently available for the SignDoc framework
	 * 
	 * @param aFilters The current device filters to be applied
	 * @return an array of SignDocCaptureDevice objects corresponding to the available devices, throws if no devices were found
	 * @exception SignDocException thrown if there does not seem to be any signature capture device available
	 */
	public synchronized SignDocCaptureDevice[] enumerateDevices(SignDocCaptureFilters aFilters) throws de.norrolio.doc.SignDocException
	{
		return jniEnumerateDevices(aFilters);
	}
	
	/**
	 * Starts the actual capture process on the selected device. As soon as the capture object is initialized with a valid Device, Display and Listener, signatures are captured as usual upon moving the pen, and will be displayed automatically. Upon receiving the PadEvents, the listener also will be notified for events like PenDown or PenUp. This method is not thread end affinity safe.
	 * 
	 * @param aDevice the device containing the signature capture device to be used
	 * @param aDisplay the display object associated with this call
	 * @param aListener the listener used to notify the caller about active capture events
	 * @param aCaptureParameters the various parameters used to refine the signature capture process
	 * @param aImageParameters the parameters used for display drawing and image generation
	 * @exception SignDocException thrown if OnStartCapture fails or no valid signature capture device is currently initialized
	 */
	public synchronized void startCapture(SignDocCaptureDevice aDevice, SignDocCaptureDisplay aDisplay, SignDocCaptureListener aListener, SignDocCaptureParameters aCaptureParameters, SignDocImageParameters aImageParameters) throws de.norrolio.doc.SignDocException
	{
		jniStartCapture(aDevice, aDisplay, aListener, aCaptureParameters,aImageParameters);
	}
	
	/**
	 * Waits for an active signature capture process on the selected device. This method is not thread end affinity safe.
	 * 
	 * @param aOutput the interested output data - do not forget to set the detailed SignatureDetails - KeepBitmap most probably
	 * @return a non-null SignatureData object if a capture was active and is completed after repeated calls to the WaitCapture method. May throw an exception if an error occurred during capture, or if there is no active capture process.
	 * @exception SignDocException thrown if there is an active capture process or an error occurred during capture or no valid signature capture device is currently initialized. Throws in case of user cancellations AND the communication socket has been damaged and cannot be used for further transmissions
	 */
	public SignDocSignatureData waitCapture(SignDocCaptureOutput aOutput) throws de.norrolio.doc.SignDocException
	{
		// This method is not synchronized, unlike the getters. A thread waiting here therefore
		// does not block other threads from the synchronized methods.
		SignDocSignatureData r = null;
		try
		{
			r = jniWaitCapture(aOutput);
		}
		finally
		{
			// The cache is cleared in finally, on success or exception. The next getSignatureData
			// then asks the native side again instead of returning data from an earlier capture.
			cap_sd = null;
		}
		return r;
	}
	
	/**
	 * Waits for an active signature capture process on the selected device. This method is thread end affinity safe.
	 * 
	 * @return a non-null CaptureResult object if a capture was active and is completed after repeated calls to the WaitCapture2 method. May throw an exception if an error occurred during capture, or if there is no active capture process.
	 * @exception SignDocException thrown if there is an active capture process or an error occurred during capture or no valid signature capture device is currently initialized. Does NOT throw, but may indicate a user cancelation, or if the communication socket has been damaged and cannot be used for further transmissions
	 */
	public SignDocCaptureResult waitCapture2() throws de.norrolio.doc.SignDocException
	{
		SignDocCaptureResult r = null;
		try
		{
			r = jniWaitCapture2();
		}
		finally
		{
			// This is the same cache reset as in waitCapture, needed for the same reason.
			cap_sd = null;
		}
		return r;
	}

	/**
	 * Stops the actual capture process on the selected device.
	 * 
	 * @param aEvent the event causing the capture process to stop
	 * @param aButtonId the id of the button associated with the event
	 * @exception SignDocException thrown if no valid signature capture device is currently initialized
	 */
	public void stopCapture(int aEvent,int aButtonId) throws de.norrolio.doc.SignDocException
	{
		// This method is not synchronized, so another thread can call it while one thread waits in
		// waitCapture or waitCapture2.
		jniStopCapture(aEvent,aButtonId);
	}

	/**
	 * Restarts a pending capture process on the active Display (form)
	 */
	public void restartCapture() throws de.norrolio.doc.SignDocException
	{
		// The cache is cleared before the native restart. Even if jniRestartCapture throws, no
		// stale signature data is returned afterwards.
		cap_sd = null;
		jniRestartCapture();
	}
	
	/**
	 * Provides direct access to the SignatureData object once a signature has been captured. It will return null if the capture process has not yet been finished.
	 * 
	 * @return the SignatureData object containing the actually captured information
	 * @exception SignDocException never thrown
	 */
	public synchronized SignDocSignatureData getSignatureData() throws de.norrolio.doc.SignDocException
	{
		// A null result is not kept: while capture is unfinished the native call may return null,
		// and each later call asks again until a non-null value is stored. After that the same
		// object is returned until waitCapture, waitCapture2 or restartCapture resets the cache.
		if(cap_sd==null)
		{
			cap_sd = jniGetSignatureData();
		}
		return cap_sd;
	}
	
	/**
	 * Provides information on whether there is a managed capture process in progress
	 * 
	 * @return true if both Device and Display have been set, the display was enabled and a capture process has been started
	 */
	public synchronized boolean isCapturing() throws de.norrolio.doc.SignDocException
	{
		return jniIsCapturing();
	}
	
	/**
	 * Maps point coordinates from some coordinate system used by the display towards the vector representation used in the signature data
	 * 
	 * @param aCoordinateSystem the coordinate system in which the input point is given. a cs_digitizer corresponds to the native coordinate system of the device, a cs_window to the display coordiantes referring to the graphics display of the device, a cs_image to the bitmap image generated for the captured signature
	 * @param aX the logical x coordinate as retrieved from the sample data in the appropriate system
	 * @param aY the logical y coordinate as retrieved from the sample data in the appropriate system
	 * @return a ImagePoint which represents the output point in the SignatureData system
	 * @exception SignDocException never thrown
	 */
	public SignDocImagePoint mapCoordinates(int aCoordinateSystem, int aX, int aY) throws de.norrolio.doc.SignDocException
	{
		return jniMapCoordinatesPoint(aCoordinateSystem, aX, aY);
	}
	
	/**
	 * Maps point coordinates from some coordinate system used by the display towards the vector representation used in the signature data
	 * 
	 * @param aCoordinateSystem the coordinate system in which the input point is given. If high precision samples are involved, cs_per_1000 might need to be logically ored to the appropriate coordinate system
	 * @param aPoint the logical point as retrieved from the sample data in the appropriate system
	 * @return a ImagePoint which represents the output point in the SignatureData system
	 * @exception SignDocException never thrown
	 */
	public SignDocImagePoint mapCoordinates(int aCoordinateSystem, SignDocImagePoint aPoint) throws de.norrolio.doc.SignDocException
	{
		// aPoint must not be null. Reading mX and mY throws NullPointerException before the native
		// code is reached.
		return jniMapCoordinatesPoint(aCoordinateSystem, aPoint.mX, aPoint.mY);
	}
	
	/**
	 * Maps point coordinates from some coordinate system used by the display towards the vector representation used in the signature data
	 * 
	 * @param aCoordinateSystem the coordinate system in which the input point is given. If high precision samples are involved, cs_per_1000 might need to be logically ored to the appropriate coordinate system
	 * @param aInput the logical sample data to be mapped using the logical parameters as retrieved from the sample data in the appropriate system
	 * @return a SignatureSample which represents the output sample data in the SignatureData system
	 * @exception SignDocException never thrown
	 */
	public SignDocSignatureSample mapCoordinates(int aCoordinateSystem, SignDocSignatureSample aInput) throws de.norrolio.doc.SignDocException
	{
		return jniMapCoordinatesSample(aCoordinateSystem, aInput);
	}
	
	
	/**
	 * Maps point coordinates from some coordinate system used by the display towards another show (logical) coordinate system
	 * 
	 * @param aInputCoordinateSystem the coordinate system in which the input point is given. a cs_digitizer corresponds to the native coordinate system of the device, a cs_window to the display coordiantes referring to the graphics display of the device, a cs_image to the bitmap image generated fo rthe captured signature
	 * @param aOutputCoordinateSystem the coordinate system in which the output point is expected to be returned. a cs_digitizer corresponds to the native coordinate system of the device, a cs_window to the display coordiantes referring to the graphics display of the device, a cs_image to the bitmap image generated fo rthe captured signature
	 * @param aX the logical x coordinate as retrieved from the sample data in the appropriate system
	 * @param aY the logical y coordinate as retrieved from the sample data in the appropriate system
	 * @return a ImagePoint which represents the output point in the SignatureData system
	 * @exception SignDocException never thrown
	 */
	public SignDocImagePoint mapCoordinates(int aInputCoordinateSystem,int aOutputCoordinateSystem, int aX, int aY) throws de.norrolio.doc.SignDocException
	{
		return jniMapCoordinatesPoint2(aInputCoordinateSystem, aOutputCoordinateSystem, aX, aY);
	}
	
	/**
	 * Maps point coordinates from some coordinate system used by the display towards another show (logical) coordinate system
	 * 
	 * @param aInputCoordinateSystem the coordinate system in which the input point is given. If high precision samples are involved, cs_per_1000 might need to be logically ored to the appropriate coordinate system
	 * @param aOutputCoordinateSystem the coordinate system in which the output point is expected to be returned. If high precision samples are involved, cs_per_1000 might need to be logically ored to the appropriate coordinate system
	 * @param aPoint the logical point as retrieved from the sample data in the appropriate system
	 * @return a ImagePoint which represents the output point in the SignatureData system
	 * @exception SignDocException never thrown
	 */
	public SignDocImagePoint mapCoordinates(int aInputCoordinateSystem,int aOutputCoordinateSystem, SignDocImagePoint aPoint) throws de.norrolio.doc.SignDocException
	{
		// The same null rule for aPoint applies here.
		return jniMapCoordinatesPoint2(aInputCoordinateSystem,aOutputCoordinateSystem, aPoint.mX, aPoint.mY);
	}
	
	/**
	 * Maps point coordinates from some coordinate system used by the display towards another show (logical) coordinate system
	 * 
	 * @param aInputCoordinateSystem the coordinate system in which the input point is given. If high precision samples are involved, cs_per_1000 might need to be logically ored to the appropriate coordinate system
	 * @param aOutputCoordinateSystem the coordinate system in which the output point is expected to be returned. If high precision samples are involved, cs_per_1000 might need to be logically ored to the appropriate coordinate system
	 * @param aInput the logical sample data to be mapped using the logical parameters as retrieved from the sample data in the appropriate system
	 * @return a SignatureSample which represents the output sample data in the SignatureData system
	 * @exception SignDocException never thrown
	 */
	public SignDocSignatureSample mapCoordinates(int aInputCoordinateSystem,int aOutputCoordinateSystem, SignDocSignatureSample aInput) throws de.norrolio.doc.SignDocException
	{
		return jniMapCoordinatesSample2(aInputCoordinateSystem, aOutputCoordinateSystem, aInput);
	}
	
	/**
	 * Retrieves information on the actual cause of an failed capture process - returns an empty string if the capture process was successful - always contains a message. Can be used to retrieve a cancel reason "B" if the capture process was canceled by SigJ
	 * 
	 * @return the message describing the error
	 * @exception SignDocException never thrown
	 */
	public synchronized String getCaptureError() throws de.norrolio.doc.SignDocException
	{
		return jniGetCaptureError();
	}

	/**
	 * closes the SignDocCapture object
	 */
	public synchronized void close()
	{
		// Native close errors are dropped, so close() never throws a SignDocException.
		try
		{
			jniClose();
		}
		catch(de.norrolio.doc.SignDocException ex)
		{
		}
	}
	
    /**
     * This may call jniClose a second time after close(), and it is not synchronized; the native
     * close must cope with both. Exceptions escape here, but super.finalize() always runs.
     */
    protected void finalize() throws Throwable
	{
        try
		{
			jniClose();
        }
		finally
		{
			super.finalize();
		}
    }

    private native void jniInit() throws de.norrolio.doc.SignDocException;
	private native void jniClose() throws de.norrolio.doc.SignDocException;	
	private native SignDocCaptureDevice jniCreateDefaultDevice(SignDocCaptureFilters aFilters) throws de.norrolio.doc.SignDocException;
	private native SignDocCaptureDevice[] jniEnumerateDevices(SignDocCaptureFilters aFilters) throws de.norrolio.doc.SignDocException;
	private native void jniStartCapture(SignDocCaptureDevice aDevice, SignDocCaptureDisplay aDisplay, SignDocCaptureListener aListener, SignDocCaptureParameters aParameters, SignDocImageParameters aImageParameters) throws de.norrolio.doc.SignDocException;
	private native SignDocSignatureData jniWaitCapture(SignDocCaptureOutput aOutput) throws de.norrolio.doc.SignDocException;
	private native SignDocCaptureResult jniWaitCapture2() throws de.norrolio.doc.SignDocException;
	private native void jniStopCapture(int aEvent,int aButtonId) throws de.norrolio.doc.SignDocException;
	private native void jniRestartCapture() throws de.norrolio.doc.SignDocException;
	private native SignDocSignatureData jniGetSignatureData() throws de.norrolio.doc.SignDocException;
	private native boolean jniIsCapturing() throws de.norrolio.doc.SignDocException;
	private native SignDocImagePoint jniMapCoordinatesPoint(int aCoordinateSystem, int aX, int aY) throws de.norrolio.doc.SignDocException;
	private native SignDocSignatureSample jniMapCoordinatesSample(int aCoordinateSystem, SignDocSignatureSample aInput) throws de.norrolio.doc.SignDocException;
	private native SignDocImagePoint jniMapCoordinatesPoint2(int aInputCoordinateSystem,int aOutputCoordinateSystem, int aX, int aY) throws de.norrolio.doc.SignDocException;
	private native SignDocSignatureSample jniMapCoordinatesSample2(int aInputCoordinateSystem,int aOutputCoordinateSystem, SignDocSignatureSample aInput) throws de.norrolio.doc.SignDocException;
	private native String jniGetCaptureError() throws de.norrolio.doc.SignDocException;
	/**
	 * Only the native methods can use cap; no Java code here touches it. Its name and type must
	 * stay in step with the native side.
	 */
	private long cap;
	private SignDocCaptureDevice cap_device;  
	private SignDocCaptureDisplay cap_display;
	private SignDocCaptureListener cap_listener;
	/**
	 * This is the cache behind getSignatureData. waitCapture, waitCapture2 and restartCapture
	 * reset it to null.
	 */
	private volatile SignDocSignatureData cap_sd;
}
