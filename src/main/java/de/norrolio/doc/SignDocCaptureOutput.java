package de.norrolio.doc;

/**
 * The <code>SignDocCaptureOutput</code> class can be used to get to know when and how a capture process is terminated.
 */
public class SignDocCaptureOutput {

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Used to identify the event that terminated a capture process. An internal error occurred.
	 */
	public static final int e_error = 0;
	/**
	 * Used to identify the event that terminated a capture process. The capture process was terminated due to a timeout.
	 */
	public static final int e_timeout = 1;
	/**
	 * Used to identify the event that terminated a capture process. The capture process was terminated because a virtual button was touched.
	 */
	public static final int e_virtual_button = 2;
	/**
	 * Used to identify the event that terminated a capture process. The capture process was terminated because a hardware button was pressed.
	 */
	public static final int e_hardware_button = 3;
	/**
	 * Used to identify the event that terminated a capture process. The capture process was terminated by a callback.
	 */
	public static final int e_callback = 4;
	/**
	 * Used to identify the event that terminated a capture process. The capture process was terminated because a user interface button was
	 * pressed.
	 */
	public static final int e_ui_button = 5;
	/**
	 * Used to identify the event that terminated a capture process. The capture process was closed(aborted)
	 */
	public static final int e_closed = 6;

	/**
	 * Can be one of the values e_*.
	 */
	public int mEvent;

	/**
	 * If mEvent is one of e_virtual_button or e_hardware_button then this member contains the value of the button that was pressed.
	 */
	public int mButtonId;

	/**
	 * The sample rate.
	 */
	public int mSampleRate;

}
