package de.norrolio.doc;

/**
 * A class that contains the result of a signature verification.
 */
public class SignDocVerificationResult implements AutoCloseable
{
    /**
     * Success.
     */
    public static final int rc_ok = 0;
    /**
     * An argument is invalid.
     */
    public static final int rc_invalid_argument = 1;
    /**
     * The operation is not supported.
     */
    public static final int rc_not_supported = 8;
    /**
     * The signature has not been verified.
     */
    public static final int rc_not_verified = 10;

    /**
     * The document has not been modified since it was signed.
     */
    public static final int ss_unmodified = 0;
    /**
     * The document has been extended since it was signed.
     */
    public static final int ss_document_extended = 1;
    /**
     * The document has been modified since it was signed.
     */
    public static final int ss_document_modified = 2;
    /**
     * The signature is not supported.
     */
    public static final int ss_unsupported_signature = 3;
    /**
     * The certificate is invalid.
     */
    public static final int ss_invalid_certificate = 4;
    /**
     * The signature is empty.
     */
    public static final int ss_empty = 5;


    /**
     * The document has not been modified.
     */
    public static final int ms_unmodified = 0;
    /**
     * The document's modifications are allowed by DocMDP settings.
     */
    public static final int ms_allowed = 1;
    /**
     * The document's modifications are prohibited by DocMDP settings.
     */
    public static final int ms_prohibited = 2;


    /**
     * The time stamp is valid.
     */
    public static final int tss_valid = 0;
    /**
     * No time stamp is present.
     */
    public static final int tss_missing = 1;
    /**
     * The time stamp is invalid.
     */
    public static final int tss_invalid = 2;

    /**
     * No certificate chain problems.
     */
    public static final int ccs_ok = 0;
    /**
     * The certificate chain is broken.
     */
    public static final int ccs_broken_chain = 1;
    /**
     * The root certificate is not trusted.
     */
    public static final int ccs_untrusted_root = 2;
    /**
     * An unknown critical extension has been found.
     */
    public static final int ccs_critical_extension = 3;
    /**
     * A certificate is not time valid.
     */
    public static final int ccs_not_time_valid = 4;
    /**
     * The path length check failed.
     */
    public static final int ccs_path_length = 5;
    /**
     * A certificate is invalid.
     */
    public static final int ccs_invalid = 6;
    /**
     * Another error occurred.
     */
    public static final int ccs_error = 7;

    /**
     * Certificate revocation has been checked.
     */
    public static final int crs_ok = 0;
    /**
     * Certificate revocation has not been checked.
     */
    public static final int crs_not_checked = 1;
    /**
     * Certificate revocation could not be checked offline.
     */
    public static final int crs_offline = 2;
    /**
     * Certificate has been revoked.
     */
    public static final int crs_revoked = 3;
    /**
     * An error occurred.
     */
    public static final int crs_error = 4;

    /**
     * No Java code here reads or writes this field. With no declared constructor, the implicit
     * public one leaves it at 0, so any other value has to come from native code.
     */
    private long ver;


    /**
     * The int results share small values across groups, because rc_, ss_, ms_, tss_, ccs_ and crs_
     * all start at 0. A bare int does not say which group it belongs to, so compare it against the
     * constants of one group only.
     */
    public int getState() throws SignDocException
    {
        return jniGetState();
    }

    public int getModificationState() throws SignDocException
    {
        return jniGetModificationState();
    }

    public int getMethod() throws SignDocException
    {
        return jniGetMethod();
    }

    /**
     * Each getter is a direct native call with no caching in Java, so repeated calls query the
     * native side again.
     */
    public synchronized int getDocMDP() throws SignDocException
    {
        return jniGetDocMDP();
    }

    public synchronized int getLockMDP() throws SignDocException
    {
        return jniGetLockMDP();
    }

    public String getDigestAlgorithm() throws SignDocException
    {
        return jniGetDigestAlgorithm();
    }

    /**
     * Every call returns a fresh result of jniGetCertificates; nothing is kept in this object.
     */
    public byte[][] getCertificates() throws SignDocException
    {
        return jniGetCertificates();
    }

    /**
     * aParameters is handed to the native call as it is. Java does no null check and keeps no
     * reference to it.
     */
    public int verifyCertificateChain(final SignDocVerificationParameters aParameters) throws SignDocException
    {
        return jniVerifyCertificateChain(aParameters);
    }

    public int getCertificateRevocationState() throws SignDocException
    {
        return jniGetCertificateRevocationState();
    }

    /**
     * This takes the same parameter object as verifyCertificateChain; only the native call
     * differs.
     */
    public int verifyCertificateSimplified(final SignDocVerificationParameters aParameters) throws SignDocException
    {
        return jniVerifyCertificateSimplified(aParameters);
    }

    public int getCertificateChainLength() throws SignDocException
    {
        return jniGetCertificateChainLength();
    }

    public String getSignatureString(final String aName) throws SignDocException
    {
        return jniGetSignatureString(aName);
    }

