/*
 * Wraps a named, typed property held in native memory. getName and getType are synchronized and
 * forward to JNI, and close or finalize free it through jniClose.
 */
package de.norrolio.doc;

public class SignDocProperty implements AutoCloseable {

    /**
     * t_boolean, t_integer and t_string are distinct single bits, 1, 2 and 4; getType returns
     * whatever int the native side reports.
     */
    public static final int t_boolean = 0x0001;

    public static final int t_integer = 0x0002;

    public static final int t_string = 0x0004;

    private long prop;

    public synchronized String getName() throws SignDocException {
        return jniGetName();
    }

    public synchronized int getType() throws SignDocException {
        return jniGetType();
    }

    /**
     * Discards any SignDocException from jniClose, so close never throws it.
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

    private native String jniGetName() throws SignDocException;

    private native int jniGetType() throws SignDocException;

    private native void jniClose() throws SignDocException;
}
