package de.norrolio.doc;

/**
 * One result of a text search.
 * Returned by {@link SignDocDocument#findText}.
 */
public class SignDocFindTextOccurrence implements AutoCloseable {

    /**
     * No Java code in this class reads or writes this field; only the native methods can reach it.
     */
    private long occ;

    /**
     * Gets the number of text clusters.
     * @return The number of text clusters.
     * @exception SignDocException (error message).
     */
    public synchronized int getNumberOfClusters() throws SignDocException {
        return jniGetNumberOfClusters();
    }

    /**
     * Gets the text cluster at the given index.
     * @param aIndex The index of the text cluster.
     * @exception SignDocException (error message).
     */
    public synchronized SignDocTextCluster getCluster( int aIndex ) throws SignDocException {
        // aIndex is bounded by getNumberOfClusters().
        return jniGetCluster(aIndex);
    }

    /**
     * Gets the page number of the text.
     * @return The page number.
     * @exception SignDocException (error message).
     */
    public synchronized int getPage() throws SignDocException {
        // Returns a single page; use getPages() when the text may span several pages.
        return jniGetPage();
    }

    /**
     * Gets all page numbers of the text.
     * @return An array of page numbers.
     * @exception SignDocException (error message).
     */
    public synchronized int[] getPages() throws SignDocException {
        return jniGetPages();
    }

    /**
     * Returns the Unicode direction of the text.
     */
    public synchronized int getUnicodeDirection() throws SignDocException {
        return jniGetUnicodeDirection();
    }

    /** Flag for {@link #getBoundingBoxes}. */
    public static final int gbbf_single     = 1;

    /** Flag for {@link #getBoundingBoxes}. */
    public static final int gbbf_individual = 2;

    /** Flag for {@link #getBoundingBoxes}. */
    public static final int gbbf_logical    = 4;

    /**
     * Gets the bounding boxes.
     * @param aPage The page number.
     * @param aFlags A combination of these constants: {@link #gbbf_single}, {@link #gbbf_individual}, {@link #gbbf_logical}
     * @return The bounding boxes on the given page.
     * @exception SignDocException (error message).
     */
    public synchronized Rect[] getBoundingBoxes( int aPage, int aFlags ) throws SignDocException {
        // Flags combine with bitwise OR. For example, gbbf_single | gbbf_logical is 1 | 4 = 5.
        // Only the boxes on aPage are returned.
        return jniGetBoundingBoxes(aPage,aFlags);
    }

    /**
     * Releases this object.
     */
    public synchronized void close() {
        try {
            // Errors from the native release are swallowed, so close() never throws.
            jniClose();
        }catch( SignDocException ex ) {    
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Reaches the native release on collection even when close() was never called.
        try { jniClose(); } finally { super.finalize(); }
    }

    private native int           jniGetNumberOfClusters() throws SignDocException;
    private native SignDocTextCluster jniGetCluster( int aIndex ) throws SignDocException;
    private native int           jniGetPage() throws SignDocException;
    private native int[]         jniGetPages() throws SignDocException;
    private native int           jniGetUnicodeDirection() throws SignDocException;
    private native Rect[]        jniGetBoundingBoxes( int aPage, int aFlags ) throws SignDocException;
    private native void          jniClose() throws SignDocException;
}
