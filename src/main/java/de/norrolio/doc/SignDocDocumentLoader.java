package de.norrolio.doc;

/**
 * 加载和创建文档的工厂类。
 */
public class SignDocDocumentLoader  implements AutoCloseable {

    /**
     * 用于 {@link SignDocDocumentLoader#getRemainingDays}：产品许可。
     */
    public static final int rd_product = 0;

    /**
     * 用于 {@link SignDocDocumentLoader#getRemainingDays}：签名许可。
     */
    public static final int rd_signing = 1;

    /** {@link SignDocDocumentLoader#setFlags} 中使用。将文件映射到内存中。 */
    public static final int f_map_into_memory      = 1;

    /** {@link SignDocDocumentLoader#setFlags} 中使用。加载文件时不创建外观。 */
    public static final int f_dont_create_appearances  = 2;

    /** {@link SignDocDocumentLoader#setFlags} 中使用。加速加载。 */
    public static final int f_speed_up             = 4;

    /** {@link SignDocDocumentLoader#setFlags} 中使用。保留 NeedAppearances。 */
    public static final int f_keep_NeedAppearances = 1<<30;

    /**
     * A failure in jniInit propagates out of new, so no loader is handed out.
     */
    public SignDocDocumentLoader() throws SignDocException {
        jniInit();
    }

    /**
     * 释放此对象。
     */
    public synchronized void close() {
        // Errors from the native release are swallowed, so close() never throws and fits
        // try-with-resources.
        try {
            jniClose();
        }catch( SignDocException ex ) {    
        }
    }

    /**
     * 从内存中加载文档。
     * @param aData 要加载的文件数据。
     * @return 已加载的文档。
     * @exception SignDocException (加载过程中的错误)。
     */
    public synchronized SignDocDocument loadFromMemory( byte[] aData ) throws SignDocException {
        // Synchronized instance methods share this object's lock with close(), so calls on one
        // loader run one at a time.
        return jniLoadFromMemory(aData);
    }

    /**
     * 从文件加载文档。
     * @param aPath 路径和文件名。
     * @param aWritable 是否以可写方式打开文件。
     * @return 已加载的文档。
     * @exception SignDocException (加载过程中的错误)。
     */
    public synchronized SignDocDocument loadFromFile( String aPath,boolean aWritable ) throws SignDocException {
        // aWritable is passed on unchanged; whether the file is opened for writing is decided by
        // the native side.
        return jniLoadFromFile(aPath,aWritable);
    }

    /**
     * 创建一个空的 PDF 文档。
     * @param aMajor PDF 主要版本号。
     * @param aMinor PDF 次要版本号。
     * @return 一个空的 PDF 文档。
     * @exception SignDocException (创建过程中的错误)。
     */
    public synchronized SignDocDocument createPDF( int aMajor, int aMinor ) throws SignDocException {
        return jniCreatePDF(aMajor,aMinor);
    }

    /**
     * 创建一个空的 PDF/A 文档。
     * @param aMajor PDF 主要版本号。
     * @param aMinor PDF 次要版本号。
     * @param aConformance PDF/A 一致性级别。
     * @param aICC ICC 颜色配置文件。
     * @return 一个空的 PDF/A 文档。
     * @exception SignDocException (创建过程中的错误)。
     */
    public synchronized SignDocDocument createPDFA( int aMajor, int aMinor, String aConformance, byte[] aICC ) throws SignDocException {
        // aICC is passed through as given; the conformance string and the profile bytes are not
        // checked on the Java side.
        return jniCreatePDFA(aMajor, aMinor, aConformance, aICC );
    }

    /**
     * 检查流中的文档类型。
     * @param aStream 要检查的数据流。
     * @return 文档类型。
     * @exception SignDocException
     */
    public synchronized int ping( java.io.InputStream aStream ) throws SignDocException {
        return jniPing(aStream);
    }

