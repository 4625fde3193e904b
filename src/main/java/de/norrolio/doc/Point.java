package de.norrolio.doc;

/****************************************************************************
 *
 * direct access to the point in the java class, no need for setters
 * for this purpose
 *
 ***************************************************************************/

public class Point
{

 /************************************************************************
 *
 * constructors
 *
 ***********************************************************************/

public Point() { mX = 0;  mY = 0; }
/**
 * Coordinates are plain public fields with no range check. Callers read and write mX and mY
 * directly, and toString prints them as (mX,mY).
 */
public Point(double aX, double aY) { mX = aX;  mY = aY; }

 /*******************************************************************
 *
 * debugging string: print point as (X,Y)
 *
 ******************************************************************/

public String toString() { return "(" + mX + "," + mY + ")"; }

 /********************************************************************
 *
 * the actual values that define this point
 *
 *******************************************************************/

public double mX;
public double mY;

}
