package de.norrolio.doc;

/**
 * This class represents one image (or one page of a document).
 */
public class SignDocImage implements AutoCloseable {
	/// internal: pointer to native implementation
	private long img; 
	
	/**
	 * Creates an empty image.
	 */
	public SignDocImage() {
		// Sets up the native image behind img; every other instance method works on that state, so
		// this must run before any of them.
		jniInit();
	}
	
	/**
	 * Narrows the return type and drops CloneNotSupportedException. The copy is built by native
	 * code, and super.clone must not be called because the class is not Cloneable.
	 */
	@Override
	public synchronized SignDocImage clone() throws SignDocException {
		return jniClone();
	}

	/**
	 * Clears the current image (makes it empty).
	 * @throws SignDocException
	 */
	public synchronized void clear() throws SignDocException {
		// Like every instance method here, this holds the object's monitor, so native calls on one
		// image never overlap. Only the two static page counters run without the lock.
		jniClear();
	}
	
	/**
	 * Initializes an empty generic image.
	 * @param aWidth Image width.
	 * @param aHeight Image height.  
	 * @param aBitsPerPixel bits per pixel.
	 * @param aColor Background color.
	 * @throws SignDocException
	 */
	public synchronized void setEmpty(int aWidth, int aHeight, int aBitsPerPixel, int aColor) throws SignDocException {
		jniSetEmpty(aWidth, aHeight, aBitsPerPixel, aColor);
	}
	
	/**
	 * Loads an image from memory.
	 * @param aBlob BLOB.
	 * @param aIndex Page index.
	 */
	public synchronized void loadFromMemory(byte [] aBlob, int aIndex) throws SignDocException {
		// aIndex picks one page of a multi-page blob; getNumberOfPagesFromMemory gives the count
		// to check it against.
		jniLoadFromMemory(aBlob, aIndex);
	}

	/**
	 * Loads an image from a file.
	 * @param aPath File path.
	 * @param aIndex Page index.
	 */
	public synchronized void loadFromFile(String aPath, int aIndex) throws SignDocException {
		jniLoadFromFile(aPath, aIndex);
	}

	/**
	 * Returns number of pages from a document in memory.
	 * @param aBlob BLOB
	 * @return Number of pages.
	 */
	public static int getNumberOfPagesFromMemory(byte[] aBlob) throws SignDocException {
		// Static native call that sees only the blob and never this object's state, so it needs no
		// lock.
		return jniGetNumberOfPagesFromMemory(aBlob);
	}

	/**
	 * Returns number of pages from a document in a file.
	 * @param aPath File path.
	 * @return Number of pages.
	 */
	public static int getNumberOfPagesFromFile(String aPath) throws SignDocException {
		return jniGetNumberOfPagesFromFile(aPath);
	}

	/**
	 * Returns number of bits per pixel of current image.
	 * @return Number of bits per pixel.
	 */
	public synchronized int getBitsPerPixel() throws SignDocException {
		return jniGetBitsPerPixel();
	}

	/**
	 * Returns number of components of current image.
	 * @return Number of component.
	 */
	public synchronized int getNumberOfComponents() throws SignDocException {
		return jniGetNumberOfComponents();
	}

	/**
	 * Returns number of bits per component of current image.
	 * @return Number of bits per component.
	 */
	public synchronized int getBitsPerComponent() throws SignDocException {
		return jniGetBitsPerComponent();
	}

	/**
	 * Returns width of current image.
	 * @return Image width.
	 */
	public synchronized int getWidth() throws SignDocException {
		return jniGetWidth();
	}

	/**
	 * Returns height of current image.
	 * @return Image height.
	 */
	public synchronized int getHeight() throws SignDocException {
		return jniGetHeight();
	}

	/**
	 * Returns horizontal resolution of current image.
	 * @return Horizontal resolution.
	 */
	public synchronized int getResolutionX() throws SignDocException {
		return jniGetResolutionX();
	}

	/**
	 * Returns vertical resolution of current image.
	 * @return Vertical resolution.
	 */
	public synchronized int getResolutionY() throws SignDocException {
		return jniGetResolutionY();
	}
	
	/**
	 * Returns information about current image as an integer.
	 * @param aName Information name.
	 * @return Value.
	 * @throws SignDocException
	 */
	public synchronized Integer getInteger(String aName) throws SignDocException {
		return jniGetInteger(aName);
	}

