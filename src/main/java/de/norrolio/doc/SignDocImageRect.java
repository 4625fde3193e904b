package de.norrolio.doc;

/**
 * Represents a rectangle in an image.
 */
public class SignDocImageRect {
	/**
	 * Corners may be stored in either order; normalize moves the smaller values into mX1 and mY1.
	 */
	public int mX1, mY1, mX2, mY2;
	
	/**
	 * Creates an empty rectangle.
	 */
	public SignDocImageRect() {
		mX1 = mY1 = mX2 = mY2 = 0;
	}
	
	public SignDocImageRect(int aX1, int aY1, int aX2, int aY2) {
		mX1 = aX1;
		mY1 = aY1;
		mX2 = aX2;
		mY2 = aY2;
	}
	
	public void set(int aX1, int aY1, int aX2, int aY2) {
		mX1 = aX1;
		mY1 = aY1;
		mX2 = aX2;
		mY2 = aY2;
	}
	
	/**
	 * Normalizes the rectangle.
	 */
	public void normalize() {
		if (mX1 > mX2) {
			int t = mX1;
			mX1 = mX2;
			mX2 = t;
		}
		if (mY1 > mY2) {
			int t = mY1;
			mY1 = mY2;
			mY2 = t; 
		}
	}
	
	/**
	 * Returns rectangle width.
	 * @return Rectangle width.
	 */
	public int getWidth() {
		return Math.abs(mX2 - mX1);
	}
	
	/**
	 * Returns rectangle height.
	 * @return Rectangle height.
	 */
	public int getHeight() {
		return Math.abs(mY2 - mY1);
	}
	
	/**
	 * Returns {@code true} if rectangle is empty.
	 * @return {@code true} if rectangle is empty.
	 */
	public boolean isEmpty() {
		// Zero width or height means empty. An inverted rectangle with nonzero size is not empty.
		return mX1 == mX2 || mY1 == mY2;
	}
	
	/**
	 * Normalizes the rectangle and intersects it with another rectangle.
	 * @param aOther Other rectangle.
	 */
	public void intersectWith(SignDocImageRect aOther) {
		normalize();
		SignDocImageRect other = aOther.normalized();
		// Strict comparisons: rectangles that only share an edge, such as (0,0,10,10) and
		// (10,0,20,10), do not intersect.
		if (mX2 > other.mX1 && other.mX2 > mX1 && mY2 > other.mY1 && other.mY2 > mY1) {
			int x1 = (mX1 > other.mX1 ? mX1 : other.mX1);
			int y1 = (mY1 > other.mY1 ? mY1 : other.mY1);
			int x2 = (mX2 < other.mX2 ? mX2 : other.mX2);
			int y2 = (mY2 < other.mY2 ? mY2 : other.mY2);
			set(x1, y1, x2, y2);
		} else {
			// No overlap leaves a zero-size rectangle at the normalized top-left corner.
			mX2 = mX1;
			mY2 = mY1;
		}
	}
	
	/**
	 * Normalizes the rectangle and unites it with another rectangle.
	 * @param aOther Other rectangle.
	 */
	public void uniteWith(SignDocImageRect aOther) {
		// An empty rectangle is simply replaced, even when aOther is empty too.
		if (isEmpty()) {
			set(aOther.mX1, aOther.mY1, aOther.mX2, aOther.mY2);
			normalize();
		} else {
			normalize();
			// An empty aOther is ignored, so a zero-size rectangle elsewhere cannot stretch the
			// union.
			if (!aOther.isEmpty()) {
				SignDocImageRect other = aOther.normalized();
				int x1 = (mX1 < other.mX1 ? mX1 : other.mX1);
				int y1 = (mY1 < other.mY1 ? mY1 : other.mY1);
				int x2 = (mX2 > other.mX2 ? mX2 : other.mX2);
				int y2 = (mY2 > other.mY2 ? mY2 : other.mY2);
				set(x1, y1, x2, y2);
			}
		}
	}
	
	/**
	 * Returns a normalized copy, so intersectWith and uniteWith leave aOther unchanged.
	 */
	private SignDocImageRect normalized() {
		int x1, x2, y1, y2;
		if (mX1 < mX2) {
			x1 = mX1;
			x2 = mX2;
		} else {
			x1 = mX2;
			x2 = mX1;
		}
		if (mY1 < mY2) {
			y1 = mY1;
			y2 = mY2;
		} else {
			y1 = mY2;
			y2 = mY1;
		}
		return new SignDocImageRect(x1, y1, x2, y2);
	}
	
	@Override
	public String toString() {
		return "(" + mX1 + "," + mY1 + "," + mX2 + "," + mY2 + ")";
	}
	
}
