package de.norrolio.doc;

/**
 * The interface of a SignatureCaptureDevice class. A device object is retrieved from a Capture object by either selecting the default or enumerating all devices. It provides methods for device access, possibly including the creation of Display objects.
 */
public interface SignDocCaptureDevice extends AutoCloseable
{
	/**
	 * Fields of an interface are implicitly public static final, so the written modifiers change
	 * nothing. As compile-time constants their values are copied into callers at build time, so
	 * changing one means rebuilding every caller. dt_none is 0, the default of an unassigned int,
	 * so a field never set reads as dt_none.
	 */
	static public final int dt_none = 0;
	static public final int dt_dedicated = 1;
	static public final int dt_managed = 2;
	/**
	 * The s_ values reuse 0, 1 and 2 from the dt_ group: s_idle equals dt_none, s_connected equals
	 * dt_dedicated, and s_capturing equals dt_managed. A bare int therefore does not tell which
	 * group it came from. Keep the two kinds in separate variables and compare each only against
	 * its own constants. s_idle is 0, so an unassigned int field reads as s_idle.
	 */
	static public final int s_idle = 0;
	static public final int s_connected = 1;
	static public final int s_capturing = 2;

	/**
	 * Queries different attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be queried
	 * @return Returns a boolean holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public Boolean getDeviceBoolean(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be queried
	 * @return Returns a int holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public Integer getDeviceInteger(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 *
	 * @param aKey the name of the option to be queried
	 * @return Returns a double holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public Double getDeviceNumber(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be queried
	 * @return Returns a String holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public String getDeviceString(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be queried
	 * @return Returns a Color holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public SignDocColor getDeviceColor(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be queried
	 * @return Returns a byte array hoding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public byte[] getDeviceBlob(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Retrieves the current serial number of the specified device
	 * 
	 * @param aType the serial number type to be queried
	 * @return the current serial number as a byte array
	 * @exception SignDocException thrown if the desired data cannot be retrieved or if the buffer is invalid
	 */
	public byte[] getSerialNumber(int aType) throws de.norrolio.doc.SignDocException;
	
	/**
	 * Creates a Display associated with the existing device, which can be used in the Capture class for receiving signature events and displaying signature data
	 * 
	 * @return the Display object associated with this device
	 * @exception SignDocException thrown if the desired display cannot be retrieved or if no valid device exists
	 */
	public SignDocCaptureDisplay createDisplay() throws de.norrolio.doc.SignDocException;

	/**
	 * Provides access to set up a (serial) connection to a device. Supported connection strings are "CONNECT://comport[,baud]" and "CONNECT" (the default). It use is discouraged, since its functionality is likely to be covered by future versions of SigJ as valid parameter names for the SetDeviceString. Any corresponding connection string might need to be registered to the SignDocCapture object first, using RegisterDeviceType
	 * 
	 * @exception SignDocException thrown if the device cannot be connected by means of the requested connection string, if it is already connected, or if an invalid parameter type was specified or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public void connect() throws de.norrolio.doc.SignDocException;

	/**
	 * Closes a connection to a device previously set up with connect.
	 *
	 * @exception SignDocException thrown if the device cannot be disconnected or if the underlying library throws an exception
	 */
	public void disconnect() throws de.norrolio.doc.SignDocException;
	
