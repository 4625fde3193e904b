/*
 * Represents one annotation held by native code and reached through the annot handle. Every public
 * method is synchronized on the instance and passes its arguments straight to a private native
 * method, so calls on the same object run one at a time. The integer constants are the codes these
 * methods exchange: annotation types, line-ending styles, horizontal text alignments and bit
 * flags. Geometry is built by calling newStroke and then addPoint, and no points are kept in Java.
 * Both close and finalize release the native peer.
 */
package de.norrolio.doc;

/**************************************************************************
 *
 * a class representing an annotation in a document
 *
 **************************************************************************/

public class SignDocAnnotation
  implements AutoCloseable	
{

 /**************************************************************************
 *
 * enumerations
 *
 *************************************************************************/

  // annotation type
public static final int t_unknown = 0;
/**
 * getType returns these codes unchanged; they run consecutively from t_unknown at 0 to t_stamp at
 * 4.
 */
public static final int t_line = 1;
public static final int t_scribble = 2;
public static final int t_freetext = 3;
public static final int t_stamp = 4;
  // constants describing the start & end points of a line
public static final int le_unknown = 0;
/**
 * le_none (1) and le_arrow (2) are the values for either argument of setLineEnding; le_unknown (0)
 * is a separate code beside them.
 */
public static final int le_none = 1;
public static final int le_arrow	= 2;
  // horizontal alignment constants for text
public static final int ha_left = 0;
/**
 * These are the codes for the last argument of setPlainText; ha_left is 0, so an int field that
 * was never assigned means left alignment.
 */
public static final int ha_center	= 1;
public static final int ha_right	= 2;
  // flags
public static final int f_auto_alignment = 0x200;
/**
 * Each flag is a distinct single bit, so flags can be combined with | before setFlags. For
 * example, f_auto_alignment | f_rtl gives 0x200 + 0x2000 = 0x2200, which is passed on as one int.
 */
public static final int f_ltr = 0x1000;
public static final int f_rtl = 0x2000;
public static final int f_default_ltr = 0x4000;
public static final int f_default_rtl = 0x8000;

 //---------------------------------------------------------------------------
 //
 // generally applicable functions
 //
 //---------------------------------------------------------------------------

 /**************************************************************************
 *
 * get annotation type as listed above
 *
 *************************************************************************/

public synchronized int getType() throws SignDocException { return jniGetType(); }

 /**************************************************************************
 *
 * get annotation name
 *
 *************************************************************************/

public synchronized String getName() throws SignDocException { return jniGetName(); }

 /**************************************************************************
 *
 * get the page number this annotation applies to
 *
 *************************************************************************/

public synchronized int getPage() throws SignDocException { return jniGetPage(); }


 /**************************************************************************
 *
 * get the bounding box of this annotation
 *
 *************************************************************************/

public synchronized Rect getBoundingBox() throws SignDocException { return jniGetBoundingBox(); }

 /**************************************************************************
 *
 * set the annotation name
 *
 *************************************************************************/

public synchronized void setName(String aName) throws SignDocException { jniSetName(aName); }


 /**************************************************************************
 *
 * sets start & end points of a line, le_none or le_arrow
 *
 *************************************************************************/

public synchronized void setLineEnding(int aStart, int aEnd) throws SignDocException {
      // Both codes go to native code in the same order, start first, with no Java check that they
      // are le_none or le_arrow.
      jniSetLineEnding(aStart, aEnd);
      }


 /**************************************************************************
 *
 * sets line color
 *
 *************************************************************************/

public synchronized void setColor(SignDocColor aColor) throws SignDocException { jniSetColor(aColor); }

 /**************************************************************************
 *
 * sets the background color for the annotation
 *
 *************************************************************************/

public synchronized void setBackgroundColor(SignDocColor aColor) throws SignDocException 
	{ jniSetBackgroundColor(aColor); }

 /**************************************************************************
 *
 *    sets the border color.
 *
 *************************************************************************/

public synchronized void setBorderColor(SignDocColor aColor) throws SignDocException 
	{ jniSetBorderColor(aColor); }
	
	/***************************************************************************
	 * set Opacity (0 = transparent, 1 = opaque)
	 * 
	 * @param aOpacity annotation opacity
	 */
	
public synchronized void setOpacity(double aOpacity) throws SignDocException 
	{ jniSetOpacity(aOpacity); }

 /**********************************************************************************
 *
 *    sets the line width
 *
 **********************************************************************************/

public synchronized void setLineWidthInPoints(double aWidth) throws SignDocException
	{ jniSetLineWidthInPoints(aWidth); }

 /**********************************************************************************
 *
 *    sets the border line width
 *
 **********************************************************************************/

public synchronized void setBorderLineWidthInPoints(double aWidth) throws SignDocException
	{ jniSetBorderLineWidthInPoints(aWidth); }

 //---------------------------------------------------------------------------
 //
 // geometry
 //
 //---------------------------------------------------------------------------

 /*********************************************************************************
 *
 *    start a new stroke
 *
 *********************************************************************************/

public synchronized void newStroke() throws SignDocException { jniNewStroke(); }

 /*******************************************************************************
 *
 *       add another stroke point
 *
 *******************************************************************************/

public synchronized void addPoint(Point aPoint) throws SignDocException 
	{ jniAddPoint(aPoint.mX, aPoint.mY); }

 /*********************************************************************************
 *
 *       add point as individual coordinates
 *
 ********************************************************************************/

public synchronized void addPoint(double aX, double aY) throws SignDocException 
	{ jniAddPoint(aX, aY); }

 //---------------------------------------------------------------------------
 //
 // texts
 //
 //---------------------------------------------------------------------------

 /*****************************************************************************
 *
 *  set the annotation text with font name, font size and horizontal
 *  alignment (ha_left, ha_center, ha_right)
 *
 ******************************************************************************/

public synchronized void setPlainText(String aText, String aFont, double aFontSize, int aHAlignment) 
	throws SignDocException
	{ jniSetPlainText(aText, aFont, aFontSize, aHAlignment); }
	
	/*****************************************************************************
	 *
	 * get the text of this annotation
	 * 
	 * @return the plain text
	 */
	
public synchronized String getPlainText() throws SignDocException 
	{ return jniGetPlainText(); }
	
	/***************************************************************************
	 * 
	 * get the font name of this annotation
	 * 
	 * @return the font name
	 */
	
public synchronized String getFont() throws SignDocException 
	{ return jniGetFont(); }
	
	/*************************************************************************
	 * 
	 * get the fontSize of this annotation
	 * 
	 * @return the font size
	 */
	
public synchronized Double getFontSize() throws SignDocException 
	{ return jniGetFontSize(); }

 //---------------------------------------------------------------------------
 //
 // image
 //
 //---------------------------------------------------------------------------

 /****************************************************************************
 *
 * set the annotation image from the image data in this byte[]
 *
 ***************************************************************************/

public synchronized void setImageFromMemory(byte[] aImage, int aImageFlags) throws SignDocException 
	{ jniSetImageFromMemory(aImage, aImageFlags); }

 //---------------------------------------------------------------------------
 //
 // flags
 //
 //---------------------------------------------------------------------------

 /*****************************************************************************
 *
 * set special annotation flags like f_auto_alignment or f_rtl
 *
 ****************************************************************************/

public synchronized void setFlags(int aFlags) throws SignDocException { jniSetFlags(aFlags); }

 //---------------------------------------------------------------------------
 //
 // descriptive text
 //
 //---------------------------------------------------------------------------

 /*****************************************************************************
 *
 * add description with language (e.g. de-DE)
 *
 ****************************************************************************/

public synchronized void setDescription(String aDescription, String aLang) throws SignDocException
	{ jniSetDescription(aDescription, aLang); }

 /**************************************************************************
 *
 * clean up the native peer of this object
 *
 *************************************************************************/

public synchronized void close()
{
// close declares no exception, so a SignDocAnnotation can sit in a try-with-resources block
// without a catch; the native release may still run again from finalize.
try {
  jniClose();
  }
catch(SignDocException e) { }
}

 /**************************************************************************
 *
 * release native resources when we stop to reference this object
 *
 *************************************************************************/

protected void finalize() throws Throwable { try { jniClose(); } finally { super.finalize(); } }

 /**************************************************************
 *
 * internal data
 *
 *************************************************************/

private long annot = 0;

  /******************************************************
  *
  * low-level implementation
  *
  *****************************************************/
  
private native void jniClose();
/**
 * Supplies the raw code that getType hands back; callers compare it with the t_ constants.
 */
private native int jniGetType() throws SignDocException;
/**
 * Supplies the name returned by getName, passed on as is.
 */
private native String jniGetName() throws SignDocException;
/**
 * Supplies the page number returned by getPage as a plain int.
 */
private native int jniGetPage() throws SignDocException;
/**
 * Builds the Rect for getBoundingBox. Rect does not enforce corner order, so a box such as
 * (10,50,40,20) has width 30 and height 30 through abs, but callers that need x1 ≤ x2 and y1 ≤ y2
 * must call normalize.
 */
private native Rect jniGetBoundingBox() throws SignDocException;
/**
 * Receives the name from setName unchanged.
 */
private native void jniSetName(String aName) throws SignDocException;
/**
 * Takes setLineEnding's start and end codes; the second parameter is named aStop here but carries
 * the value passed as aEnd.
 */
private native void jniSetLineEnding(int aStart, int aStop) throws SignDocException;
/**
 * Receives the line color from setColor.
 */
private native void jniSetColor(SignDocColor aColor) throws SignDocException;
/**
 * Receives the annotation's background color from setBackgroundColor.
 */
private native void jniSetBackgroundColor(SignDocColor aColor) throws SignDocException;
/**
 * Receives the border color from setBorderColor.
 */
private native void jniSetBorderColor(SignDocColor aColor) throws SignDocException;
/**
 * Receives the opacity from setOpacity with no clamping in Java, so a value outside 0 to 1 reaches
 * native code as given.
 */
private native void jniSetOpacity(double aOpacity) throws SignDocException;
/**
 * Receives the line width in points from setLineWidthInPoints without conversion.
 */
private native void jniSetLineWidthInPoints(double aWidth) throws SignDocException;
/**
 * Receives the border width in points from setBorderLineWidthInPoints without conversion.
 */
private native void jniSetBorderLineWidthInPoints(double aWidth) throws SignDocException;
/**
 * Called by newStroke. Java keeps no stroke list, so the stroke boundary exists only in the native
 * annotation.
 */
private native void jniNewStroke() throws SignDocException;
/**
 * Both addPoint overloads end here. The Point overload reads mX and mY first, so a null Point
 * fails with NullPointerException before any native call.
 */
private native void jniAddPoint(double aX, double aY) throws SignDocException;
/**
 * Receives text, font name, size and alignment from setPlainText in that order; the font name
 * arrives in the parameter named aName.
 */
private native void jniSetPlainText(String aText, String aName, double aFontSize, int aAlignment) throws SignDocException;
/**
 * Supplies the text returned by getPlainText.
 */
private native String jniGetPlainText() throws SignDocException;
/**
 * Supplies the font name returned by getFont.
 */
private native String jniGetFont() throws SignDocException;
/**
 * Returns a boxed Double that getFontSize passes on without unboxing, so the native result reaches
 * the caller unchanged.
 */
private native Double jniGetFontSize() throws SignDocException;
/**
 * Receives the image bytes and aImageFlags from setImageFromMemory; these flags are a separate
 * argument from the annotation bits set through setFlags.
 */
private native void jniSetImageFromMemory(byte[] aImage, int aImageFlags) throws SignDocException;
/**
 * Receives the combined f_ bit mask from setFlags as one int.
 */
private native void jniSetFlags(int aFlags) throws SignDocException;
/**
 * Receives the description text and a language tag such as de-DE from setDescription.
 */
private native void jniSetDescription(String aDescription, String aLang) throws SignDocException;

}
