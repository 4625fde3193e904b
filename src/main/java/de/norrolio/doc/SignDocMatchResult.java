/*
 * Exposes the outcome of a signature match kept in native memory through JNI. The constructor sets
 * it up with jniInit, each getter synchronizes on this instance and forwards to a native method,
 * and close or finalize release it. Results and match qualities come in three families: dynamic,
 * DStat and static. The static ones are read by index, next to a count from
 * getNumberOfStaticResults.
 */
package de.norrolio.doc;

public class SignDocMatchResult implements AutoCloseable {

    /**
     * No Java code in this class reads or writes res; only the native methods can reach it.
     */
    private long res;

    /**
     * The constructor declares no throws clause although jniInit can raise SignDocException, which
     * Java permits only because that exception type is unchecked.
     */
    public SignDocMatchResult() {
        jniInit();
    }

    @Override
    public synchronized SignDocMatchResult clone() throws SignDocException {
        return jniClone();
    }

    public synchronized int getNumberOfStaticResults() throws SignDocException {
        return jniGetNumberOfStaticResults();
    }

    public synchronized boolean getResult() throws SignDocException {
        return jniGetResult();
    }

    public synchronized boolean getDynamicResult() throws SignDocException {
        return jniGetDynamicResult();
    }

    /**
     * aIndex goes to native code with no range check in Java; getNumberOfStaticResults reports how
     * many static results exist.
     */
    public synchronized boolean getStaticResult(int aIndex) throws SignDocException {
        return jniGetStaticResult(aIndex);
    }

    public synchronized boolean getDStatResult() throws SignDocException {
        return jniGetDStatResult();
    }

    public synchronized int getDynamicMatchQuality() throws SignDocException {
        return jniGetDynamicMatchQuality();
    }

    public synchronized int getStaticMatchQuality(int aIndex) throws SignDocException {
        return jniGetStaticMatchQuality(aIndex);
    }

    public synchronized int getDStatMatchQuality() throws SignDocException {
        return jniGetDStatMatchQuality();
    }

    /**
     * Any SignDocException from jniClose is discarded here, so close never throws it to the
     * caller.
     */
    @Override
    public synchronized void close() {
        try {
            jniClose();
        } catch (SignDocException e) {
            // That's correct, we do not need to take care about the given exception
        }
    }

    /**
     * Unlike close, finalize lets a SignDocException from jniClose propagate, while the finally
     * block still runs Object.finalize.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            jniClose();
        } finally {
            super.finalize();
        }
    }

    // JNI stuff

    private native void jniInit() throws SignDocException;

    private native SignDocMatchResult jniClone() throws SignDocException;

    private native int jniGetNumberOfStaticResults() throws SignDocException;

    private native boolean jniGetResult() throws SignDocException;

    private native boolean jniGetDynamicResult() throws SignDocException;

    private native boolean jniGetStaticResult(int aIndex) throws SignDocException;

    private native boolean jniGetDStatResult() throws SignDocException;

    private native int jniGetDynamicMatchQuality() throws SignDocException;

    private native int jniGetStaticMatchQuality(int aIndex) throws SignDocException;

    private native int jniGetDStatMatchQuality() throws SignDocException;

    private native void jniClose() throws SignDocException;
}
