/*
 * Reads one page label range held in native memory. Each getter forwards to a JNI method, and
 * format turns aRelPage into a label string on the native side. No Java code here assigns plrange.
 */
package de.norrolio.doc;

public class SignDocPageLabelRange implements AutoCloseable {
	
    private long plrange;

    /**
     * These getters are not synchronized, unlike close, and declare no throws clause, so a
     * SignDocException from native code reaches the caller as an unchecked exception.
     */
    public int getFirstPage() {
    	return jniGetFirstPage();
    }

    public int getLastPage() {
    	return jniGetLastPage();
    }

    public String getStyle() {
    	return jniGetStyle();
    }

    public String getPrefix() {
    	return jniGetPrefix();
    }

    public int getStart() {
    	return jniGetStart();
    }

    public String format(int aRelPage) {
    	return jniFormat(aRelPage);
    }
    
    /**
     * Swallows any SignDocException from jniClose so close never throws it; finalize calls
     * jniClose again without that catch.
     */
    @Override
    public synchronized void close() {
        try {
            jniClose();
        } catch (SignDocException e) {
            // That's correct, we do not need to take care about the given exception
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            jniClose();
        } finally {
            super.finalize();
        }
    }

    // JNI stuff

    private native int jniGetFirstPage() throws SignDocException;

    private native int jniGetLastPage() throws SignDocException;

    private native String jniGetStyle() throws SignDocException;
    
    private native String jniGetPrefix() throws SignDocException;

    private native int jniGetStart() throws SignDocException;

    private native String jniFormat(int aRelPage) throws SignDocException;

    private native void jniClose() throws SignDocException;
}
