package de.norrolio.doc;

/**
 * A custom implementation of this interface may be used for ECDSA signatures.
 */
public interface SignECDSA
{
    /**
     * Calculates the signature.
     * @param aSource The source to read the data to be signed from.
     * @param aAlgorithm The signature algorithm
     * @return The signature.
     */
    byte[] sign(Source aSource, String aAlgorithm);


    /**
     * Returns the size of the signature.
     * @return The signature size.
     */
    int getSignatureSize();


    /**
     * Returns the signer certificate.
     * @return The signer certificate
     */
    byte[] getSigningCertificate();


    /**
     * Returns the number of certificates.
     * @return The number of certificates.
     */
    int getCertificateCount();

    /**
     * Returns a certificate.
     * @param aIndex The index of the certificate, counting from 0.
     * @return The certificate.
     */
    byte[] getCertificate(int aIndex);


    /**
     * Returns the error message.
     * @return A string describing the error.
     */
    String getErrorMessage();

}
