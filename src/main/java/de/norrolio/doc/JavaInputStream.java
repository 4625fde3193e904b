package de.norrolio.doc;

import java.io.IOException;
import java.io.InputStream;

/**********************************************************
 *
 * Input stream that reads its data from a native stream
 * object via JNI.
 *
 **********************************************************/

public class JavaInputStream extends InputStream	{

/**
 * aStr is kept as the pointer to the native stream object that all four JNI methods act on. Reads
 * follow the InputStream contract, where -1 means no more data. Java never checks or changes the
 * pointer after construction.
 */
public JavaInputStream(long aStr) { str = aStr; }

 // closes the stream, no more data available
public void close() throws IOException { jniClose(); }

 // reads a single byte, -1 = end of buffer
public int read() throws IOException { return jniReadByte(); }

 // reads a series of bytes, -1 = end of buffer
public int read(byte b[], int off, int len) throws IOException { return jniReadBytes(b, off, len); }

 // returns the number of remaining bytes
public int available() throws IOException { return jniAvailable(); }

 /************
 *
 * destructor
 *
 ***********/

protected void finalize() throws Throwable { try { jniClose(); } finally { super.finalize(); } }

 // internal pointer to the native stream object
private long str = 0;

 // low-level implementation that reads a single byte
private native int jniReadByte() throws IOException;

 // low-level implementation that reads possibly multiple bytes
private native int jniReadBytes(byte[] buf, int off, int len) throws IOException;

 // low-level implementation for the close function
private native void jniClose() throws IOException;

 // low-level implementation for the available function
private native int jniAvailable() throws IOException;

}
