package de.norrolio.doc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The <code>SignDocMatchParameters</code> class helps managing parameters for matching functionality.<br>
 * The type of recognizer can be one of the following:<br>
 *  f_engine_auto<br>
 *  f_engine_static<br>
 *  f_engine_dynamic<br>
 *  f_engine_dstat
 */
public class SignDocMatchParameters implements SignDocParameters, Serializable, AutoCloseable {

    /**
     * Bitmask for auto selection of recognizer type.
     */
    public static final int f_engine_auto = 0x0001;

    /**
     * Bitmask for static recognizer.
     */
    public static final int f_engine_static = 0x0002;

    /**
     * Bitmask for dynamic recognizer.
     */
    public static final int f_engine_dynamic = 0x0004;

    /**
     * Bitmask for dstat recognizer.
     */
    public static final int f_engine_dstat = 0x0008;

    /**
     * Bitmask for normalizing sample rates.
     */
    public static final int f_normalize_sample_rates = 0x0100;

    /**
     * Bitmask for using mirrored image.
     */
    public static final int f_mirror = 0x0200;

    /**
     * Bitmask for keeping resolution of image.
     */
    public static final int f_keep_resolution = 0x0400;

    /**
     * Bitmask for accepting similar images.
     */
    public static final int f_accept_similar_images = 0x0800;

    /**
     * Holds the native handle. No Java code here reads it; only the native methods use it.
     */
    private long par;

    /**
     * Constructor for creating new parameters.
     */
    public SignDocMatchParameters() {
        // A SignDocException from jniInit reaches the caller even though this constructor declares
        // none.
        jniInit();
    }

    /**
     * Clones this object.<br>
     *
     * @return A new SignDocMatchParameters instance, that's a copy of this one
     * @throws SignDocException In case of an error thrown
     */
    @Override
    public synchronized SignDocMatchParameters clone() throws SignDocException {
        // The copy is made by native code rather than Object.clone, and this class does not
        // implement Cloneable.
        return jniClone();
    }

    /**
     * Clears all elements.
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
     * @return A new SignDocMatchParameters instance with content loaded from blob
     *
     * @throws SignDocException In case of an error thrown
     */
    public static SignDocMatchParameters createFromMemory(byte[] aBlob, int aFlags) throws SignDocException {
        // Loading happens after construction, so a returned object is always loaded. A load
        // failure throws and returns nothing.
        SignDocMatchParameters p = new SignDocMatchParameters();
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
        // writeObject calls this with flags 0, so the serialized form matches saveToMemory(0).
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
     * Get a integer parameter.
     *
     * @param aName The name of the integer value to get
     *
     * @return An Integer object, containing the integer value
     *
     * @throws SignDocException In case of an error thrown
     */
    public synchronized Integer getInteger(String aName) throws SignDocException {
        return jniGetInteger(aName);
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
     * Static, so it needs no instance and takes no lock. The int can be compared with the t_ codes
     * of SignDocParameters.
     */
    public static int getType(String aName) throws SignDocException {
        return jniGetType(aName);
    }

    /**
     * Closes the native data structure hold by this class.
     */
    @Override
    public synchronized void close() {
        // Errors from jniClose are dropped so that close never throws, which lets
        // try-with-resources end quietly.
        try {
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
        // This also runs for objects already closed, so jniClose can be reached twice. The finally
        // block makes super.finalize run even if jniClose throws.
        try {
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
     * All native methods work on the handle in par. The public wrappers are synchronized, so calls
     * on one instance don't overlap; the static getType and finalize are the exceptions.
     */
    private native SignDocMatchParameters jniClone() throws SignDocException;

    private native void jniClear() throws SignDocException;

    private native void jniLoadFromMemory(byte[] aBlob, int aFlags) throws SignDocException;

    private native byte[] jniSaveToMemory(int aFlags) throws SignDocException;

    private native void jniSetBoolean(String aName, boolean aValue) throws SignDocException;

    private native void jniSetInteger(String aName, int aValue) throws SignDocException;

    private native Boolean jniGetBoolean(String aName) throws SignDocException;

    private native Integer jniGetInteger(String aName) throws SignDocException;

    private native String jniGetErrorMessage() throws SignDocException;

    private static native int jniGetType(String aName) throws SignDocException;

    private native void jniClose() throws SignDocException;
}
