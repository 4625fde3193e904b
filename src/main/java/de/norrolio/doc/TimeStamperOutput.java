package de.norrolio.doc;

/**
 * The result of a time stamp request.
 */
public class TimeStamperOutput
{
    /**
     * The time stamp token.
     */
    public byte[] mToken;
    /**
     * The status.
     */
    public int mStatus;
    /**
     * The failure information.
     */
    public int mFailureInfo;
}
