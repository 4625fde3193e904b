package de.norrolio.doc;

/**
 * Contains either a time stamp, its size, or an error.
 */
public class UserTimeStamperOutput
{
    /**
     * Success.
     */
    public static final int r_ok = 0;
    /**
     * An argument is invalid.
     */
    public static final int r_invalid_argument = 1;
    /**
     * Timeout.
     */
    public static final int r_timeout = 2;
    /**
     * The operation was stopped.
     */
    public static final int r_stopped = 3;
    /**
     * An error occurred.
     */
    public static final int r_error = 4;


    /**
     * The operation result, one of the values defined in this class.
     */
    public int mResult;
    /**
     * The time stamp.
     */
    public byte[] mOutput;
    /**
     * The size of the time stamp.
     */
    public int mSize;
    /**
     * The error message.
     */
    public String mError;


    /**
     * This is success with a token: mSize stays 0 and mError is empty rather than null.
     */
    public UserTimeStamperOutput(final byte[] aOutput)
    {
        mResult = r_ok;
        mOutput = aOutput;
        mSize = 0;
        mError = "";
    }

    /**
     * This is size-only success, as for an f_get_size request: mOutput is null and mError is
     * empty.
     */
    public UserTimeStamperOutput(final int aSize)
    {
        mResult = r_ok;
        mOutput = null;
        mSize = aSize;
        mError = "";
    }

    /**
     * aResult is stored unchecked, so r_ok is accepted here as well. mOutput is null and mSize is
     * 0.
     */
    public UserTimeStamperOutput(final int aResult, final String aError)
    {
        mResult = aResult;
        mOutput = null;
        mSize = 0;
        mError = aError;
    }
}
