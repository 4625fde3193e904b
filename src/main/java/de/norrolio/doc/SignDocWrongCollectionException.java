package de.norrolio.doc;

/**
 * Thrown when an object is used with the wrong collection.
 */
public class SignDocWrongCollectionException extends SignDocException
{

    public SignDocWrongCollectionException()
    {
        // Both constructors pass code rc_wrong_collection, so the code is the same with or without
        // a message.
        super(rc_wrong_collection);
    }

    public SignDocWrongCollectionException(final String aMsg)
    {
        super(rc_wrong_collection, aMsg);
    }
}
