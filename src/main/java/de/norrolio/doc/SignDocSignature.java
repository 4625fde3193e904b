/*
 * Gives read access to one signature held in native memory. Every getter forwards to a JNI method,
 * and close or finalize release it through jniClose. No Java code sets sig. Most getters
 * synchronize on this instance, but getFieldName and getFieldPage do not. Changes are read either
 * as a count plus getChange by index, or through getChangeCount2, which takes aFlags.
 */
package de.norrolio.doc;

public class SignDocSignature implements AutoCloseable {

    /**
     * gcf_all and gcf_dss are distinct single bits, 1 and 2, so both can be set in one int.
     */
    public static final int gcf_all = 0x0001;

    public static final int gcf_dss = 0x0002;

    private long sig;

    /**
     * getFieldName and getFieldPage lack synchronized, so they can run while another thread holds
     * this object's lock in a synchronized getter or in close.
     */
    public String getFieldName() throws SignDocException {
        return jniGetFieldName();
    }

    public int getFieldPage() throws SignDocException {
        return jniGetFieldPage();
    }

    public synchronized int getSignatureType() throws SignDocException {
        return jniGetSignatureType();
    }

    public synchronized int getMethod() throws SignDocException {
        return jniGetMethod();
    }

    public synchronized int getClearedIndex() throws SignDocException {
        return jniGetClearedIndex();
    }

    public synchronized int getDocMDP() throws SignDocException {
        return jniGetDocMDP();
    }

    public synchronized int getLockMDP() throws SignDocException {
        return jniGetLockMDP();
    }

    /**
     * Returns the certificate bytes exactly as the native method hands them back; no Java-side
     * check happens here.
     */
    public synchronized byte[] getSigningCertificate() throws SignDocException {
        return jniGetSigningCertificate();
    }

    public synchronized String getSignerCommonName() throws SignDocException {
        return jniGetSignerCommonName();
    }

    public synchronized String getSignerEmail() throws SignDocException {
        return jniGetSignerEmail();
    }

    public synchronized String getTimeStamp() throws SignDocException {
        return jniGetTimeStamp();
    }

    public synchronized int getChangeCount() throws SignDocException {
        return jniGetChangeCount();
    }

    /**
     * aFlags is forwarded untouched; this class does not check it against gcf_all or gcf_dss.
     */
    public synchronized int getChangeCount2(int aFlags) throws SignDocException {
        return jniGetChangeCount2(aFlags);
    }

    /**
     * aIndex reaches native code with no range check in Java.
     */
    public synchronized SignDocChange getChange(int aIndex) throws SignDocException {
        return jniGetChange(aIndex);
    }

    public synchronized int getBiometricEncryption() throws SignDocException {
        return jniGetBiometricEncryption();
    }

    /**
     * Any SignDocException from jniClose is caught and dropped, so close never throws it.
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
     * finalize calls jniClose even if close already ran, and unlike close it lets a
     * SignDocException escape; the finally block still calls Object.finalize.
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

    private native void jniClose() throws SignDocException;

    private native String jniGetFieldName() throws SignDocException;

    private native int jniGetFieldPage() throws SignDocException;

    private native int jniGetSignatureType() throws SignDocException;

    private native int jniGetMethod() throws SignDocException;

    private native int jniGetClearedIndex() throws SignDocException;

    private native int jniGetDocMDP() throws SignDocException;

    private native int jniGetLockMDP() throws SignDocException;

    private native byte[] jniGetSigningCertificate() throws SignDocException;

    private native String jniGetSignerCommonName() throws SignDocException;

    private native String jniGetSignerEmail() throws SignDocException;

    private native String jniGetTimeStamp() throws SignDocException;

    private native int jniGetChangeCount() throws SignDocException;

    private native int jniGetChangeCount2(int aFlags) throws SignDocException;

    private native SignDocChange jniGetChange(int aIndex) throws SignDocException;

    private native int jniGetBiometricEncryption() throws SignDocException;
}
