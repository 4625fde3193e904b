package de.norrolio.doc;

/**
 *	The <code>SignDocCaptureListener</code> interface should be implemented by classes which process incoming signature
 *	samples, events and errors of a signature capture.
 */
public interface SignDocCaptureListener {

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 *	A return value to indicate that the implementation does not actually implement a specified callback method.
	 */
	public static final int rv_not_implemented = -1;
	
	/**
	 *	A return value to indicate that the capture should continue.
	 */
	public static final int rv_continue = 0;
	
	/**
	 *	A return value to indicate that the capture loop should be terminated.
	 */
	public static final int rv_end = 1;
	
	/**
	 *	A return value to indicate that the capture loop should continue to run with the <code>SignDocCaptureListener</code>
	 *	object being ignored.
	 */
	public static final int rv_ignore = 2;
	
	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 *	This method is called to get notified of a signature sample arriving.
	 *
	 *	@param aX
	 *		The x-coordinate of the sample value.
	 *
	 *	@param aY
	 *		The y-coordinate of the sample value.
	 *
	 *	@param aP
	 *		The pen--pressure value.
	 *
	 *	@param aT
	 *		The timestamp value of the sample.
	 *
	 *	@return
	 *		One of the <code>rv_*</code> constants.
	 */
	public int gotSample(int aX, int aY, int aP, int aT);
	
	/**
	 *	This method is called to get notified of multiple signature samples arriving.
	 *
	 *	@param aSamples
	 *		Signature samples arriving from the capture device.
	 *
	 *	@return
	 *		One of the <code>rv_*</code> constants.
	 */
	public int gotSamples(SignDocSignatureSample[] aSamples);
	
	/**
	 *	Events such as button events on the signature capturing device are reported by calling this method.
	 *
	 *	@param aEvent
	 *		This value can be used for event identification.
	 *
	 *	@param aButtonId
	 *		The id of the button being hit.
	 *
	 *	@return
	 *		One of the <code>rv_*</code> constants.
	 */
	public int gotEvent(int aEvent, int aButtonId);
	
	/**
	 *	This method is called to notify this object that an error occurred.
	 *
	 *	@param aMessage
	 *		The text describing the error.
	 */
	public void gotError(String aMessage);
}
