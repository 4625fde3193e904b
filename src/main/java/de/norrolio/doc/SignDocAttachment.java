package de.norrolio.doc;

/**
 * Class representing an Attachment BLOB. They are retrieved from a SignDocContainer by using an integer index (see SignDocContainer.GetAttachment). Upon extracting a signature BLOB, the bytes transferred from the container into this Attachment can be used with SignDocBio, which can decrypt the signature and return the samples of the signature data, which will in turn be returned in a SignDocSignatureData
 */
public class SignDocAttachment implements AutoCloseable
{
	/**
	 * provides access to the logical name of the Attachment as stored in the SignDoc container
	 * 
	 * @return the logical name of the attachment
	 * @exception SignDocException thrown if an underlying exception occurs
	 */
	public synchronized String getName() throws de.norrolio.doc.SignDocException
	{
		// Each getter is synchronized on this object. Native calls for one attachment therefore
		// run one at a time and cannot overlap with close().
		return jniGetName();
	}

	/**
	 * provides access to the filename
	 * 
	 * @return the filename of the attachment
	 * @exception SignDocException thrown if an underlying exception occurs
	 */
	public synchronized String getFileName() throws de.norrolio.doc.SignDocException
	{
		return jniGetFileName();
	}
	
	/**
	 * provides access to the description of the attachment
	 * 
	 * @return the optional description of the attachment, or null if none has been set
	 * @exception SignDocException thrown if an underlying exception occurs
	 */
	public synchronized String getDescription() throws de.norrolio.doc.SignDocException
	{
		return jniGetDescription();
	}
	
	/**
	 * provides access to the original size of the attachment
	 * 
	 * @return the original size of the attachment
	 * @exception SignDocException thrown if an underlying exception occurs
	 */
	public synchronized int getSize() throws de.norrolio.doc.SignDocException
	{
		return jniGetSize();
	}	

	/**
	 * provides access to the size of the attachment in the container
	 * 
	 * @return the size of the attachment in the container (compressed)
	 * @exception SignDocException thrown if an underlying exception occurs
	 */
	public synchronized int getCompressedSize() throws de.norrolio.doc.SignDocException
	{
		return jniGetCompressedSize();
	}	
	
	/**
	 * provides access to the MIME type of the attachment
	 * 
	 * @return the MIME type of the attachment
	 * @exception SignDocException thrown if an underlying exception occurs
	 */
	public synchronized String getType() throws de.norrolio.doc.SignDocException
	{
		return jniGetType();
	}
		
	/**
	 * provides access to the creation timestamp of the attachment
	 * 
	 * @return the creation timestamp of the attachment, if present in the SignDoc container
	 * @exception SignDocException thrown if an underlying exception occurs
	 */
	public synchronized String getCreationTime() throws de.norrolio.doc.SignDocException
	{
		return jniGetCreationTime();
	}	

	/**
	 * provides access to the modification timestamp of the attachment
	 * 
	 * @return the modification timestamp of the attachment, if present in the SignDoc container
	 * @exception SignDocException thrown if an underlying exception occurs
	 */
	public synchronized String getModificationTime() throws de.norrolio.doc.SignDocException
	{
		return jniGetModificationTime();
	}

	/**
	 * closes the SignDocAttachment object
	 */
	public synchronized void close()
	{
		// Any SignDocException from the native close is dropped, so close() declares no checked
		// exception and try-with-resources needs no catch for it.
		try
		{
			jniClose();
		}
		catch(de.norrolio.doc.SignDocException ex)
		{
		}
	}
	
    /**
     * This runs jniClose again even if close() already ran, so the native close has to accept a
     * second call on the same object. Unlike close(), an exception here propagates, but
     * super.finalize() still runs.
     */
    protected void finalize() throws Throwable
	{
        try
		{
			jniClose();
        }
		finally
		{
			super.finalize();
		}
    }   

    private native String jniGetName() throws de.norrolio.doc.SignDocException;
    private native String jniGetFileName() throws de.norrolio.doc.SignDocException;
    private native String jniGetDescription() throws de.norrolio.doc.SignDocException;	
	/**
	 * Sizes come back as int, so getSize and getCompressedSize cannot report a value above
	 * Integer.MAX_VALUE.
	 */
	private native int jniGetSize() throws de.norrolio.doc.SignDocException;
	private native int jniGetCompressedSize() throws de.norrolio.doc.SignDocException;
	private native String jniGetType() throws de.norrolio.doc.SignDocException;
	private native String jniGetCreationTime() throws de.norrolio.doc.SignDocException;
	private native String jniGetModificationTime() throws de.norrolio.doc.SignDocException;
	private native void jniClose() throws de.norrolio.doc.SignDocException;
    
    /**
     * No Java code in this class reads or writes att; only the native methods can use it. Its name
     * and type have to stay in step with the native side.
     */
    private long att;
}
