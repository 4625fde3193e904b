package de.norrolio.doc;

/**
 * Thrown when an operation is not allowed in the current state.
 */
public class SignDocWrongStateException extends SignDocException
{
    public SignDocWrongStateException()
    {
        // Both constructors pass code rc_wrong_state, so the code is the same with or without a
        // message.
        super(rc_wrong_state);
    }

    public SignDocWrongStateException(final String aMsg)
    {
        super(rc_wrong_state, aMsg);
    }

}
