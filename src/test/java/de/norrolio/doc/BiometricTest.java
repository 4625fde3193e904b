/*
 * Exercises image editing, ink cleanup, biometric signature data, matching and parameter sets. A
 * fresh SignDocDocumentLoader is opened before each test and closed after it. Two builders make
 * the input. The signature builder draws a wave and a line with a pen-up between them, and the
 * other builder draws a circle, so matching can compare a near copy against a different shape.
 * Round trips go through memory blobs and through OpenDocument.serialized.
 */
package de.norrolio.doc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Images, biometric signature data and matching on the stand-in engine.
 */
class BiometricTest {
	@TempDir
	Path mDir;
	private SignDocDocumentLoader mLoader;

	/**
	 * Each test gets its own loader, and the AfterEach method closes it after every test, a
	 * failing one included.
	 */
	@BeforeEach
	void open() {
		mLoader = new SignDocDocumentLoader();
	}

	@AfterEach
	void close() {
		mLoader.close();
	}

	/** A signature of two strokes: a wave and a line under it; aShift bends the wave. */
	static SignDocSignatureData signature(int aShift) {
		SignDocSignatureData d = new SignDocSignatureData();
		int t = 0;
		// Makes 41 samples at x 0, 10, ..., 400 with pressure 500, the time rising by 5 per
		// sample; y = 100 + 50 sin((x + aShift) / 40) is cut to an int, so aShift moves the wave
		// sideways.
		for (int x = 0; x <= 400; x += 10)
			d.addSample(x, 100 + (int)(50 * Math.sin((x + aShift) / 40.0)), 500, t += 5);
		// Pressure 0 at index 41 lifts the pen between the two strokes;
		// signatureDataIsSavedRenderedAndSerialized reads this sample back by that index.
		d.addSample(400, 100, 0, t += 5);
		// Makes 21 samples of the lower stroke at x 0, 20, ..., 400; the integer division aShift /
		// 4 moves it by 0 for aShift 3 and by 1 for aShift 5, giving 41 + 1 + 21 = 63 samples in
		// all.
		for (int x = 0; x <= 400; x += 20)
			d.addSample(x, 200 + aShift / 4, 400, t += 5);
		return d;
	}

	static SignDocSignatureData other() {
		SignDocSignatureData d = new SignDocSignatureData();
		int t = 0;
		// Makes a circle of radius 100 around (200, 150) as one pen-down stroke of 41 samples; k /
		// 6 runs up to about 6.67, a little past one full turn.
		for (int k = 0; k <= 40; ++k)
			d.addSample(200 + (int)(100 * Math.cos(k / 6.0)), 150 + (int)(100 * Math.sin(k / 6.0)), 500, t += 5);
		return d;
	}

	@Test
	void imageIsEditedAndSaved() throws Exception {
		BufferedImage src = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
		// A single red pixel at (1, 2) on an otherwise black 40 x 20 image is tracked through each
		// transform below.
		src.setRGB(1, 2, 0xff0000);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(src, "png", png);
		SignDocImage img = new SignDocImage();
		img.loadFromMemory(png.toByteArray(), 0);
		assertEquals(1, SignDocImage.getNumberOfPagesFromMemory(png.toByteArray()));
		assertEquals(24, img.getBitsPerPixel());
		assertEquals(0xff0000, img.getPixelRGB(new SignDocImagePoint(1, 2)));
		img.rotate(90, 0xffffff);
		assertEquals(20, img.getWidth());
		// A clockwise quarter turn sends (x, y) to (height - 1 - y, x), so (1, 2) becomes (20 - 1
		// - 2, 1) = (17, 1), and the width becomes the old height, 20.
		assertEquals(0xff0000, img.getPixelRGB(17, 1));
		// The arguments read as x, y, width, height: keeping columns 10..19 and rows 0..4 moves
		// the red pixel to (17 - 10, 1) = (7, 1).
		img.crop(10, 0, 10, 5);
		assertEquals(10, img.getWidth());
		assertEquals(5, img.getHeight());
		img.convertToGrayscale();
		assertEquals(8, img.getBitsPerPixel());
		assertEquals(0x4d4d4d, img.getPixelRGB(7, 1));
		assertEquals(1, img.getNumberOfComponents());
		img.setPixelValue(0, 0, 200);
		assertEquals(200, img.getPixelValue(0, 0));
		// Column 10 is one past the last column of the 10-wide image, so the read is rejected.
		assertThrows(SignDocInvalidArgumentException.class, () -> img.getPixelValue(10, 0));
		// The histogram counts each pixel once: 10 x 5 = 50.
		assertEquals(50, java.util.Arrays.stream(img.getHistogram()).sum());
		img.mirrorX();
		// Mirroring maps column x to 9 - x, so the value at (0, 0) moves to (9, 0).
		assertEquals(200, img.getPixelValue(9, 0));
		img.setResolution(300, 150);
		SignDocImage back = new SignDocImage();
		back.loadFromMemory(img.saveToMemory2("png"), 0);
		assertEquals(200, back.getPixelValue(9, 0));
		// Gray 200 is 0xc8, so after the PNG round trip it shows in all three channels.
		assertEquals(0xc8c8c8, back.getPixelRGB(9, 0));
		assertEquals(150, back.getResolutionY());
		assertThrows(SignDocInvalidImageException.class, () -> back.loadFromMemory("no image".getBytes(), 0));
		// An angle of 45 is expected to be refused, while 90 was accepted above.
		assertThrows(SignDocInvalidArgumentException.class, () -> img.rotate(45, 0));
	}

