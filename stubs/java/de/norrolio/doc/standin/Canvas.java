/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import de.norrolio.doc.Point;
import de.norrolio.doc.Rect;
import de.norrolio.doc.SignDocColor;
import de.norrolio.doc.SignDocInvalidImageException;

/**
 * Lays out the text on the stand-in's pages with Java2D's font metrics and draws a page plainly:
 * its background, images, texts, fields and annotations.
 */
final class Canvas
{
	private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

	private Canvas() { }

	/** A glyph of a text on a page, in page units. */
	static final class Glyph
	{
		String mText;
		double mX, mY, mAdvance, mSize;
		Rect mBox;
	}

	static Font font(String aName, double aSize)
	{
		String name = aName == null ? "SansSerif" : aName.toLowerCase().contains("times") ? "Serif"
			: aName.toLowerCase().contains("courier") ? "Monospaced" : "SansSerif";
		int style = aName != null && aName.toLowerCase().contains("bold") ? Font.BOLD : Font.PLAIN;
		return new Font(name, style, 1).deriveFont((float)Math.max(aSize, 0.1));
	}

	static double width(String aText, String aFont, double aSize)
	{
		return font(aFont, aSize).getStringBounds(aText, FRC).getWidth();
	}

	/** The glyphs of a text, one a character, from its reference point along its rotation. */
	static List<Glyph> glyphs(Document.Text aText)
	{
		List<Glyph> out = new ArrayList<>();
		Font f = font(aText.mFont, aText.mSize);
		double ascent = f.getLineMetrics("Xg", FRC).getAscent();
		double descent = f.getLineMetrics("Xg", FRC).getDescent();
		double angle = Math.toRadians(aText.mRotation);
		double offset = 0;
		for (int i = 0; i < aText.mText.length(); ) {
			int cp = aText.mText.codePointAt(i);
			String s = new String(Character.toChars(cp));
			i += s.length();
			Glyph g = new Glyph();
			g.mText = s;
			g.mSize = aText.mSize;
			g.mAdvance = f.getStringBounds(s, FRC).getWidth();
			g.mX = aText.mX + offset * Math.cos(angle);
			g.mY = aText.mY + offset * Math.sin(angle);
			double[] corners = { 0, -descent, g.mAdvance, -descent, g.mAdvance, ascent, 0, ascent };
			double x1 = Double.MAX_VALUE, y1 = Double.MAX_VALUE, x2 = -Double.MAX_VALUE, y2 = -Double.MAX_VALUE;
			for (int c = 0; c < 8; c += 2) {
				double x = g.mX + corners[c] * Math.cos(angle) - corners[c + 1] * Math.sin(angle);
				double y = g.mY + corners[c] * Math.sin(angle) + corners[c + 1] * Math.cos(angle);
				x1 = Math.min(x1, x);
				y1 = Math.min(y1, y);
				x2 = Math.max(x2, x);
				y2 = Math.max(y2, y);
			}
			g.mBox = new Rect(x1, y1, x2, y2);
			offset += g.mAdvance;
			out.add(g);
		}
		return out;
	}

