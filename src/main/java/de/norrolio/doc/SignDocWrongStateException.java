package de.norrolio.doc;

/**
 * Thrown when an operation is not allowed in the current state.
 */
public class SignDocWrongStateException extends SignDocException
{
    public SignDocWrongStateException()
    {
        // Both constructors pass code 33, so the code is the same with or without a message.
        super(33);
    }

    public SignDocWrongStateException(final String aMsg)
    {
        super(33, aMsg);
    }

}
