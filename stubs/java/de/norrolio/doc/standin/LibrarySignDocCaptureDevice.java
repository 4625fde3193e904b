/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.norrolio.doc.SignDocCaptureDevice;
import de.norrolio.doc.SignDocCaptureDisplay;
import de.norrolio.doc.SignDocCaptureListener;
import de.norrolio.doc.SignDocCaptureOutput;
import de.norrolio.doc.SignDocCaptureTransformation;
import de.norrolio.doc.SignDocImageRect;
import de.norrolio.doc.SignDocWrongStateException;

/**
 * The stand-in's signature pad. A signature pad is a device that can't be had here: this one
 * replays the pen samples of a file named by the system property spsigndoc.pad.samples or the
 * environment variable SPSIGNDOC_PAD_SAMPLES, one sample a line (x, y, pressure, time in
 * milliseconds; pressure 0 lifts the pen), in their own time, and then reports e_timeout.
 * Its device values (DisplayType, DigitizerWidth, DigitizerHeight, SampleRate, Resolution,
 * MaxPressure, Name, SerialNumber) start from that file and can be set.
 */
public class LibrarySignDocCaptureDevice extends Obj
{
	private static final long serialVersionUID = 1L;
	private transient Thread mThread;
	private transient volatile boolean mStop;
	private int mState = SignDocCaptureDevice.s_idle, mStateBeforeCapture;

	/** The file of pen samples that the setting names, null if none. */
	static String file()
	{
		String path = System.getProperty("spsigndoc.pad.samples");
		return path != null ? path : System.getenv("SPSIGNDOC_PAD_SAMPLES");
	}

