/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * Device filters. The Java API sets none, so every filter set takes the stand-in's pad.
 */
public class CaptureFilters extends Obj
{
	private static final long serialVersionUID = 1L;

	public void jniRemoveAll()
	{
		mValues.clear();
	}
}