	@Test
	void inkIsCleanedAndMeasured() throws Exception {
		SignDocImage img = new SignDocImage();
		// Starts from a white 100 x 60 canvas at 24 bits per pixel; all the ink drawn below is
		// black.
		img.setEmpty(100, 60, 24, 0xffffff);
		// A 1-pixel border around the whole canvas is the one frame that getFrames reports next.
		img.drawRect(0, 0, 99, 59, 0, 0, 1, 0x000000, false);
		// The ink is a 2-wide line from (20, 20) to (30, 40), a rectangle spanning x 60 to 70 and
		// a lone dot at (45, 50).
		img.drawLine(20, 20, 30, 40, 2, 0x000000);
		img.drawRect(60, 20, 70, 30, 0, 0, 1, 0x000000, true);
		img.setPixelRGB(45, 50, 0);
		assertEquals(1, img.getFrames(new SignDocImageParameters()).length);
		img.cleanFrames(new SignDocImageParameters(), 0.5);
		assertEquals(0, img.getFrames(new SignDocImageParameters()).length);
		int[] split = img.getSplitPositions(new SignDocImageParameters());
		assertEquals(2, split.length);
		SignDocImageRect box = img.cleanSignature(new SignDocImageParameters());
		// The box starts at x 19, one column left of the line's start at 20, which fits the line's
		// width of 2, and it ends at 70, the rectangle's right edge.
		assertEquals(19, box.mX1);
		assertEquals(70, box.mX2);
		assertTrue(img.getComplexity(new SignDocImageParameters()) > 0);
		SignDocCleanParameters clean = new SignDocCleanParameters();
		clean.add("RemoveMargins");
		clean.addInteger("Rotate", 180);
		// Parameters are indexed in the order they were added: index 0 is RemoveMargins and index
		// 1 is the integer Rotate.
		assertEquals(SignDocParameters.t_integer, clean.getTypeAt(1));
		assertEquals(180, clean.getIntegerAt(1));
		assertEquals(180, OpenDocument.serialized(clean).getIntegerAt(1));
		img.clean(new SignDocImageParameters(), clean);
		// The expected width equals that of the box cleanSignature returned, because a 180-degree
		// turn does not swap width and height.
		assertEquals(box.getWidth(), img.getWidth());
		SignDocImageParameters bi = new SignDocImageParameters();
		bi.setInteger("Threshold", 100);
		img.convertToBiLevel(bi);
		assertEquals(1, img.getBitsPerPixel());
		clean.add("Unknown");
		// A name the cleaner does not know makes the whole clean call fail.
		assertThrows(SignDocUnknownParameterException.class, () -> img.clean(new SignDocImageParameters(), clean));
	}

