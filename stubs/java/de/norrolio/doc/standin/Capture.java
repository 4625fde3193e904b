/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import de.norrolio.doc.SignDocCapture;
import de.norrolio.doc.SignDocCaptureDevice;
import de.norrolio.doc.SignDocCaptureDisplay;
import de.norrolio.doc.SignDocCaptureDisplayEventListener;
import de.norrolio.doc.SignDocCaptureListener;
import de.norrolio.doc.SignDocCaptureOutput;
import de.norrolio.doc.SignDocImagePoint;
import de.norrolio.doc.SignDocSignatureData;
import de.norrolio.doc.SignDocSignatureSample;
import de.norrolio.doc.SignDocUnexpectedErrorException;
import de.norrolio.doc.SignDocWrongStateException;

/**
 * A signature capture: it joins a device, a display and the caller's listener through their
 * interfaces, collects the samples into signature data and ends on the listener's rv_end,
 * stopCapture, a virtual button, the device's end (e_timeout) or an error.
 * <p>The coordinate systems: cs_digitizer and cs_capture are the pad's units (the signature
 * data's); cs_window the display's pixels (Width and Height), cs_image the image parameters'
 * Width and Height (else the digitizer's size); both keep the digitizer's proportions,
 * centred. cs_per_1000 counts in thousandths.
 */
public class Capture extends Obj
{
	private static final long serialVersionUID = 1L;
	private transient SignDocCapture mSelf;
	private transient SignDocCaptureDevice mDevice;
	private transient SignDocCaptureDisplay mDisplay;
	private transient SignDocCaptureListener mListener;
	private transient Object mCaptureListener;
	private transient CaptureParameters mParameters;
	private transient Obj mImageParameters;
	private transient Thread mLoop;
	private SignatureData mData;
	private boolean mCapturing, mEnded;
	private int mEvent, mButtonId, mWindowWidth, mWindowHeight;
	private String mError;

	@Override
	void init(Object aWrapper)
	{
		mSelf = (SignDocCapture)aWrapper;
	}

	public Object jniCreateDefaultDevice(Object aFilters)
	{
		return new LibrarySignDocCaptureDevice();
	}

	public Object jniEnumerateDevices(Object aFilters)
	{
		return new Object[] { new LibrarySignDocCaptureDevice() };
	}

	private static int integer(Integer aValue)
	{
		return aValue == null ? 0 : aValue;
	}

	/** Reads the display's size anew (after a resize). */
	void measure()
	{
		SignDocCaptureDisplay d = mDisplay;
		if (d != null) {
			int w = integer(d.getDisplayInteger("Width")), h = integer(d.getDisplayInteger("Height"));
			synchronized (this) {
				mWindowWidth = w;
				mWindowHeight = h;
			}
		}
	}

	public void jniStartCapture(SignDocCaptureDevice aDevice, SignDocCaptureDisplay aDisplay, SignDocCaptureListener aListener,
		CaptureParameters aParameters, Obj aImageParameters) throws Exception
	{
		synchronized (this) {
			if (mCapturing)
				throw new SignDocWrongStateException("a capture is running");
			mDevice = aDevice;
			mDisplay = aDisplay;
			mListener = aListener;
			mParameters = aParameters;
			mImageParameters = aImageParameters;
			mData = new SignatureData();
			mEnded = false;
			mError = null;
			mEvent = SignDocCaptureOutput.e_error;
			mButtonId = 0;
		}
		describe();
		aDisplay.setCaptureObject(mSelf);
		aDisplay.setDisplayParameters(aDevice, (de.norrolio.doc.SignDocCaptureParameters)Engine.wrap(de.norrolio.doc.SignDocCaptureParameters.class, aParameters),
			aImageParameters == null ? null : (de.norrolio.doc.SignDocImageParameters)Engine.wrap(de.norrolio.doc.SignDocImageParameters.class, aImageParameters));
		SignDocCaptureDisplayEventListener events = (SignDocCaptureDisplayEventListener)Engine.wrap(SignDocCaptureDisplayEventListener.class,
			aDisplay instanceof de.norrolio.doc.LibrarySignDocCaptureDisplay ? new LibrarySignDocCaptureDisplayEventListener(this)
				: new JavaSignDocCaptureDisplayEventListener(this));
		aDisplay.setDisplayEventListener(events);
		measure();
		SignDocCaptureListener forward = (SignDocCaptureListener)Engine.wrap(de.norrolio.doc.LibrarySignDocCaptureListener.class,
			new LibrarySignDocCaptureListener(this));
		mCaptureListener = forward;
		synchronized (this) {
			mCapturing = true;
		}
		mLoop = new Thread(() -> {
			try {
				aDisplay.runDisplayLoop(forward);
			} catch (RuntimeException e) {
				end(SignDocCaptureOutput.e_error, 0, "display loop: " + e.getMessage());
			}
		}, "stand-in display loop");
		mLoop.setDaemon(true);
		mLoop.start();
		aDevice.startCapture(forward, aDisplay);
	}

