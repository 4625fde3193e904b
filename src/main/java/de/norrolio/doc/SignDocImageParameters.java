package de.norrolio.doc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class holds parameters for all image functions.
 * All functions take the image parameters as input arguments, so that every function 
 * can individually control what exactly it should do with the image objects.
 * <p>Each parameter has a name and a value. 
 * The value can be a boolean, an integer, a number, a string or a color.
 * <p>Use methods 
 * {@code setBoolean}, 
 * {@code setInteger},
 * {@code setNumber},
 * {@code setString}, and 
 * {@code setColor} to store parameter values.
 * <p>Use methods 
 * {@code getBoolean},
 * {@code getInteger},
 * {@code getNumber},
 * {@code getString}, and
 * {@code getColor} to read parameter values.
 * <p>A parameter value is only used if it contains an explicit value.
 * If no explicit parameter value exists then the default parameter value is used.
 * <p>Use method 
 * {@code clear} to remove explicit parameter values.
 * <p>Use method 
 * {@code createFromMemory} to create parameters from a string representation.
 * <p>Use method 
 * {@code saveToMemory} to convert parameters to a string representation.
 */
@SuppressWarnings ("serial")
public class SignDocImageParameters implements SignDocParameters, Serializable, AutoCloseable {
	/// internal: pointer to native implementation
	private long par; 

	/**
	 * Creates an empty parameter set.
	 */
	public SignDocImageParameters() {
		// Allocates the native parameter set behind par; no other instance method has state to
		// work on until this runs.
		jniInit();
	}
	
	// As with SignDocImage.clone, the copy is built natively. The class is not Cloneable, so
	// super.clone must not be used.
	@Override
	public synchronized SignDocImageParameters clone() throws SignDocException {
		return jniClone();
	}

	/**
	 * Clears parameter set, i.e. parameters are reset to their default values.
	 */
	public synchronized void clear() throws SignDocException {
		jniClear();
	}

	/**
	 * Creates parameter set from string representation.
	 * @param aBlob BLOB.
	 * @param aFlags Flags for parsing.
	 * @return Parameter set.
	 */
	public static SignDocImageParameters createFromMemory(byte[] aBlob, int aFlags) throws SignDocException {
		SignDocImageParameters p = new SignDocImageParameters();
		// A load failure propagates, and the caller never receives the partly built object.
		p.loadFromMemory(aBlob, aFlags);
		return p;
	}
	
	/**
	 * Loads parameters from string representation.
	 * @param aBlob BLOB.
	 * @param aFlags Flags for parsing.
	 */
	public synchronized void loadFromMemory(byte[] aBlob, int aFlags) throws SignDocException {
		jniLoadFromMemory(aBlob, aFlags);
	}
	
	/**
	 * Saves parameters into a string representation.
	 * @param aFlags Flags for saving.
	 * @return String representation of the parameter set.
	 */
	public synchronized byte [] saveToMemory(int aFlags) throws SignDocException {
		return jniSaveToMemory(aFlags);
	}
	
	/**
	 * Sets a Boolean parameter value.
	 * @param aName Parameter name.
	 * @param aValue Parameter value.
	 */
	public synchronized void setBoolean(String aName, boolean aValue) throws SignDocException {
		jniSetBoolean(aName, aValue);
	}

	/**
	 * Sets an integer parameter value.
	 * @param aName Parameter name.
	 * @param aValue Parameter value.
	 */
	public synchronized void setInteger(String aName, int aValue) throws SignDocException {
		jniSetInteger(aName, aValue);
	}

	/**
	 * Sets a number parameter value.
	 * @param aName Parameter name.
	 * @param aValue Parameter value.
	 */
	public synchronized void setNumber(String aName, double aValue) throws SignDocException {
		jniSetNumber(aName, aValue);
	}

	/**
	 * Sets a string parameter value.
	 * @param aName Parameter name.
	 * @param aValue Parameter value.
	 */
	public synchronized void setString(String aName, String aValue) throws SignDocException {
		jniSetString(aName, aValue);
	}

	/**
	 * Sets a color parameter value.
	 * @param aName Parameter name.
	 * @param aValue Parameter value.
	 */
	public synchronized void setColor(String aName, SignDocColor aValue) throws SignDocException {
		jniSetColor(aName, aValue);
	}

	/**
	 * Returns a Boolean parameter value.
	 * @param aName Parameter name.
	 * @return Parameter value (is {@code null} if no parameter value exists).
	 */
	public synchronized Boolean getBoolean(String aName) throws SignDocException {
		// null means no explicit value is set; image functions then fall back to the default.
		return jniGetBoolean(aName);
	}

