package de.norrolio.doc;

/**
 * Thrown when an object is used with the wrong collection.
 */
public class SignDocWrongCollectionException extends SignDocException
{

    public SignDocWrongCollectionException()
    {
        // Both constructors pass code 13, so the code is the same with or without a message.
        super(13);
    }

    public SignDocWrongCollectionException(final String aMsg)
    {
        super(13, aMsg);
    }
}
