package de.norrolio.doc;

/**
 * Represents a point in an image (integer coordinates).
 */
public class SignDocImagePoint {
	/**
	 * The coordinates of the point.
	 */
	public int mX, mY;

	/**
	 * Creates a point at the origin.
	 */
	public SignDocImagePoint() {
		mX = mY = 0;
	}

	/**
	 * Creates a point.
	 * @param aX X coordinate.
	 * @param aY Y coordinate.
	 */
	public SignDocImagePoint(int aX, int aY) {
		mX = aX;
		mY = aY;
	}
}
