package de.norrolio.doc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The <code>SignDocRenderParameters</code> class helps managing parameters for rendering functionality.
 */
public class SignDocRenderParameters implements SignDocParameters, Serializable, AutoCloseable {

    /**
     * Holds the native handle. Only the native methods use it.
     */
    private long par;

    /**
     * Constructor for creating new parameters.
     *
     * @throws SignDocException In case of an error thrown
     */
    public SignDocRenderParameters() throws SignDocException {
        // Unlike SignDocMatchParameters, this constructor declares the SignDocException from
        // jniInit.
        jniInit();
    }

    /**
     * Clears all elements.
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized void clear() throws SignDocException {
        jniClear();
    }

    /**
     * Creates new parameters loaded from memory.<br>
     *
     * @param aBlob The memory blob for loading from
     * @param aFlags The given flags
     *
     * @return A new SignDocRenderParameters instance with content loaded from blob
     *
     * @throws SignDocException In case of an error thrown
     */
    public static SignDocRenderParameters createFromMemory(byte[] aBlob, int aFlags) throws SignDocException {
        // Loading happens after construction, so a returned object is always loaded. A load
        // failure throws and returns nothing.
        SignDocRenderParameters p = new SignDocRenderParameters();
        p.loadFromMemory(aBlob, aFlags);
        return p;
    }

    /**
     * Loads parameters from memory.<br>
     *
     * @param aBlob The blob to be loaded from
     * @param aFlags The given flags
     *
     * @see SignDocException
     * @see SignDocParameters
     */
    public synchronized void loadFromMemory(byte[] aBlob, int aFlags) throws SignDocException { 
        // aFlags is handed to native code unchanged. Java serialization always passes 0.
        jniLoadFromMemory(aBlob, aFlags);
    }

    /**
     * Saves parameters to memory.
     *
     * @param aFlags The given flags
     *
     * @return The created memory blob
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized byte[] saveToMemory(int aFlags) throws SignDocException {
        // writeObject calls this with flags 0.
        return jniSaveToMemory(aFlags);
    }

    /**
     * Set a boolean parameter.
     *
     * @param aName The name of the boolean value to be set
     * @param aValue The new value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized void setBoolean(String aName, boolean aValue) throws SignDocException {
        jniSetBoolean(aName, aValue);
    }

    /**
     * Set a integer parameter.
     *
     * @param aName The name of the integer value to be set
     * @param aValue The new set value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized void setInteger(String aName, int aValue) throws SignDocException {
        jniSetInteger(aName, aValue);
    }

    /**
     * Set a number parameter.
     *
     * @param aName The name of the number value to be set
     * @param aValue The new set value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized void setNumber(String aName, double aValue) throws SignDocException {
        jniSetNumber(aName, aValue);
    }


    /**
     * Set a string parameter.
     *
     * @param aName The name of the string value to be set
     * @param aValue The new set value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized void setString(String aName, String aValue) throws SignDocException {
        jniSetString(aName, aValue);
    }

    /**
     * Set a string2 parameter.
     *
     * @param aName The name of the string value to be set
     * @param aName2 The new name2 set (if required)
     * @param aValue The new set value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized void setString2(String aName, String aName2, String aValue) throws SignDocException {
        // A string2 value is addressed by two keys, aName and aName2. getString2 reads it back
        // with the same pair.
        jniSetString2(aName, aName2, aValue);
    }

    /**
     * Get a boolean parameter.
     *
     * @param aName The name of the boolean value to get
     *
     * @return A Boolean object, containing the boolean value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized Boolean getBoolean(String aName) throws SignDocException {
        return jniGetBoolean(aName);
    }

    /**
     * Get an integer parameter.
     *
     * @param aName The name of the integer value to be get
     *
     * @return An Integer object, containing the integer value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized Integer getInteger(String aName) throws SignDocException {
        return jniGetInteger(aName);
    }

    /**
     * Get a number parameter.
     *
     * @param aName The name of the number value to be get
     *
     * @return A Double object, containing the number value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized Double getNumber(String aName) throws SignDocException {
        return jniGetNumber(aName);
    }

    /**
     * Get a string parameter.
     *
     * @param aName The name of the string value to be get
     *
     * @return A String object, containing the string value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized String getString(String aName) throws SignDocException {
        return jniGetString(aName);
    }

    /**
     * Get a string2 parameter.
     *
     * @param aName The name of the string2 value to be get
     * @param aName2 The name 2 of the string2 value to be get
     *
     * @return A String object, containing the string2 value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized String getString2(String aName, String aName2) throws SignDocException {
        // Both keys must match those used in setString2.
        return jniGetString2(aName, aName2);
    }

    /**
     * Get a string2 parameter from the specified aIndex position.
     *
     * @param aName The name of the string2 value to be get
     * @param aIndex The index of the string2 value
     *
     * @return A String object, containing the string2 value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized String getString2Name2(String aName, int aIndex) throws SignDocException {
        // Looks up by position instead of by the second key, so aName2 can be found without
        // knowing it.
        return jniGetString2Name2(aName, aIndex);
    }


    /**
     * Get a type of parameter.
     *
     * @param aName The name of the parameter value
     * @return An integer, containing the type of the value
     *
     * @throws SignDocException In case of an error thrown
     */
    public static int getType(String aName) throws SignDocException {
        // Static, so it needs no instance and takes no lock.
        return jniGetType(aName);
    }

