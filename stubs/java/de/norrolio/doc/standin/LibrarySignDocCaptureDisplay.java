/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import de.norrolio.doc.SignDocCaptureDevice;
import de.norrolio.doc.SignDocCaptureListener;
import de.norrolio.doc.SignDocColor;

/**
 * The library's own display: it has no window; it keeps the samples it is given and draws them
 * into an image of its size (the pad's digitizer size, or Width and Height of the image
 * parameters), which getDisplayBlob("Image") gives as PNG.
 */
public class LibrarySignDocCaptureDisplay extends Obj
{
	private static final long serialVersionUID = 1L;
	private final List<int[]> mSamples = new ArrayList<>();
	private transient CountDownLatch mLoop;
	transient Object mCapture, mListener;
	private double mPenWidth = 1;
	private Object mColor, mBackground;
	private byte[] mImage;

	@Override
	protected Object generic(String aName, Object[] aArgs, Class<?> aReturn) throws Exception
	{
		return super.generic(aName.replaceFirst("^(Get|Set)Display", "$1"), aArgs, aReturn);
	}

	public void jniSetDisplayParameters(SignDocCaptureDevice aDevice, CaptureParameters aCapture, Obj aImage)
	{
		Integer w = aDevice.getDeviceInteger("DigitizerWidth"), h = aDevice.getDeviceInteger("DigitizerHeight");
		Object iw = SignatureData.param(aImage, "Width"), ih = SignatureData.param(aImage, "Height");
		mValues.put("Integer:Width", iw instanceof Integer ? iw : w == null ? 0 : w);
		mValues.put("Integer:Height", ih instanceof Integer ? ih : h == null ? 0 : h);
		mValues.put("Integer:BitsPerPixel", 24);
		mValues.put("Boolean:DisplayLoop", true);
		mPenWidth = aCapture == null ? 1 : (Double)aCapture.value("PenWidth", de.norrolio.doc.SignDocParameters.t_number);
		mColor = SignatureData.param(aImage, "SignatureColor");
		mBackground = SignatureData.param(aImage, "BackgroundColor");
	}

	public void jniSetPenWidth(double aWidth)
	{
		mPenWidth = aWidth;
	}

	public synchronized Object jniAddSample(int aX, int aY, int aP, int aT)
	{
		mSamples.add(new int[] { aX, aY, aP, aT });
		return true;
	}

	public synchronized void jniClearDisplay()
	{
		mSamples.clear();
		mImage = null;
	}

	public void jniEnableDisplay()
	{
		mValues.put("Boolean:Enabled", true);
	}

	/** With Width and Height in the image parameters, the image is fitted into that size and the margin drawn in aMarginColor. */
	public void jniShowImage(byte[] aImage, SignDocColor aMarginColor, Obj aParams) throws java.io.IOException
	{
		BufferedImage img = Canvas.image(aImage);
		Object w = SignatureData.param(aParams, "Width"), h = SignatureData.param(aParams, "Height");
		mImage = aImage.clone();
		if (w instanceof Integer && h instanceof Integer) {
			BufferedImage shown = new BufferedImage(Math.max(1, (Integer)w), Math.max(1, (Integer)h), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = shown.createGraphics();
			g.setColor(aMarginColor != null ? Canvas.color(aMarginColor, 1) : Color.WHITE);
			g.fillRect(0, 0, shown.getWidth(), shown.getHeight());
			double[] f = Capture.fit(img.getWidth(), img.getHeight(), shown.getWidth(), shown.getHeight());
			g.drawImage(img, (int)Math.round(f[1]), (int)Math.round(f[2]), (int)Math.round(img.getWidth() * f[0]), (int)Math.round(img.getHeight() * f[0]), null);
			g.dispose();
			mImage = Canvas.encode(shown, Image.format(aParams));
		}
		mValues.put("Color:MarginColor", aMarginColor);
	}

	public void jniSetDisplayEventListener(Object aListener)
	{
		mListener = aListener;
	}

	public void jniSetCaptureObject(Object aCapture)
	{
		mCapture = aCapture;
	}

	/** Blocks until quitDisplayLoop. */
	public void jniRunDisplayLoop(SignDocCaptureListener aListener) throws InterruptedException
	{
		CountDownLatch loop;
		synchronized (this) {
			if (mLoop == null)
				mLoop = new CountDownLatch(1);
			loop = mLoop;
		}
		loop.await();
		synchronized (this) {
			if (mLoop == loop)
				mLoop = null;
		}
	}

	public synchronized void jniQuitDisplayLoop()
	{
		if (mLoop == null)
			mLoop = new CountDownLatch(1);
		mLoop.countDown();
	}

	public void jniCleanupDisplay()
	{
		synchronized (this) {
			mLoop = null;
		}
	}

	/** The samples drawn at the display's size, as PNG; the shown image if one was shown. */
	public synchronized Object jniGetDisplayBlob(String aName) throws Exception
	{
		if (!aName.equals("Image"))
			return mValues.get("Blob:" + aName);
		if (mImage != null)
			return mImage.clone();
		int w = Math.max(1, (Integer)mValues.getOrDefault("Integer:Width", 1)), h = Math.max(1, (Integer)mValues.getOrDefault("Integer:Height", 1));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(mBackground != null ? Canvas.color(mBackground, 1) : Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Canvas.color(mColor, 1));
		g.setStroke(new BasicStroke((float)mPenWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		int[] last = null;
		for (int[] s : mSamples) {
			de.norrolio.doc.SignDocImagePoint p = mCapture instanceof Capture
				? ((Capture)mCapture).map(de.norrolio.doc.SignDocCapture.cs_digitizer, de.norrolio.doc.SignDocCapture.cs_window, s[0], s[1])
				: new de.norrolio.doc.SignDocImagePoint(s[0], s[1]);
			int[] at = p == null || s[2] <= 0 ? null : new int[] { p.mX, p.mY };
			if (at != null && last != null)
				g.drawLine(last[0], last[1], at[0], at[1]);
			last = at;
		}
		g.dispose();
		return Canvas.encode(img, "png");
	}
}
