/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * The display event listener that a capture hands to its display: after a resize or a move the
 * capture reads the display's size anew for its mapping, and after a resize the display redraws.
 */
public class JavaSignDocCaptureDisplayEventListener extends Obj
{
	private static final long serialVersionUID = 1L;
	private final transient Capture mCapture;

	public JavaSignDocCaptureDisplayEventListener()
	{
		mCapture = null;
	}

	JavaSignDocCaptureDisplayEventListener(Capture aCapture)
	{
		mCapture = aCapture;
	}

	public void jniResized() throws Exception
	{
		if (mCapture != null)
			mCapture.resized();
	}

	public void jniMoved() throws Exception
	{
		if (mCapture != null)
			mCapture.measure();
	}
}