	static Color color(Object aColor, double aOpacity)
	{
		int alpha = (int)Math.round(255 * Math.max(0, Math.min(1, aOpacity)));
		if (!(aColor instanceof SignDocColor))
			return new Color(0, 0, 0, alpha);
		SignDocColor c = (SignDocColor)aColor;
		if (c.getType() == SignDocColor.t_gray)
			return new Color(c.getIntensity(), c.getIntensity(), c.getIntensity(), alpha);
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	static BufferedImage image(byte[] aData)
	{
		try {
			BufferedImage img = aData == null ? null : ImageIO.read(new ByteArrayInputStream(aData));
			if (img == null)
				throw new SignDocInvalidImageException("the data is no image that javax.imageio reads");
			return img;
		} catch (IOException e) {
			throw new SignDocInvalidImageException("the image cannot be read: " + e.getMessage());
		}
	}

	static byte[] encode(BufferedImage aImage, String aFormat) throws IOException
	{
		return encode(aImage, aFormat, 0, 0);
	}

	/** Encodes an image; a resolution (dots per inch) goes into the metadata where the format keeps one. */
	static byte[] encode(BufferedImage aImage, String aFormat, int aResolutionX, int aResolutionY) throws IOException
	{
		String format = aFormat == null || aFormat.isEmpty() ? "png" : aFormat.toLowerCase();
		BufferedImage img = aImage;
		if (!format.equals("png") && !format.equals("gif") && aImage.getColorModel().hasAlpha()) {
			img = new BufferedImage(aImage.getWidth(), aImage.getHeight(), BufferedImage.TYPE_INT_RGB);
			img.createGraphics().drawImage(aImage, 0, 0, Color.WHITE, null);
		}
		ImageTypeSpecifier type = ImageTypeSpecifier.createFromRenderedImage(img);
		Iterator<ImageWriter> writers = ImageIO.getImageWriters(type, format);
		if (!writers.hasNext())
			throw new de.norrolio.doc.SignDocNotSupportedException("no image writer for " + format);
		ImageWriter writer = writers.next();
		IIOMetadata meta = writer.getDefaultImageMetadata(type, writer.getDefaultWriteParam());
		if (aResolutionX > 0 && aResolutionY > 0 && meta != null && !meta.isReadOnly())
			resolution(meta, aResolutionX, aResolutionY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(stream);
			writer.write(new IIOImage(img, null, meta));
		} finally {
			writer.dispose();
		}
		return out.toByteArray();
	}

	/**
	 * Puts a resolution (dots per inch) into the metadata: PNG's pHYs, JPEG's JFIF density, and
	 * the standard pixel size for the other formats (javax.imageio's PNG and JPEG writers misread
	 * that one).
	 */
	private static void resolution(IIOMetadata aMeta, int aX, int aY) throws IOException
	{
		String format = aMeta.getNativeMetadataFormatName();
		IIOMetadataNode root;
		if ("javax_imageio_png_1.0".equals(format)) {
			root = new IIOMetadataNode(format);
			IIOMetadataNode phys = new IIOMetadataNode("pHYs");
			phys.setAttribute("pixelsPerUnitXAxis", Long.toString(Math.round(aX / 0.0254)));
			phys.setAttribute("pixelsPerUnitYAxis", Long.toString(Math.round(aY / 0.0254)));
			phys.setAttribute("unitSpecifier", "meter");
			root.appendChild(phys);
		} else if ("javax_imageio_jpeg_image_1.0".equals(format)) {
			root = (IIOMetadataNode)aMeta.getAsTree(format);
			org.w3c.dom.NodeList jfif = root.getElementsByTagName("app0JFIF");
			if (jfif.getLength() == 0)
				return;
			IIOMetadataNode density = (IIOMetadataNode)jfif.item(0);
			density.setAttribute("resUnits", "1");
			density.setAttribute("Xdensity", Integer.toString(aX));
			density.setAttribute("Ydensity", Integer.toString(aY));
		} else if (aMeta.isStandardMetadataFormatSupported()) {
			format = "javax_imageio_1.0";
			root = new IIOMetadataNode(format);
			IIOMetadataNode dimension = new IIOMetadataNode("Dimension");
			for (String name : new String[] { "HorizontalPixelSize", "VerticalPixelSize" }) {
				IIOMetadataNode size = new IIOMetadataNode(name);
				size.setAttribute("value", Double.toString(25.4 / (name.startsWith("H") ? aX : aY)));
				dimension.appendChild(size);
			}
			root.appendChild(dimension);
		} else {
			return;
		}
		aMeta.mergeTree(format, root);
	}

	/**
	 * Draws a page at a zoom (pixels per page unit) into an image, clipped to a page rectangle
	 * when one is given.
	 */
	static BufferedImage render(Document aDoc, int aPage, double aZoom, Rect aClip)
	{
		Document.Page page = aDoc.page(aPage);
		Rect clip = aClip != null ? new Rect(aClip.mX1, aClip.mY1, aClip.mX2, aClip.mY2) : new Rect(0, 0, page.mWidth, page.mHeight);
		clip.normalize();
		int w = Math.max(1, (int)Math.round(clip.getWidth() * aZoom));
		int h = Math.max(1, (int)Math.round(clip.getHeight() * aZoom));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		// Page units, y up, to pixels, y down.
		g.transform(new AffineTransform(aZoom, 0, 0, -aZoom, -clip.mX1 * aZoom, clip.mY2 * aZoom));
		for (Document.PageImage i : page.mImages) {
			BufferedImage pic = image(i.mData);
			g.drawImage(pic, new AffineTransform(i.mWidth / pic.getWidth(), 0, 0, -i.mHeight / pic.getHeight(), i.mX, i.mY + i.mHeight), null);
		}
		for (Document.Text t : page.mTexts)
			text(g, t);
		for (Field f : aDoc.mFields.values()) {
			for (Map<String, Object> widget : f.widgets()) {
				if ((Integer)widget.getOrDefault("Page", 0) != aPage)
					continue;
				Rect r = Field.rect(widget);
				g.setColor(color(widget.get("BorderColor"), 1));
				g.setStroke(new BasicStroke(1f));
				g.draw(new Rectangle2D.Double(r.mX1, r.mY1, r.getWidth(), r.getHeight()));
				Document.Text t = f.text(widget);
				if (t != null)
					text(g, t);
			}
		}
		for (Annotation a : page.mFlattened)
			a.draw(g);
		for (Annotation a : page.mAnnotations.values())
			a.draw(g);
		g.dispose();
		return img;
	}

	static void text(Graphics2D aG, Document.Text aText)
	{
		Graphics2D g = (Graphics2D)aG.create();
		g.setColor(color(aText.mColor, aText.mOpacity));
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)Math.max(0, Math.min(1, aText.mOpacity))));
		g.translate(aText.mX, aText.mY);
		g.rotate(Math.toRadians(aText.mRotation));
		g.scale(1, -1);
		g.setFont(font(aText.mFont, aText.mSize));
		g.drawString(aText.mText, 0f, 0f);
		g.dispose();
	}

	/** Converts a point on the canvas (pixels, y down) to the page (units, y up), in place. */
	static void toPage(Point aPoint, double aZoom, double aPageHeight)
	{
		aPoint.mX = aPoint.mX / aZoom;
		aPoint.mY = aPageHeight - aPoint.mY / aZoom;
	}

	/** Converts a point on the page to the canvas, in place. */
	static void toCanvas(Point aPoint, double aZoom, double aPageHeight)
	{
		aPoint.mX = aPoint.mX * aZoom;
		aPoint.mY = (aPageHeight - aPoint.mY) * aZoom;
	}
}
