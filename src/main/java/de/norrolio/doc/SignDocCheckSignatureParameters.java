package de.norrolio.doc;

/**
 * <p>{@link SignDocField#checkSignature} 的参数。</p>
 */
public class SignDocCheckSignatureParameters implements SignDocParameters, java.io.Serializable, AutoCloseable {

    /**
     * 构造函数。
     * @exception SignDocException (错误消息)。
     */
    public SignDocCheckSignatureParameters() {
        // No throws clause is needed because SignDocException is unchecked; a failing jniInit
        // still propagates out of the constructor.
        jniInit();
    }

    /**
     * 克隆这个参数对象。
     * @return 参数对象的克隆
     * @exception SignDocException (错误消息)。
     */
    public synchronized SignDocCheckSignatureParameters clone() throws SignDocException {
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
     * @param aBlob 从中加载参数的数据块。
     * @param aFlags 标志。
     * @exception SignDocException (错误消息)。
     */
    public static SignDocCheckSignatureParameters createFromMemory( byte[] aBlob, int aFlags ) throws SignDocException {
        // Starts from a fresh default object, then loads. If loading fails, the exception
        // propagates and p is never returned.
        SignDocCheckSignatureParameters p = new SignDocCheckSignatureParameters();
        p.loadFromMemory(aBlob, aFlags);
        return p;
    }
    
    /**
     * 从 Blob 加载参数。
     * @param aBlob 从中加载参数的数据块。
     * @param aFlags 标志。
     * @exception SignDocException (错误消息)。
     */
    public synchronized void loadFromMemory( byte[] aBlob, int aFlags ) throws SignDocException {
        // Flags 0 are used by the serialization hooks below, so blobs written by writeObject are
        // read back with 0.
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
     * 将具有布尔值的参数设置为指定值。
     * @param aName 参数名称
     * @param aValue 参数数值
     * @exception SignDocException (错误消息)。
     */
    public synchronized void setBoolean( String aName, boolean aValue ) throws SignDocException {
        jniSetBoolean( aName, aValue );
    }

    /**
     * 将具有整数值的参数设置为指定值。
     * @param aName 参数名称
     * @param aValue 参数数值
     * @exception SignDocException (错误消息)。
     */
    public synchronized void setInteger( String aName, int aValue ) throws SignDocException {
        jniSetInteger(aName,aValue);
    }

    /**
     * 返回具有布尔值的参数的当前值。
     * @param aName 参数名称
     * @return 参数数值
     * @exception SignDocException (错误消息)。
     */
    public synchronized Boolean getBoolean( String aName ) throws SignDocException {
        // The return type is boxed, so callers that unbox it rely on the native side never
        // returning null.
        return jniGetBoolean(aName);
    }

    /**
     * 返回具有整数值的参数的当前值。
     * @param aName 参数名称
     * @return 参数数值
     * @exception SignDocException (错误消息)。
     */
    public synchronized Integer getInteger( String aName ) throws SignDocException {
        return jniGetInteger(aName);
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
     * 获取参数的类型。
     * @param aName 参数名称。
     * @return 参数类型。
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