	/**
	 * Sets various attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be set
	 * @param aValue the boolean value to be set
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public void setDeviceBoolean(String aKey, boolean aValue) throws de.norrolio.doc.SignDocException;

	/**
	 * Sets various attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be set
	 * @param aValue the int value to be set
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public void setDeviceInteger(String aKey, int aValue) throws de.norrolio.doc.SignDocException;

	/**
	 * Sets various attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 *
	 * @param aKey the name of the option to be set
	 * @param aValue the double value to be set
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public void setDeviceNumber(String aKey, double aValue) throws de.norrolio.doc.SignDocException;

	/**
	 * Sets various attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be set
	 * @param aValue the String value to be set
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public void setDeviceString(String aKey, String aValue) throws de.norrolio.doc.SignDocException;

	/**
	 * Sets various attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be set
	 * @param aValue the Color value to be set
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public void setDeviceColor(String aKey, SignDocColor aValue) throws de.norrolio.doc.SignDocException;

	/**
	 * Sets various attributes or capabilities of the device. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the option to be updated
	 * @param aValue the byte array value to be set
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public void setDeviceBlob(String aKey, byte[] aValue) throws de.norrolio.doc.SignDocException;

	/**
	 * Sets free device (display) parameters. This can be used to provide a serial device with the information on which (graphics) display the capture operations are performed.
	 * 
	 * @param aForm the capture parameters to be used
	 * @param aRect the rectangle representing the root coordinate system used for signature capture to take place
	 * @exception SignDocException thrown if FwSetFormBounds returns false or no valid capture device is currently initialized
	 */
	public void setDeviceParameters(SignDocCaptureParameters aForm, SignDocImageRect aRect) throws de.norrolio.doc.SignDocException;
	
	/**
	 * Establishes a clipping mask for the CaptureDevice, in order to limit the signature data to a specified rectangle in the coordinate mapping (e.g. to a detail of a document image). The rectangle refers to the default coordinate system used by the Signature Capture Device (e.g. 1222x1280 units for a SignoPad). The setting of Transformations can have a profound impact on this mask, since it is defined in the logical dimensions of the center of the Transformation.
	 * 
	 * @param aClipRect the clipping rectangle
	 * @exception SignDocException thrown if FwSetFormBounds returns false or no valid capture device is currently initialized
	 */
	public void setClipRect(SignDocImageRect aClipRect) throws de.norrolio.doc.SignDocException;
	
	/**
	 * Retrieves the Transformation to be used for the CaptureDevice on a specified Display object. This is usually a transformation to be used for all Display operations on that Display.
	 * 
	 * @param aForm the display for which the transformation is to be used
	 * @return the retrieved transformation object, if successful
	 * @exception SignDocException thrown if no valid device is currently initialized
	 */
	public SignDocCaptureTransformation getTransformation(SignDocCaptureDisplay aForm) throws de.norrolio.doc.SignDocException;
	
	/**
	 * Starts the actual capture process on the selected device. As soon as the display object is initialized with a valid Listener, signatures are captured as usual upon moving the pen, and will be displayed automatically. This method invoked if the device is only passively connected to an LCD display - in fact it is quite similar to LCD passive_capture_pointer loop, however, it returns control (immediately) to the application, which must therefore ensure that regular RunDeviceLoop calls are being made.
	 * 
	 * @param aListener the listener to receive signature events
	 * @param aDisplay the destination display for signature drawing
	 * @exception SignDocException thrown if FwSetFormBounds returns false or no valid capture device is currently initialized
	 */
	public void startCapture(SignDocCaptureListener aListener, SignDocCaptureDisplay aDisplay) throws de.norrolio.doc.SignDocException;
	
	/**
	 * Stops a previously started capture process on the active Display (form). For managed devices this automatically should go through to the provided Listener. After stopping, a further call to finishCapture is needed to confirm the PEN_STOP event if the device is not an LCD.
	 * 
	 * @exception SignDocException thrown if FwSetFormBounds returns false or no valid capture device is currently initialized
	 */
	public void stopCapture() throws de.norrolio.doc.SignDocException;	
	
	/**
	 * Runs the device loop for a specified amount of milliseconds in OnStartCapture. If this is a working managed device, this will allow it to send captured point data. The function will not allow to stop the capture process.
	 * 
	 * @exception SignDocException thrown if FwSetFormBounds returns false or no valid capture device is currently initialized
	 */
	public void runDeviceLoop() throws de.norrolio.doc.SignDocException;	
	
	/**
	 * Completes a capture operation if it hasn't already been stopped as a result of a PEN_STOP event from the device. This method will also execute an eventual OnStopCaptureAt upon correct completion. If the capture process already stopped, the function should return immediately. Typically, any cancel event should be ignored in this operation.
	 * 
	 * @exception SignDocException thrown if FwSetFormBounds returns false, or no valid capture device is currently initialized. Should NOT(!) throw in case of user cancellations!
	 */
	public void finishCapture() throws de.norrolio.doc.SignDocException;	
}