	/**
	 * Corrects the width of the current image on the basis of horizontal resolution.
	 * @return New image width.
	 */
	public synchronized int checkWidth() throws SignDocException {
		// This can change the image itself. The value returned is the width after the correction,
		// not the width before it.
		return jniCheckWidth();
	}

	/**
	 * Corrects the height of current image on the basis of vertical resolution.
	 * @return New image height.
	 */
	public synchronized int checkHeight() throws SignDocException {
		return jniCheckHeight();
	}

	/**
	 * Sets horizontal and vertical resolution of current image.
	 * @param aResolutionX Horizontal resolution.
	 * @param aResolutionY Vertical resolution.
	 */
	public synchronized void setResolution(int aResolutionX, int aResolutionY) throws SignDocException {
		// Takes no resize filter, unlike resizeToResolution, which resizes the image to reach the
		// new resolution.
		jniSetResolution(aResolutionX, aResolutionY);
	}
	
	/**
	 * Changes resolution of current image by resizing it.
	 * @param aResolutionX Horizontal resolution.
	 * @param aResolutionY Vertical resolution.
	 * @param aResize Resize filter.
	 */
	public synchronized void resizeToResolution(int aResolutionX, int aResolutionY, String aResize) throws SignDocException {
		jniResizeToResolution(aResolutionX, aResolutionY, aResize);
	}
	
	/**
	 * Crops current image.
	 * @param aX Top left X position.
	 * @param aY Top left Y position.
	 * @param aWidth Image width.
	 * @param aHeight Image height.
	 */
	public synchronized void crop(int aX, int aY, int aWidth, int aHeight) throws SignDocException {
		// Takes a top-left corner plus a size, whereas drawRect takes two opposite corners.
		jniCrop(aX, aY, aWidth, aHeight);
	}

	/**
	 * Converts current image to a 1-bit binary image.
	 * @param aImageParameters Image parameters.
	 */
	public synchronized void convertToBiLevel(SignDocImageParameters aImageParameters) throws SignDocException {
		jniConvertToBiLevel(aImageParameters);
	}

	/**
	 * Converts current image to a grayscale image.
	 */
	public synchronized void convertToGrayscale() throws SignDocException {
		jniConvertToGrayscale();
	}

	/**
	 * Converts current image to a truecolor image.
	 */
	public synchronized void convertToTrueColor() throws SignDocException {
		jniConvertToTrueColor();
	}

	/**
	 * Inverts current image.
	 * @param aAutoApplyColors If set to {@code true}, the image colors are
	 * inverted, if set to {@code false} only the pixel values are inverted.
	 * @throws SignDocException
	 */
	public synchronized void invert(boolean aAutoApplyColors) throws SignDocException {
		jniInvert(aAutoApplyColors);
	}

	/**
	 * Rotates the image.
	 * @param aAngle Rotation angle.
	 * @param aBackgroundColor Background color.
	 */
	public synchronized void rotate(int aAngle, int aBackgroundColor) throws SignDocException {
		jniRotate(aAngle, aBackgroundColor);
	}

	/**
	 * Mirrors the image along the X axis.
	 */
	public synchronized void mirrorX() throws SignDocException {
		jniMirrorX();
	}

	/**
	 * Mirrors the image along the Y axis.
	 */
	public synchronized void mirrorY() throws SignDocException {
		jniMirrorY();
	}

	/**
	 * Returns pixel value (only for indexed images).
	 * @param aX X position.
	 * @param aY Y position.
	 * @return Pixel value.
	 */
	public synchronized int getPixelValue(int aX, int aY) throws SignDocException {
		return jniGetPixelValue(aX, aY);
	}

	/**
	 * Returns pixel value (only for indexed images).
	 * @param aPoint Position.
	 * @return Pixel value.
	 */
	public synchronized int getPixelValue(SignDocImagePoint aPoint) throws SignDocException {
		// A null aPoint throws NullPointerException here, before the native call. The same holds
		// for every point overload.
		return jniGetPixelValue(aPoint.mX, aPoint.mY);
	}

	/**
	 * Sets the pixel value (only for indexed images).
	 * @param aX X position.
	 * @param aY Y position.
	 * @param aValue New pixel value.
	 */
	public synchronized void setPixelValue(int aX, int aY, int aValue) throws SignDocException {
		jniSetPixelValue(aX, aY, aValue);
	}

