package de.norrolio.doc;

/**
 * This class holds coordinate transformation parameters: an offset and a factor for each axis.
 */
public class SignDocCaptureTransformation {

	/**
	 * Creates a new <code>SignDocCaptureTransformation</code> object.
	 * 
	 * @param aAddX
	 *            The x offset.
	 * @param aFactorX
	 *            The x factor.
	 * @param aAddY
	 *            The y offset.
	 * @param aFactorY
	 *            The y factor.
	 */
	public SignDocCaptureTransformation(int aAddX, double aFactorX, int aAddY, double aFactorY) {
		// Values are stored as given without validation, so a zero or negative factor is accepted.
		mAddX = aAddX;
		mFactorX = aFactorX;
		mAddY = aAddY;
		mFactorY = aFactorY;
	}

	/**
	 * Returns the x offset.
	 * 
	 * @return The x offset.
	 */
	public int getAddX() {
		return mAddX;
	}

	/**
	 * Returns the x factor.
	 * 
	 * @return The x factor.
	 */
	public double getFactorX() {
		return mFactorX;
	}

	/**
	 * Returns the y offset.
	 * 
	 * @return The y offset.
	 */
	public int getAddY() {
		return mAddY;
	}

	/**
	 * Returns the y factor.
	 * 
	 * @return The y factor.
	 */
	public double getFactorY() {
		return mFactorY;
	}

	/**
	 * There are no setters, so the constructor's values never change after construction.
	 */
	private int mAddX = 0;
	private double mFactorX = 0;
	private int mAddY = 0;
	private double mFactorY = 0;
}
