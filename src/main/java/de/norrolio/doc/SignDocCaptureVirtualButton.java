package de.norrolio.doc;

/**
 *  特定於某種事件的虛擬按鈕
 */
public class SignDocCaptureVirtualButton {

    /** 坐標系統 */
    public int     mCoordinateSystem = 0;

    /** 按鈕位置 */
    public SignDocImageRect   mRect = null;

    /** 按鈕標識符 */
    public int     mButtonId = -1;

    /**
     * Leaves mRect null and mButtonId at -1 until the public fields are assigned.
     */
    public SignDocCaptureVirtualButton() {
    }

    /**
     * 以坐標系統、矩形角點和按鈕標識符建立虛擬按鈕。
     */
    public SignDocCaptureVirtualButton( int aCoordinateSystem, int aX1, int aY1, int aX2, int aY2, int aButtonId ) {
        // The four corners go straight into SignDocImageRect in the order x1, y1, x2, y2, so the
        // caller's argument order decides the rectangle.
        mCoordinateSystem = aCoordinateSystem;
        mRect = new SignDocImageRect( aX1, aY1, aX2, aY2 );
        mButtonId = aButtonId;
    }
}