    /**
     * Returns the latest error message of this object.
     *
     * @return The String, containing the latest error message text
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized String getErrorMessage() throws SignDocException {
        return jniGetErrorMessage();
    }

    /**
     * Compares equality of this instance with other.
     *
     * @param aRHS The render parameters to compare with
     * @return True, in case of an equal state of both render parameters
     */
    public synchronized boolean equals(SignDocRenderParameters aRHS) throws SignDocException {
        // This overloads Object.equals rather than overriding it. A call through an Object
        // reference compares identity, and hashCode is unchanged.
        return jniEquals(aRHS);
    }

    /**
     * Closes the native data structure hold by this class.
     */
    @Override
    public synchronized void close() {
        try {
            // Errors from jniClose are dropped so close never throws.
            jniClose();
        } catch (SignDocException e) {
            // That's correct, we do not need to take care about the given exception
        }
    }

    /**
     * Overrides the finalize() method of <code>Object</code>.
     *
     * It is used to free native resources assigned to this object.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            // This also runs for objects already closed, so jniClose can be reached twice.
            // super.finalize runs even if jniClose throws.
            jniClose();
        } finally {
            super.finalize();
        }
    }

    // Java internal stuff

    private void writeObject(ObjectOutputStream aOut) throws IOException {

        // The whole serialized state is one byte[] from saveToMemory(0). readObject must read back
        // exactly that.
        byte[] tmp;
        try {
            tmp = saveToMemory(0);
        } catch (SignDocException e) {
            // Only the message is kept, and the SignDocException is not attached as the cause.
            throw new IOException(e.getMessage());
        }

        aOut.writeObject(tmp);
    }

    // Java internal stuff

    private void readObject(ObjectInputStream aIn) throws IOException, ClassNotFoundException {

        // Expects the single byte[] written by writeObject. Any other object fails this cast with
        // ClassCastException.
        byte[] tmp = (byte[]) aIn.readObject();

        try {
            jniInit();
            loadFromMemory(tmp, 0);
        } catch (SignDocException e) {
            // As in writeObject, only the message of the SignDocException survives.
            throw new IOException(e.getMessage());
        }
    }

    // JNI stuff

    private native void jniInit() throws SignDocException;

    /**
     * Every native method except the static jniGetType works on the handle in par.
     */
    private native void jniClose() throws SignDocException;

    private native void jniClear() throws SignDocException;

    private native void jniLoadFromMemory(byte[] aBlob, int aFlags) throws SignDocException;

    private native byte[] jniSaveToMemory(int aFlags) throws SignDocException;

    private native void jniSetBoolean(String aName, boolean aValue) throws SignDocException;

    private native void jniSetInteger(String aName, int aValue) throws SignDocException;

    private native void jniSetNumber(String aName, double aValue) throws SignDocException;

    private native void jniSetString(String aName, String aValue) throws SignDocException;

    private native void jniSetString2(String aName, String aName2, String aValue) throws SignDocException;

    private native Boolean jniGetBoolean(String aName) throws SignDocException;

    private native Integer jniGetInteger(String aName) throws SignDocException;

    private native Double jniGetNumber(String aName) throws SignDocException;

    private native String jniGetString(String aName) throws SignDocException;

    private native String jniGetString2(String aName, String aName2) throws SignDocException;

    private native String jniGetString2Name2(String aName, int aIndex) throws SignDocException;

    private static native int jniGetType(String aName) throws SignDocException;

    private native String jniGetErrorMessage() throws SignDocException;

    private native boolean jniEquals(SignDocRenderParameters aRHS) throws SignDocException;
}
