/*
 * Describes a watermark whose settings all live in a native object. The constructor creates that
 * object through jniInit, each setter passes its argument straight to a matching native method,
 * and close or finalization release it through jniClose. No setting is stored, checked or
 * defaulted in Java, so valid ranges and defaults come only from the native side. Every public
 * method except the constructor is synchronized on the instance, so calls from different threads
 * on one watermark run one at a time.
 */
package de.norrolio.doc;

/**
 * A watermark description.
 */
public class SignDocWatermark implements AutoCloseable
{
    public static final int j_left = 0;
    public static final int j_center = 1;
    public static final int j_right = 2;

    public static final int l_overlay = 0;
    public static final int l_underlay = 1;

    public static final int ha_left = 0;
    public static final int ha_center = 1;
    public static final int ha_right = 2;

    public static final int va_top = 0;
    public static final int va_center = 1;
    public static final int va_bottom = 2;

    /**
     * Each of these four values is a separate bit (0x1000, 0x2000, 0x4000, 0x8000), so they never
     * overlap and can be combined with bitwise OR into one int.
     */
    public static final int f_ltr = 0x1000;
    public static final int f_rtl = 0x2000;
    public static final int f_default_ltr = 0x4000;
    public static final int f_default_rtl = 0x8000;


    /**
     * Only instance field. No Java code assigns it; the jni methods use it to reach the native
     * watermark.
     */
    private long wm;


    /**
     * Throws if the native side cannot set up its object, so a constructed instance has passed
     * jniInit.
     */
    public SignDocWatermark() throws SignDocException
    {
        jniInit();
    }

    /**
     * The copy comes from the native jniClone, not from Object.clone, and the class does not
     * implement Cloneable.
     */
    public synchronized SignDocWatermark clone() throws SignDocException
    {
        return jniClone();
    }

    /**
     * Resets all settings of this object.
     * @exception SignDocException Thrown when an exception in the native library occurs.
     */
    public synchronized void clear() throws SignDocException
    {
        // Resets the native settings in place; the Java object and its handle stay the same.
        jniClear();
    }


    public synchronized void setText(final String aText) throws SignDocException
    {
        jniSetText(aText);
    }

    public synchronized void setFontName(final String aFontName) throws SignDocException
    {
        jniSetFontName(aFontName);
    }

    /**
     * The size is passed on as a double without any range check in Java.
     */
    public synchronized void setFontSize(final double aFontSize) throws SignDocException
    {
        jniSetFontSize(aFontSize);
    }

    public synchronized void setTextColor(final SignDocColor aTextColor) throws SignDocException
    {
        jniSetTextColor(aTextColor);
    }

    public synchronized void setJustification(final int aJustification) throws SignDocException
    {
        jniSetJustification(aJustification);
    }

    /**
     * Sets the rotation of the watermark.
     */
    public synchronized void setRotation(final double aRotation) throws SignDocException
    {
        jniSetRotation(aRotation);
    }

    /**
     * Sets the opacity of the watermark.
     */
    public synchronized void setOpacity(final double aOpacity) throws SignDocException
    {
        jniSetOpacity(aOpacity);
    }

    /**
     * Sets the scale factor of the watermark.
     */
    public synchronized void setScale(final double aScale) throws SignDocException
    {
        jniSetScale(aScale);
    }

    public synchronized void setLocation(final int aLocation) throws SignDocException
    {
        jniSetLocation(aLocation);
    }

    /**
     * Alignment and distance reach the native side in one call, so both are always set together;
     * setVerticalPosition works the same way.
     */
    public synchronized void setHorizontalPosition(final int aAlignment, final double aDistance) throws SignDocException
    {
        jniSetHorizontalPosition(aAlignment, aDistance);
    }

    public synchronized void setVerticalPosition(final int aAlignment, final double aDistance) throws SignDocException
    {
        jniSetVerticalPosition(aAlignment, aDistance);
    }

    /**
     * Sets the first page of the watermark.
     */
    public synchronized void setFirstPage(final int aPage) throws SignDocException
    {
        // First page, last page and increment are passed on unchecked; Java compares them neither
        // with each other nor with any page count.
        jniSetFirstPage(aPage);
    }

    /**
     * Sets the last page of the watermark.
     */
    public synchronized void setLastPage(final int aPage) throws SignDocException
    {
        jniSetLastPage(aPage);
    }

    public synchronized void setPageIncrement(final int aIncr) throws SignDocException
    {
        jniSetPageIncrement(aIncr);
    }

    public synchronized void setFlags(final int aFlags) throws SignDocException
    {
        jniSetFlags(aFlags);
    }

    /**
     * Closes this object and frees all allocated resources.
     */
    public synchronized void close()
    {
        // A SignDocException from jniClose is caught and dropped, which lets close() declare no
        // checked exception for try-with-resources.
        try
        {
            jniClose();
        }
        catch (SignDocException e) {}
    }

    /**
     * Calls jniClose again when the object is collected; unlike close(), its SignDocException is
     * not caught, but the finally block still runs super.finalize.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            jniClose();
        }
        finally
        {
            super.finalize();
        }
    }

    private native void jniInit() throws SignDocException;
    private native SignDocWatermark jniClone() throws SignDocException;
    private native void jniClear() throws SignDocException;
    private native void jniSetText(String aText) throws SignDocException;
    private native void jniSetFontName(String aFontName) throws SignDocException;
    private native void jniSetFontSize(double aFontSize) throws SignDocException;
    private native void jniSetTextColor(SignDocColor aTextColor) throws SignDocException;
    private native void jniSetJustification(int aJustification) throws SignDocException;
    private native void jniSetRotation(double aRotation) throws SignDocException;
    private native void jniSetOpacity(double aOpacity) throws SignDocException;
    private native void jniSetScale(double aScale) throws SignDocException;
    private native void jniSetLocation(int aLocation) throws SignDocException;
    private native void jniSetHorizontalPosition(int aAlignment, double aDistance) throws SignDocException;
    private native void jniSetVerticalPosition(int aAlignment, double aDistance) throws SignDocException;
    private native void jniSetFirstPage(int aPage) throws SignDocException;
    private native void jniSetLastPage(int aPage) throws SignDocException;
    private native void jniSetPageIncrement(int aIncr) throws SignDocException;
    private native void jniSetFlags(int aFlags) throws SignDocException;
    private native void jniClose() throws SignDocException;
}
