package de.norrolio.doc;

/**
 * This interface offers an API for user-defined time stamp clients.
 */
public interface UserTimeStamper
{
    /**
     * Request the size of the time stamp instead of the time stamp.
     */
    int f_get_size = 0x01;

    /**
     * Initialize the user time stamp generator.
     * @param aParameters The signature parameters
     * @param aUrl The URL of the time stamp authority
     * @param aAlgorithm The hash algorithm
     * @param aOptions The options
     * @exception SignDocException Any error.
     */
    void init(SignDocSignatureParameters aParameters, String aUrl, String aAlgorithm, String aOptions) throws SignDocException;

    /**
     * Returns the hash algorithm.
     * @return The OID of the hash algorithm.
     */
    String getHashAlgorithmOID();

    /**
     * Generates a time stamp for a hash.
     * @param aHash The hash value to be stamped.
     * @param aOffset An offset from the beginning of the hash
     * @param aLength The length of the hash
     * @return The time stamp or its size.
     */
    UserTimeStamperOutput stamp(byte[] aHash, int aOffset, int aLength);


    /**
     * Stops a running time stamp generation.
     */
    void stop();
}