	/** After a resize: reads the display's size anew and has it redraw its strokes at the new mapping. */
	void resized()
	{
		measure();
		SignDocCaptureDisplay d = mDisplay;
		if (d != null && mParameters != null)
			d.setPenWidth((Double)mParameters.value("PenWidth", de.norrolio.doc.SignDocParameters.t_number));
	}

	/** Puts the device's values into the signature data. */
	private void describe()
	{
		SignatureData.Sig s = mData.sig();
		s.mName = mDevice.getDeviceString("Name");
		s.mSampleRate = integer(mDevice.getDeviceInteger("SampleRate"));
		s.mResolution = integer(mDevice.getDeviceInteger("Resolution"));
		s.mMaxPressure = integer(mDevice.getDeviceInteger("MaxPressure"));
		s.mSize = new int[] { 0, 0, integer(mDevice.getDeviceInteger("DigitizerWidth")), integer(mDevice.getDeviceInteger("DigitizerHeight")) };
		byte[] serial = mDevice.getSerialNumber(SignDocSignatureData.snt_generic_binary);
		if (serial != null)
			s.mSerials.put(SignDocSignatureData.snt_generic_binary, serial);
	}

	/** A sample from the device: to the data, the display and the caller's listener. */
	int sample(int aX, int aY, int aP, int aT) throws Exception
	{
		synchronized (this) {
			if (!mCapturing)
				return SignDocCaptureListener.rv_end;
			mData.jniAddSample4(aX, aY, aP, aT);
		}
		mDisplay.addSample(aX, aY, aP, aT);
		int rv = SignDocCaptureListener.rv_continue;
		if (mListener != null) {
			rv = mListener.gotSample(aX, aY, aP, aT);
			if (rv == SignDocCaptureListener.rv_not_implemented)
				rv = mListener.gotSamples(new SignDocSignatureSample[] { new SignDocSignatureSample(aX, aY, aP, aT) });
		}
		if (rv == SignDocCaptureListener.rv_end) {
			end(SignDocCaptureOutput.e_callback, 0, null);
			return rv;
		}
		if (aP > 0 && mParameters != null) {
			for (Object o : mParameters.list("VirtualButton")) {
				Object[] b = (Object[])o;
				int[] r = (int[])b[1];
				SignDocImagePoint p = map(SignDocCapture.cs_digitizer, (Integer)b[0], aX, aY);
				if (p != null && p.mX >= Math.min(r[0], r[2]) && p.mX <= Math.max(r[0], r[2]) && p.mY >= Math.min(r[1], r[3]) && p.mY <= Math.max(r[1], r[3])) {
					end(SignDocCaptureOutput.e_virtual_button, (Integer)b[2], null);
					return SignDocCaptureListener.rv_end;
				}
			}
		}
		return SignDocCaptureListener.rv_continue;
	}