	@Test
	void signatureDataIsSavedRenderedAndSerialized() throws Exception {
		SignDocSignatureData d = signature(0);
		d.setDeviceName("pad");
		// The serial number is stored per type, and the same type, snt_uid, reads it back after
		// the round trip.
		d.setDeviceSerialNumber(SignDocSignatureData.snt_uid, new byte[] { 7 });
		assertEquals(SignDocSignatureData.t_signature, d.getType());
		// Matches the samples' x range, 0 to 400.
		assertEquals(400, d.getWidth());
		assertTrue(d.hasTimeChannel());
		// Saving in the f_iso_19794_7_2014 format and reading it back must keep the sample count,
		// the device name and the serial number.
		SignDocSignatureData back = SignDocSignatureData.createFromMemory(d.saveToMemory(SignDocSignatureData.f_iso_19794_7_2014), 0);
		assertEquals(d.getNumberOfSamples(), back.getNumberOfSamples());
		assertEquals("pad", back.getDeviceName());
		assertArrayEquals(new byte[] { 7 }, back.getDeviceSerialNumber(SignDocSignatureData.snt_uid));
		// Index 41 is the pen-up sample added by signature, so its pressure of 0 must survive the
		// round trip.
		assertEquals(0, back.getSignDocSignatureSample(41).p());

		assertEquals(d.getNumberOfSamples(), OpenDocument.serialized(d).getNumberOfSamples());

		SignDocImageParameters ip = new SignDocImageParameters();
		ip.setNumber("PenWidth", 3);
		ip.setColor("SignatureColor", SignDocColor.createRGB(0, 0, 255));
		SignDocRenderOutput out = new SignDocRenderOutput();
		// ImageIO decodes the returned bytes, so renderAsImage yields an encoded image whose width
		// is reported in out.mWidth.
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(d.renderAsImage(ip, out)));
		assertEquals(out.mWidth, img.getWidth());
		assertEquals(0x0000ff, img.getRGB(out.mWidth / 2, 3 + 150) & 0xffffff, "the line stroke is drawn in the pen colour");
		// Because the pen-up sample breaks the path, the band between the wave and the line stays
		// white.
		assertEquals(0xffffff, img.getRGB(out.mWidth / 2, 3 + 130) & 0xffffff, "the pen was lifted between the strokes");
		assertTrue(d.checkSignature(new SignDocCheckSignatureParameters(), ip));
		SignDocCheckSignatureParameters strict = new SignDocCheckSignatureParameters();
		strict.setInteger("MinSamples", 1000);
		// 63 samples are fewer than MinSamples 1000, so the strict check fails, and it still fails
		// after serialization.
		assertFalse(d.checkSignature(strict, ip));
		assertFalse(d.checkSignature(OpenDocument.serialized(strict), ip));
	}

	@Test
	void severalSignaturesMakeAReference() {
		SignDocSignatureData ref = signature(0);
		ref.add(signature(5));
		// Adding a second signature turns the data into a reference that holds 2 signatures.
		assertEquals(2, ref.getNumberOfSignatures());
		assertEquals(SignDocSignatureData.t_reference, ref.getType());
		ref.selectSignature(0);
		assertEquals(SignDocSignatureData.t_signature, ref.cloneSignature(1).getType());
		// Only indices 0 and 1 exist.
		assertThrows(SignDocInvalidArgumentException.class, () -> ref.selectSignature(2));
		ref.addEmptySignature();
		// addEmptySignature appends a third signature and selects it, so the sample count now
		// reads that empty one.
		assertEquals(2, ref.getSelectedSignature());
		assertEquals(0, ref.getNumberOfSamples());
		assertTrue(new SignDocSignatureData().isEmpty());
	}

	@Test
	void theSameSignatureMatchesBetter() {
		SignDocMatchParameters mp = new SignDocMatchParameters();
		SignDocImageParameters ip = new SignDocImageParameters();
		SignDocSignatureData a = signature(0);
		// signature(3) shifts the wave by 3 and leaves the line at y 200 (3 / 4 = 0), a close copy
		// of a; other() is a circle.
		SignDocMatchResult same = a.matchSignature(signature(3), mp, ip);
		SignDocMatchResult different = a.matchSignature(other(), mp, ip);
		assertTrue(same.getStaticMatchQuality(0) > different.getStaticMatchQuality(0));
		assertTrue(same.getDynamicMatchQuality() > different.getDynamicMatchQuality());
		assertTrue(same.getResult());
		assertFalse(different.getResult());
		// With only the static engine flag set, one static result is produced and the dynamic
		// quality stays 0.
		mp.setInteger("Flags", SignDocMatchParameters.f_engine_static);
		SignDocMatchResult staticOnly = a.matchSignature(other(), mp, ip);
		assertEquals(1, staticOnly.getNumberOfStaticResults());
		assertEquals(0, staticOnly.getDynamicMatchQuality());
		// A rendered image of a must also rank the close copy above the circle.
		SignDocImage image = a.renderAsSignDocImage(ip);
		assertTrue(image.matchSignature(signature(3), mp, ip).getStaticMatchQuality(0)
			> image.matchSignature(other(), mp, ip).getStaticMatchQuality(0));
		// Empty data has no samples to compare, so matching against it throws.
		assertThrows(SignDocNoBiometricDataException.class, () -> a.matchSignature(new SignDocSignatureData(), mp, ip));
	}

	@Test
	void parameterSetsRoundTrip() throws Exception {
		SignDocMatchParameters mp = new SignDocMatchParameters();
		mp.setInteger("Threshold", 70);
		mp.setBoolean("Strict", true);
		SignDocMatchParameters copy = SignDocMatchParameters.createFromMemory(mp.saveToMemory(0), 0);
		assertEquals(70, copy.getInteger("Threshold"));
		assertEquals(70, OpenDocument.serialized(mp).getInteger("Threshold"));
		SignDocImageParameters ip = new SignDocImageParameters();
		ip.setInteger("Width", 7);
		assertEquals(7, OpenDocument.serialized(ip).getInteger("Width"));
		assertEquals(Boolean.TRUE, copy.clone().getBoolean("Strict"));
		assertEquals(SignDocParameters.t_boolean, SignDocMatchParameters.getType("Strict"));
		// Reading a boolean as an integer throws a type mismatch instead of returning null.
		assertThrows(SignDocTypeMismatchException.class, () -> copy.getInteger("Strict"));
		copy.clear();
		// After clear, a name that was set before reads as null.
		assertNull(copy.getInteger("Threshold"));
	}
}
