package de.norrolio.doc;

/**
 * This interface offers an API for time stamp clients.
 */
public interface TimeStamper
{
    /**
     * Success.
     */
    int sr_ok = 0;
    /**
     * Invalid input.
     */
    int sr_invalid_input = 1;
    /**
     * Timeout.
     */
    int sr_timeout = 2;
    /**
     * The operation was stopped.
     */
    int sr_stopped = 3;
    /**
     * TCP error.
     */
    int sr_tcp_error = 4;
    /**
     * SSL error.
     */
    int sr_ssl_error = 5;
    /**
     * HTTP error.
     */
    int sr_http_error = 6;
    /**
     * Server error.
     */
    int sr_server_error = 7;
    /**
     * Invalid response.
     */
    int sr_invalid_response = 8;

    /**
     * Do not check revocation.
     */
    int sf_dont_check_revocation = 1;
    /**
     * Do not hash the data.
     */
    int sf_dont_hash = 2;


    /**
     * Returns the hash algorithm.
     * @return The OID of the hash algorithm.
     */
    String getHashAlgorithmOID();

    /**
     * Returns the fallback hash algorithm.
     * @return The OID of the fallback hash algorithm.
     */
    String getFallbackHashAlgorithmOID();

    /**
     * Generates a time stamp and stores it in an output object.
     * @param aData The data to be stamped.
     * @param aOffset An offset from the beginning of the data
     * @param aLength The length of the data for stamping
     * @param aOutput Receives the time stamp.
     * @return One of the result values defined in this interface
     */
    int stamp(byte[] aData, int aOffset, int aLength, TimeStamperOutput aOutput);

    /**
     * Stops a running time stamp request.
     */
    void stop();

    /**
     * Returns the error message.
     * @return A string describing the error.
     */
    String getErrorMessage();
}