	/** Reads the samples of the pad file. */
	static List<int[]> samples(String aPath) throws IOException
	{
		if (aPath == null)
			throw new IOException("no pad sample file is set (spsigndoc.pad.samples)");
		List<int[]> out = new ArrayList<>();
		int line = 0;
		for (String s : Files.readAllLines(new File(aPath).toPath(), StandardCharsets.UTF_8)) {
			++line;
			s = s.trim();
			if (s.isEmpty() || s.startsWith("#"))
				continue;
			String[] f = s.split("[,;\\s]+");
			if (f.length < 3)
				throw new IOException(aPath + ":" + line + ": a sample needs x, y and pressure");
			try {
				out.add(new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
					f.length > 3 ? Integer.parseInt(f[3]) : -1 });
			} catch (NumberFormatException e) {
				throw new IOException(aPath + ":" + line + ": " + e.getMessage());
			}
		}
		return out;
	}

	public LibrarySignDocCaptureDevice()
	{
		String path = file();
		mValues.put("Integer:DisplayType", SignDocCaptureDevice.dt_none);
		mValues.put("String:Name", "stand-in pad" + (path == null ? "" : " (" + new File(path).getName() + ")"));
		try {
			List<int[]> samples = samples(path);
			int w = 0, h = 0, p = 0;
			for (int[] s : samples) {
				w = Math.max(w, s[0] + 1);
				h = Math.max(h, s[1] + 1);
				p = Math.max(p, s[2]);
			}
			mValues.put("Integer:DigitizerWidth", w);
			mValues.put("Integer:DigitizerHeight", h);
			mValues.put("Integer:MaxPressure", p);
			int first = samples.isEmpty() ? -1 : samples.get(0)[3], last = samples.isEmpty() ? -1 : samples.get(samples.size() - 1)[3];
			if (first >= 0 && last > first)
				mValues.put("Integer:SampleRate", (int)Math.round(1000.0 * (samples.size() - 1) / (last - first)));
			mValues.put("Blob:SerialNumber", Signing.digest("SHA-256", new File(path).getAbsolutePath().getBytes(StandardCharsets.UTF_8)));
		} catch (IOException e) {
			mValues.put("String:Error", e.getMessage());
		}
	}

	@Override
	protected Object generic(String aName, Object[] aArgs, Class<?> aReturn) throws Exception
	{
		// getDeviceInteger(name) and the like: the type in the method's name, then the value's name.
		String name = aName.replaceFirst("^(Get|Set)Device", "$1");
		return super.generic(name, aArgs, aReturn);
	}

	public Object jniGetSerialNumber(int aType)
	{
		return mValues.get("Blob:SerialNumber");
	}

	public Object jniCreateDisplay()
	{
		return new LibrarySignDocCaptureDisplay();
	}

	public void jniConnect()
	{
		if (mState != SignDocCaptureDevice.s_idle)
			throw new SignDocWrongStateException("the pad is connected");
		mState = SignDocCaptureDevice.s_connected;
	}

	public void jniDisconnect()
	{
		if (mState == SignDocCaptureDevice.s_idle)
			throw new SignDocWrongStateException("the pad is not connected");
		mState = SignDocCaptureDevice.s_idle;
	}

	public void jniSetDeviceParameters(CaptureParameters aParameters, SignDocImageRect aClip)
	{
		jniSetClipRect(aClip);
	}

	public void jniSetClipRect(SignDocImageRect aClip)
	{
		mValues.put("ClipRect", aClip == null ? null : new int[] { aClip.mX1, aClip.mY1, aClip.mX2, aClip.mY2 });
	}

	int integer(String aName)
	{
		Object v = mValues.get("Integer:" + aName);
		return v instanceof Integer ? (Integer)v : 0;
	}

	/** Digitizer to window: the factors and offsets that keep the proportions, centred. */
	public Object jniGetTransformation(SignDocCaptureDisplay aDisplay)
	{
		Integer w = aDisplay.getDisplayInteger("Width"), h = aDisplay.getDisplayInteger("Height");
		double[] t = Capture.fit(integer("DigitizerWidth"), integer("DigitizerHeight"), w == null ? 0 : w, h == null ? 0 : h);
		return new SignDocCaptureTransformation((int)Math.round(t[1]), t[0], (int)Math.round(t[2]), t[0]);
	}

	/** Replays the pad file to the listener on a thread of its own. */
	public synchronized void jniStartCapture(SignDocCaptureListener aListener, SignDocCaptureDisplay aDisplay)
	{
		if (mThread != null && mThread.isAlive())
			throw new SignDocWrongStateException("the pad is capturing");
		mStop = false;
		int[] clip = (int[])mValues.get("ClipRect");
		mThread = new Thread(() -> replay(aListener, clip), "stand-in pad");
		mThread.setDaemon(true);
		mStateBeforeCapture = mState;
		mState = SignDocCaptureDevice.s_capturing;
		mThread.start();
	}

	private void replay(SignDocCaptureListener aListener, int[] aClip)
	{
		List<int[]> samples;
		try {
			samples = samples(file());
		} catch (IOException | RuntimeException e) {
			aListener.gotError("cannot read the pad's samples: " + e.getMessage());
			return;
		}
		int last = -1;
		for (int[] s : samples) {
			if (mStop)
				return;
			if (s[3] > last && last >= 0) {
				try {
					Thread.sleep(s[3] - last);
				} catch (InterruptedException e) {
					return;
				}
			}
			last = Math.max(last, s[3]);
			if (aClip != null && (s[0] < aClip[0] || s[0] >= aClip[2] || s[1] < aClip[1] || s[1] >= aClip[3]))
				continue;
			if (mStop || aListener.gotSample(s[0], s[1], s[2], s[3]) == SignDocCaptureListener.rv_end)
				return;
		}
		if (!mStop)
			aListener.gotEvent(SignDocCaptureOutput.e_timeout, 0);
	}

	/** Ends a capture; the device is connected or not as it was before. */
	public void jniStopCapture()
	{
		mStop = true;
		if (mState == SignDocCaptureDevice.s_capturing)
			mState = mStateBeforeCapture;
	}

	/** Runs until the pad has no more samples or is stopped. */
	public void jniRunDeviceLoop() throws InterruptedException
	{
		Thread t = mThread;
		if (t != null && t != Thread.currentThread())
			t.join();
	}

	public void jniFinishCapture() throws InterruptedException
	{
		jniStopCapture();
		jniRunDeviceLoop();
	}

	@Override
	void close() throws Exception
	{
		mStop = true;
		if (mThread != null && mThread != Thread.currentThread())
			mThread.interrupt();
	}
}
