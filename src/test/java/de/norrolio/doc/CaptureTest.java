/*
 * Drives signature capture from start to end. pad writes a sample file and points the
 * spsigndoc.pad.samples system property at it, the device replays those samples, and a Counter
 * listener records samples, events and errors. Each test calls startCapture with a device and a
 * display, then waits with waitCapture or waitCapture2 for the ending event. capture() bundles
 * that sequence and checks that the data holds exactly the samples the listener saw. The tests
 * cover each way a capture ends, coordinate mapping between digitizer, window and image, JPanel
 * drawing and the parameters' round trip.
 */
package de.norrolio.doc;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Signature capture on the stand-in engine's pad, which replays a sample file.
 */
class CaptureTest {
	@TempDir
	Path mDir;
	private SignDocCapture mCapture;

	@BeforeEach
	void open() {
		// A loader is created and closed before the capture object, as licenceIsAlwaysRefused and
		// loggingWritesLaterCalls also do before their static calls.
		new SignDocDocumentLoader().close();
		mCapture = new SignDocCapture();
	}

	@AfterEach
	void close() {
		mCapture.close();
		// Clearing the property keeps one test's pad file from being read by the next test.
		System.clearProperty("spsigndoc.pad.samples");
	}

	/** Writes a pad file: two strokes in a 1000 x 500 digitizer, a gap of aPause ms between them. */
	private void pad(int aPause) throws Exception {
		// The first line is a comment in the pad format; each following line gives x, y, pressure
		// and time.
		StringBuilder sb = new StringBuilder("# x, y, pressure, time\n");
		int t = 0;
		// Nine samples of the upper stroke at y 100, x 100..900, with the time rising by 2.
		for (int x = 100; x <= 900; x += 100)
			sb.append(x).append(", 100, 600, ").append(t += 2).append('\n');
		// Pressure 0 lifts the pen after the first stroke, at time 20.
		sb.append("900, 100, 0, ").append(t += 2).append('\n');
		// aPause delays the second stroke; pad(3000) keeps the capture running long enough for a
		// test to stop it by hand.
		t += aPause;
		for (int x = 100; x <= 900; x += 100)
			sb.append(x).append(", 400, 600, ").append(t += 2).append('\n');
		// A last pen-up sample at (999, 499), the digitizer's bottom-right corner, brings the
		// total to 9 + 1 + 9 + 1 = 20 samples.
		sb.append("999, 499, 0, ").append(t + 2).append('\n');
		System.setProperty("spsigndoc.pad.samples", Files.writeString(mDir.resolve("pad.txt"), sb).toString());
	}

	/** A listener that counts samples, can end the capture after a number of them, and keeps the ending event. */
	static class Counter extends DefaultSignDocCaptureListener {
		/**
		 * mEndAfter starts at Integer.MAX_VALUE, so the listener never ends a capture unless a
		 * test lowers it; mEvent stays -1 until an event arrives.
		 */
		int mSamples, mEndAfter = Integer.MAX_VALUE, mEvent = -1, mButtonId;
		final List<String> mErrors = new ArrayList<>();

		@Override
		public int gotEvent(int aEvent, int aButtonId) {
			mEvent = aEvent;
			mButtonId = aButtonId;
			return rv_continue;
		}

		@Override
		public int gotSample(int aX, int aY, int aP, int aT) {
			// Counts first, then compares: with mEndAfter 5, the fifth sample returns rv_end and
			// the capture stops holding 5 samples.
			return ++mSamples >= mEndAfter ? rv_end : rv_continue;
		}

		@Override
		public void gotError(String aMessage) {
			mErrors.add(aMessage);
		}
	}

	private SignDocCaptureOutput capture(SignDocCaptureDisplay aDisplay, SignDocCaptureListener aListener,
			SignDocCaptureParameters aParameters) {
		SignDocCaptureDevice device = mCapture.createDefaultDevice(new SignDocCaptureFilters());
		mCapture.startCapture(device, aDisplay == null ? device.createDisplay() : aDisplay, aListener, aParameters, new SignDocImageParameters());
		SignDocCaptureOutput out = new SignDocCaptureOutput();
		SignDocSignatureData data = mCapture.waitCapture(out);
		// For a Counter, the returned data must hold exactly the samples the listener was given;
		// for any other listener the count is compared with itself.
		assertEquals(aListener instanceof Counter ? ((Counter)aListener).mSamples : data.getNumberOfSamples(), data.getNumberOfSamples());
		return out;
	}