	/**
	 * Returns an integer parameter value.
	 * @param aName Parameter name.
	 * @return Parameter value (is {@code null} if no parameter value exists).
	 */
	public synchronized Integer getInteger(String aName) throws SignDocException {
		return jniGetInteger(aName);
	}
	
	/**
	 * Returns a number parameter value.
	 * @param aName Parameter name.
	 * @return Parameter value (is {@code null} if no parameter value exists).
	 */
	public synchronized Double getNumber(String aName) throws SignDocException {
		return jniGetNumber(aName);
	}
	
	/**
	 * Returns a string parameter value.
	 * @param aName Parameter name.
	 * @return Parameter value (is {@code null} if no parameter value exists).
	 */
	public synchronized String getString(String aName) throws SignDocException {
		return jniGetString(aName);
	}

	/**
	 * Returns a color parameter value.
	 * @param aName Parameter name.
	 * @return Parameter value (is {@code null} if no parameter value exists).
	 */
	public synchronized SignDocColor getColor(String aName) throws SignDocException {
		return jniGetColor(aName);
	}

	/**
	 * Returns error message of last invocation of an image function.
	 * @return Error message.
	 */
	public synchronized String getErrorMessage() throws SignDocException {
		// Reflects only the latest image call made with this set, so read it right after that
		// call.
		return jniGetErrorMessage();
	}
	
	/**
	 * Returns type of a parameter. 
	 * The returned type defines the return type of the corresponding {@code get} method.
	 * @param aName Parameter name.
	 * @return Type of the parameter.
	 * @throws SignDocException
	 */
	public static int getType(String aName) throws SignDocException {
		// Static: the type depends on the name alone, never on the values stored in a particular
		// set.
		return jniGetType(aName);
	}
	
	@Override
	public synchronized void close() {
		// Narrowed to throw nothing for try-with-resources; a native failure while releasing is
		// dropped.
		try {
			jniClose();
		} catch (SignDocException e) {
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			// jniClose may run a second time here after close, so it must accept an already
			// released set.
			jniClose();
		} finally {
			super.finalize();
		}
	}
	
	private void writeObject(ObjectOutputStream aOut) throws IOException {
		byte [] tmp;
		try {
			// Writes the native text form with flags 0, the same flags readObject loads with;
			// changing only one side breaks round trips. Default field serialization is not used,
			// so par never reaches the stream.
			tmp = saveToMemory(0);
		} catch (SignDocException e) {
			// writeObject may only throw IOException, so the error is rewrapped. Only its message
			// is kept, not the cause.
			throw new IOException(e.getMessage());
		}
		aOut.writeObject(tmp);
	}
	
	private void readObject(ObjectInputStream aIn) throws IOException, ClassNotFoundException {
		byte [] tmp;
		// The stream holds exactly the one byte array that writeObject wrote; anything else fails
		// here with ClassCastException.
		tmp = (byte []) aIn.readObject();
		try {
			jniInit();
			loadFromMemory(tmp, 0);
		} catch (SignDocException e) {
			throw new IOException(e.getMessage());
		}
	}
	
	// These bind to the native library by name and signature; renames or signature changes break
	// the link.
	private native void jniInit() throws SignDocException;
	private native SignDocImageParameters jniClone() throws SignDocException;
	private native void jniClear() throws SignDocException;
	private native void jniLoadFromMemory(byte[] aBlob, int aFlags) throws SignDocException;
	private native byte [] jniSaveToMemory(int aFlags) throws SignDocException;
	private native void jniSetBoolean(String aName, boolean aValue) throws SignDocException;
	private native void jniSetInteger(String aName, int aValue) throws SignDocException;
	private native void jniSetNumber(String aName, double aValue) throws SignDocException;
	private native void jniSetString(String aName, String aValue) throws SignDocException;
	private native void jniSetColor(String aName, SignDocColor aValue) throws SignDocException;
	private native Boolean jniGetBoolean(String aName) throws SignDocException;
	private native Integer jniGetInteger(String aName) throws SignDocException;
	private native Double jniGetNumber(String aName) throws SignDocException;
	private native String jniGetString(String aName) throws SignDocException;
	private native SignDocColor jniGetColor(String aName) throws SignDocException;
	private native String jniGetErrorMessage() throws SignDocException;
	private static native int jniGetType(String aName) throws SignDocException;
	private native void jniClose() throws SignDocException;

}
