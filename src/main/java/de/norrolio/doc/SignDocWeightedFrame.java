/*
 * Adds a weight to the corner coordinates inherited from SignDocImageRect; the full constructor
 * sets all five fields, the default one leaves coordinates to the superclass and sets weight 0.
 */
package de.norrolio.doc;

/**
 * A rectangle with a weight attached to it.
 */
public class SignDocWeightedFrame extends SignDocImageRect
{
    public double mWeight;


    public SignDocWeightedFrame()
    {
        mWeight = 0;
    }

    public SignDocWeightedFrame(final int aX1, final int aY1, final int aX2, final int aY2, final double aWeight)
    {
        mX1 = aX1;
        mY1 = aY1;
        mX2 = aX2;
        mY2 = aY2;
        mWeight = aWeight;
    }

    public double getWeight()
    {
        return mWeight;
    }

    public String toString()
    {
        // Corners 0,0,10,5 with weight 0.5 print as (0,0,10,5,0.5).
        return "(" + mX1 + "," + mY1 + "," + mX2 + "," + mY2 + "," + mWeight + ")";
    }
}
