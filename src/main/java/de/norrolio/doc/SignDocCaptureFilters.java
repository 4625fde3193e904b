package de.norrolio.doc;

/**
 * The <code>SignDocCaptureFilters</code> object can be used to create and manage a collection of filters to apply to the signature capture
 * output samples.
 */
public class SignDocCaptureFilters implements AutoCloseable {

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a new instance.
	 */
	public SignDocCaptureFilters() {
		// The native side is set up immediately; a failure surfaces as a SignDocException from the
		// constructor.
		jniInit();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a clone of this object.
	 * 
	 * @return The clone.
	 */
	public synchronized SignDocCaptureFilters clone() throws SignDocException {
		return jniClone();
	}

	/**
	 * Clears the object.
	 */
	public synchronized void clear() throws SignDocException {
		jniClear();
	}

	/**
	 * Removes all filters of this object.
	 */
	public synchronized void removeAll() throws SignDocException {
		jniRemoveAll();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Closes the SignDocCaptureFilters object.
	 */
	public synchronized void close() {
		// Errors from the native close are swallowed, so close() never throws and suits
		// try-with-resources.
		try {
			jniClose();
		} catch (SignDocException e) {
		}
	}

	protected void finalize() throws Throwable {
		// the SignDocCaptureFilters object will be closed automatically
		try {
			// This also runs when close() was already called, so the native close is reached a
			// second time. The finally block makes super.finalize() run even if it throws.
			jniClose();
		} finally {
			super.finalize();
		}
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	private long filters;

	private native void jniInit() throws SignDocException;
	private native SignDocCaptureFilters jniClone() throws SignDocException;
	private native void jniClear() throws SignDocException;
	private native void jniRemoveAll() throws SignDocException;
	private native void jniClose() throws SignDocException;
}
