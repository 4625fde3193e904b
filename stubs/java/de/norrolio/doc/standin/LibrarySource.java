/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.Arrays;

/**
 * The bytes to be signed, handed out in pieces by fetch and then nothing.
 */
public class LibrarySource extends Obj
{
	private static final long serialVersionUID = 1L;
	private final byte[] mData;
	private int mPos;

	LibrarySource(byte[] aData)
	{
		mData = aData;
	}

	public Object jniFetch(int aMaxSize)
	{
		int n = Math.max(0, Math.min(aMaxSize, mData.length - mPos));
		byte[] out = Arrays.copyOfRange(mData, mPos, mPos + n);
		mPos += n;
		return out;
	}
}
