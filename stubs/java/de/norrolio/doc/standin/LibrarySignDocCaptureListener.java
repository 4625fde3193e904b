/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import de.norrolio.doc.SignDocCaptureListener;
import de.norrolio.doc.SignDocSignatureSample;

/**
 * The listener that a capture hands to its device: it forwards samples, events and errors to
 * the capture.
 */
public class LibrarySignDocCaptureListener extends Obj
{
	private static final long serialVersionUID = 1L;
	private final transient Capture mCapture;

	LibrarySignDocCaptureListener(Capture aCapture)
	{
		mCapture = aCapture;
	}

	public Object jniGotSample(int aX, int aY, int aP, int aT) throws Exception
	{
		return mCapture.sample(aX, aY, aP, aT);
	}

	public Object jniGotSamples(SignDocSignatureSample[] aSamples) throws Exception
	{
		int rv = SignDocCaptureListener.rv_continue;
		for (int i = 0; i < aSamples.length && rv != SignDocCaptureListener.rv_end; ++i)
			rv = mCapture.sample(aSamples[i].x(), aSamples[i].y(), aSamples[i].p(), aSamples[i].t());
		return rv;
	}

	public Object jniGotEvent(int aEvent, int aButtonId) throws Exception
	{
		mCapture.end(aEvent, aButtonId, null);
		return SignDocCaptureListener.rv_end;
	}

	public Object jniGotError(String aMessage) throws Exception
	{
		mCapture.end(de.norrolio.doc.SignDocCaptureOutput.e_error, 0, aMessage);
		return SignDocCaptureListener.rv_end;
	}
}
