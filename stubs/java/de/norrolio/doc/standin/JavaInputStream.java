/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * A stream over bytes that the engine hands out (an attachment's data).
 */
public class JavaInputStream extends Obj
{
	private static final long serialVersionUID = 1L;
	private final byte[] mData;
	private int mPos;

	JavaInputStream(byte[] aData)
	{
		mData = aData;
	}

	public Object jniReadByte()
	{
		return mPos < mData.length ? mData[mPos++] & 0xff : -1;
	}

	public Object jniReadBytes(byte[] aBuffer, int aOffset, int aLength)
	{
		if (aOffset < 0 || aLength < 0 || aOffset + aLength > aBuffer.length)
			throw new IndexOutOfBoundsException("offset " + aOffset + ", length " + aLength);
		if (aLength == 0)
			return 0;
		int n = Math.min(aLength, mData.length - mPos);
		if (n <= 0)
			return -1;
		System.arraycopy(mData, mPos, aBuffer, aOffset, n);
		mPos += n;
		return n;
	}

	public Object jniAvailable()
	{
		return mData.length - mPos;
	}
}