	/**
	 * Sets the pixel value (only for indexed images).
	 * @param aPoint Position.
	 * @param aValue New pixel value.
	 */
	public synchronized void setPixelValue(SignDocImagePoint aPoint, int aValue) throws SignDocException {
		jniSetPixelValue(aPoint.mX, aPoint.mY, aValue);
	}

	/**
	 * Returns pixel RGB value (for all image types).
	 * @param aX X position.
	 * @param aY Y position.
	 * @return RGB value.
	 */
	public synchronized int getPixelRGB(int aX, int aY) throws SignDocException {
		return jniGetPixelRGB(aX, aY);
	}

	/**
	 * Returns pixel RGB value (for all image types).
	 * @param aPoint Position.
	 * @return RGB value.
	 */
	public synchronized int getPixelRGB(SignDocImagePoint aPoint) throws SignDocException {
		return jniGetPixelRGB(aPoint.mX, aPoint.mY);
	}

	/**
	 * Sets the pixel RGB value (for all image types).
	 * @param aX X position.
	 * @param aY Y position.
	 * @param aColor Color value.
	 */
	public synchronized void setPixelRGB(int aX, int aY, int aColor) throws SignDocException {
		jniSetPixelRGB(aX, aY, aColor);
	}

	/**
	 * Sets the pixel RGB value (for all image types).
	 * @param aPoint Position.
	 * @param aColor Color value.
	 */
	public synchronized void setPixelRGB(SignDocImagePoint aPoint, int aColor) throws SignDocException {
		jniSetPixelRGB(aPoint.mX, aPoint.mY, aColor);
	}

	/**
	 * Draws a line.
	 * @param aX1 Line first X position.
	 * @param aY1 Line first Y position.
	 * @param aX2 Line second X position.
	 * @param aY2 Line second Y position.
	 * @param aStrokeWidth Stroke width.
	 * @param aColor Color value.
	 */
	public synchronized void drawLine(int aX1, int aY1, int aX2, int aY2, double aStrokeWidth, int aColor) throws SignDocException {
		jniDrawLine(aX1, aY1, aX2, aY2, aStrokeWidth, aColor);
	}

	/**
	 * Draws a line.
	 * @param aPoint1 First position.
	 * @param aPoint2 Second position.
	 * @param aStrokeWidth Stroke width.
	 * @param aColor Color value.
	 */
	public synchronized void drawLine(SignDocImagePoint aPoint1, SignDocImagePoint aPoint2, double aStrokeWidth, int aColor) throws SignDocException {
		// Only the coordinate values are passed, so later changes to either point do not affect
		// the drawn line.
		jniDrawLine(aPoint1.mX, aPoint1.mY, aPoint2.mX, aPoint2.mY, aStrokeWidth, aColor);
	}

	/**
	 * Draws a rectangle.
	 * @param aX1 First corner X.
	 * @param aY1 First corner Y.
	 * @param aX2 Second corner X.
	 * @param aY2 Second corner Y.
	 * @param aRadiusX Radius X.
	 * @param aRadiusY Radius Y.
	 * @param aStrokeWidth Stroke width.
	 * @param aColor Color value.
	 * @param aFill If set to {@code true} rectangle is filled.
	 */
	public synchronized void drawRect(int aX1, int aY1, int aX2, int aY2, double aRadiusX, double aRadiusY, double aStrokeWidth, int aColor, boolean aFill) throws SignDocException {
		jniDrawRect(aX1, aY1, aX2, aY2, aRadiusX, aRadiusY, aStrokeWidth, aColor, aFill);
	}
	
	/**
	 * Draws a rectangle.
	 * @param aRect Rectangle.
	 * @param aRadiusX Radius X.
	 * @param aRadiusY Radius Y.
	 * @param aStrokeWidth Stroke width.
	 * @param aColor Color value.
	 * @param aFill If set to {@code true} rectangle is filled.
	 */
	public synchronized void drawRect(SignDocImageRect aRect, double aRadiusX, double aRadiusY, double aStrokeWidth, int aColor, boolean aFill) 
	throws SignDocException {
		// Unlike the point overloads, the rectangle is passed as an object rather than as four
		// coordinates.
		jniDrawRect2(aRect, aRadiusX, aRadiusY, aStrokeWidth, aColor, aFill);
	}

