package de.norrolio.doc;

/**
 * Both callbacks may throw SignDocException, so whoever invokes resized or moved must be ready to
 * handle it.
 */
public interface SignDocCaptureDisplayEventListener
{
	/**
	 * class to be implemented by consumers to receive immediate display status events
	 * raised after a new window size becomes known
	 *
	 * @exception SignDocException may throw in case of problems
	 */
	public abstract void resized() throws de.norrolio.doc.SignDocException ;

	/**
	 * class to be implemented by consumers to receive immediate display status events
	 * raised after a window movement has completed
	 *
	 * @exception SignDocException may throw in case of problems
	 */
	public abstract void moved() throws de.norrolio.doc.SignDocException ;
}
