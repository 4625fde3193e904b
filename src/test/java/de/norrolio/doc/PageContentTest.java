/*
 * Exercises one document per test, opened by the base class with a 600 by 800 first page: adding,
 * importing and removing pages, page labels, text search and iteration, watermarks, annotations,
 * attachments, rendering and saved settings. Many checks run on a copy made by reloaded, which
 * saves mDoc to memory and loads it back, so they cover what survives a save. Changes made on such
 * a copy don't reach mDoc. The base class opens and closes the document around each test.
 */
package de.norrolio.doc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Pages, text, annotations, attachments, rendering and document settings on the stand-in engine.
 */
class PageContentTest extends OpenDocument {
	@TempDir
	Path mDir;

	/**
	 * Replaces the base size, so openDocument creates page 1 at 600 by 800; the label and
	 * rendering tests rely on these numbers, e.g. a zoom of 2 gives a 1200 by 1600 canvas.
	 */
	@Override
	protected double[] pageSize() {
		return new double[] { 600, 800 };
	}

	/**
	 * Builds a PNG of the given pixel size with its top-left quarter filled in the default
	 * graphics colour; the RGB image type is why page 2 reports 24 bits per pixel below.
	 */
	static byte[] png(int aWidth, int aHeight) throws Exception {
		BufferedImage img = new BufferedImage(aWidth, aHeight, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(0, 0, aWidth / 2, aHeight / 2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/**
	 * Saves with flags 0 and loads the bytes with the same loader; each call gives a separate
	 * document, so later edits to mDoc don't show in an earlier result.
	 */
	private SignDocDocument reloaded() {
		return mLoader.loadFromMemory(mDoc.saveToMemory(0));
	}

	@Test
	void pagesAreAddedImportedAndRemoved() throws Exception {
		// Imports a 200 by 100 pixel image as a new page 2 at factor 0.5, so the page is expected
		// to be 100 by 50.
		mDoc.importPageFromImageBlob(2, png(200, 100), 0.5, 0, 0, 0);
		assertEquals(100.0, mDoc.getPageWidth(2));
		assertEquals(50.0, mDoc.getPageHeight(2));
		assertEquals(24, mDoc.getBitsPerPixel(2));
		// The failed import must leave no page behind: the count checked below is 3, from page 1,
		// the image page and the one imported page.
		assertThrows(SignDocInvalidImageException.class, () -> mDoc.importPageFromImageBlob(3, "no image".getBytes(), 1, 0, 0, 0));
		SignDocDocument other = mLoader.createPDF(1, 7);
		other.addPage(1, 300, 300);
		// Gives the other document's only page the style A with prefix X- starting at 3, which is
		// expected to read X-C once copied.
		other.setPageLabels(1, 1, "A", "X-", 3);
		other.addField(FieldTest.field("imported", SignDocField.t_text, 1), 0);
		// Inserts the other document's page 1 before mDoc's page 1, carrying its label and its
		// text field, so the old pages become 2 and 3 and the unlabelled old first page reads 2.
		mDoc.importPages(1, other, 1, 1, SignDocDocument.ip_copy_page_labels);
		assertEquals(3, mDoc.getPageCount());
		assertEquals(300.0, mDoc.getPageWidth(1));
		assertEquals(1, mDoc.getFieldsOfPage(1, 0).length);
		assertEquals("X-C", mDoc.getPageLabel(1));
		assertEquals("2", mDoc.getPageLabel(2));
		// kor_remove drops the fields on the removed page; the imported field was the only one, so
		// none remain.
		mDoc.removePages(new int[] { 1 }, SignDocDocument.kor_remove);
		assertEquals(2, mDoc.getPageCount());
		assertEquals(0, mDoc.getFields(0).length);
		// After the removal only two pages exist, so page 3 is missing.
		assertThrows(SignDocPageNotFoundException.class, () -> mDoc.removePages(new int[] { 3 }, SignDocDocument.kor_keep));
		// Page 2 is now the image page; after a reload its resolution is expected to be 72.
		assertEquals(72.0, reloaded().getResolutionX(2));
	}

	@Test
	void pageLabelsFollowTheirRanges() {
		// Four pages in all, each the size of the first.
		mDoc.addPage(2, 600, 800);
		mDoc.addPage(3, 600, 800);
		mDoc.addPage(4, 600, 800);
		// Lowercase roman from 1 on pages 1 and 2; page 3 has no range yet and shows its page
		// number.
		mDoc.setPageLabels(1, 2, "r", "", 1);
		assertEquals("i", mDoc.getPageLabel(1));
		assertEquals("ii", mDoc.getPageLabel(2));
		assertEquals("3", mDoc.getPageLabel(3));
		// Decimal with prefix p starting at 9, so page 3 reads p9 and page 4 p10.
		mDoc.setPageLabels(3, 4, "D", "p", 9);
		SignDocPageLabelRange range = reloaded().getPageLabelRange(4);
		assertEquals(3, range.getFirstPage());
		assertEquals(4, range.getLastPage());
		// format takes an offset inside the range: offset 1 is the second page, 9 + 1 = 10.
		assertEquals("p10", range.format(1));
		assertEquals("p9", mDoc.getPageLabel(3));
		// With every range gone each page falls back to its number.
		mDoc.removePageLabels();
		assertEquals("4", mDoc.getPageLabel(4));
		mDoc.setPageLabels(3, 4, "r", "", 1);
		// A range set only for pages 3 and 4 still leaves page 1 in a range that ends at 2, just
		// before the new one.
		assertEquals(2, mDoc.getPageLabelRange(1).getLastPage());
		// The labels move with their pages; the kor_ mode is read apart from the rp_ bits.
		mDoc.addField(FieldTest.field("gone", SignDocField.t_text, 1), 0);
		// Old pages 2 to 4 become 1 to 3; the old second page keeps its label 2 and the roman
		// range now covers pages 2 and 3.
		mDoc.removePages(new int[] { 1 }, SignDocDocument.kor_remove | SignDocDocument.rp_adjust_page_labels);
		assertEquals(0, mDoc.getFields(0).length);
		// Inserts a blank page at 2, which pushes the roman pages to 3 and 4.
		mDoc.addPage(2, 600, 800);
		// Labels just the new page 2 with lowercase letters from 1 and prefix Ins-; the expected
		// result shows the labels around it unchanged.
		mDoc.insertPageLabels(2, 1, "a", "Ins-", 1, 0);
		assertArrayEquals(new String[] { "2", "Ins-a", "i", "ii" },
			new String[] { mDoc.getPageLabel(1), mDoc.getPageLabel(2), mDoc.getPageLabel(3), mDoc.getPageLabel(4) });
	}

	@Test
	void textIsFoundAndIterated() {
		// One line of 12-point red text with its reference point at x 100, y 700; the checks below
		// use these numbers.
		mDoc.addText("Hello World", 1, 100, 700, "Helvetica", 12, SignDocColor.createRGB(255, 0, 0), 1, 0);
		// The box is 60 points wide, so its text has to wrap.
		mDoc.addTextRect("wrapped into the box", 1, 100, 500, 160, 600, "Helvetica", 10, 12, null, 1,
			SignDocDocument.ha_left, SignDocDocument.va_top, 0);
		// Searched on the reloaded copy, so the text must survive a save.
		SignDocFindTextOccurrence[] found = reloaded().findText(1, 1, "World", 0);
		assertEquals(1, found.length);
		assertEquals(1, found[0].getPage());
		// One cluster per letter of World.
		assertEquals(5, found[0].getNumberOfClusters());
		Rect box = found[0].getBoundingBoxes(1, SignDocFindTextOccurrence.gbbf_single)[0];
		// The single box lies right of 100 and left of 200 and spans the baseline at 700; the box
		// is printed if the check fails.
		assertTrue(box.mX1 > 100 && box.mX2 < 200 && box.mY1 < 700 && box.mY2 > 700, box.toString());
		// gbbf_individual gives one box per cluster, 5 here.
		assertEquals(5, found[0].getBoundingBoxes(1, SignDocFindTextOccurrence.gbbf_individual).length);
		assertEquals(1, mDoc.findText(1, 1, "into the", 0).length);
		// With ftf_ignore_hspace the search skips the space in Hello World.
		assertEquals(1, mDoc.findText(1, 1, "HelloWorld", SignDocDocument.ftf_ignore_hspace).length);
		assertEquals(0, mDoc.findText(1, 1, "absent", 0).length);

		// Iterates page 1; clusters come in the order the texts were added, starting with H at the
		// x given to addText.
		SignDocTextIterator it = mDoc.createTextIterator(1, 1, 0);
		SignDocTextCluster first = it.next();
		assertEquals("H", first.getText());
		assertEquals(100.0, first.getGlyphReferencePoint(0).mX);
		assertEquals(12.0, first.getGlyphFontSize(0));
		StringBuilder text = new StringBuilder(first.getText());
		for (SignDocTextCluster c = it.next(); c != null; c = it.next())
			text.append(c.getText());
		// Spaces are stripped before the compare, so the check holds whether or not spaces in
		// either text come back as clusters.
		assertEquals("HelloWorldwrappedintothebox", text.toString().replace(" ", ""));
	}

	@Test
	void watermarkAndFlattenedFieldsAreText() {
		// A rotated 40-point watermark must still be found by text search.
		SignDocWatermark mark = new SignDocWatermark();
		mark.setText("DRAFT");
		mark.setFontSize(40);
		mark.setRotation(45);
		mDoc.addWatermark(mark);
		SignDocField f = FieldTest.field("name", SignDocField.t_text, 1);
		f.setValue("Alice");
		mDoc.addField(f, 0);
		// Flattening turns the field's value into page text, which findText then finds as Alice.
		mDoc.flattenField("name", -1);
		assertEquals(1, mDoc.findText(1, 1, "DRAFT", 0).length);
		assertEquals(1, mDoc.findText(1, 1, "Alice", 0).length);
	}

	@Test
	void annotationsAreListedAndFlattened() {
		// Rectangle from 50,50 to 250,100, so its width is 200.
		SignDocAnnotation a = mDoc.createFreeTextAnnotation(new Point(50, 50), new Point(250, 100));
		a.setName("note");
		// Right-aligned: after flattening, the text starts past x 150, the middle of the box.
		a.setPlainText("Remember", "Helvetica", 12, SignDocAnnotation.ha_right);
		mDoc.addAnnotation(1, a);
		SignDocAnnotation s = mDoc.createScribbleAnnotation();
		// One stroke from 10,10 to 30,40; its box is expected one point taller than the 30 between
		// the y values.
		s.newStroke();
		s.addPoint(10, 10);
		s.addPoint(30, 40);
		mDoc.addAnnotation(1, s);
		// Names come back in the order added, so index 0 is note and index 1 is the scribble's
		// entry.
		SignDocDocument back = reloaded();
		assertEquals(2, back.getAnnotations(1).length);
		assertEquals("note", back.getAnnotations(1)[0]);
		SignDocAnnotation got = back.getAnnotation(1, "note");
		assertEquals(SignDocAnnotation.t_freetext, got.getType());
		assertEquals(1, got.getPage());
		assertEquals(200.0, got.getBoundingBox().getWidth());
		assertEquals(31.0, back.getAnnotation(1, back.getAnnotations(1)[1]).getBoundingBox().getHeight());
		assertThrows(SignDocAnnotationNotFoundException.class, () -> back.getAnnotation(1, "none"));
		// Removing from the reloaded copy leaves mDoc with both annotations for the flatten below.
		back.removeAnnotation(1, "note");
		assertEquals(1, back.getAnnotations(1).length);
		// Flattening page 1 empties the annotation list and leaves the free text as findable text.
		mDoc.flattenAnnotations(1, 1, 0);
		assertEquals(0, mDoc.getAnnotations(1).length);
		SignDocFindTextOccurrence[] found = mDoc.findText(1, 1, "Remember", 0);
		assertEquals(1, found.length);
		assertTrue(found[0].getBoundingBoxes(1, SignDocFindTextOccurrence.gbbf_single)[0].mX1 > 150);
	}

	@Test
	void attachmentsAreStoredAndRead() throws Exception {
		byte[] data = "attached data".getBytes();
		// The name a.txt is now taken; a second add under it must fail even with other details.
		mDoc.addAttachmentBlob("a.txt", "a file", "text/plain", "2026-01-01T00:00:00Z", data, 0);
		assertThrows(SignDocAttachmentExistsException.class,
			() -> mDoc.addAttachmentBlob("a.txt", "again", "text/plain", null, data, 0));
		Path file = Files.write(mDir.resolve("b.bin"), new byte[] { 1, 2, 3 });
		// The stored file name is the last part of the path, b.bin, while the attachment's name is
		// b.
		mDoc.addAttachmentFile("b", "b file", "application/octet-stream", file.toString(), 0);
		SignDocDocument back = reloaded();
		// Names come back in the order they were added.
		assertArrayEquals(new String[] { "a.txt", "b" }, back.getAttachments());
		SignDocAttachment att = back.getAttachment("a.txt");
		assertEquals(data.length, att.getSize());
		assertEquals("text/plain", att.getType());
		assertEquals("b.bin", back.getAttachment("b").getFileName());
		assertEquals(SignDocDocument.car_match, back.checkAttachment("a.txt"));
		back.changeAttachmentDescription("a.txt", "changed");
		assertEquals("changed", back.getAttachment("a.txt").getDescription());
		// data has 13 bytes: reading one leaves 12 available, a bulk read into the larger buffer
		// returns those 12, and then the stream is at its end.
		try (InputStream in = back.getAttachmentStream("a.txt")) {
			assertEquals('a', in.read());
			assertEquals(data.length - 1, in.available());
			byte[] rest = new byte[64];
			assertEquals(data.length - 1, in.read(rest, 0, rest.length));
			assertEquals(-1, in.read());
		}
		back.removeAttachment("b");
		assertThrows(SignDocAttachmentNotFoundException.class, () -> back.getAttachmentBlob("b"));
	}

	@Test
	void renderingDrawsThePageAtTheZoom() throws Exception {
		// 30-point text at x 100, y 700 on the 600 by 800 page.
		mDoc.addText("Rendered", 1, 100, 700, "Helvetica", 30, null, 1, 0);
		SignDocRenderParameters p = new SignDocRenderParameters();
		p.setInteger("Page", 1);
		p.setNumber("Zoom", 2);
		// With Zoom 2 a page point maps to 2 pixels: width 600 × 2 = 1200, height 800 × 2 = 1600.
		assertEquals(2.0, mDoc.computeZoom(p));
		SignDocRenderOutput size = mDoc.getRenderedSize(p);
		assertEquals(1200, size.mWidth);
		SignDocRenderOutput out = new SignDocRenderOutput();
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(mDoc.renderPageAsImage(out, p, null, null)));
		assertEquals(1600, img.getHeight());
		assertEquals(1600, out.mHeight);
		// Row 195 lies just above the baseline at canvas y (800 - 700) × 2 = 200, and x 200 to 399
		// covers the start of the text; a blue value under 128 marks dark ink.
		boolean ink = false;
		for (int x = 200; x < 400; ++x)
			ink |= (img.getRGB(x, 195) & 0xff) < 128;
		assertTrue(ink);
		// The clip rectangle is in page units: 100 by 50 points at zoom 2 give 200 by 100 pixels.
		BufferedImage clipped = ImageIO.read(new ByteArrayInputStream(mDoc.renderPageAsImage(out, p, null, new Rect(0, 0, 100, 50))));
		assertEquals(200, clipped.getWidth());
		assertEquals(100, clipped.getHeight());

		assertEquals(1200, mDoc.renderPageAsSignDocImage(out, p, null, null).getWidth());
		Point pt = new Point(200, 200);
		// Canvas to page halves and flips y: x 200 / 2 = 100, y 800 - 200 / 2 = 700; converting
		// back gives 200 again.
		mDoc.convCanvasPointToPagePoint(pt, p);
		assertEquals(100.0, pt.mX);
		assertEquals(700.0, pt.mY);
		mDoc.convPagePointToCanvasPoint(pt, p);
		assertEquals(200.0, pt.mY);
		// The top of a 10-point square at the page's bottom edge: 1600 - 10 × 2 = 1580 in image
		// rows.
		SignDocImageRect r = mDoc.convPageRectToImageRect(new Rect(0, 0, 10, 10), p);
		assertEquals(1580, r.mY1);
		assertEquals(10.0, mDoc.convImageRectToPageRect(r, p).getHeight());
		// Round trips through memory and through Java serialization must keep the parameters
		// equal; the changed copy then differs.
		SignDocRenderParameters q = SignDocRenderParameters.createFromMemory(p.saveToMemory(0), 0);
		assertTrue(q.equals(p));
		assertTrue(serialized(p).equals(p));
		q.setString2("Color", "background", "white");
		assertFalse(q.equals(p));
		// Index 0 names the first second-level key set under Color.
		assertEquals("background", q.getString2Name2("Color", 0));
	}

	@Test
	void settingsSurviveSaveAndLoad() {
		// Compatibility 1.4 shows in the header of the saved bytes.
		mDoc.setCompatibility(1, 4);
		mDoc.setFlags(SignDocDocument.f_require_lang);
		mDoc.setDocumentLanguage("de-DE");
		mDoc.setDefaultDocumentLanguage("en");
		mDoc.setShootInFoot(1);
		// Before the first save the document reports ctsf_unsaved; the loaded copy reports 0.
		assertEquals(SignDocDocument.ctsf_unsaved, mDoc.getSaveToStreamFlags());
		byte[] saved = mDoc.saveToMemory(0);
		assertTrue(new String(saved, 0, 8).startsWith("%PDF-1.4"));
		SignDocDocument back = mLoader.loadFromMemory(saved);
		assertEquals(SignDocDocument.f_require_lang, back.getFlags());
		assertEquals("de-DE", back.getDocumentLanguage());
		assertEquals(1, back.getShootInFoot());
		assertEquals(0, back.getSaveToStreamFlags());
		// A PDF/A document created with conformance 1a is expected to be tagged.
		assertTrue(mLoader.createPDFA(1, 4, "1a", null).isTaggedPDF());

		// The language tag is wrapped in ESC characters before the text: ESC de ESC Hallo.
		String escaped = SignDocDocument.withEscapeSequence("Hallo", "de");
		assertEquals("\u001bde\u001bHallo", escaped);
		// Splitting gives language and text pairs; the two trailing ESCs add an empty language and
		// an empty text.
		assertArrayEquals(new String[] { "de", "Hallo", "", "" }, SignDocDocument.splitEscapeSequences(escaped + "\u001b\u001b"));
		// Removing the sequences joins the texts of both tagged parts.
		assertEquals("HalloWelt", SignDocDocument.withoutEscapeSequences(escaped + SignDocDocument.withEscapeSequence("Welt", "de")));
	}
}