    /**
     * 检查数据块中的文档类型。
     * @param aBlob 要检查的数据。
     * @return 文档类型。
     * @exception SignDocException
     */
    public synchronized int ping( byte[] aBlob ) throws SignDocException {
        return jniPingBlob(aBlob);
    }

    /**
     * 设置许可证密钥。
     * @param aKey 许可证密钥。
     * @param aProduct 产品名称。
     * @param aVersion 版本。
     * @param aToken 许可证令牌。
     * @exception SignDocException 如果密钥无效。
     */
    public static void setLicenseKey( byte[] aKey, String aProduct, String aVersion, byte[] aToken ) throws SignDocException {
        // Static, so it needs no loader instance and does not take any instance's lock.
        jniSetLicenseKey(aKey,aProduct,aVersion,aToken);
    }

    /**
     * 设置许可证密钥。密钥以 UTF-8 编码传递。
     * @param aKey 许可证密钥。
     * @param aProduct 产品名称。
     * @param aVersion 版本。
     * @param aToken 许可证令牌。
     * @exception SignDocException 如果密钥无效。
     */
    public static void setLicenseKey( String aKey, String aProduct, String aVersion, byte[] aToken ) throws SignDocException, java.io.UnsupportedEncodingException {
        // Looking up the charset by name forces the UnsupportedEncodingException clause, although
        // every Java platform provides UTF-8. Null aKey throws NullPointerException before any
        // native call.
        jniSetLicenseKey( aKey.getBytes( "UTF-8" ), aProduct, aVersion, aToken );
    }

    /**
     * 查询许可证的剩余天数。
     * @param aWhat {@link #rd_product} 或 {@link #rd_signing}。
     * @return 剩余天数。
     * @exception SignDocException
     */
    public static int getRemainingDays( int aWhat ) throws SignDocException {
        // Pass rd_product (0) or rd_signing (1).
        return jniGetRemainingDays(aWhat);
    }

    /**
     * 生成许可证令牌。
     * @param aProduct 产品名称。
     * @return 许可证令牌。
     * @exception SignDocException
     */
    public static byte[] generateLicenseToken( String aProduct ) throws SignDocException {
        return jniGenerateLicenseToken(aProduct);
    }

    /**
     * 返回库版本。
     */
    public static String getVersionNumber() throws SignDocException {
        // Static: it can be called before any loader is created.
        return jniGetVersionNumber();
    }

    /**
     * 返回组件的版本号。
     * @param aName 组件名称。
     * @return 组件版本号。
     * @exception SignDocException
     */
    public static String getComponentVersionNumber( String aName ) throws SignDocException {
        return jniGetComponentVersionNumber(aName);
    }

    /**
     * 返回许可证文本的数量。
     * @return 许可证文本的数量。
     */
    public static int getLicenseTextCount() throws SignDocException {
        return jniGetLicenseTextCount();
    }

    /**
     * 返回许可证文本。
     * @param aIndex 文本的索引。
     * @return 给定索引处的文本。
     * @exception SignDocException
     */
    public static String getLicenseText( int aIndex ) throws SignDocException {
        // Valid indexes are bounded by getLicenseTextCount().
        return jniGetLicenseText(aIndex);
    }

    /**
     * 从文件加载字体配置。
     * @param aPath 配置文件的路径。
     * @exception SignDocException
     */
    public synchronized void loadFontConfigFile(String aPath) throws SignDocException {
        jniLoadFontConfigFile(aPath);
    }

    /**
     * 从环境变量指定的文件加载字体配置。
     * @param aVariable 环境变量的名称。
     * @exception SignDocException
     */
    public synchronized void loadFontConfigEnvironment(String aVariable) throws SignDocException {
        jniLoadFontConfigEnvironment(aVariable);
    }

