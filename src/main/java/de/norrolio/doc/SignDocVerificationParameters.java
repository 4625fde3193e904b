package de.norrolio.doc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A class that contains all verification settings. This is similar to a property set.
 */
public class SignDocVerificationParameters implements SignDocParameters, Serializable, AutoCloseable
{
    /**
     * Path building and validation: don't verify the certificate chain.
     */
    public static final int ccvp_dont_verify = 0;
    /**
     * Path building and validation: self-signed certificates are okay.
     */
    public static final int ccvp_accept_self_signed = 1;
    /**
     * Path building and validation: self-signed certificates with biometric data are okay.
     */
    public static final int ccvp_accept_self_signed_with_bio = 2;
    /**
     * Path building and validation: self-signed RSA certificates with biometric data are okay.
     */
    public static final int ccvp_accept_self_signed_with_rsa_bio = 3;
    /**
     * Path building and validation: a trusted root is required.
     */
    public static final int ccvp_require_trusted_root = 4;

    /**
     * Don't carry out certificate revocation checks.
     */
    public static final int crvp_dont_check = 0;
    /**
     * Check revocation offline.
     */
    public static final int crvp_offline = 1;
    /**
     * Check revocation online.
     */
    public static final int crvp_online = 2;

    /**
     * Minimal certificate validation.
     */
    public static final int vm_minimal = 0;
    /**
     * Validate the certificate chain.
     */
    public static final int vm_chain = 1;
    /**
     * Modified shell validation.
     */
    public static final int vm_modified_shell = 2;
    /**
     * Shell validation.
     */
    public static final int vm_shell = 3;

    /**
     * Verification flag: check revocation.
     */
    public static final int vf_check_revocation = 0x00000001;
    /**
     * Verification flag: use CRL only.
     */
    public static final int vf_use_crl_only = 0x00000002;
    /**
     * Verification flag: use OCSP only.
     */
    public static final int vf_use_ocsp_only = 0x00000004;
    /**
     * Verification flag: check revocation offline.
     */
    public static final int vf_offline = 0x00000008;
    /**
     * Verification flag: enforce "next update" field.
     */
    public static final int vf_enforce_next_update = 0x00000010;
    /**
     * Verification flag: enforce OCSP signer check.
     */
    public static final int vf_enforce_ocsp_signer = 0x00000020;
    /**
     * Verification flag: check revocation online.
     */
    public static final int vf_online = 0x00000040;
    /**
     * Verification flag: skip OCSP nonce.
     */
    public static final int vf_no_ocsp_nonce = 0x00000080;
    /**
     * Verification flag: try CRLs first.
     */
    public static final int vf_crl_first = 0x00000100;
    /**
     * Verification flag: ignore missing revocation information.
     */
    public static final int vf_ignore_no_revocation = 0x00000200;
    /**
     * Verification flag: use the current time for OCSP.
     */
    public static final int vf_ocsp_use_current_time = 0x00000400;
    /**
     * Verification flag: use the "this update" time for OCSP.
     */
    public static final int vf_ocsp_use_this_update = 0x00000800;


    /**
     * No Java code in this class reads or writes this field; any value other than the default 0
     * has to come from native code.
     */
    private long par;

    /**
     * jniInit runs before any other call can reach the object; if it throws, no instance is
     * returned.
     */
    public SignDocVerificationParameters() throws SignDocException
    {
        jniInit();
    }

    /**
     * The copy comes from jniClone, not Object.clone(), so the class needs no Cloneable and no
     * field is copied in Java.
     */
    public synchronized SignDocVerificationParameters clone() throws SignDocException
    {
        return jniClone();
    }

    /**
     * Clears all internal parameters.
     * @exception SignDocException Thrown when an internal library error occurs.
     */
    public synchronized void clear() throws SignDocException
    {
        jniClear();
    }

    /**
     * Creates a {@link SignDocVerificationParameters} instance and loads its parameters from a byte array.
     * @param aBlob The serialized parameters.
     * @param aFlags Flags passed to {@link #loadFromMemory(byte[], int) loadFromMemory()}.
     * @exception SignDocException Thrown when an exception in the native library occurs.
     */
    public static SignDocVerificationParameters createFromMemory(final byte[] aBlob, final int aFlags) throws SignDocException
    {
        // The public constructor runs jniInit before the blob is loaded. An exception from either
        // step goes to the caller.
        final SignDocVerificationParameters p = new SignDocVerificationParameters();
        p.loadFromMemory(aBlob, aFlags);
        return p;
    }