	/**
	 * Ends the capture once: reports the end to the caller's listener, stops the device and ends
	 * the display's loop.
	 */
	void end(int aEvent, int aButtonId, String aError)
	{
		synchronized (this) {
			if (mEnded || !mCapturing)
				return;
			mCapturing = false;
			mEvent = aEvent;
			mButtonId = aButtonId;
			mError = aError;
		}
		if (aError != null && mListener != null)
			mListener.gotError(aError);
		else if (mListener != null)
			mListener.gotEvent(aEvent, aButtonId);
		synchronized (this) {
			mEnded = true;
			notifyAll();
		}
		try {
			mDevice.stopCapture();
		} catch (RuntimeException e) {
			// the device ended by itself
		}
		Thread loop = mLoop;
		SignDocCaptureDisplay display = mDisplay;
		Thread quit = new Thread(() -> {
			// quitDisplayLoop until the loop has ended: it may not have been entered yet.
			for (int i = 0; i < 500 && loop != null && loop.isAlive(); ++i) {
				try {
					display.quitDisplayLoop();
				} catch (RuntimeException e) {
					// not entered yet
				}
				try {
					loop.join(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "stand-in display quit");
		quit.setDaemon(true);
		quit.start();
	}

	private synchronized void await() throws InterruptedException
	{
		if (mData == null)
			throw new SignDocWrongStateException("no capture was started");
		while (!mEnded)
			wait();
	}

	private int sampleRate()
	{
		SignatureData.Sig s = mData.sig();
		if (s.mSampleRate > 0 || s.mSamples.size() < 2)
			return s.mSampleRate;
		int first = s.mSamples.get(0)[3], last = s.mSamples.get(s.mSamples.size() - 1)[3];
		return first >= 0 && last > first ? (int)Math.round(1000.0 * (s.mSamples.size() - 1) / (last - first)) : 0;
	}

	public Object jniWaitCapture(SignDocCaptureOutput aOutput) throws Exception
	{
		await();
		if (mLoop != null)
			mLoop.join(10000);
		if (aOutput != null) {
			aOutput.mEvent = mEvent;
			aOutput.mButtonId = mButtonId;
			aOutput.mSampleRate = sampleRate();
		}
		if (mEvent == SignDocCaptureOutput.e_error)
			throw new SignDocUnexpectedErrorException("the capture failed: " + mError);
		return mData.copy();
	}

	public Object jniWaitCapture2() throws Exception
	{
		await();
		if (mLoop != null)
			mLoop.join(10000);
		Obj r = new Obj();
		r.mValues.put("SignatureData", mData.copy());
		r.mValues.put("Event", mEvent);
		r.mValues.put("ButtonId", mButtonId);
		r.mValues.put("SampleRate", sampleRate());
		r.mValues.put("CaptureError", mError == null ? "" : mError);
		return r;
	}

	public void jniStopCapture(int aEvent, int aButtonId)
	{
		synchronized (this) {
			if (!mCapturing)
				throw new SignDocWrongStateException("no capture is running");
		}
		end(aEvent, aButtonId, null);
	}

	public void jniRestartCapture()
	{
		synchronized (this) {
			if (!mCapturing)
				throw new SignDocWrongStateException("no capture is running");
			mData.jniClearSamples();
		}
		mDisplay.clearDisplay();
	}

	/** Null until the capture has ended. */
	public synchronized Object jniGetSignatureData() throws Exception
	{
		return mData == null || mCapturing ? null : mData.copy();
	}

	public synchronized Object jniIsCapturing()
	{
		return mCapturing;
	}

	public synchronized Object jniGetCaptureError()
	{
		return mError == null ? "" : mError;
	}

	// Coordinates

	/** Scale and offsets that fit a source size into a target size, keeping proportions, centred. */
	static double[] fit(double aSourceWidth, double aSourceHeight, double aTargetWidth, double aTargetHeight)
	{
		if (aSourceWidth <= 0 || aSourceHeight <= 0 || aTargetWidth <= 0 || aTargetHeight <= 0)
			return new double[] { 0, 0, 0 };
		double s = Math.min(aTargetWidth / aSourceWidth, aTargetHeight / aSourceHeight);
		return new double[] { s, (aTargetWidth - aSourceWidth * s) / 2, (aTargetHeight - aSourceHeight * s) / 2 };
	}

	/** The size of a coordinate system. */
	private synchronized double[] size(int aSystem)
	{
		SignatureData.Sig s = mData == null ? null : mData.sig();
		double w = s == null || s.mSize == null ? 0 : s.mSize[2], h = s == null || s.mSize == null ? 0 : s.mSize[3];
		switch (aSystem & 0xff) {
		case SignDocCapture.cs_window:
			return new double[] { mWindowWidth, mWindowHeight };
		case SignDocCapture.cs_image:
			Object iw = mImageParameters == null ? null : mImageParameters.mValues.get("Width");
			Object ih = mImageParameters == null ? null : mImageParameters.mValues.get("Height");
			return iw instanceof Integer && ih instanceof Integer ? new double[] { (Integer)iw, (Integer)ih } : new double[] { w, h };
		default:
			return new double[] { w, h };
		}
	}

	/** Maps a point between two systems; null if it falls outside the target's area. */
	SignDocImagePoint map(int aFrom, int aTo, double aX, double aY)
	{
		double[] digitizer = size(SignDocCapture.cs_digitizer), from = size(aFrom), to = size(aTo);
		double x = (aFrom & SignDocCapture.cs_per_1000) != 0 ? aX / 1000 : aX;
		double y = (aFrom & SignDocCapture.cs_per_1000) != 0 ? aY / 1000 : aY;
		double[] f = fit(digitizer[0], digitizer[1], from[0], from[1]);
		if (f[0] == 0)
			return null;
		x = (x - f[1]) / f[0];
		y = (y - f[2]) / f[0];
		double[] t = fit(digitizer[0], digitizer[1], to[0], to[1]);
		if (t[0] == 0)
			return null;
		x = x * t[0] + t[1];
		y = y * t[0] + t[2];
		if (x < 0 || y < 0 || x > to[0] || y > to[1])
			return null;
		double k = (aTo & SignDocCapture.cs_per_1000) != 0 ? 1000 : 1;
		return new SignDocImagePoint((int)Math.round(x * k), (int)Math.round(y * k));
	}

	/** From the signature data's system (the digitizer's) to the given one, as the displays use it. */
	public Object jniMapCoordinatesPoint(int aSystem, int aX, int aY)
	{
		return map(SignDocCapture.cs_digitizer, aSystem, aX, aY);
	}

	public Object jniMapCoordinatesPoint2(int aFrom, int aTo, int aX, int aY)
	{
		return map(aFrom, aTo, aX, aY);
	}

	public Object jniMapCoordinatesSample(int aSystem, SignDocSignatureSample aSample)
	{
		return jniMapCoordinatesSample2(SignDocCapture.cs_digitizer, aSystem, aSample);
	}

	public Object jniMapCoordinatesSample2(int aFrom, int aTo, SignDocSignatureSample aSample)
	{
		SignDocImagePoint p = map(aFrom, aTo, aSample.x(), aSample.y());
		return p == null ? null : new SignDocSignatureSample(p.mX, p.mY, aSample.p(), aSample.t());
	}

	@Override
	void close()
	{
		if (mCapturing)
			end(SignDocCaptureOutput.e_closed, 0, null);
	}
}
