/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.Arrays;

/**
 * Bytes handed out in pieces by fetch, then nothing: the bytes to be signed, and the data of
 * the engine's input streams.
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

	/** The number of bytes not yet fetched. */
	int remaining()
	{
		return mData.length - mPos;
	}
}