    /**
     * aFlags is passed through unchanged. readObject passes 0, which matches the 0 that
     * writeObject gives saveToMemory.
     */
    public synchronized void loadFromMemory(final byte[] aBlob, final int aFlags) throws SignDocException
    {
        jniLoadFromMemory(aBlob, aFlags);
    }

    /**
     * loadFromMemory reads back what this returns with the same flags. writeObject and readObject
     * rely on that round trip with flags 0.
     */
    public synchronized byte[] saveToMemory(final int aFlags) throws SignDocException
    {
        return jniSaveToMemory(aFlags);
    }

    /**
     * Sets up these parameters for updating the DSS.
     * @exception SignDocException Thrown when an exception in the native library occurs.
     */
    public void setForUpdateDSS() throws SignDocException
    {
        jniSetForUpdateDSS();
    }

    public synchronized void setString(final String aName, final String aValue) throws SignDocException
    {
        jniSetString(aName, aValue);
    }

    public synchronized void setInteger(final String aName, final int aValue) throws SignDocException
    {
        jniSetInteger(aName, aValue);
    }

    public synchronized void setBlob(final String aName, final byte[] aValue) throws SignDocException
    {
        jniSetBlob(aName, aValue);
    }

    public synchronized Integer getInteger(final String aName) throws SignDocException
    {
        return jniGetInteger(aName);
    }

    public synchronized String getString(final String aName) throws SignDocException
    {
        return jniGetString(aName);
    }

    public synchronized byte[] getBlob(final String aName) throws SignDocException
    {
        return jniGetBlob(aName);
    }

    /**
     * aIndex is not range-checked in Java; it goes straight to jniGetBlobByIndex.
     */
    public synchronized byte[] getBlob(final String aName, final int aIndex) throws SignDocException
    {
        return jniGetBlobByIndex(aName, aIndex);
    }

    /**
     * Returns the type of a parameter.
     * @param aName A parameter name.
     * @return The type of the parameter.
     * @exception SignDocException Thrown when an internal library error occurs.
     */
    public static int getType(final String aName) throws SignDocException
    {
        // This is static because the type depends only on the name, so no instance or native state
        // is needed.
        return jniGetType(aName);
    }

    /**
     * Closes this object and frees all allocated resources.
     */
    public synchronized void close()
    {
        // Exceptions from jniClose are dropped so close() fits AutoCloseable without a checked
        // exception. An error while freeing is not reported.
        try
        {
            jniClose();
        }
        catch (SignDocException e) {}
    }

    /**
     * This runs jniClose whether or not close() already ran, so jniClose can be called twice on
     * one object.
     */
    protected void finalize() throws Throwable
    {
        try
        {
            jniClose();
        }
        finally
        {
            // This is in finally so the superclass finalizer runs even when jniClose throws; that
            // exception still leaves this method.
            super.finalize();
        }
    }

    /**
     * The stream holds a single byte[] from saveToMemory(0) and nothing else. defaultWriteObject
     * is never called, so par is not written.
     */
    private void writeObject(final ObjectOutputStream aOut) throws IOException
    {
        byte[] tmp;

        try
        {
            tmp = saveToMemory(0);
        }
        catch (SignDocException e)
        {
            // Only the message of the SignDocException is kept; its code and cause are lost.
            throw new IOException(e.getMessage());
        }

        aOut.writeObject(tmp);
    }

    private void readObject(final ObjectInputStream aIn) throws IOException, ClassNotFoundException
    {
        // This must mirror writeObject by reading exactly one object as a byte[]. A stream holding
        // anything else fails here with ClassCastException.
        final byte[] tmp = (byte[])aIn.readObject();

        try
        {
            jniInit();
            loadFromMemory(tmp, 0);
        }
        catch (SignDocException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    private native void jniInit() throws SignDocException;
    private native void jniClose() throws SignDocException;
    private native SignDocVerificationParameters jniClone() throws SignDocException;
    private native void jniClear() throws SignDocException;
    private native void jniLoadFromMemory(byte[] aBlob, int aFlags) throws SignDocException;
    private native byte[] jniSaveToMemory(int aFlags) throws SignDocException;
    private native void jniSetForUpdateDSS() throws SignDocException;
    private native void jniSetString(String aName, String aValue) throws SignDocException;
    private native void jniSetInteger(String aName, int aValue) throws SignDocException;
    private native void jniSetBlob(String aName, byte[] aValue) throws SignDocException;
    private native Integer jniGetInteger(String aName) throws SignDocException;
    private native String jniGetString(String aName) throws SignDocException;
    private native byte[] jniGetBlob(String aName) throws SignDocException;
    private native byte[] jniGetBlobByIndex(String aName, int aIndex) throws SignDocException;
    private static native int jniGetType(String aName) throws SignDocException;

}
