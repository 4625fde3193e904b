/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * The settings of a watermark.
 */
public class Watermark extends Obj
{
	private static final long serialVersionUID = 1L;

	public void jniSetHorizontalPosition(int aAlignment, double aDistance)
	{
		mValues.put("HAlignment", aAlignment);
		mValues.put("HDistance", aDistance);
	}

	public void jniSetVerticalPosition(int aAlignment, double aDistance)
	{
		mValues.put("VAlignment", aAlignment);
		mValues.put("VDistance", aDistance);
	}
}
