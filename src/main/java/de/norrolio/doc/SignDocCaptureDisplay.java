package de.norrolio.doc;

/**
 * The interface of a SignatureCaptureDisplay class, as provided by the Capture object. A display object is retrieved from the Capture object by using ...WithDisplay methods. It provides display management functions and signature capture event listening.
 */
public interface SignDocCaptureDisplay extends AutoCloseable
{
	/**
	 * Queries different attributes of the display. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the setting to be queried
	 * @return Returns a boolean holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public Boolean getDisplayBoolean(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes of the display. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the setting to be queried
	 * @return Returns a int holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public Integer getDisplayInteger(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes of the display. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 *
	 * @param aKey the name of the setting to be queried
	 * @return Returns a double holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public Double getDisplayNumber(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes of the display. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the setting to be queried
	 * @return Returns a String holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public String getDisplayString(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes of the display. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 *
	 * @param aKey the name of the setting to be queried
	 * @return Returns a Color holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public SignDocColor getDisplayColor(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * Queries different attributes of the display. For a list of available options and corresponding data types, please refer to the SignDoc SDK administrator's guide.
	 * 
	 * @param aKey the name of the setting to be queried
	 * @return Returns a byte array holding the appropriate value on success
	 * @exception SignDocException thrown if there is no valid object, if an invalid parameter type was specified, or if the underlying library throws an exception (e.g. for invalid paramter values)
	 */
	public byte[] getDisplayBlob(String aKey) throws de.norrolio.doc.SignDocException;

	/**
	 * A function to show an image in the actual display (wrapped in the Form with either SplText or LocalLCD display mode). In the case of a SplText-only signature device or a local LCD display, the image is converted to black and white.
	 * @param aImage the image to be displayed
	 * @param aColor the foreground color to be used for displaying
	 * @param aImageParameters the various parameters used to display the image
	 * @exception SignDocException thrown if FwSetFormBounds returns false or no valid capture device is currently initialized
	 */
	public void showImage(byte[] aImage, SignDocColor aColor, SignDocImageParameters aImageParameters) throws de.norrolio.doc.SignDocException;


	/**
	 * To trigger a clear event for the actual Display, this is platform dependant and will only work on Desktop computers (cannot track pen movements - in case of SplText also cannot react on pen down or pen up events!) if defined properly in the message mask
	 * 
	 * @exception SignDocException thrown if FwClear returns false or no valid capture device is currently initialized
	 */
	public void clearDisplay() throws de.norrolio.doc.SignDocException;

	/**
	 * To forcefully enable a display after user intervention - e.g. if the user accidentally pressed cancel after clearing, which will stop (and finish) input processing!
	 * @exception SignDocException thrown if no corresponding capture device is actually controlled by the object
	 */
	public void enableDisplay() throws de.norrolio.doc.SignDocException;

	/**
	 * To set or reset a listener for DisplayEvents on this display
	 * @param aListener the new listener - pass null to remove an existing listener
	 * @exception SignDocException will throw if the control is unable to register win32 message hooks in the current mode
	 */
	public void setDisplayEventListener(SignDocCaptureDisplayEventListener aListener) throws de.norrolio.doc.SignDocException;

	/**
	 * Defines the signature capture parameters of the display. This has to be done before any capture can occur, and the effect will be valid as long as no further changes are made to either the parameters, scale or translation.
	 * 
	 * @param aCaptureDevice the capture device to use
	 * @param aCaptureParameters the capture parameters to be set on the device
	 * @param aImageParameters the image parameters defining pen width, size and colors inlcuding background
	 * @exception SignDocException throws on license check failures or other non-recovereable errors
	 */
	public void setDisplayParameters(SignDocCaptureDevice aCaptureDevice,SignDocCaptureParameters aCaptureParameters,SignDocImageParameters aImageParameters) throws de.norrolio.doc.SignDocException;

	/**
	 * To set the actual pen width in logical dimensions of the display (as opposed to visible pen width - please take that into account when drawing arcs, lines or text etc.. This can also be used to temporarily modify the currently selected pen (e.g. for virtual buttons) and finally restore it by passing the value determined with the 'pen width' option using GetOption. For a reversible operation, passing a low value (including 0) will first store the current logical pen width and then set the new logical pen width, while passing a high value (i.e. 100) will reset the logical pen width to the initially stored value (or 1 if none was available).
	 * 
	 * @param aPenWidth the pen width for the following calls to SignatureDrawIgnoreOperation with pen drawings
	 * @exception SignDocException thrown if FwSetFormBounds returns false or no valid capture device is currently initialized
	 */
	public void setPenWidth(double aPenWidth) throws de.norrolio.doc.SignDocException;

	/**
	 * Stores a FwSignatureSample in the actual display - if a permanent sample array is present for the current Form. Note that at least 10 samples have to be sent using a DIO PenDown and an ascending timestamp to complete a capture, and process pending!.
	 * 
	 * @param aX the x coordinate of the sample point in logical dimensions
	 * @param aY the y coordinate of the sample point in logical dimensions
	 * @param aTimestamp timestamp information attached to the given point
	 * @param aFlags logical combination of ops_no_interpolation and ops_transform_ahead to be used for the sample draw operation
	 * @return true if the sample was stored
	 */
	public boolean addSample(int aX, int aY, int aTimestamp, int aFlags);

	/**
	 * Passes the control to the capture loop.
	 * 
	 * @param aListener the capture listener to receive input events in the SigJ loop
	 * @exception SignDocException thrown if FwCapture returns false or no valid capture device is currently initialized
	 */
	public void runDisplayLoop(SignDocCaptureListener aListener) throws de.norrolio.doc.SignDocException;

	/**
	 * Stops a continouus capture loop, i.e. stops signature capture immediately by forcefully returning control to SignDoc.SPC!
	 * 
	 * @exception SignDocException thrown if no valid display exists
	 */
	public void quitDisplayLoop() throws de.norrolio.doc.SignDocException;

	/**
	 * Cleans up the display by recovering the correct cursor etc..
	 * 
	 * @exception SignDocException thrown if no valid display exists
	 */
	public void cleanupDisplay() throws de.norrolio.doc.SignDocException;	
	
	/**
	 * Sets a pointer to a parent Capture object for use in SignatureSampleData objects. This is typically done automatically if the Display object is retrieved from a Capture object.
	 * 
	 * @param aCapture the capture object to be associated with this display
	 * @exception SignDocException thrown if no valid display exists
	 */
	public void setCaptureObject(SignDocCapture aCapture) throws de.norrolio.doc.SignDocException;
}
