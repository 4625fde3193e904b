/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import de.norrolio.doc.Rect;
import de.norrolio.doc.SignDocAnnotation;

/**
 * An annotation of the stand-in: a line, scribble, free text or stamp, with its settings.
 */
public class Annotation extends Obj
{
	private static final long serialVersionUID = 1L;
	final int mType;
	final double mX1, mY1, mX2, mY2;
	final ArrayList<ArrayList<double[]>> mStrokes = new ArrayList<>();
	byte[] mImage;
	int mStart = SignDocAnnotation.le_none, mEnd = SignDocAnnotation.le_none;

	Annotation(int aType, double aX1, double aY1, double aX2, double aY2)
	{
		mType = aType;
		mX1 = aX1;
		mY1 = aY1;
		mX2 = aX2;
		mY2 = aY2;
	}

	public Object jniGetType()
	{
		return mType;
	}

	/** The PDF subtype of the annotation. */
	String subtype()
	{
		return new String[] { "", "Line", "Ink", "FreeText", "Stamp" }[mType];
	}

	public Object jniGetPage()
	{
		return get("Page", 0);
	}

	public Object jniGetBoundingBox()
	{
		double half = get("LineWidthInPoints", 1.0) / 2;
		if (mType == SignDocAnnotation.t_scribble) {
			double x1 = Double.MAX_VALUE, y1 = Double.MAX_VALUE, x2 = -Double.MAX_VALUE, y2 = -Double.MAX_VALUE;
			for (List<double[]> stroke : mStrokes) {
				for (double[] p : stroke) {
					x1 = Math.min(x1, p[0]);
					y1 = Math.min(y1, p[1]);
					x2 = Math.max(x2, p[0]);
					y2 = Math.max(y2, p[1]);
				}
			}
			return x1 > x2 ? new Rect() : new Rect(x1 - half, y1 - half, x2 + half, y2 + half);
		}
		Rect r = new Rect(mX1, mY1, mX2, mY2);
		r.normalize();
		if (mType == SignDocAnnotation.t_line)
			r.set(r.mX1 - half, r.mY1 - half, r.mX2 + half, r.mY2 + half);
		return r;
	}

	public void jniSetLineEnding(int aStart, int aEnd)
	{
		mStart = aStart;
		mEnd = aEnd;
	}

	public void jniNewStroke()
	{
		mStrokes.add(new ArrayList<>());
	}

	public void jniAddPoint(double aX, double aY)
	{
		if (mStrokes.isEmpty())
			jniNewStroke();
		mStrokes.get(mStrokes.size() - 1).add(new double[] { aX, aY });
	}

	public void jniSetPlainText(String aText, String aFont, double aFontSize, int aHAlignment)
	{
		mValues.put("PlainText", aText);
		mValues.put("Font", aFont);
		mValues.put("FontSize", aFontSize);
		mValues.put("HAlignment", aHAlignment);
	}

	public void jniSetImageFromMemory(byte[] aImage, int aFlags)
	{
		Canvas.image(aImage);
		mImage = aImage;
	}

	public void jniSetDescription(String aDescription, String aLang)
	{
		mValues.put("Description", aDescription);
		mValues.put("DescriptionLanguage", aLang);
	}

	/** Draws the annotation in page units. */
	void draw(Graphics2D aG)
	{
		Graphics2D g = (Graphics2D)aG.create();
		g.setStroke(new BasicStroke((float)(double)get("LineWidthInPoints", 1.0), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.setColor(Canvas.color(mValues.get("Color"), get("Opacity", 1.0)));
		Rect r = new Rect(mX1, mY1, mX2, mY2);
		r.normalize();
		Rectangle2D box = new Rectangle2D.Double(r.mX1, r.mY1, r.getWidth(), r.getHeight());
		if (mType == SignDocAnnotation.t_line) {
			g.draw(new Line2D.Double(mX1, mY1, mX2, mY2));
			if (mEnd == SignDocAnnotation.le_arrow)
				arrow(g, mX1, mY1, mX2, mY2);
			if (mStart == SignDocAnnotation.le_arrow)
				arrow(g, mX2, mY2, mX1, mY1);
		} else if (mType == SignDocAnnotation.t_scribble) {
			for (List<double[]> stroke : mStrokes) {
				Path2D.Double path = new Path2D.Double();
				for (double[] p : stroke) {
					if (path.getCurrentPoint() == null)
						path.moveTo(p[0], p[1]);
					else
						path.lineTo(p[0], p[1]);
				}
				g.draw(path);
			}
		} else {
			if (mValues.get("BackgroundColor") != null) {
				g.setColor(Canvas.color(mValues.get("BackgroundColor"), get("Opacity", 1.0)));
				g.fill(box);
			}
			if (mImage != null) {
				BufferedImage img = Canvas.image(mImage);
				g.drawImage(img, new AffineTransform(r.getWidth() / img.getWidth(), 0, 0, -r.getHeight() / img.getHeight(), r.mX1, r.mY2), null);
			}
			g.setStroke(new BasicStroke((float)(double)get("BorderLineWidthInPoints", 1.0)));
			g.setColor(Canvas.color(mValues.get("BorderColor"), get("Opacity", 1.0)));
			g.draw(box);
			for (Document.Text t : texts())
				Canvas.text(g, t);
		}
		g.dispose();
	}

	private static void arrow(Graphics2D aG, double aX1, double aY1, double aX2, double aY2)
	{
		double angle = Math.atan2(aY2 - aY1, aX2 - aX1);
		double len = 8;
		aG.draw(new Line2D.Double(aX2, aY2, aX2 - len * Math.cos(angle - 0.4), aY2 - len * Math.sin(angle - 0.4)));
		aG.draw(new Line2D.Double(aX2, aY2, aX2 - len * Math.cos(angle + 0.4), aY2 - len * Math.sin(angle + 0.4)));
	}

	/** The free text of the annotation as page text, aligned in its rectangle. */
	List<Document.Text> texts()
	{
		List<Document.Text> out = new ArrayList<>();
		String text = get("PlainText", null);
		if (text != null) {
			double size = get("FontSize", 12.0);
			double left = Math.min(mX1, mX2), right = Math.max(mX1, mX2);
			double y = Math.max(mY1, mY2) - size;
			for (String line : text.split("\n")) {
				double w = Canvas.width(line, get("Font", null), size);
				int ha = get("HAlignment", SignDocAnnotation.ha_left);
				double x = ha == SignDocAnnotation.ha_center ? (left + right - w) / 2 : ha == SignDocAnnotation.ha_right ? right - w - 2 : left + 2;
				out.add(new Document.Text(line, x, y, get("Font", null), size, mValues.get("Color")));
				y -= size * 1.2;
			}
		}
		return out;
	}
}
