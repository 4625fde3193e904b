/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the clusters of some pages; next gives null at the end.
 */
public class TextIterator extends Obj
{
	private static final long serialVersionUID = 1L;
	private final List<Obj> mClusters = new ArrayList<>();
	private int mNext;

	TextIterator(List<Obj> aClusters)
	{
		for (Obj c : aClusters) {
			if (!c.list("Glyph").isEmpty())
				mClusters.add(c);
		}
	}

	public Object jniNext()
	{
		return mNext < mClusters.size() ? mClusters.get(mNext++) : null;
	}
}
