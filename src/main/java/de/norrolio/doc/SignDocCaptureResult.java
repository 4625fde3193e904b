package de.norrolio.doc;

/**
 * The <code>SignDocCaptureResult</code> class is used as a container to keep the results of a signature capture.
 */
public class SignDocCaptureResult {
	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * The event can be reported in case of an internal error.
	 */
	public static final int e_error = 0;

	/**
	 * The event can be reported when the capture process is terminated due to a timeout.
	 */
	public static final int e_timeout = 1;

	/**
	 * The event can be reported when the capture process is terminated because a virtual button was touched.
	 */
	public static final int e_virtual_button = 2;

	/**
	 * The event can be reported when the capture process is terminated because a hardware button was pressed.
	 */
	public static final int e_hardware_button = 3;

	/**
	 * The event can be reported when the capture process is terminated by a callback.
	 */
	public static final int e_callback = 4;

	/**
	 * The event can be reported when the capture process is terminated because a user interface button was pressed.
	 */
	public static final int e_ui_button = 5;

	/**
	 * The capture process was closed(aborted)
	 */
	public static final int e_closed = 6;

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Returns the recorded signature data. The object is fetched once and then cached.
	 * 
	 * @return The recorded signature data object
	 */
	public synchronized SignDocSignatureData getSignatureData() {
		// The object is fetched from native code once and reused afterwards. A null result is not
		// cached, so the next call asks again.
		if (sd == null)
			sd = jniGetSignatureData();
		return sd;
	}

	/**
	 * Returns the event.
	 * 
	 * @return The event. Can be one of the values <code>e_*</code>.
	 */
	public synchronized int getEvent() {
		// The event, button id and sample rate are not cached; each call goes to native code. Any
		// SignDocException propagates even though these methods do not declare it.
		return jniGetEvent();
	}

	/**
	 * Returns the id of the button for event values <code>e_hardware_button</code>, <code>e_virtual_button</code>, or <code>e_ui_button</code>.
	 * 
	 * @return The button id.
	 */
	public synchronized int getButtonId() {
		return jniGetButtonId();
	}

	/**
	 * Returns the sample rate.
	 * 
	 * @return The sample rate.
	 */
	public synchronized int getSampleRate() {
		return jniGetSampleRate();
	}

	/**
	 * Returns the error message of the capture.
	 * 
	 * @return The error message.
	 */
	public synchronized String getCaptureError() throws SignDocException {
		return jniGetCaptureError();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	private long res;
	/**
	 * This holds the cached result of getSignatureData(). Every later caller gets this same
	 * instance.
	 */
	private SignDocSignatureData sd;

	private native SignDocSignatureData jniGetSignatureData() throws SignDocException;
	private native int jniGetEvent() throws SignDocException;
	private native int jniGetButtonId() throws SignDocException;
	private native int jniGetSampleRate() throws SignDocException;
	private native String jniGetCaptureError() throws SignDocException;
}
