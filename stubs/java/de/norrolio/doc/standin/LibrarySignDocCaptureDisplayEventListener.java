/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * The display event listener that a capture hands to the library's own display.
 */
public class LibrarySignDocCaptureDisplayEventListener extends JavaSignDocCaptureDisplayEventListener
{
	private static final long serialVersionUID = 1L;

	LibrarySignDocCaptureDisplayEventListener(Capture aCapture)
	{
		super(aCapture);
	}
}
