package de.norrolio.doc;

/**
 * Parameters for {@link SignDocDocument#clean}.
 */
public class SignDocCleanParameters implements SignDocParameters, java.io.Serializable, AutoCloseable {

    /**
     * No Java code in this class reads or writes this field; only the native methods can reach it.
     */
    private long par;

    /**
     * Constructor.
     * @exception SignDocException (error message).
     */
    public SignDocCleanParameters() throws SignDocException {
        // A failure in jniInit propagates out of new, so no object is handed out.
        jniInit();
    }

    /**
     * Clones this parameter object.
     * @return A clone of the parameter object.
     * @exception SignDocException (error message).
     */
    public synchronized SignDocCleanParameters clone() throws SignDocException {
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
    public static SignDocCleanParameters createFromMemory( byte[] aBlob, int aFlags ) throws SignDocException {
        // Starts from a fresh default object, then loads. On failure the exception propagates and
        // p is never returned.
        SignDocCleanParameters p = new SignDocCleanParameters();
        p.loadFromMemory(aBlob,aFlags);
        return p;
    }
    
    /**
     * Loads parameters from a blob.
     * @param aBlob The blob to load the parameters from.
     * @param aFlags Flags.
     * @exception SignDocException (error message).
     */
    public synchronized void loadFromMemory( byte[] aBlob, int aFlags ) throws SignDocException {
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
     * Adds a clean action without a value to the parameters.
     * @param aName The name of the clean action.
     * @exception SignDocException (error message).
     */
    public synchronized void add( String aName ) throws SignDocException {
        // Adds an action that has no value. Actions added here and by the typed add methods are
        // read back by index through getNumberOfActions and the At accessors.
        jniAdd(aName);
    }

    /**
     * Adds a clean action to the parameters.
     * @param aName The name of the clean action.
     * @param aValue The value of the clean action.
     * @exception SignDocException (error message).
     */
    public synchronized void addBoolean( String aName, boolean aValue ) throws SignDocException {
        // The value type has to match the action named by aName; getType(aName) tells which add
        // method fits.
        jniAddBoolean(aName,aValue);
    }

    /**
     * Adds a clean action to the parameters.
     * @param aName The name of the clean action.
     * @param aValue The value of the clean action.
     * @exception SignDocException (error message).
     */
    public synchronized void addInteger( String aName, int aValue ) throws SignDocException {
        jniAddInteger(aName,aValue);
    }

    /**
     * Adds a clean action to the parameters.
     * @param aName The name of the clean action.
     * @param aValue The value of the clean action.
     * @exception SignDocException (error message).
     */
    public synchronized void addNumber( String aName, double aValue ) throws SignDocException {
        jniAddNumber(aName,aValue);
    }

    /**
     * The number of clean actions in the parameters.
     * @return The number of clean actions in the parameters.
     * @exception SignDocException (error message).
     */
    public synchronized int getNumberOfActions() throws SignDocException {
        // Gives the count that bounds aIndex for getNameAt, getTypeAt and the typed At getters.
        return jniGetNumberOfActions();
    }

    /**
     * The name of the action at the given index.
     * @param aIndex The index of the action.
     * @return The name of the action with the given index.
     * @exception SignDocException (error message).
     */
    public synchronized String getNameAt( int aIndex ) throws SignDocException {
        return jniGetNameAt(aIndex);
    }

    /**
     * The type of the action at the given index.
     * @param aIndex The index of the action.
     * @return The type of the action.
     * @exception SignDocException (error message).
     */
    public synchronized int getTypeAt( int aIndex ) throws SignDocException {
        // Use the returned type to choose which of getBooleanAt, getIntegerAt or getNumberAt reads
        // the value at that index.
        return jniGetTypeAt(aIndex);
    }

    /**
     * Gets the current value of the action at the given index.
     * @param aIndex The index of the action.
     * @return The boolean value.
     * @exception SignDocException (error message).
     */
    public synchronized Boolean getBooleanAt( int aIndex ) throws SignDocException {
        // The result is boxed, so callers that unbox it rely on the native side never returning
        // null.
        return jniGetBooleanAt(aIndex);
    }

    /**
     * Gets the current value of the action at the given index.
     * @param aIndex The index of the action.
     * @return The integer value.
     */
    public synchronized Integer getIntegerAt( int aIndex ) throws SignDocException {
        return jniGetIntegerAt(aIndex);
    }

    /**
     * Gets the current value of the action at the given index.
     * @param aIndex The index of the action.
     * @return The number value.
     */
    public synchronized Double getNumberAt( int aIndex ) throws SignDocException {
        // Numbers are held as double, unlike getIntegerAt, which returns an int.
        return jniGetNumberAt(aIndex);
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
     * Gets the type of a clean action.
     * @param aName The name of the clean action.
     * @return The type of the clean action.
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

    private native void                  jniInit() throws SignDocException;
    private native SignDocCleanParameters         jniClone() throws SignDocException;
    private native void                  jniClear() throws SignDocException;
    private native void                  jniLoadFromMemory( byte[] aBlob, int aFlags ) throws SignDocException;
    private native byte[]                jniSaveToMemory( int aFlags ) throws SignDocException;
    private native void                  jniAdd( String aName ) throws SignDocException;
    private native void                  jniAddBoolean( String aName, boolean aValue ) throws SignDocException;
    private native void                  jniAddInteger( String aName, int aValue ) throws SignDocException;
    private native void                  jniAddNumber( String aName, double aValue ) throws SignDocException;
    private native int                   jniGetNumberOfActions() throws SignDocException;
    private native String                jniGetNameAt( int aIndex ) throws SignDocException;
    private native int                   jniGetTypeAt( int aIndex ) throws SignDocException;
    private native Boolean               jniGetBooleanAt( int aIndex ) throws SignDocException;
    private native Integer               jniGetIntegerAt( int aIndex ) throws SignDocException;
    private native Double                jniGetNumberAt( int aIndex ) throws SignDocException;
    private native String                jniGetErrorMessage() throws SignDocException;
    private static native int                   jniGetType( String aName ) throws SignDocException;
    private native void                  jniClose() throws SignDocException;
}
