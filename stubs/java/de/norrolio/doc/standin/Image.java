/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import de.norrolio.doc.SignDocImageRect;
import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocInvalidImageException;
import de.norrolio.doc.SignDocUnknownParameterException;
import de.norrolio.doc.SignDocWeightedFrame;

/**
 * An image of the stand-in: its pixels, kept in a BufferedImage (bi-level, gray, palette or
 * true colour), and its resolution. The cleaning functions work plainly on the ink, the pixels
 * darker than the middle gray.
 */
public class Image extends Obj
{
	private static final long serialVersionUID = 1L;
	transient BufferedImage mImage;
	int mResolutionX = 72, mResolutionY = 72;

	public Image()
	{
	}

	Image(BufferedImage aImage)
	{
		mImage = aImage;
	}

	private void writeObject(ObjectOutputStream aOut) throws IOException
	{
		aOut.defaultWriteObject();
		aOut.writeObject(mImage == null ? null : Canvas.encode(mImage, "png"));
	}

	private void readObject(ObjectInputStream aIn) throws IOException, ClassNotFoundException
	{
		aIn.defaultReadObject();
		byte[] png = (byte[])aIn.readObject();
		mImage = png == null ? null : Canvas.image(png);
	}

	BufferedImage image()
	{
		if (mImage == null)
			throw new SignDocInvalidImageException("the image is empty");
		return mImage;
	}

	// Loading and saving

	private static ImageReader reader(ImageInputStream aIn)
	{
		Iterator<ImageReader> readers = ImageIO.getImageReaders(aIn);
		if (!readers.hasNext())
			throw new SignDocInvalidImageException("the data is no image that javax.imageio reads");
		ImageReader r = readers.next();
		r.setInput(aIn);
		return r;
	}