    public byte[] getSignatureBlob(final String aName) throws SignDocException
    {
        return jniGetSignatureBlob(aName);
    }

    /**
     * All three arguments go to the native call unchanged. Java does no null or length checks on
     * aKey, aKeyPath or aPassphrase.
     */
    public byte[] getBiometricData(final byte[] aKey, final String aKeyPath, final byte[] aPassphrase) throws SignDocException
    {
        return jniGetBiometricData(aKey, aKeyPath, aPassphrase);
    }

    public byte[] getEncryptedBiometricData() throws SignDocException
    {
        return jniGetEncryptedBiometricData();
    }

    public int getBiometricEncryption() throws SignDocException
    {
        return jniGetBiometricEncryption();
    }

    /**
     * aBio is passed unchanged, and the boolean comes straight from the native check.
     */
    public boolean checkBiometricHash(final byte[] aBio) throws SignDocException
    {
        return jniCheckBiometricHash(aBio);
    }


    public int getTimeStampState() throws SignDocException
    {
        return jniGetTimeStampState();
    }

    public String getTimeStampDigestAlgorithm() throws SignDocException
    {
        return jniGetTimeStampDigestAlgorithm();
    }

    /**
     * This follows the same pattern as verifyCertificateChain, but for the time stamp's
     * certificates, with the same kind of parameter object.
     */
    public int verifyTimeStampCertificateChain(final SignDocVerificationParameters aParameters) throws SignDocException
    {
        return jniVerifyTimeStampCertificateChain(aParameters);
    }

    public int getTimeStampCertificateRevocationState() throws SignDocException
    {
        return jniGetTimeStampCertificateRevocationState();
    }

    public int verifyTimeStampCertificateSimplified(final SignDocVerificationParameters aParameters) throws SignDocException
    {
        return jniVerifyTimeStampCertificateSimplified(aParameters);
    }

    public String getTimeStamp() throws SignDocException
    {
        return jniGetTimeStamp();
    }

    public byte[][] getTimeStampCertificates() throws SignDocException
    {
        return jniGetTimeStampCertificates();
    }

    public String getNotAfter() throws SignDocException
    {
        return jniGetNotAfter();
    }

    /**
     * Like every getter here, this can throw SignDocException itself.
     */
    public String getErrorMessage() throws SignDocException
    {
        return jniGetErrorMessage();
    }

    /**
     * Closes this object and frees all allocated resources.
     */
    public synchronized void close()
    {
        // Errors from jniClose are dropped so close() needs no checked exception. A failure while
        // freeing is not reported.
        try
        {
            jniClose();
        }
        catch (SignDocException e) {}
    }

    /**
     * This calls jniClose whether or not close() already ran, so jniClose can run twice for one
     * object.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            jniClose();
        }
        finally
        {
            // This is in finally so the superclass finalizer runs even when jniClose throws.
            super.finalize();
        }
    }

    private native void jniClose() throws SignDocException;
    private native int jniGetState() throws SignDocException;
    private native int jniGetModificationState() throws SignDocException;
    private native int jniGetMethod() throws SignDocException;
    private native int jniGetDocMDP() throws SignDocException;
    private native int jniGetLockMDP() throws SignDocException;
    private native String jniGetDigestAlgorithm() throws SignDocException;
    private native byte[][] jniGetCertificates() throws SignDocException;
    private native int jniVerifyCertificateChain(SignDocVerificationParameters aParameters) throws SignDocException;
    private native int jniGetCertificateRevocationState() throws SignDocException;
    private native int jniVerifyCertificateSimplified(SignDocVerificationParameters aParameters) throws SignDocException;
    private native int jniGetCertificateChainLength() throws SignDocException;
    private native String jniGetSignatureString(String aName) throws SignDocException;
    private native byte[] jniGetSignatureBlob(String aName) throws SignDocException;
    private native byte[] jniGetBiometricData(byte[] aKey, String aKeyPath, byte[] aPassphrase) throws SignDocException;
    private native byte[] jniGetEncryptedBiometricData() throws SignDocException;
    private native int jniGetBiometricEncryption() throws SignDocException;
    private native boolean jniCheckBiometricHash(byte[] aBio) throws SignDocException;

    private native int jniGetTimeStampState() throws SignDocException;
    private native String jniGetTimeStampDigestAlgorithm() throws SignDocException;
    private native int jniVerifyTimeStampCertificateChain(SignDocVerificationParameters aParameters) throws SignDocException;
    private native int jniGetTimeStampCertificateRevocationState() throws SignDocException;
    private native int jniVerifyTimeStampCertificateSimplified(SignDocVerificationParameters aParameters) throws SignDocException;
    private native String jniGetTimeStamp() throws SignDocException;
    private native byte[][] jniGetTimeStampCertificates() throws SignDocException;
    private native String jniGetNotAfter() throws SignDocException;
    private native String jniGetErrorMessage() throws SignDocException;
}