    /**
     * 从流加载字体配置。
     * @param aStream 配置数据流。
     * @param aPrefix 字体文件所在的目录。
     * @exception SignDocException
     */
    public synchronized void loadFontConfigStream( java.io.InputStream aStream, String aPrefix ) throws SignDocException {
        // aPrefix names the directory where font files from the configuration are found.
        jniLoadFontConfigStream(aStream, aPrefix);
    }

    /**
     * 从数据块加载字体配置。
     * @param aBlob 配置数据。
     * @param aPrefix 字体文件所在的目录。
     * @exception SignDocException
     */
    public synchronized void loadFontConfigBlob( byte[] aBlob, String aPrefix ) throws SignDocException {
        jniLoadFontConfigBlob(aBlob,aPrefix);
    }

    /**
     * 从文件加载 PDF 字体配置。
     * @param aPath 配置文件的路径。
     * @exception SignDocException
     */
    public synchronized void loadPdfFontConfigFile( String aPath ) throws SignDocException {
        jniLoadPdfFontConfigFile(aPath);
    }

    /**
     * 从环境变量指定的文件加载 PDF 字体配置。
     * @param aVariable 环境变量的名称。
     * @exception SignDocException
     */
    public synchronized void loadPdfFontConfigEnvironment( String aVariable ) throws SignDocException {
        jniLoadPdfFontConfigEnvironment(aVariable);
    }

    /**
     * 从流加载 PDF 字体配置。
     * @param aStream 配置数据流。
     * @param aPrefix 字体文件所在的目录。
     * @exception SignDocException
     */
    public synchronized void loadPdfFontConfigStream( java.io.InputStream aStream, String aPrefix ) throws SignDocException {
        jniLoadPdfFontConfigStream(aStream,aPrefix);
    }

    /**
     * 从数据块加载 PDF 字体配置。
     * @param aBlob 配置数据。
     * @param aPrefix 字体文件所在的目录。
     * @exception SignDocException
     */
    public synchronized void loadPdfFontConfigBlob( byte[] aBlob, String aPrefix ) throws SignDocException {
        jniLoadPdfFontConfigBlob(aBlob,aPrefix);
    }

    /**
     * 获取无法加载的字体文件列表。
     * @return 字体文件列表。
     * @exception SignDocException
     */
    public synchronized String[] getFailedFontFiles() throws SignDocException {
        // Lists the font files that configuration loading on this loader failed to load.
        return jniGetFailedFontFiles();
    }

    /**
     * 从文件加载可信证书。
     * @param aPath 路径和文件名。
     * @exception SignDocException
     */
    public synchronized void loadTrustedCertificatesFromFile( String aPath ) throws SignDocException {
        jniLoadTrustedCertificatesFromFile(aPath);
    }

    /**
     * 从流加载可信证书。
     * @param aStream 证书流。
     * @exception SignDocException
     */
    public synchronized void loadTrustedCertificatesFromStream( java.io.InputStream aStream ) throws SignDocException {
        jniLoadTrustedCertificatesFromStream(aStream);
    }

    /**
     * 从内存加载可信证书。
     * @param aBlob 证书数据。
     * @exception SignDocException
     */
    public synchronized void loadTrustedCertificatesFromMemory( byte[] aBlob ) throws SignDocException {
        jniLoadTrustedCertificatesFromMemory(aBlob);
    }

    /**
     * 设置标志。
     * @param aFlags f_ 常数的组合{@link SignDocDocumentLoader#f_map_into_memory}, {@link SignDocDocumentLoader#f_dont_create_appearances}, {@link SignDocDocumentLoader#f_speed_up}, {@link SignDocDocumentLoader#f_keep_NeedAppearances}.
     */
    public synchronized void setFlags( int aFlags ) throws SignDocException {
        // Flags combine with bitwise OR. For example, f_map_into_memory | f_speed_up is 1 | 4 = 5.
        // f_keep_NeedAppearances is 1<<30 = 0x40000000, well apart from the low bits.
        jniSetFlags(aFlags);
    }