	static int pages(byte[] aData)
	{
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(aData))) {
			return reader(in).getNumImages(true);
		} catch (IOException e) {
			throw new SignDocInvalidImageException(e.getMessage());
		}
	}

	public static Object jniGetNumberOfPagesFromMemory(byte[] aBlob)
	{
		return pages(aBlob);
	}

	public static Object jniGetNumberOfPagesFromFile(String aPath)
	{
		return pages(DocumentLoader.readFile(aPath));
	}

	public void jniLoadFromMemory(byte[] aBlob, int aIndex)
	{
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(aBlob))) {
			ImageReader r = reader(in);
			if (aIndex < 0 || aIndex >= r.getNumImages(true))
				throw new SignDocInvalidArgumentException("no image " + aIndex);
			mImage = r.read(aIndex);
			javax.imageio.metadata.IIOMetadata meta = r.getImageMetadata(aIndex);
			mResolutionX = resolution(meta, "HorizontalPixelSize");
			mResolutionY = resolution(meta, "VerticalPixelSize");
		} catch (IOException e) {
			throw new SignDocInvalidImageException(e.getMessage());
		}
	}

	/** The resolution (dots per inch) that the image's metadata gives, 72 where it gives none. */
	private static int resolution(javax.imageio.metadata.IIOMetadata aMeta, String aName)
	{
		if (aMeta == null || !aMeta.isStandardMetadataFormatSupported())
			return 72;
		org.w3c.dom.NodeList size = ((org.w3c.dom.Element)aMeta.getAsTree("javax_imageio_1.0")).getElementsByTagName(aName);
		float mm = size.getLength() == 0 ? 0 : Float.parseFloat(((org.w3c.dom.Element)size.item(0)).getAttribute("value"));
		return mm > 0 ? Math.round(25.4f / mm) : 72;
	}

	public void jniLoadFromFile(String aPath, int aIndex)
	{
		jniLoadFromMemory(DocumentLoader.readFile(aPath), aIndex);
	}

	static String format(Obj aParams)
	{
		Object f = SignatureData.param(aParams, "Format");
		return f instanceof String ? (String)f : "png";
	}

	public Object jniSaveToMemory(Obj aParams) throws IOException
	{
		return Canvas.encode(image(), format(aParams), mResolutionX, mResolutionY);
	}

	public Object jniSaveToMemory2(String aType) throws IOException
	{
		return Canvas.encode(image(), aType, mResolutionX, mResolutionY);
	}

	public void jniSaveToFile(String aPath, Obj aParams) throws IOException
	{
		DocumentLoader.writeFile(aPath, (byte[])jniSaveToMemory(aParams));
	}

	public void jniSaveToFile2(String aPath, String aType) throws IOException
	{
		DocumentLoader.writeFile(aPath, (byte[])jniSaveToMemory2(aType));
	}

	// Properties

	public void jniSetEmpty(int aWidth, int aHeight, int aBitsPerPixel, int aColor)
	{
		if (aWidth <= 0 || aHeight <= 0)
			throw new SignDocInvalidArgumentException("bad size " + aWidth + " x " + aHeight);
		int type;
		switch (aBitsPerPixel) {
		case 1: type = BufferedImage.TYPE_BYTE_BINARY; break;
		case 8: type = BufferedImage.TYPE_BYTE_GRAY; break;
		case 24: type = BufferedImage.TYPE_INT_RGB; break;
		case 32: type = BufferedImage.TYPE_INT_ARGB; break;
		default: throw new SignDocInvalidArgumentException("bits per pixel " + aBitsPerPixel);
		}
		mImage = new BufferedImage(aWidth, aHeight, type);
		Graphics2D g = mImage.createGraphics();
		g.setColor(color(aColor));
		g.fillRect(0, 0, aWidth, aHeight);
		g.dispose();
	}

	public void jniClear()
	{
		mImage = null;
		mResolutionX = mResolutionY = 72;
	}

	public Object jniGetWidth()
	{
		return mImage == null ? 0 : mImage.getWidth();
	}

	public Object jniGetHeight()
	{
		return mImage == null ? 0 : mImage.getHeight();
	}

	public Object jniGetBitsPerPixel()
	{
		if (mImage == null)
			return 0;
		int type = mImage.getType();
		if (type == BufferedImage.TYPE_BYTE_BINARY && ((IndexColorModel)mImage.getColorModel()).getMapSize() == 2)
			return 1;
		if (type == BufferedImage.TYPE_BYTE_GRAY || mImage.getColorModel() instanceof IndexColorModel)
			return 8;
		return mImage.getColorModel().hasAlpha() ? 32 : 24;
	}

	public Object jniGetNumberOfComponents()
	{
		int bpp = (Integer)jniGetBitsPerPixel();
		return bpp == 32 ? 4 : bpp == 24 ? 3 : bpp == 0 ? 0 : 1;
	}

	public Object jniGetBitsPerComponent()
	{
		int bpp = (Integer)jniGetBitsPerPixel();
		return bpp == 1 ? 1 : bpp == 0 ? 0 : 8;
	}

	public Object jniGetResolutionX()
	{
		return mResolutionX;
	}

	public Object jniGetResolutionY()
	{
		return mResolutionY;
	}

	public void jniSetResolution(int aResolutionX, int aResolutionY)
	{
		mResolutionX = aResolutionX;
		mResolutionY = aResolutionY;
	}

	public Object jniGetInteger(String aName)
	{
		switch (aName) {
		case "Width": return jniGetWidth();
		case "Height": return jniGetHeight();
		case "BitsPerPixel": return jniGetBitsPerPixel();
		case "BitsPerComponent": return jniGetBitsPerComponent();
		case "NumberOfComponents": return jniGetNumberOfComponents();
		case "ResolutionX": return mResolutionX;
		case "ResolutionY": return mResolutionY;
		default: throw new SignDocUnknownParameterException("no value " + aName);
		}
	}

	private void scale(int aWidth, int aHeight, boolean aSmooth)
	{
		BufferedImage src = image();
		BufferedImage dst = blank(src, Math.max(1, aWidth), Math.max(1, aHeight));
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
			aSmooth ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.drawImage(src, 0, 0, dst.getWidth(), dst.getHeight(), null);
		g.dispose();
		mImage = dst;
	}

	private static BufferedImage blank(BufferedImage aLike, int aWidth, int aHeight)
	{
		if (aLike.getColorModel() instanceof IndexColorModel)
			return new BufferedImage(aWidth, aHeight, aLike.getType(), (IndexColorModel)aLike.getColorModel());
		int type = aLike.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : aLike.getType();
		return new BufferedImage(aWidth, aHeight, type);
	}

	/** Makes the horizontal resolution equal to the vertical one; returns the new width. */
	public Object jniCheckWidth()
	{
		if (mResolutionX != mResolutionY && mResolutionX > 0) {
			scale((int)Math.round(image().getWidth() * (double)mResolutionY / mResolutionX), image().getHeight(), true);
			mResolutionX = mResolutionY;
		}
		return jniGetWidth();
	}

	/** Makes the vertical resolution equal to the horizontal one; returns the new height. */
	public Object jniCheckHeight()
	{
		if (mResolutionX != mResolutionY && mResolutionY > 0) {
			scale(image().getWidth(), (int)Math.round(image().getHeight() * (double)mResolutionX / mResolutionY), true);
			mResolutionY = mResolutionX;
		}
		return jniGetHeight();
	}

	public void jniResizeToResolution(int aResolutionX, int aResolutionY, String aResize)
	{
		if (aResolutionX <= 0 || aResolutionY <= 0)
			throw new SignDocInvalidArgumentException("bad resolution");
		scale((int)Math.round(image().getWidth() * (double)aResolutionX / mResolutionX),
			(int)Math.round(image().getHeight() * (double)aResolutionY / mResolutionY), !"nearest".equalsIgnoreCase(aResize));
		mResolutionX = aResolutionX;
		mResolutionY = aResolutionY;
	}

	// Geometry

	private void inside(int aX, int aY)
	{
		if (aX < 0 || aY < 0 || aX >= image().getWidth() || aY >= image().getHeight())
			throw new SignDocInvalidArgumentException("(" + aX + "," + aY + ") is outside the image");
	}

	public void jniCrop(int aX, int aY, int aWidth, int aHeight)
	{
		if (aWidth <= 0 || aHeight <= 0)
			throw new SignDocInvalidArgumentException("bad size " + aWidth + " x " + aHeight);
		inside(aX, aY);
		inside(aX + aWidth - 1, aY + aHeight - 1);
		BufferedImage dst = blank(image(), aWidth, aHeight);
		dst.createGraphics().drawImage(image().getSubimage(aX, aY, aWidth, aHeight), 0, 0, null);
		mImage = dst;
	}

	private void transform(AffineTransform aTransform, int aWidth, int aHeight, int aBackground)
	{
		BufferedImage dst = blank(image(), aWidth, aHeight);
		Graphics2D g = dst.createGraphics();
		g.setColor(color(aBackground));
		g.fillRect(0, 0, aWidth, aHeight);
		g.drawImage(image(), aTransform, null);
		g.dispose();
		mImage = dst;
	}

	public void jniRotate(int aAngle, int aBackground)
	{
		int w = image().getWidth(), h = image().getHeight();
		int angle = ((aAngle % 360) + 360) % 360;
		if (angle == 90)
			transform(new AffineTransform(0, 1, -1, 0, h, 0), h, w, aBackground);
		else if (angle == 180)
			transform(new AffineTransform(-1, 0, 0, -1, w, h), w, h, aBackground);
		else if (angle == 270)
			transform(new AffineTransform(0, -1, 1, 0, 0, w), h, w, aBackground);
		else if (angle != 0)
			throw new SignDocInvalidArgumentException("the stand-in rotates by 90, 180 and 270 degrees only");
	}

	public void jniMirrorX()
	{
		transform(new AffineTransform(-1, 0, 0, 1, image().getWidth(), 0), image().getWidth(), image().getHeight(), 0xffffff);
	}

	public void jniMirrorY()
	{
		transform(new AffineTransform(1, 0, 0, -1, 0, image().getHeight()), image().getWidth(), image().getHeight(), 0xffffff);
	}

	// Colours

	/** The colour of a pixel value: a value for bi-level and gray images, RGB for the others. */
	private Color color(int aValue)
	{
		int bpp = mImage == null ? 24 : (Integer)jniGetBitsPerPixel();
		if (bpp == 1)
			return aValue == 0 ? Color.BLACK : Color.WHITE;
		if (bpp == 8 && !(mImage.getColorModel() instanceof IndexColorModel))
			return new Color(aValue & 0xff, aValue & 0xff, aValue & 0xff);
		if (bpp == 8)
			return new Color(mImage.getColorModel().getRGB(aValue & 0xff));
		return new Color(aValue & 0xffffff);
	}

	public void jniConvertToBiLevel(Obj aParams)
	{
		Object t = SignatureData.param(aParams, "Threshold");
		int threshold = t instanceof Integer ? (Integer)t : 128;
		BufferedImage src = image();
		BufferedImage dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
		for (int y = 0; y < src.getHeight(); ++y) {
			for (int x = 0; x < src.getWidth(); ++x)
				dst.setRGB(x, y, gray(rgb(x, y)) < threshold ? 0xff000000 : 0xffffffff);
		}
		mImage = dst;
	}

	static int gray(int aRGB)
	{
		return (int)Math.round(0.299 * ((aRGB >> 16) & 0xff) + 0.587 * ((aRGB >> 8) & 0xff) + 0.114 * (aRGB & 0xff));
	}

	private void convert(int aType)
	{
		BufferedImage dst = new BufferedImage(image().getWidth(), image().getHeight(), aType);
		Graphics2D g = dst.createGraphics();
		g.drawImage(image(), 0, 0, null);
		g.dispose();
		mImage = dst;
	}

	public void jniConvertToGrayscale()
	{
		convert(BufferedImage.TYPE_BYTE_GRAY);
	}

	public void jniConvertToTrueColor()
	{
		convert(BufferedImage.TYPE_INT_RGB);
	}

	public void jniInvert(boolean aAutoApplyColors)
	{
		BufferedImage img = image();
		for (int y = 0; y < img.getHeight(); ++y) {
			for (int x = 0; x < img.getWidth(); ++x) {
				int rgb = rgb(x, y);
				setRgb(x, y, (rgb & 0xff000000) | (~rgb & 0xffffff));
			}
		}
	}

	public Object jniGetPixelValue(int aX, int aY)
	{
		inside(aX, aY);
		int bpp = (Integer)jniGetBitsPerPixel();
		if (bpp == 1 || bpp == 8)
			return mImage.getRaster().getSample(aX, aY, 0);
		return mImage.getRGB(aX, aY) & 0xffffff;
	}

	public void jniSetPixelValue(int aX, int aY, int aValue)
	{
		inside(aX, aY);
		int bpp = (Integer)jniGetBitsPerPixel();
		if (bpp == 1 || bpp == 8)
			mImage.getRaster().setSample(aX, aY, 0, aValue);
		else
			mImage.setRGB(aX, aY, 0xff000000 | aValue);
	}

	/** The ARGB of a pixel; a gray value as it is, without the colour-space conversion of getRGB. */
	private int rgb(int aX, int aY)
	{
		if (mImage.getType() == BufferedImage.TYPE_BYTE_GRAY)
			return 0xff000000 | mImage.getRaster().getSample(aX, aY, 0) * 0x010101;
		return mImage.getRGB(aX, aY);
	}

	/** Sets a pixel to an ARGB; a gray image takes its luminance as it is. */
	private void setRgb(int aX, int aY, int aARGB)
	{
		if (mImage.getType() == BufferedImage.TYPE_BYTE_GRAY)
			mImage.getRaster().setSample(aX, aY, 0, gray(aARGB));
		else
			mImage.setRGB(aX, aY, aARGB);
	}

	public Object jniGetPixelRGB(int aX, int aY)
	{
		inside(aX, aY);
		return rgb(aX, aY) & 0xffffff;
	}

	public void jniSetPixelRGB(int aX, int aY, int aColor)
	{
		inside(aX, aY);
		setRgb(aX, aY, 0xff000000 | aColor);
	}

	private Graphics2D graphics(double aStrokeWidth, int aColor)
	{
		Graphics2D g = image().createGraphics();
		g.setColor(color(aColor));
		g.setStroke(new BasicStroke((float)Math.max(aStrokeWidth, 0.5), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		return g;
	}

	public void jniDrawLine(int aX1, int aY1, int aX2, int aY2, double aStrokeWidth, int aColor)
	{
		Graphics2D g = graphics(aStrokeWidth, aColor);
		g.draw(new Line2D.Double(aX1, aY1, aX2, aY2));
		g.dispose();
	}

	public void jniDrawRect(int aX1, int aY1, int aX2, int aY2, double aRadiusX, double aRadiusY, double aStrokeWidth, int aColor, boolean aFill)
	{
		Graphics2D g = graphics(aStrokeWidth, aColor);
		RoundRectangle2D r = new RoundRectangle2D.Double(Math.min(aX1, aX2), Math.min(aY1, aY2), Math.abs(aX2 - aX1), Math.abs(aY2 - aY1),
			2 * aRadiusX, 2 * aRadiusY);
		if (aFill)
			g.fill(r);
		else
			g.draw(r);
		g.dispose();
	}

	public void jniDrawRect2(SignDocImageRect aRect, double aRadiusX, double aRadiusY, double aStrokeWidth, int aColor, boolean aFill)
	{
		jniDrawRect(aRect.mX1, aRect.mY1, aRect.mX2, aRect.mY2, aRadiusX, aRadiusY, aStrokeWidth, aColor, aFill);
	}

	public Object jniGetPalette()
	{
		if (!(image().getColorModel() instanceof IndexColorModel))
			return (Integer)jniGetBitsPerPixel() == 8 ? gray() : new int[0];
		IndexColorModel cm = (IndexColorModel)mImage.getColorModel();
		int[] palette = new int[cm.getMapSize()];
		cm.getRGBs(palette);
		for (int i = 0; i < palette.length; ++i)
			palette[i] &= 0xffffff;
		return palette;
	}

	private static int[] gray()
	{
		int[] palette = new int[256];
		for (int i = 0; i < 256; ++i)
			palette[i] = i << 16 | i << 8 | i;
		return palette;
	}

	public void jniSetPaletteAt(int aIndex, int aColor)
	{
		if (!(image().getColorModel() instanceof IndexColorModel))
			throw new SignDocInvalidArgumentException("the image has no palette");
		int[] palette = new int[((IndexColorModel)mImage.getColorModel()).getMapSize()];
		((IndexColorModel)mImage.getColorModel()).getRGBs(palette);
		if (aIndex < 0 || aIndex >= palette.length)
			throw new SignDocInvalidArgumentException("no palette entry " + aIndex);
		palette[aIndex] = 0xff000000 | aColor;
		int bits = palette.length <= 2 ? 1 : palette.length <= 4 ? 2 : palette.length <= 16 ? 4 : 8;
		IndexColorModel cm = new IndexColorModel(bits, palette.length, palette, 0, false, -1, java.awt.image.DataBuffer.TYPE_BYTE);
		mImage = new BufferedImage(cm, mImage.getRaster(), false, null);
	}

	/** Counts the pixels of each value (luminance for true colour). */
	public Object jniGetHistogram()
	{
		int bpp = (Integer)jniGetBitsPerPixel();
		int[] histogram = new int[bpp == 1 ? 2 : 256];
		for (int y = 0; y < image().getHeight(); ++y) {
			for (int x = 0; x < mImage.getWidth(); ++x)
				histogram[bpp == 1 || bpp == 8 ? mImage.getRaster().getSample(x, y, 0) : gray(mImage.getRGB(x, y))]++;
		}
		return histogram;
	}

	// Ink

	/** The ink of the image: pixels darker than middle gray. */
	boolean[][] ink()
	{
		BufferedImage img = image();
		boolean[][] ink = new boolean[img.getHeight()][img.getWidth()];
		for (int y = 0; y < img.getHeight(); ++y) {
			for (int x = 0; x < img.getWidth(); ++x) {
				int argb = rgb(x, y);
				ink[y][x] = (argb >>> 24) > 127 && gray(argb) < 128;
			}
		}
		return ink;
	}

	/** The bounding box of the ink, an empty rectangle for none. */
	static SignDocImageRect box(boolean[][] aInk)
	{
		int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = -1, y2 = -1;
		for (int y = 0; y < aInk.length; ++y) {
			for (int x = 0; x < aInk[y].length; ++x) {
				if (aInk[y][x]) {
					x1 = Math.min(x1, x);
					y1 = Math.min(y1, y);
					x2 = Math.max(x2, x);
					y2 = Math.max(y2, y);
				}
			}
		}
		return x2 < 0 ? new SignDocImageRect() : new SignDocImageRect(x1, y1, x2 + 1, y2 + 1);
	}

	private void erase(int aX1, int aY1, int aX2, int aY2)
	{
		Graphics2D g = image().createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(aX1, aY1, aX2 - aX1, aY2 - aY1);
		g.dispose();
	}

	/** Number of ink edges along the rows and columns, per 100 pixels of the ink's box. */
	public Object jniGetComplexity(Obj aParams)
	{
		boolean[][] ink = ink();
		SignDocImageRect box = box(ink);
		if (box.isEmpty())
			return 0;
		int edges = 0;
		for (int y = 0; y < ink.length; ++y) {
			for (int x = 1; x < ink[y].length; ++x)
				edges += ink[y][x] != ink[y][x - 1] ? 1 : 0;
		}
		for (int x = 0; x < ink[0].length; ++x) {
			for (int y = 1; y < ink.length; ++y)
				edges += ink[y][x] != ink[y - 1][x] ? 1 : 0;
		}
		return edges * 100 / (box.getWidth() + box.getHeight()) / 10;
	}

	/** Crops to the ink's box and returns it. */
	public Object jniRemoveMargins(Obj aParams)
	{
		SignDocImageRect box = box(ink());
		if (!box.isEmpty())
			jniCrop(box.mX1, box.mY1, box.getWidth(), box.getHeight());
		return box;
	}

	/** Removes specks (ink pixels without ink neighbours) and returns the ink's box. */
	public Object jniCleanSignature(Obj aParams)
	{
		boolean[][] ink = ink();
		for (int y = 0; y < ink.length; ++y) {
			for (int x = 0; x < ink[y].length; ++x) {
				boolean alone = ink[y][x];
				for (int dy = -1; alone && dy <= 1; ++dy) {
					for (int dx = -1; alone && dx <= 1; ++dx) {
						int yy = y + dy, xx = x + dx;
						alone = (dx == 0 && dy == 0) || yy < 0 || xx < 0 || yy >= ink.length || xx >= ink[y].length || !ink[yy][xx];
					}
				}
				if (alone)
					erase(x, y, x + 1, y + 1);
			}
		}
		return box(ink());
	}

	/** The straight lines of ink: rows and columns inked over at least half the image. */
	private List<int[]> lines(boolean[][] aInk)
	{
		List<int[]> out = new ArrayList<>();
		int h = aInk.length, w = aInk[0].length;
		for (int y = 0; y < h; ++y) {
			int run = 0;
			for (int x = 0; x <= w; ++x) {
				if (x < w && aInk[y][x]) {
					++run;
				} else {
					if (run * 2 >= w)
						out.add(new int[] { x - run, y, x, y + 1 });
					run = 0;
				}
			}
		}
		for (int x = 0; x < w; ++x) {
			int run = 0;
			for (int y = 0; y <= h; ++y) {
				if (y < h && aInk[y][x]) {
					++run;
				} else {
					if (run * 2 >= h)
						out.add(new int[] { x, y - run, x + 1, y });
					run = 0;
				}
			}
		}
		return out;
	}

	public void jniCleanLines(Obj aParams)
	{
		for (int[] l : lines(ink()))
			erase(l[0], l[1], l[2], l[3]);
	}

	/**
	 * Finds the ink below the widest empty band of rows under the main ink (a date written under
	 * a signature), erases it and returns its box; an empty rectangle if there is none.
	 */
	public Object jniCleanDate(Obj aParams)
	{
		boolean[][] ink = ink();
		int h = ink.length;
		boolean[] row = new boolean[h];
		for (int y = 0; y < h; ++y) {
			for (boolean b : ink[y])
				row[y] |= b;
		}
		int bestStart = -1, bestLen = 0, y = 0;
		while (y < h && !row[y])
			++y;
		for (int start = -1; y < h; ++y) {
			if (!row[y] && start < 0)
				start = y;
			if (row[y] && start >= 0) {
				if (y - start > bestLen) {
					bestLen = y - start;
					bestStart = start;
				}
				start = -1;
			}
		}
		if (bestStart < 0)
			return new SignDocImageRect();
		boolean[][] below = new boolean[h][];
		for (int k = 0; k < h; ++k)
			below[k] = k >= bestStart + bestLen ? ink[k] : new boolean[ink[k].length];
		SignDocImageRect box = box(below);
		erase(box.mX1, box.mY1, box.mX2, box.mY2);
		return box;
	}

	/** Rectangles of ink: the box of the straight lines, weighted by how much of its edge is ink. */
	public Object jniGetFrames(Obj aParams)
	{
		boolean[][] ink = ink();
		List<SignDocWeightedFrame> out = new ArrayList<>();
		List<int[]> lines = lines(ink);
		if (lines.isEmpty())
			return out;
		int x1 = Integer.MAX_VALUE, y1 = Integer.MAX_VALUE, x2 = 0, y2 = 0;
		for (int[] l : lines) {
			x1 = Math.min(x1, l[0]);
			y1 = Math.min(y1, l[1]);
			x2 = Math.max(x2, l[2]);
			y2 = Math.max(y2, l[3]);
		}
		int on = 0, all = 0;
		for (int x = x1; x < x2; ++x) {
			on += (ink[y1][x] ? 1 : 0) + (ink[y2 - 1][x] ? 1 : 0);
			all += 2;
		}
		for (int y = y1; y < y2; ++y) {
			on += (ink[y][x1] ? 1 : 0) + (ink[y][x2 - 1] ? 1 : 0);
			all += 2;
		}
		out.add(new SignDocWeightedFrame(x1, y1, x2, y2, (double)on / all));
		return out;
	}

	/** Erases the frames whose weight reaches the trust, returns the box of the ink left. */
	public Object jniCleanFrames(Obj aParams, double aTrust)
	{
		@SuppressWarnings("unchecked")
		List<SignDocWeightedFrame> frames = (List<SignDocWeightedFrame>)jniGetFrames(aParams);
		for (SignDocWeightedFrame f : frames) {
			if (f.mWeight >= aTrust)
				jniCleanLines(aParams);
		}
		return box(ink());
	}

	/** The middles of the empty column runs between ink. */
	public Object jniGetSplitPositions(Obj aParams)
	{
		boolean[][] ink = ink();
		int w = ink[0].length;
		boolean[] col = new boolean[w];
		for (boolean[] r : ink) {
			for (int x = 0; x < w; ++x)
				col[x] |= r[x];
		}
		List<Integer> out = new ArrayList<>();
		boolean seen = false;
		for (int x = 0, start = -1; x < w; ++x) {
			if (!col[x] && seen && start < 0)
				start = x;
			if (col[x]) {
				if (start >= 0)
					out.add((start + x) / 2);
				start = -1;
				seen = true;
			}
		}
		return out.stream().mapToInt(Integer::intValue).toArray();
	}

	/** Runs the actions of the clean parameters in order. */
	public void jniClean(Obj aImageParams, CleanParameters aClean)
	{
		for (Object o : aClean.list("Action")) {
			Object[] action = (Object[])o;
			Object value = action[2];
			switch ((String)action[0]) {
			case "RemoveMargins": jniRemoveMargins(aImageParams); break;
			case "CleanSignature": jniCleanSignature(aImageParams); break;
			case "CleanLines": jniCleanLines(aImageParams); break;
			case "CleanDate": jniCleanDate(aImageParams); break;
			case "CleanFrames": jniCleanFrames(aImageParams, value instanceof Number ? ((Number)value).doubleValue() : 0.5); break;
			case "ConvertToBiLevel": jniConvertToBiLevel(aImageParams); break;
			case "ConvertToGrayscale": jniConvertToGrayscale(); break;
			case "Invert": jniInvert(false); break;
			case "MirrorX": jniMirrorX(); break;
			case "MirrorY": jniMirrorY(); break;
			case "Rotate": jniRotate(value instanceof Number ? ((Number)value).intValue() : 90, 0xffffff); break;
			default: throw new SignDocUnknownParameterException("no clean action " + action[0]);
			}
		}
	}

	// Matching

	public Object jniMatchImage(Image aOther, Obj aMatch)
	{
		return Matching.images(this, aOther, aMatch);
	}

	public Object jniMatchImage2(Image aOther, Obj aMatch, Obj aImageParams)
	{
		return Matching.images(this, aOther, aMatch);
	}

	public Object jniMatchSignature(SignatureData aOther, Obj aMatch, Obj aImageParams)
	{
		return Matching.images(this, new Image(aOther.render(aImageParams)), aMatch);
	}

	public Object jniMatchReference(SignatureData aOther, Obj aMatch, Obj aImageParams) throws IOException
	{
		return Matching.best(this, aOther, aMatch, aImageParams);
	}
}
