package de.norrolio.doc;

/**************************************************************************
 *
 * default implementation of the {@link SignDocCaptureListener} interface,
 * overwrite only the methods as needed
 *
 **************************************************************************/

public class DefaultSignDocCaptureListener
	implements SignDocCaptureListener
{

	/**
	 * Every callback returns -1 and the error and close hooks do nothing, so a subclass overrides
	 * only the callbacks it needs.
	 */
	public int gotSample(int aX, int aY, int aP, int aT) { return -1; }
	public int gotSamples(SignDocSignatureSample[] aSamples) { return -1; }
	public int gotEvent(int aEvent, int aButtonId) { return -1; }
	public void gotError(String aMessage) { }
	public void close() { }

}