    /**
     * 初始化日志记录。
     * @param aLevel 日志级别。
     * @param aPathname 日志文件的路径。
     * @param aSetEnv 是否设置环境。
     * @exception SignDocException
     */
    public static void initLogging( String aLevel, String aPathname, boolean aSetEnv ) throws SignDocException {
        // Static: logging is set up without a loader instance.
        jniInitLogging(aLevel,aPathname,aSetEnv);
    }

    @Override
    protected void finalize() throws Throwable {
        // Reaches the native release on collection even when close() was never called.
        try { jniClose(); } finally { super.finalize(); }
    }

    static {
        // Runs once when the class is initialized, before any native method here can be used.
        // System.loadLibrary maps the name to the platform file name. If loading fails, class
        // initialization fails and the class cannot be used.
        if ( System.getProperty("os.name").substring(0,3).equalsIgnoreCase("Win") )
            System.loadLibrary("SPSignDoc_5.0");
        else
            System.loadLibrary("SPSignDoc_5.0");
    }

    /**
     * Starts at 0. No Java code here changes it; only the native methods can reach it.
     */
    private long loader = 0;

    private native void                jniInit() throws SignDocException;
    private native void                jniClose()                                    throws SignDocException;
    private native SignDocDocument         jniLoadFromMemory( byte[] aData )             throws SignDocException;
    private native SignDocDocument         jniLoadFromFile( String aPath, boolean aWritable ) throws SignDocException;
    private native SignDocDocument         jniCreatePDF( int aMajor, int aMinor )        throws SignDocException;
    private native SignDocDocument         jniCreatePDFA( int aMajor, int aMinor, String aConformance, byte []aICC) throws SignDocException;
    private native int                 jniPing( java.io.InputStream aStream )            throws SignDocException;
    private native int                 jniPingBlob( byte[] aBlob )                   throws SignDocException;
    private static native void                jniInitLicenseManager( int aFile,int aMode )  throws SignDocException;
    private static native void                jniSetLicenseKey( byte[] aKey, String aProduct, String aVersion, byte[] aToken ) throws SignDocException;
    private static native byte[]              jniGenerateLicenseToken( String aProduct )    throws SignDocException;
    private static native int                 jniGetRemainingDays( int aWhat )              throws SignDocException;
    private static native String              jniGetVersionNumber()                         throws SignDocException;
    private static native String              jniGetComponentVersionNumber( String aName )  throws SignDocException;
    private static native int                 jniGetLicenseTextCount()                      throws SignDocException;
    private static native String              jniGetLicenseText( int aIndex )               throws SignDocException;
    private native void                jniLoadFontConfigFile( String aPath )         throws SignDocException;
    private native void                jniLoadFontConfigEnvironment( String aVariable ) throws SignDocException;
    private native void                jniLoadFontConfigStream( java.io.InputStream aStream, String aPrefix ) throws SignDocException;
    private native void                jniLoadFontConfigBlob( byte[] aBlob, String aPrefix ) throws SignDocException;
    private native void                jniLoadPdfFontConfigFile( String aPath )      throws SignDocException;
    private native void                jniLoadPdfFontConfigEnvironment( String aVariable ) throws SignDocException;
    private native void                jniLoadPdfFontConfigStream( java.io.InputStream aStream, String aPrefix ) throws SignDocException;
    private native void                jniLoadPdfFontConfigBlob( byte[] aBlob, String aPrefix ) throws SignDocException;
    private native String[]            jniGetFailedFontFiles() throws SignDocException;
    private native void                jniLoadTrustedCertificatesFromFile( String aPath ) throws SignDocException;
    private native void                jniLoadTrustedCertificatesFromStream( java.io.InputStream aStream ) throws SignDocException;
    private native void                jniLoadTrustedCertificatesFromMemory( byte[] aBlob ) throws SignDocException;
    private native void                jniSetFlags( int aFlags );
    private static native void                jniInitLogging( String aLevel, String aPathname, boolean aSetEnv ) throws SignDocException;
}
