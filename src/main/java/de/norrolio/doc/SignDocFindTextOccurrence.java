package de.norrolio.doc;

/**
 * 文本查找的一个结果。
 * 由 {@link SignDocDocument#findText} 返回。
 */
public class SignDocFindTextOccurrence implements AutoCloseable {

    /**
     * No Java code in this class reads or writes this field; only the native methods can reach it.
     */
    private long occ;

    /**
     * 获取文本簇的数量。
     * @return 文本簇的数量。
     * @exception SignDocException (错误信息)。
     */
    public synchronized int getNumberOfClusters() throws SignDocException {
        return jniGetNumberOfClusters();
    }

    /**
     * 获取指定索引处的文本簇。
     * @param aIndex 文本簇的索引。
     * @exception SignDocException (错误信息)。
     */
    public synchronized SignDocTextCluster getCluster( int aIndex ) throws SignDocException {
        // aIndex is bounded by getNumberOfClusters().
        return jniGetCluster(aIndex);
    }

    /**
     * 获取文本所在的页码。
     * @return 页码。
     * @exception SignDocException (错误信息)。
     */
    public synchronized int getPage() throws SignDocException {
        // Returns a single page; use getPages() when the text may span several pages.
        return jniGetPage();
    }

    /**
     * 获取文本所在的所有页码。
     * @return 页码数组。
     * @exception SignDocException (错误信息)。
     */
    public synchronized int[] getPages() throws SignDocException {
        return jniGetPages();
    }

    /**
     * 返回文本的 Unicode 方向。
     */
    public synchronized int getUnicodeDirection() throws SignDocException {
        return jniGetUnicodeDirection();
    }

    /** {@link #getBoundingBoxes} 的标志。 */
    public static final int gbbf_single     = 1;

    /** {@link #getBoundingBoxes} 的标志。 */
    public static final int gbbf_individual = 2;

    /** {@link #getBoundingBoxes} 的标志。 */
    public static final int gbbf_logical    = 4;

    /**
     * 获取边界框。
     * @param aPage 页码
     * @param aFlags 以下常数的组合：{@link #gbbf_single}, {@link #gbbf_individual}, {@link #gbbf_logical}
     * @return 给定页面上的边界框。
     * @exception SignDocException (错误信息)。
     */
    public synchronized Rect[] getBoundingBoxes( int aPage, int aFlags ) throws SignDocException {
        // Flags combine with bitwise OR. For example, gbbf_single | gbbf_logical is 1 | 4 = 5.
        // Only the boxes on aPage are returned.
        return jniGetBoundingBoxes(aPage,aFlags);
    }

    /**
     * 释放此对象。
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
