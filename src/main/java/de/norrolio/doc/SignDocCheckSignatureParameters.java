package de.norrolio.doc;

/**
 * <p>Parameters for {@link SignDocField#checkSignature}.</p>
 */
public class SignDocCheckSignatureParameters implements SignDocParameters, java.io.Serializable, AutoCloseable {

    /**
     * Constructor.
     * @exception SignDocException (error message).
     */
    public SignDocCheckSignatureParameters() {
        // No throws clause is needed because SignDocException is unchecked; a failing jniInit
        // still propagates out of the constructor.
        jniInit();
    }

    /**
     * Clones this parameter object.
     * @return A clone of the parameter object.
     * @exception SignDocException (error message).
     */
    public synchronized SignDocCheckSignatureParameters clone() throws SignDocException {
        // The copy comes from the native side; super.clone() is never called.
        return jniClone();
    }

    /**
     * Resets this parameter object to its default state.
     * @exception SignDocException (error message).
     */
    public synchronized void clear() throws SignDocException {
        jniClear();
    }

    /**
     * Creates parameters from a blob.
     * @param aBlob The blob to load the parameters from.
     * @param aFlags Flags.
     * @exception SignDocException (error message).
     */
    public static SignDocCheckSignatureParameters createFromMemory( byte[] aBlob, int aFlags ) throws SignDocException {
        // Starts from a fresh default object, then loads. If loading fails, the exception
        // propagates and p is never returned.
        SignDocCheckSignatureParameters p = new SignDocCheckSignatureParameters();
        p.loadFromMemory(aBlob, aFlags);
        return p;
    }
    
    /**
     * Loads parameters from a blob.
     * @param aBlob The blob to load the parameters from.
     * @param aFlags Flags.
     * @exception SignDocException (error message).
     */
    public synchronized void loadFromMemory( byte[] aBlob, int aFlags ) throws SignDocException {
        // Flags 0 are used by the serialization hooks below, so blobs written by writeObject are
        // read back with 0.
        jniLoadFromMemory(aBlob,aFlags);
    }

    /**
     * Saves the parameters to a blob.
     * @param aFlags Flags.
     * @return The blob holding the parameters.
     * @exception SignDocException (error message).
     */
    public synchronized byte[] saveToMemory( int aFlags ) throws SignDocException {
        return jniSaveToMemory(aFlags);
    }

    /**
     * Sets a parameter with a boolean value to the given value.
     * @param aName The name of the parameter.
     * @param aValue The value of the parameter.
     * @exception SignDocException (error message).
     */
    public synchronized void setBoolean( String aName, boolean aValue ) throws SignDocException {
        jniSetBoolean( aName, aValue );
    }

    /**
     * Sets a parameter with an integer value to the given value.
     * @param aName The name of the parameter.
     * @param aValue The value of the parameter.
     * @exception SignDocException (error message).
     */
    public synchronized void setInteger( String aName, int aValue ) throws SignDocException {
        jniSetInteger(aName,aValue);
    }

    /**
     * Returns the current value of a parameter with a boolean value.
     * @param aName The name of the parameter.
     * @return The value of the parameter.
     * @exception SignDocException (error message).
     */
    public synchronized Boolean getBoolean( String aName ) throws SignDocException {
        // The return type is boxed, so callers that unbox it rely on the native side never
        // returning null.
        return jniGetBoolean(aName);
    }

    /**
     * Returns the current value of a parameter with an integer value.
     * @param aName The name of the parameter.
     * @return The value of the parameter.
     * @exception SignDocException (error message).
     */
    public synchronized Integer getInteger( String aName ) throws SignDocException {
        return jniGetInteger(aName);
    }

    /**
     * Returns the error message of the last error.
     * @return The error message.
     * @exception SignDocException (error message).
     */
    public synchronized String getErrorMessage() throws SignDocException {
        return jniGetErrorMessage();
    }

    /**
     * Gets the type of a parameter.
     * @param aName The name of the parameter.
     * @return The type of the parameter.
     * @exception SignDocException (error message).
     */
    public static int getType( String aName ) throws SignDocException {
        // Static: the result depends only on aName and needs no instance or lock.
        return jniGetType(aName);
    }

    /**
     * Releases this object.
     */
    public synchronized void close() {
        try {
            // Errors from the native release are swallowed, so close() never throws.
            jniClose();
        }catch( SignDocException ex ) {    
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Reaches the native release on collection even when close() was never called.
        try { jniClose(); } finally { super.finalize(); }
    }

    /**
     * defaultWriteObject is never called, so the par field is not written. The stream holds
     * exactly one byte[] produced by saveToMemory(0).
     */
    private void writeObject(java.io.ObjectOutputStream aOut) throws java.io.IOException {
        byte[] tmp;
        
        try {
            tmp = saveToMemory(0);
        }catch( SignDocException ex ) {
            // Only the message is carried over; the numeric error code is lost in the IOException.
            throw new java.io.IOException(ex.getMessage());
        }
        
        aOut.writeObject(tmp);
    }

    private void readObject(java.io.ObjectInputStream aIn) throws java.io.IOException, java.lang.ClassNotFoundException {
        // Reads back the single byte[] that writeObject wrote. The order and flags have to stay in
        // step with writeObject.
        byte[] tmp = (byte[])aIn.readObject();
        
        try {
            jniInit();
            loadFromMemory(tmp,0);
        }catch( SignDocException ex ) {
            throw new java.io.IOException(ex.getMessage());
        }
    }

    /**
     * No Java code in this class reads or writes this field; only the native methods can reach it.
     */
    private long par;

    private native void      jniInit() throws SignDocException;
    private native SignDocCheckSignatureParameters   jniClone() throws SignDocException;
    private native void      jniClear() throws SignDocException;
    private native void      jniLoadFromMemory( byte[] aBlob, int aFlags ) throws SignDocException;
    private native byte[]    jniSaveToMemory( int aFlags ) throws SignDocException;
    private native void      jniSetBoolean( String aName, boolean aValue ) throws SignDocException;
    private native void      jniSetInteger( String aName, int aValue ) throws SignDocException;
    private native Boolean   jniGetBoolean( String aName ) throws SignDocException;
    private native Integer   jniGetInteger( String aName ) throws SignDocException;
    private native String    jniGetErrorMessage() throws SignDocException;
    private static native int       jniGetType( String aName ) throws SignDocException;
    private native void      jniClose() throws SignDocException;
}
