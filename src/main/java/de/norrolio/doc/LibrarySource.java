package de.norrolio.doc;

/*******************************************************************
 *
 * implementation of a custom source backed by a native source
 *
 ******************************************************************/

public class LibrarySource
	implements Source
{

/**
 * The constructor does nothing; src stays 0 until native code sets it.
 */
public LibrarySource() throws SignDocException { }

/**
 * The result of jniFetch is returned as is, with no size check in Java.
 */
public byte[] fetch(int aMaxSize) throws SignDocException { return jniFetch(aMaxSize); }
protected void finalize() throws Throwable { try { jniClose(); } finally { super.finalize(); } }

 // the native implementation
private native void jniClose() throws SignDocException;
private native byte[] jniFetch(int aMaxSize) throws SignDocException;

 // internal pointer to the native source object
private long  src = 0;

}
