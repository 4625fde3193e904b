/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.ArrayList;
import java.util.List;

import de.norrolio.doc.Point;
import de.norrolio.doc.Rect;
import de.norrolio.doc.SignDocDocument;
import de.norrolio.doc.SignDocFindTextOccurrence;

/**
 * The text of the stand-in's pages as clusters (one a character), for findText and the text
 * iterator.
 */
final class Text
{
	private Text() { }

	/** A cluster: its text, page and glyph. Null text marks the gap between two texts. */
	static Obj cluster(String aText, int aPage, Canvas.Glyph aGlyph)
	{
		Obj c = new Obj();
		c.mValues.put("Text", aText);
		c.mValues.put("Page", aPage);
		c.mValues.put("Pages", new int[] { aPage });
		c.mValues.put("UnicodeDirection", 0);
		if (aGlyph != null) {
			c.list("Glyph").add(aGlyph.mText);
			c.list("GlyphPage").add(aPage);
			c.list("GlyphReferencePoint").add(new Point(aGlyph.mX, aGlyph.mY));
			c.list("GlyphBoundingBox").add(aGlyph.mBox);
			c.list("GlyphTextRenderingMode").add(0);
			c.list("GlyphFontSize").add(aGlyph.mSize);
			c.list("GlyphAdvanceWidth").add(aGlyph.mAdvance);
		}
		return c;
	}

	/**
	 * The clusters of the pages, page by page, each text after the other: in the order they were
	 * put on the page, or top to bottom and left to right with ftf_ignore_sequence. A gap cluster
	 * (text " ", no glyph) separates two texts.
	 */
	static List<Obj> clusters(Document aDoc, int aFirst, int aLast, int aFlags)
	{
		int last = aLast <= 0 ? aDoc.mPages.size() : aLast;
		List<Obj> out = new ArrayList<>();
		for (int p = Math.max(1, aFirst); p <= last; ++p) {
			List<Document.Text> texts = new ArrayList<>(aDoc.page(p).mTexts);
			if ((aFlags & SignDocDocument.ftf_ignore_sequence) != 0)
				texts.sort((a, b) -> a.mY != b.mY ? Double.compare(b.mY, a.mY) : Double.compare(a.mX, b.mX));
			for (Document.Text t : texts) {
				List<Canvas.Glyph> glyphs = Canvas.glyphs(t);
				if ((aFlags & SignDocDocument.ftf_ignore_hyphenation) != 0 && t.mText.endsWith("-") && !glyphs.isEmpty())
					glyphs.remove(glyphs.size() - 1);
				else if (!out.isEmpty())
					out.add(cluster(" ", p, null));
				for (Canvas.Glyph g : glyphs) {
					if ((aFlags & SignDocDocument.ftf_ignore_hspace) == 0 || !g.mText.isBlank())
						out.add(cluster(g.mText, p, g));
				}
			}
		}
		return out;
	}

	/** Finds a text in the clusters; runs of white space match each other. */
	static List<Obj> find(Document aDoc, int aFirst, int aLast, String aText, int aFlags)
	{
		boolean noSpace = (aFlags & SignDocDocument.ftf_ignore_hspace) != 0;
		List<Obj> clusters = clusters(aDoc, aFirst, aLast, aFlags);
		StringBuilder sb = new StringBuilder();
		List<Integer> index = new ArrayList<>();
		for (int i = 0; i < clusters.size(); ++i) {
			String t = (String)clusters.get(i).mValues.get("Text");
			if (t.isBlank()) {
				if (noSpace || (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' '))
					continue;
				t = " ";
			}
			for (int k = 0; k < t.length(); ++k) {
				sb.append(t.charAt(k));
				index.add(i);
			}
		}
		String wanted = noSpace ? aText.replaceAll("\\s+", "") : aText.trim().replaceAll("\\s+", " ");
		List<Obj> out = new ArrayList<>();
		if (wanted.isEmpty())
			return out;
		for (int at = sb.indexOf(wanted); at >= 0; at = sb.indexOf(wanted, at + wanted.length())) {
			Obj occurrence = new Occurrence();
			int first = index.get(at), last = index.get(at + wanted.length() - 1);
			List<Integer> pages = new ArrayList<>();
			for (int i = first; i <= last; ++i) {
				Obj c = clusters.get(i);
				if (c.list("Glyph").isEmpty())
					continue;
				occurrence.list("Cluster").add(c);
				if (!pages.contains(c.mValues.get("Page")))
					pages.add((Integer)c.mValues.get("Page"));
			}
			occurrence.mValues.put("Page", pages.get(0));
			occurrence.mValues.put("Pages", pages.stream().mapToInt(Integer::intValue).toArray());
			occurrence.mValues.put("UnicodeDirection", 0);
			out.add(occurrence);
		}
		return out;
	}

	/** An occurrence of findText. */
	static final class Occurrence extends Obj
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The boxes on a page: one a glyph (gbbf_individual), one for all (gbbf_single), else
		 * one a line.
		 */
		public Object jniGetBoundingBoxes(int aPage, int aFlags)
		{
			List<Rect> out = new ArrayList<>();
			double lineY = Double.NaN;
			for (Object o : list("Cluster")) {
				Obj c = (Obj)o;
				if ((Integer)c.mValues.get("Page") != aPage)
					continue;
				Rect box = (Rect)c.list("GlyphBoundingBox").get(0);
				double y = ((Point)c.list("GlyphReferencePoint").get(0)).mY;
				boolean join = (aFlags & SignDocFindTextOccurrence.gbbf_single) != 0
					|| ((aFlags & SignDocFindTextOccurrence.gbbf_individual) == 0 && y == lineY);
				if (join && !out.isEmpty())
					out.get(out.size() - 1).uniteWith(box);
				else
					out.add(new Rect(box.mX1, box.mY1, box.mX2, box.mY2));
				lineY = y;
			}
			return out;
		}
	}
}