	/**
	 * Returns color palette of current image.
	 * @return Color palette.
	 */
	public synchronized int[] getPalette() throws SignDocException {
		return jniGetPalette();
	}

	/**
	 * Sets palette color at given position.
	 * @param aIndex Position.
	 * @param aColor Color value.
	 * @throws SignDocException
	 */
	public synchronized void setPaletteAt(int aIndex, int aColor) throws SignDocException {
		jniSetPaletteAt(aIndex, aColor);
	}

	/**
	 * Returns histogram of current image.
	 * @return Image histogram.
	 */
	public synchronized int [] getHistogram() throws SignDocException {
		return jniGetHistogram();
	}

	/**
	 * Estimates complexity value of current image.
	 * @param aImageParameters Image parameters.
	 * @return Complexity value.
	 */
	public synchronized int getComplexity(SignDocImageParameters aImageParameters) throws SignDocException {
		return jniGetComplexity(aImageParameters);
	}
	
	/**
	 * Compares current image with another image.
	 * @param aOther Other image.
	 * @param aMatchParameters Match parameters.
	 * @return Match result.
	 */
	public synchronized SignDocMatchResult matchImage(SignDocImage aOther, SignDocMatchParameters aMatchParameters) throws SignDocException {
		// Locks only this image. aOther is used without taking its monitor, so callers that share
		// aOther between threads must serialize access to it themselves.
		return jniMatchImage(aOther, aMatchParameters);
	}
	
	/**
	 * Compares current image with another image.
	 * @param aOther Other image.
	 * @param aMatchParameters Match parameters.
	 * @param aImageParameters Image parameters.
	 * @return Match result.
	 */
	public synchronized SignDocMatchResult matchImage(SignDocImage aOther, SignDocMatchParameters aMatchParameters, SignDocImageParameters aImageParameters)
	throws SignDocException {
		return jniMatchImage2(aOther, aMatchParameters, aImageParameters);
	}
	
	/**
	 * Compares current image with another signature.
	 * @param aOther Other signature.
	 * @param aMatchParameters Match parameters.
	 * @param aImageParameters Image parameters.
	 * @return Match result.
	 */
	public synchronized SignDocMatchResult matchSignature(SignDocSignatureData aOther, SignDocMatchParameters aMatchParameters, SignDocImageParameters aImageParameters)
	throws SignDocException {
		return jniMatchSignature(aOther, aMatchParameters, aImageParameters);
	}

	/**
	 * Parses current image as a reference (with the names of the signers of the form) and compares it with another signature.
	 * @param aOther Other signature.
	 * @param aMatchParameters Match parameters.
	 * @param aImageParameters Image parameters.
	 * @return Match result.
	 */
	public synchronized SignDocMatchResult matchReference(SignDocSignatureData aOther, SignDocMatchParameters aMatchParameters, SignDocImageParameters aImageParameters)
	throws SignDocException {
		return jniMatchReference(aOther, aMatchParameters, aImageParameters);
	}
	
	/**
	 * Cleans the current image.
	 * @param aImageParameters Image parameters.
	 * @param aCleanParameters Cleaning parameters.
	 */
	public synchronized void clean(SignDocImageParameters aImageParameters, SignDocCleanParameters aCleanParameters) throws SignDocException {
		jniClean(aImageParameters, aCleanParameters);
	}

	/**
	 * Detects and removes a signature, a stamp or a rubber stamp in current image.
	 * @param aImageParameters Image parameters.
	 * @return Rectangle containing the signature (can be empty, if no signature could be detected).
	 */
	public synchronized SignDocImageRect cleanSignature(SignDocImageParameters aImageParameters) throws SignDocException {
		// Check the result with isEmpty. An empty rectangle means nothing was detected, not an
		// error. The same holds for cleanDate and removeMargins.
		return jniCleanSignature(aImageParameters);
	}
	
	/**
	 * Detects and removes lines in current image.
	 * @param aImageParameters Image parameters.
	 */
	public synchronized void cleanLines(SignDocImageParameters aImageParameters) throws SignDocException {
		jniCleanLines(aImageParameters);
	}

	/**
	 * Detects and removes a date in current image.
	 * @param aImageParameters Image parameters.
	 * @return Rectangle containing the date (can be empty, if no date could be detected).
	 */
	public synchronized SignDocImageRect cleanDate(SignDocImageParameters aImageParameters) throws SignDocException {
		return jniCleanDate(aImageParameters);
	}
	
