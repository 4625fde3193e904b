package de.norrolio.doc;

/**
 *  Virtual button for a specific event
 */
public class SignDocCaptureVirtualButton {

    /** Coordinate system */
    public int     mCoordinateSystem = 0;

    /** Button position */
    public SignDocImageRect   mRect = null;

    /** Button ID */
    public int     mButtonId = -1;

    /**
     * Leaves mRect null and mButtonId at -1 until the public fields are assigned.
     */
    public SignDocCaptureVirtualButton() {
    }

    /**
     * Creates a virtual button from a coordinate system, the corners of a rectangle and a button ID.
     */
    public SignDocCaptureVirtualButton( int aCoordinateSystem, int aX1, int aY1, int aX2, int aY2, int aButtonId ) {
        // The four corners go straight into SignDocImageRect in the order x1, y1, x2, y2, so the
        // caller's argument order decides the rectangle.
        mCoordinateSystem = aCoordinateSystem;
        mRect = new SignDocImageRect( aX1, aY1, aX2, aY2 );
        mButtonId = aButtonId;
    }
}
