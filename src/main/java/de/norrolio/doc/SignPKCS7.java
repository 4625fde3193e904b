package de.norrolio.doc;

/**
 * A custom implementation of this interface may be used for PKCS7 signatures.
 */
public interface SignPKCS7
{
    /**
     * Calculates the signature.
     * @param aSource The source to read the data to be signed from.
     * @param aFullChain Whether the full certificate chain shall be included in the signature.
     * @param aAlgorithm The signature algorithm.
     * @param aStamper A {@link TimeStamper TimeStamper} instance or <tt>null</tt>.
     * @return The signature.
     */
    byte[] sign(Source aSource, boolean aFullChain, String aAlgorithm, TimeStamper aStamper);


    /**
     * Returns the size of the signature for the given parameters.
     * @param aFullChain Whether the full certificate chain is to be included in the signature.
     * @param aAlgorithm The signature algorithm.
     * @return The signature size.
     */
    int getSignatureSize(boolean aFullChain, String aAlgorithm);


    /**
     * Returns the signer certificate's subject common name.
     * @return The subject common name.
     */
    String getSubjectCommonName();

    /**
     * Returns the error message.
     * @return A string describing the error.
     */
    String getErrorMessage();

}
