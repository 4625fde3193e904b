package de.norrolio.doc;

/**
 * The <code>SignDocCaptureParameters</code> class is a storage for a set of capture--specific name/value pairs and for a list of
 * <i>virtual buttons</i>.
 * The object can be serialized/unserialized to/from memory. Hence, its contents can be easily stored in a database or file.
 */
public class SignDocCaptureParameters implements SignDocParameters, java.io.Serializable, AutoCloseable {

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a new instance.
	 */
	public SignDocCaptureParameters() {
		// Native state is created here. Every method below works on that state under the object
		// lock.
		jniInit();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a clone of this object.
	 * 
	 * @return The clone.
	 */
	public synchronized SignDocCaptureParameters clone() throws SignDocException {
		return jniClone();
	}

	/**
	 * Clears the object.
	 */
	public synchronized void clear() throws SignDocException {
		jniClear();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a new instance of a <code>SignDocCaptureParameters</code> object and fills it with values loaded from aBlob.
	 * 
	 * @param aBlob
	 *            Blob created previously by <code>saveToMemory()</code>.
	 * @param aFlags
	 *            Flags controlling the loading.
	 * @return The newly created object.
	 */
	public static SignDocCaptureParameters createFromMemory(byte[] aBlob, int aFlags) throws SignDocException {
		// The object is built with the normal constructor first, so the blob is loaded into an
		// initialized instance.
		SignDocCaptureParameters p = new SignDocCaptureParameters();
		p.loadFromMemory(aBlob, aFlags);
		return p;
	}

	/**
	 * Loads parameters from aBlob into the current <code>SignDocCaptureParameters</code> object.
	 * 
	 * @param aBlob
	 *            Blob created previously by <code>saveToMemory()</code>.
	 * @param aFlags
	 *            Flags controlling the loading.
	 */
	public synchronized void loadFromMemory(byte[] aBlob, int aFlags) throws SignDocException {
		// aBlob should come from saveToMemory(). The flags used here are separate from those used
		// when saving.
		jniLoadFromMemory(aBlob, aFlags);
	}

	/**
	 * Returns the object as a blob for storage in, for example, a database or file. This blob can be deserialized later by using the
	 * <code>createFromMemory()</code> or the <code>loadFromMemory()</code> function.
	 * 
	 * @param aFlags
	 *            Flags controlling the saving.
	 * @return The object as a blob.
	 */
	public synchronized byte[] saveToMemory(int aFlags) throws SignDocException {
		return jniSaveToMemory(aFlags);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Sets a parameter of the Boolean type.
	 * 
	 * @param aName
	 *            The parameter the value of which is written.
	 * @param aValue
	 *            The new value of the specified parameter.
	 */
	public synchronized void setBoolean(String aName, boolean aValue) throws SignDocException {
		// All setters delegate under the object lock, so the native state is never used by two
		// threads at once through this object.
		jniSetBoolean(aName, aValue);
	}

	/**
	 * Sets a parameter of the Integer type.
	 * 
	 * @param aName
	 *            The parameter the value of which is written.
	 * @param aValue
	 *            The new value of the specified parameter.
	 */
	public synchronized void setInteger(String aName, int aValue) throws SignDocException {
		jniSetInteger(aName, aValue);
	}

	/**
	 * Sets a parameter of the Number type.
	 * 
	 * @param aName
	 *            The parameter the value of which is written, for instance <b>PenWidth</b>, the width of the pen in points.
	 * @param aValue
	 *            The new value of the specified parameter.
	 */
	public synchronized void setNumber(String aName, double aValue) throws SignDocException {
		jniSetNumber(aName, aValue);
	}

	/**
	 * Sets a parameter of the String type.
	 * 
	 * @param aName
	 *            The parameter the value of which is written.
	 * @param aValue
	 *            The new value of the specified parameter.
	 */
	public synchronized void setString(String aName, String aValue) throws SignDocException {
		jniSetString(aName, aValue);
	}

	/**
	 * Sets a parameter of the Color type.
	 * 
	 * @param aName
	 *            The parameter the value of which is written, for instance <b>WindowMarginColor</b>, the margin color used when drawing the
	 *            signature on a window.
	 * @param aValue
	 *            The new value of the specified parameter.
	 */
	public synchronized void setColor(String aName, SignDocColor aValue) throws SignDocException {
		jniSetColor(aName, aValue);
	}

	/**
	 * Sets a parameter of the Blob type.
	 * 
	 * @param aName
	 *            The parameter the value of which is written.
	 * @param aValue
	 *            The new value of the specified parameter.
	 */
	public synchronized void setBlob(String aName, byte[] aValue) throws SignDocException {
		jniSetBlob(aName, aValue);
	}

	/**
	 * Removes all of the virtual buttons from the list. The list will be empty after this call returns.
	 */
	public synchronized void clearVirtualButtons() throws SignDocException {
		// After this call, getNumberOfVirtualButtons() returns 0 and every earlier index is
		// invalid.
		jniClearVirtualButtons();
	}

	/**
	 * Adds the specified virtual button to the list.
	 * 
	 * @param aCoordinateSystem
	 *            The coordinate system of aRect.
	 * @param aRect
	 *            The button boundary
	 * @param aButtonId
	 *            The virtual button id.
	 */
	public synchronized void addVirtualButton(int aCoordinateSystem, SignDocImageRect aRect, int aButtonId) throws SignDocException {
		// The same button can be added either from separate fields here or from a
		// SignDocCaptureVirtualButton through the overload below.
		jniAddVirtualButton(aCoordinateSystem, aRect, aButtonId);
	}

	/**
	 * Adds the specified virtual button to the list.
	 * 
	 * @param aButton
	 *            The virtual button definition to add to the list
	 */
	public synchronized void addVirtualButton(SignDocCaptureVirtualButton aButton) throws SignDocException {
		jniAddVirtualButton1(aButton);
	}

	/**
	 * Returns the number of currently defined virtual buttons.
	 * 
	 * @return The number of virtual buttons in the list.
	 */
	public synchronized int getNumberOfVirtualButtons() throws SignDocException {
		return jniGetNumberOfVirtualButtons();
	}

	/**
	 * Replaces the virtual button at the specified position.
	 * 
	 * @param aIndex
	 *            The index of this virtual button in the list.
	 * @param aCoordinateSystem
	 *            The coordinate system of aRect.
	 * @param aRect
	 *            The button boundary.
	 * @param aButtonId
	 *            The virtual button id.
	 */
	public synchronized void replaceVirtualButton(int aIndex, int aCoordinateSystem, SignDocImageRect aRect, int aButtonId)
		throws SignDocException {
		// aIndex is a position in the list, from 0 to getNumberOfVirtualButtons() - 1. It is not
		// the button id.
		jniReplaceVirtualButton(aIndex, aCoordinateSystem, aRect, aButtonId);
	}

	/**
	 * Replaces the virtual button at the specified position.
	 * 
	 * @param aIndex
	 *            The index of this virtual button in the list.
	 * @param aButton
	 *            The new virtual button definition to replace the existing button definition
	 */
	public synchronized void replaceVirtualButton(int aIndex, SignDocCaptureVirtualButton aButton) throws SignDocException {
		jniReplaceVirtualButton1(aIndex, aButton);
	}

	/**
	 * Retrieves the virtual button definition at the specified index.
	 * 
	 * @param aIndex
	 *            The index of this virtual button in the list.
	 * @return The virtual button definition at the specified index in the list.
	 */
	public synchronized SignDocCaptureVirtualButton getVirtualButton(int aIndex) throws SignDocException {
		return jniGetVirtualButton(aIndex);
	}

	/**
	 * Removes the specified virtual button from the list.
	 * 
	 * @param aIndex
	 *            The index of the virtual button in the list to be removed.
	 */
	public synchronized void removeVirtualButton(int aIndex) throws SignDocException {
		// Removing a button may shift the positions of later buttons; indexes read earlier should
		// be re-read.
		jniRemoveVirtualButton(aIndex);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Gets a parameter of the Boolean type.
	 * 
	 * @param aName
	 *            The parameter the value of which is requested.
	 * @return The value of the requested parameter (Boolean), if the corresponding parameter is defined for the specified name, or null
	 *         otherwise.
	 */
	public synchronized Boolean getBoolean(String aName) throws SignDocException {
		return jniGetBoolean(aName);
	}

	/**
	 * Gets a parameter of the Integer type.
	 * 
	 * @param aName
	 *            The parameter the value of which is requested.
	 * @return The value of the requested parameter (Integer), if the corresponding parameter is defined for the specified name, or null
	 *         otherwise.
	 */
	public synchronized Integer getInteger(String aName) throws SignDocException {
		return jniGetInteger(aName);
	}

	/**
	 * Gets a parameter of the Number type.
	 * 
	 * @param aName
	 *            The parameter the value of which is requested, for instance <b>PenWidth</b>, the width of the pen in points.
	 * @return The value of the requested parameter (Number), if the corresponding parameter is defined for the specified name, or null
	 *         otherwise.
	 */
	public synchronized Double getNumber(String aName) throws SignDocException {
		// This returns null for an undefined name. Callers that unbox the result must check for
		// null first.
		return jniGetNumber(aName);
	}

	/**
	 * Gets a parameter of the String type.
	 * 
	 * @param aName
	 *            The parameter the value of which is requested.
	 * @return The value of the requested parameter (String), if the corresponding parameter is defined for the specified name, or null
	 *         otherwise.
	 */
	public synchronized String getString(String aName) throws SignDocException {
		return jniGetString(aName);
	}

	/**
	 * Gets a parameter of the Color type.
	 * 
	 * @param aName
	 *            The parameter the value of which is requested, for instance <b>WindowMarginColor</b>, the margin color used when drawing the
	 *            signature on a window.
	 * @return The value of the requested parameter (Color), if the corresponding parameter is defined for the specified name, or null
	 *         otherwise.
	 */
	public synchronized SignDocColor getColor(String aName) throws SignDocException {
		return jniGetColor(aName);
	}

	/**
	 * Gets a parameter of the Blob type.
	 * 
	 * @param aName
	 *            The parameter the value of which is requested.
	 * @return The value of the requested parameter (blob), if the corresponding parameter is defined for the specified name, or null
	 *         otherwise.
	 */
	public synchronized byte[] getBlob(String aName) throws SignDocException {
		return jniGetBlob(aName);
	}

	/**
	 * Returns the error message associated with the last object failure.
	 * 
	 * @return The error message.
	 */
	public synchronized String getErrorMessage() throws SignDocException {
		// The message describes the last failure of this object only.
		return jniGetErrorMessage();
	}

	/**
	 * Returns the type of the specified parameter.
	 * 
	 * @param aName
	 *            The parameter the type of which is requested
	 */
	public static int getType(String aName) throws SignDocException {
		// This is static and reads no per-object state, so it needs no instance or lock.
		return jniGetType(aName);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Closes the SignDocCaptureParameters object.
	 */
	public synchronized void close() {
		// Like the other close() methods, errors are swallowed so close() never throws.
		try {
			jniClose();
		} catch (SignDocException e) {
		}
	}

	protected void finalize() throws Throwable {
		// the SignDocCaptureParameters object will be closed automatically
		try {
			// This also runs after an explicit close(). The finally block makes super.finalize()
			// run even if the native close throws.
			jniClose();
		} finally {
			super.finalize();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	private void writeObject(java.io.ObjectOutputStream aOut) throws java.io.IOException {
		// The whole object is written as a single byte array from saveToMemory(0). The par field
		// is never written directly.
		byte[] tmp;
		try {
			tmp = saveToMemory(0);
		} catch (SignDocException e) {
			// Only the message of the SignDocException is carried over into the IOException.
			throw new java.io.IOException(e.getMessage());
		}
		aOut.writeObject(tmp);
	}

	private void readObject(java.io.ObjectInputStream aIn) throws java.io.IOException, ClassNotFoundException {
		// No constructor runs during deserialization, so jniInit() allocates par before
		// loadFromMemory() is called. The flags must match the 0 used by writeObject().
		byte[] tmp = (byte[])aIn.readObject();
		try {
			jniInit();
			loadFromMemory(tmp, 0);
		} catch (SignDocException e) {
			throw new java.io.IOException(e.getMessage());
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	private long par;
	
	private native void jniInit() throws SignDocException;
	private native SignDocCaptureParameters jniClone() throws SignDocException;
	private native void jniClear() throws SignDocException;
	private native void jniLoadFromMemory(byte[] aBlob, int aFlags) throws SignDocException;
	private native byte[] jniSaveToMemory(int aFlags) throws SignDocException;
	private native void jniSetBoolean(String aName, boolean aValue) throws SignDocException;
	private native void jniSetInteger(String aName, int aValue) throws SignDocException;
	private native void jniSetNumber(String aName, double aValue) throws SignDocException;
	private native void jniSetString(String aName, String aValue) throws SignDocException;
	private native void jniSetColor(String aName, SignDocColor aValue) throws SignDocException;
	private native void jniSetBlob(String aName, byte[] aValue) throws SignDocException;
	private native void jniClearVirtualButtons() throws SignDocException;
	private native void jniAddVirtualButton(int aCoordinateSystem, SignDocImageRect aRect, int aButtonId) throws SignDocException;
	private native void jniAddVirtualButton1(SignDocCaptureVirtualButton aButton) throws SignDocException;
	private native int jniGetNumberOfVirtualButtons() throws SignDocException;
	private native void jniReplaceVirtualButton(int aIndex, int aCoordinateSystem, SignDocImageRect aRect, int aButtonId) throws SignDocException;
	private native void jniReplaceVirtualButton1(int aIndex, SignDocCaptureVirtualButton aButton) throws SignDocException;
	private native SignDocCaptureVirtualButton jniGetVirtualButton(int aIndex) throws SignDocException;
	private native void jniRemoveVirtualButton(int aIndex) throws SignDocException;
	private native Boolean jniGetBoolean(String aName) throws SignDocException;
	private native Integer jniGetInteger(String aName) throws SignDocException;
	private native Double jniGetNumber(String aName) throws SignDocException;
	private native String jniGetString(String aName) throws SignDocException;
	private native SignDocColor jniGetColor(String aName) throws SignDocException;
	private native byte[] jniGetBlob(String aName) throws SignDocException;
	private native String jniGetErrorMessage() throws SignDocException;
	private static native int jniGetType(String aName) throws SignDocException;
	private native void jniClose() throws SignDocException;
}
