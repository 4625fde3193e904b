package de.norrolio.doc;

/**
 * A source of data to be signed.
 */
public interface Source
{
    /**
     * Retrieves a chunk of data.
     * @param aSize Number of bytes to fetch.
     * @return The data.
     * @exception SignDocException Any error condition.
     */
    byte[] fetch(int aSize) throws SignDocException;
}
