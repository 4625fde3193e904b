package de.norrolio.doc;

/*******************************************************************
 *
 * Rectangle class maintaining the corner values as numbers in Java
 *
 ******************************************************************/

public class Rect
{

 /******************************************************************
 *
 * constructors
 *
 *****************************************************************/

public Rect() { mX1 = mY1 = mX2 = mY2 = 0; }
/**
 * Corners may be given in any order. width, height and isEmpty use absolute differences, and
 * normalize puts the corners in order.
 */
public Rect(double aX1, double aY1, double aX2, double aY2) { mX1 = aX1;  mY1 = aY1;  mX2 = aX2; mY2 = aY2; }

 /**********************************************************************
 *
 * set the corner values
 *
 *********************************************************************/

public void set(double aX1, double aY1, double aX2, double aY2) { mX1 = aX1;  mY1 = aY1;  mX2 = aX2; mY2 = aY2; }

 /**********************************************************************
 *
 * size, normalization (corner 1 top-left of corner 2) and scaling
 *
 **********************************************************************/

public double height() { return Math.abs(mY2 - mY1); }
public double width() { return Math.abs(mX2 - mX1); }
public void normalize()
	{ double s;
	// Swap so that corner 1 holds the smaller x and y, e.g. (5,8,1,2) becomes (1,2,5,8).
	if(mX1 > mX2) { s = mX1; mX1 = mX2; mX2 = s; }
	if(mY1 > mY2) { s = mY1; mY1 = mY2; mY2 = s; } }
public void scale(double aFactor) { mX1 *= aFactor;  mY1 *= aFactor;  mX2 *= aFactor;  mY2 *= aFactor; }

	/**************************************************************************
	 * @return width of rectangle
	 */
	public double getWidth()
		{ return Math.abs(mX2 - mX1); }
	
	/**************************************************************************
	 * @return height of rectangle
	 */
	public double getHeight()
		{ return Math.abs(mY2 - mY1); }
	
	/**************************************************************************
	 * @return true, if rectangle does not include any area
	 */
	public boolean isEmpty()
		{ return (mX1 == mX2) || (mY1 == mY2); }

 /****************************************************************************
 *
 * define the intersection of this rect and aOther
 *
 ***************************************************************************/

public void intersectWith(Rect aOther) { 
	// This rect is normalized in place, but aOther only through a copy, so the argument stays
	// unchanged.
	this.normalize();
	Rect r = aOther.normalized();
	// Comparisons are strict, so rects that only touch along an edge count as disjoint, e.g.
	// (0,0,2,2) and (2,0,4,2).
	if(mX2 > r.mX1 && r.mX2 > mX1 && mY2 > r.mY1 && r.mY2 > mY1) {
		// The overlap runs from the larger lower corners to the smaller upper corners: (0,0,4,4)
		// with (2,1,6,3) gives (2,1,4,3).
		double x1 = mX1 > r.mX1 ? mX1 : r.mX1;
		double y1 = mY1 > r.mY1 ? mY1 : r.mY1;
		double x2 = mX2 < r.mX2 ? mX2 : r.mX2;
		double y2 = mY2 < r.mY2 ? mY2: r.mY2;
		this.set(x1, y1, x2, y2);
		}
	else {
		// With no overlap, the rect collapses to zero width and height at its lower corner, so
		// isEmpty becomes true.
		mX2 = mX1;
		mY2 = mY1;
		}
	}

 /***************************************************************************
 *
 * define the union of this rect and aOther
 *
 ***************************************************************************/

public void uniteWith(Rect aOther) { 
	// An empty rect takes aOther's corners, normalized, even when aOther is empty too.
	if(this.isEmpty()) {
		this.set(aOther.mX1, aOther.mY1, aOther.mX2, aOther.mY2);
		this.normalize();
		}
	else {
		this.normalize();
		// An empty aOther adds no area, so only the normalization of this rect happens.
		if(!aOther.isEmpty()) {
			Rect r = aOther.normalized();
			double x1 = mX1 < r.mX1 ? mX1 : r.mX1;
			double y1 = mY1 < r.mY1 ? mY1 : r.mY1;
			double x2 = mX2 > r.mX2 ? mX2 : r.mX2;
			double y2 = mY2 > r.mY2 ? mY2: r.mY2;
			this.set(x1, y1, x2, y2);
			}
		}
	}

 /**************************************************************************
 *
 * return a normalized version of this rect
 *
 *************************************************************************/

private Rect normalized() { 
	// Same ordering as normalize, but on a new Rect, leaving this one unchanged.
	double x1, x2, y1, y2;
	if(mX1 < mX2) { x1 = mX1;  x2 = mX2; }
	else  { x1 = mX2;  x2 = mX1; }
	if(mY1 < mY2) { y1 = mY1;  y2 = mY2; }
	else  { y1 = mY2;  y2 = mY1; }
	return new Rect(x1, y1, x2, y2);
	}
	
	/****************************************************************************
	 * 
	 * debugging string: print coordinates as (X1,Y1,X2,Y2)
	 */
	
	public String toString()
		{ return "(" + mX1 + "," + mY1 + "," + mX2 + "," + mY2 + ")"; }
		
	/*****************************************************************************
	 * 
	 * access to the four values that make up the rectangle, there are no getters/
	 * setters for these fields
	 */

public double mX1, mY1, mX2, mY2;

}
