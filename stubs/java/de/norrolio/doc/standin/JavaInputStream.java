/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * A stream over bytes that the engine hands out (an attachment's data).
 */
public class JavaInputStream extends LibrarySource
{
	private static final long serialVersionUID = 1L;

	JavaInputStream(byte[] aData)
	{
		super(aData);
	}

	public Object jniReadByte()
	{
		byte[] b = (byte[])jniFetch(1);
		return b.length == 0 ? -1 : b[0] & 0xff;
	}

	public Object jniReadBytes(byte[] aBuffer, int aOffset, int aLength)
	{
		if (aOffset < 0 || aLength < 0 || aOffset + aLength > aBuffer.length)
			throw new IndexOutOfBoundsException("offset " + aOffset + ", length " + aLength);
		if (aLength == 0)
			return 0;
		byte[] b = (byte[])jniFetch(aLength);
		System.arraycopy(b, 0, aBuffer, aOffset, b.length);
		return b.length == 0 ? -1 : b.length;
	}

	public Object jniAvailable()
	{
		return remaining();
	}
}