	/**
	 * Detects and removes frames in current image.
	 * @param aImageParameters Image parameters.
	 * @param aTrust Trust value.
	 */
	public synchronized void cleanFrames(SignDocImageParameters aImageParameters, double aTrust) throws SignDocException {
		jniCleanFrames(aImageParameters, aTrust);
	}
	
	/**
	 * Detects and removes margins in current image.
	 * @param aImageParameters Image parameters.
	 * @return Rectangle containing the margins (can be empty, if no margin could be detected).
	 */
	public synchronized SignDocImageRect removeMargins(SignDocImageParameters aImageParameters) throws SignDocException {
		return jniRemoveMargins(aImageParameters);
	}
	
	/**
	 * Detects frames in current image.
	 * @param aImageParameters Image parameters.
	 * @return Frames.
	 */
	public synchronized SignDocWeightedFrame [] getFrames(SignDocImageParameters aImageParameters) throws SignDocException {
		return jniGetFrames(aImageParameters);
	}

	/**
	 * Finds best positions for horizontal and vertical splitting of the image into parts.
	 * @param aImageParameters Image parameters.
	 * @return First the horizontal and then the vertical positions.
	 */
	public synchronized int [] getSplitPositions(SignDocImageParameters aImageParameters) throws SignDocException {
		return jniGetSplitPositions(aImageParameters);
	}
	
	/**
	 * Saves current image in a memory buffer.
	 * @param aParameters Image parameters.
	 * @return Blob.
	 */
	public synchronized byte [] saveToMemory(SignDocImageParameters aParameters) throws SignDocException {
		return jniSaveToMemory(aParameters);
	}
	
	/**
	 * Saves image in a memory buffer.
	 * @param aImageType Image type ("bmp", "png", ...). 
	 * @return blob
	 */
	public synchronized byte [] saveToMemory2(String aImageType) throws SignDocException {
		return jniSaveToMemory2(aImageType);
	}
	
	/**
	 * Saves current image to a file.
	 * @param aPath File path.
	 * @param aParameters Image parameters.
	 */
	public synchronized void saveToFile(String aPath, SignDocImageParameters aParameters) throws SignDocException {
		jniSaveToFile(aPath, aParameters);
	}
	
	/**
	 * Saves current image to a file.
	 * @param aPath File path. 
	 * @param aImageType Image type ("bmp", "png", ...).
	 */
	public synchronized void saveToFile2(String aPath, String aImageType) throws SignDocException {
		jniSaveToFile2(aPath, aImageType);
	}
	
