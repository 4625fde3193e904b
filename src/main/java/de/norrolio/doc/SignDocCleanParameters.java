package de.norrolio.doc;

/**
 * {@link SignDocDocument#clean} 的参数。
 */
public class SignDocCleanParameters implements SignDocParameters, java.io.Serializable, AutoCloseable {

    /**
     * No Java code in this class reads or writes this field; only the native methods can reach it.
     */
    private long par;

    /**
     * 构造函数。
     * @exception SignDocException (错误消息)。
     */
    public SignDocCleanParameters() throws SignDocException {
        // A failure in jniInit propagates out of new, so no object is handed out.
        jniInit();
    }

    /**
     * 克隆这个参数对象。
     * @return 参数对象的克隆
     * @exception SignDocException (错误消息)。
     */
    public synchronized SignDocCleanParameters clone() throws SignDocException {
        // The copy comes from the native side; super.clone() is never called.
        return jniClone();
    }

    /**
     * 将此参数对象重置为其默认状态。
     * @exception SignDocException (错误消息)。
     */
    public synchronized void clear() throws SignDocException {
        jniClear();
    }

    /**
     * 从 Blob 创建参数。
     * @param aBlob 从中加载参数的 Blob。
     * @param aFlags 标志。
     * @exception SignDocException (错误消息)。
     */
    public static SignDocCleanParameters createFromMemory( byte[] aBlob, int aFlags ) throws SignDocException {
        // Starts from a fresh default object, then loads. On failure the exception propagates and
        // p is never returned.
        SignDocCleanParameters p = new SignDocCleanParameters();
        p.loadFromMemory(aBlob,aFlags);
        return p;
    }
    
    /**
     * 从 Blob 加载参数。
     * @param aBlob 从中加载参数的 Blob。
     * @param aFlags 标志。
     * @exception SignDocException (错误消息)。
     */
    public synchronized void loadFromMemory( byte[] aBlob, int aFlags ) throws SignDocException {
        jniLoadFromMemory(aBlob,aFlags);
    }

    /**
     * 将参数保存到 Blob 中。
     * @param aFlags 标志。
     * @return 包含参数的 Blob。
     * @exception SignDocException (错误消息)。
     */
    public synchronized byte[] saveToMemory( int aFlags ) throws SignDocException {
        return jniSaveToMemory(aFlags);
    }


    /**
     * 将不带值的清理操作添加到参数中。
     * @param aName 清理操作的名称。
     * @exception SignDocException (错误消息)。
     */
    public synchronized void add( String aName ) throws SignDocException {
        // Adds an action that has no value. Actions added here and by the typed add methods are
        // read back by index through getNumberOfActions and the At accessors.
        jniAdd(aName);
    }

    /**
     * 将清理操作添加到参数中。
     * @param aName 清理操作的名称。
     * @param aValue 清理操作的值。
     * @exception SignDocException (错误消息)。
     */
    public synchronized void addBoolean( String aName, boolean aValue ) throws SignDocException {
        // The value type has to match the action named by aName; getType(aName) tells which add
        // method fits.
        jniAddBoolean(aName,aValue);
    }

    /**
     * 将清理操作添加到参数中。
     * @param aName 清理操作的名称。
     * @param aValue 清理操作的值。
     * @exception SignDocException (错误消息)。
     */
    public synchronized void addInteger( String aName, int aValue ) throws SignDocException {
        jniAddInteger(aName,aValue);
    }

    /**
     * 将清理操作添加到参数中。
     * @param aName 清理操作的名称。
     * @param aValue 清理操作的值。
     * @exception SignDocException (错误消息)。
     */
    public synchronized void addNumber( String aName, double aValue ) throws SignDocException {
        jniAddNumber(aName,aValue);
    }

    /**
     * 参数中清理操作的数量。
     * @return 参数中清理操作的数量。
     * @exception SignDocException (错误消息)。
     */
    public synchronized int getNumberOfActions() throws SignDocException {
        // Gives the count that bounds aIndex for getNameAt, getTypeAt and the typed At getters.
        return jniGetNumberOfActions();
    }

    /**
     * 特定索引处动作的名称。
     * @param aIndex 动作的索引。
     * @return 具有给定索引的动作的名称。
     * @exception SignDocException (错误消息)。
     */
    public synchronized String getNameAt( int aIndex ) throws SignDocException {
        return jniGetNameAt(aIndex);
    }

    /**
     * 特定索引处的动作类型。
     * @param aIndex 动作的索引。
     * @return 动作类型。
     * @exception SignDocException (错误消息)。
     */
    public synchronized int getTypeAt( int aIndex ) throws SignDocException {
        // Use the returned type to choose which of getBooleanAt, getIntegerAt or getNumberAt reads
        // the value at that index.
        return jniGetTypeAt(aIndex);
    }

    /**
     * 获取特定索引处动作的当前值。
     * @param aIndex 动作的索引。
     * @return 布尔值。
     * @exception SignDocException (错误消息)。
     */
    public synchronized Boolean getBooleanAt( int aIndex ) throws SignDocException {
        // The result is boxed, so callers that unbox it rely on the native side never returning
        // null.
        return jniGetBooleanAt(aIndex);
    }

    /**
     * 获取特定索引处动作的当前值。
     * @param aIndex 动作的索引。
     * @return 整数值。
     */
    public synchronized Integer getIntegerAt( int aIndex ) throws SignDocException {
        return jniGetIntegerAt(aIndex);
    }

    /**
     * 获取特定索引处动作的当前值。
     * @param aIndex 动作的索引。
     * @return 数字值。
     */
    public synchronized Double getNumberAt( int aIndex ) throws SignDocException {
        // Numbers are held as double, unlike getIntegerAt, which returns an int.
        return jniGetNumberAt(aIndex);
    }

    /**
     * 返回最后一个错误的错误信息。
     * @return 错误信息。
     * @exception SignDocException (错误信息)。
     */
    public synchronized String getErrorMessage() throws SignDocException {
        return jniGetErrorMessage();
    }

    /**
     * 获取清理操作的类型。
     * @param aName 清理操作的名称。
     * @return 清理操作的类型。
     * @exception SignDocException (错误消息)。
     */
    public static int getType( String aName ) throws SignDocException {
        // Static: the result depends only on aName and needs no instance or lock.
        return jniGetType(aName);
    }

    /**
     * 释放此对象。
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