	@Test
	void wholeCaptureEndsWhenThePadRunsOut() throws Exception {
		pad(0);
		Counter listener = new Counter();
		SignDocCaptureDevice device = mCapture.enumerateDevices(new SignDocCaptureFilters())[0];
		assertEquals(1000, device.getDeviceInteger("DigitizerWidth"));
		SignDocCaptureDisplay display = device.createDisplay();
		mCapture.startCapture(device, display, listener, new SignDocCaptureParameters(), new SignDocImageParameters());
		SignDocCaptureOutput out = new SignDocCaptureOutput();
		SignDocSignatureData data = mCapture.waitCapture(out);
		assertEquals(20, data.getNumberOfSamples());
		assertEquals(20, listener.mSamples);
		// Replaying the whole file with no other end reports e_timeout, both in the output and to
		// the listener.
		assertEquals(SignDocCaptureOutput.e_timeout, out.mEvent);
		assertEquals(SignDocCaptureOutput.e_timeout, listener.mEvent);
		device.connect();
		assertTrue(out.mSampleRate > 0);
		// The device size carried by the data has the width of a 1000 x 500 rectangle, 1000.
		assertEquals(new SignDocImageRect(0, 0, 1000, 500).getWidth(), data.getDeviceSize().getWidth());
		assertFalse(mCapture.isCapturing());
		assertEquals("", mCapture.getCaptureError());
		byte[] png = display.getDisplayBlob("Image");
		BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(png));
		assertEquals(1000, img.getWidth());
		// (500, 400) lies on the second stroke, so the display image is not white there.
		assertNotEquals(0xffffff, img.getRGB(500, 400) & 0xffffff);
		// A shown image is fitted into the image parameters' Width and Height, the margin in the margin colour.
		ByteArrayOutputStream square = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", square);
		SignDocImageParameters ip = new SignDocImageParameters();
		ip.setInteger("Width", 200);
		ip.setInteger("Height", 100);
		display.showImage(square.toByteArray(), SignDocColor.createRGB(255, 0, 0), ip);
		img = javax.imageio.ImageIO.read(new ByteArrayInputStream(display.getDisplayBlob("Image")));
		assertEquals(200, img.getWidth());
		// Fitting 50 x 50 into 200 x 100 scales it to 100 x 100 and leaves 100 columns of red
		// margin; column 10 is margin, while column 100 falls inside the square, which a new
		// BufferedImage leaves black.
		assertEquals(0xff0000, img.getRGB(10, 50) & 0xffffff);
		assertEquals(0, img.getRGB(100, 50) & 0xffffff);
	}

	@Test
	void listenerStopCaptureAndVirtualButtonEndTheCapture() throws Exception {
		pad(0);
		Counter listener = new Counter();
		listener.mEndAfter = 5;
		// Ending on the fifth sample reports e_callback as the cause.
		assertEquals(SignDocCaptureOutput.e_callback, capture(null, listener, new SignDocCaptureParameters()).mEvent);
		assertEquals(5, listener.mSamples);

		SignDocCaptureParameters p = new SignDocCaptureParameters();
		// The button covers digitizer x 450..550 and y 350..450, so the second stroke's sample at
		// (500, 400) presses it, while the first stroke at y 100 misses it.
		p.addVirtualButton(SignDocCapture.cs_digitizer, new SignDocImageRect(450, 350, 550, 450), 7);
		Counter pressed = new Counter();
		SignDocCaptureOutput out = capture(null, pressed, p);
		assertEquals(SignDocCaptureOutput.e_virtual_button, out.mEvent);
		assertEquals(7, out.mButtonId);
		assertEquals(7, pressed.mButtonId);

		// The 3000 pause keeps the pad from reaching the second stroke during the 200 ms sleep, so
		// the capture is still running when checked.
		pad(3000);
		SignDocCaptureDevice device = mCapture.createDefaultDevice(new SignDocCaptureFilters());
		mCapture.startCapture(device, device.createDisplay(), new Counter(), new SignDocCaptureParameters(), null);
		Thread.sleep(200);
		assertTrue(mCapture.isCapturing());
		// No signature data is available while a capture is still running.
		assertNull(mCapture.getSignatureData());
		mCapture.restartCapture();
		// stopCapture runs on a second thread while the main thread waits in waitCapture2; the
		// event and button id it passes are the ones the result reports.
		Thread stopper = new Thread(() -> mCapture.stopCapture(SignDocCaptureOutput.e_hardware_button, 3));
		stopper.start();
		SignDocCaptureResult r = mCapture.waitCapture2();
		stopper.join();
		assertEquals(SignDocCaptureOutput.e_hardware_button, r.getEvent());
		assertEquals(3, r.getButtonId());
		// After the restart, the result holds no samples.
		assertEquals(0, r.getSignatureData().getNumberOfSamples());
		// With no capture running, stopCapture is refused.
		assertThrows(SignDocWrongStateException.class, () -> mCapture.stopCapture(0, 0));
	}

	@Test
	void anUnreadablePadIsReported() throws Exception {
		// Points the property at a file that does not exist, which makes the capture fail.
		System.setProperty("spsigndoc.pad.samples", mDir.resolve("missing.txt").toString());
		Counter listener = new Counter();
		SignDocCaptureDevice device = mCapture.createDefaultDevice(new SignDocCaptureFilters());
		mCapture.startCapture(device, device.createDisplay(), listener, new SignDocCaptureParameters(), null);
		SignDocCaptureResult r = mCapture.waitCapture2();
		assertEquals(SignDocCaptureOutput.e_error, r.getEvent());
		// The error text names the file, and the listener hears of the error once, through
		// gotError.
		assertTrue(mCapture.getCaptureError().contains("missing.txt"));
		assertEquals(1, listener.mErrors.size());
		// waitCapture, called after the failed capture, throws, whereas waitCapture2 returned the
		// error as an event.
		assertThrows(SignDocUnexpectedErrorException.class, () -> mCapture.waitCapture(new SignDocCaptureOutput()));
	}

	@Test
	void coordinatesMapBetweenSystems() throws Exception {
		pad(0);
		SignDocCaptureDevice device = mCapture.createDefaultDevice(new SignDocCaptureFilters());
		SignDocImageParameters ip = new SignDocImageParameters();
		ip.setInteger("Width", 200);
		ip.setInteger("Height", 200);
		SignDocCaptureDisplay display = device.createDisplay();
		mCapture.startCapture(device, display, new Counter(), new SignDocCaptureParameters(), ip);
		mCapture.waitCapture(new SignDocCaptureOutput());
		// The library's display draws the stroke at y 400 mapped into its image: at y 130.
		BufferedImage img = javax.imageio.ImageIO.read(new ByteArrayInputStream(display.getDisplayBlob("Image")));
		assertNotEquals(0xffffff, img.getRGB(100, 130) & 0xffffff);
		// The library's display has the image parameters' size: 200 x 200, the digitizer 1000 x 500.
		SignDocImagePoint p = mCapture.mapCoordinates(SignDocCapture.cs_window, 500, 250);
		// The 1000 x 500 digitizer fits a 200 x 200 window at scale 0.2 as 200 x 100, shifted down
		// by 50: (500, 250) maps to (100, 50 + 50) = (100, 100), and y 400 maps to 80 + 50 = 130.
		assertEquals(100, p.mX);
		assertEquals(100, p.mY);
		SignDocImagePoint back = mCapture.mapCoordinates(SignDocCapture.cs_window, SignDocCapture.cs_digitizer, new SignDocImagePoint(100, 50));
		// Back from the window: (100 / 0.2, (50 - 50) / 0.2) = (500, 0).
		assertEquals(500, back.mX);
		assertEquals(0, back.mY);
		// y 10 maps to (10 - 50) / 0.2 = -200, which lies outside the digitizer, so the result is
		// null.
		assertNull(mCapture.mapCoordinates(SignDocCapture.cs_window, SignDocCapture.cs_digitizer, 100, 10));
		SignDocImagePoint fine = mCapture.mapCoordinates(SignDocCapture.cs_digitizer, SignDocCapture.cs_image | SignDocCapture.cs_per_1000, 1000, 500);
		// With cs_per_1000 the image coordinate comes in thousandths: x 1000 maps to 200 and is
		// reported as 200000.
		assertEquals(200000, fine.mX);
		SignDocSignatureSample s = mCapture.mapCoordinates(SignDocCapture.cs_image, new SignDocSignatureSample(1000, 0, 7, 9));
		assertEquals(200, s.x());
		// The sample form maps x 1000 to 200 and y 0 to 50, and keeps the pressure of 7.
		assertEquals(50, s.y());
		assertEquals(7, s.p());
		SignDocCaptureTransformation t = device.getTransformation(device.createDisplay());
		// A display that took no part in a capture is expected to report a factor of 0.
		assertEquals(0.0, t.getFactorX());
	}

	@Test
	void jpanelDrawsTheStrokes() throws Exception {
		pad(0);
		SignDocCaptureDisplayJPanel panel = new SignDocCaptureDisplayJPanel(mCapture);
		panel.setSize(400, 200);
		SignDocCaptureParameters p = new SignDocCaptureParameters();
		p.setNumber("PenWidth", 6);
		SignDocImageParameters ip = new SignDocImageParameters();
		ip.setColor("SignatureColor", SignDocColor.createRGB(0, 0, 255));
		ip.setString("WidthMode", "constant");
		SignDocCaptureDevice device = mCapture.createDefaultDevice(new SignDocCaptureFilters());
		mCapture.startCapture(device, panel, new Counter(), p, ip);
		mCapture.waitCapture(new SignDocCaptureOutput());
		BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		// paintComponent draws into the Graphics it is given, so the panel's strokes can be
		// checked on an offscreen image.
		panel.paintComponent(img.createGraphics());
		// The 1000 x 500 digitizer fills the 400 x 200 panel: the strokes at y 100 and 400 are at 40 and 160.
		assertEquals(0x0000ff, img.getRGB(200, 40) & 0xffffff);
		assertEquals(0x0000ff, img.getRGB(200, 160) & 0xffffff);
		// Row 100 lies between the two strokes, where the pen was up.
		assertEquals(0xffffff, img.getRGB(200, 100) & 0xffffff);
		// A sample outside the image is left out; the stroke goes on after it.
		System.setProperty("spsigndoc.pad.samples",
			Files.writeString(mDir.resolve("out.txt"), "100, 250, 600, 2\n-100, 250, 600, 4\n900, 250, 600, 6\n999, 499, 0, 8\n").toString());
		mCapture.startCapture(device, panel, new Counter(), p, ip);
		mCapture.waitCapture(new SignDocCaptureOutput());
		panel.paintComponent(img.createGraphics());
		// With (-100, 250) dropped, (100, 250) joins (900, 250); at scale 0.4 that is row 100,
		// columns 40..360, so column 300 is blue.
		assertEquals(0x0000ff, img.getRGB(300, 100) & 0xffffff);
	}

	@Test
	void captureParametersRoundTrip() throws Exception {
		SignDocCaptureParameters p = new SignDocCaptureParameters();
		// PenWidth defaults to 3.
		assertEquals(3.0, p.getNumber("PenWidth"));
		p.setString("Title", "Sign here");
		p.addVirtualButton(new SignDocCaptureVirtualButton(SignDocCapture.cs_window, 1, 2, 3, 4, 9));
		p.addVirtualButton(SignDocCapture.cs_image, new SignDocImageRect(5, 6, 7, 8), 10);
		p.replaceVirtualButton(0, SignDocCapture.cs_digitizer, new SignDocImageRect(0, 0, 1, 1), 11);
		// Replacing index 0 gives that button id 11; removing index 1 drops the cs_image button
		// and leaves one button.
		p.removeVirtualButton(1);
		// Only index 0 remains.
		assertThrows(SignDocInvalidArgumentException.class, () -> p.getVirtualButton(1));
		SignDocCaptureParameters back = OpenDocument.serialized(p);
		assertEquals("Sign here", back.getString("Title"));
		assertEquals(1, back.getNumberOfVirtualButtons());
		assertEquals(11, back.getVirtualButton(0).mButtonId);
		back.clearVirtualButtons();
		assertEquals(0, back.getNumberOfVirtualButtons());
		assertNotNull(new SignDocCaptureFilters().clone());
	}
}