	@Override
	public synchronized void close() {
		// Narrowed to throw nothing so that try-with-resources needs no catch; a native failure
		// while releasing is dropped.
		try {
			// jniClose can run twice for one object, here and later from finalize, so it must
			// accept a handle that is already released.
			jniClose();
		} catch (SignDocException e) {
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Runs on the finalizer thread without the monitor. If jniClose fails, the finally block
		// still reaches super.finalize.
		try {
			jniClose();
		} finally {
			super.finalize();
		}
	}
	
	/**
	 * These bind to the native library by class, method name and signature. Renaming or moving any
	 * of them, or changing a parameter type, breaks the link when the method is called.
	 */
	private native void jniInit() throws SignDocException;
	private native SignDocImage jniClone() throws SignDocException;
	private native void jniClear() throws SignDocException;
	private native void jniSetEmpty(int aWidth, int aHeight, int aBitsPerPixel, int aColor) throws SignDocException;
	private native void jniClose() throws SignDocException;
	private native void jniLoadFromMemory(byte [] aBlob, int aIndex) throws SignDocException;
	private native void jniLoadFromFile(String aPath, int aIndex) throws SignDocException;
	private static native int jniGetNumberOfPagesFromMemory(byte [] aBlob) throws SignDocException;
	private static native int jniGetNumberOfPagesFromFile(String aPath) throws SignDocException;
	private native int jniGetBitsPerPixel() throws SignDocException;
	private native int jniGetNumberOfComponents() throws SignDocException;
	private native int jniGetBitsPerComponent() throws SignDocException;
	private native int jniGetWidth() throws SignDocException;
	private native int jniGetHeight() throws SignDocException;
	private native int jniGetResolutionX() throws SignDocException;
	private native int jniGetResolutionY() throws SignDocException;
	private native Integer jniGetInteger(String aName) throws SignDocException;
	private native int jniCheckWidth() throws SignDocException;
	private native int jniCheckHeight() throws SignDocException;
	private native void jniSetResolution(int aResolutionX, int aResolutionY) throws SignDocException;
	private native void jniResizeToResolution(int aResolutionX, int aResolutionY, String aResize) throws SignDocException;
	private native void jniCrop(int aX, int aY, int aWidth, int aHeight) throws SignDocException;
	private native void jniConvertToBiLevel(SignDocImageParameters aImageParameters) throws SignDocException;
	private native void jniConvertToGrayscale() throws SignDocException;
	private native void jniConvertToTrueColor() throws SignDocException;
	private native void jniInvert(boolean aAutoApplyColors) throws SignDocException;
	private native void jniRotate(int aAngle, int aBackgroundColor) throws SignDocException;
	private native void jniMirrorX() throws SignDocException;
	private native void jniMirrorY() throws SignDocException;
	private native int jniGetPixelValue(int aX, int aY) throws SignDocException;
	private native void jniSetPixelValue(int aX, int aY, int aValue) throws SignDocException;
	private native int jniGetPixelRGB(int aX, int aY) throws SignDocException;
	private native void jniSetPixelRGB(int aX, int aY, int aColor) throws SignDocException;
	private native void jniDrawLine(int aX1, int aY1, int aX2, int aY2, double aStrokeWidth, int aColor) throws SignDocException;
	private native void jniDrawRect(int aX1, int aY1, int aX2, int aY2, double aRadiusX, double aRadiusY, double aStrokeWidth, int aColor, boolean aFill)
	throws SignDocException;
	private native void jniDrawRect2(SignDocImageRect aRect, double aRadiusX, double aRadiusY, double aStrokeWidth, int aColor, boolean aFill)
	throws SignDocException;
	private native int [] jniGetPalette() throws SignDocException;
	private native void jniSetPaletteAt(int aIndex, int aColor) throws SignDocException;
	private native int[] jniGetHistogram() throws SignDocException;
	private native int jniGetComplexity(SignDocImageParameters aImageParameters) throws SignDocException;
	private native SignDocMatchResult jniMatchImage(SignDocImage aOther, SignDocMatchParameters aMatchParameters) throws SignDocException;
	private native SignDocMatchResult jniMatchImage2(SignDocImage aOther, SignDocMatchParameters aMatchParameters, SignDocImageParameters aImageParameters) throws SignDocException;
	private native SignDocMatchResult jniMatchSignature(SignDocSignatureData aOther, SignDocMatchParameters aMatchParameters, SignDocImageParameters aImageParameters) throws SignDocException;
	private native SignDocMatchResult jniMatchReference(SignDocSignatureData aOther, SignDocMatchParameters aMatchParameters, SignDocImageParameters aImageParameters) throws SignDocException;
	private native void jniClean(SignDocImageParameters aImageParameters, SignDocCleanParameters aCleanParameters) throws SignDocException;
	private native SignDocImageRect jniCleanDate(SignDocImageParameters aImageParameters) throws SignDocException;
	private native SignDocImageRect jniCleanFrames(SignDocImageParameters aImageParameters, double aTrust) throws SignDocException;
	private native void jniCleanLines(SignDocImageParameters aImageParameters) throws SignDocException;
	private native SignDocImageRect jniCleanSignature(SignDocImageParameters aImageParameters) throws SignDocException;
	private native SignDocImageRect jniRemoveMargins(SignDocImageParameters aImageParameters) throws SignDocException;
	private native SignDocWeightedFrame[] jniGetFrames(SignDocImageParameters aImageParameters) throws SignDocException;
	private native int[] jniGetSplitPositions(SignDocImageParameters aImageParameters) throws SignDocException;
	private native byte[] jniSaveToMemory(SignDocImageParameters aParameters) throws SignDocException;
	private native byte[] jniSaveToMemory2(String aImageType) throws SignDocException;
	private native void jniSaveToFile(String aPath, SignDocImageParameters aParameters) throws SignDocException;
	private native void jniSaveToFile2(String aPath, String aImageType) throws SignDocException;

}
