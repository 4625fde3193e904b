package de.norrolio.doc;

/**
 * Factory class that loads and creates documents.
 */
public class SignDocDocumentLoader  implements AutoCloseable {

    /**
     * For {@link SignDocDocumentLoader#getRemainingDays}: product licence.
     */
    public static final int rd_product = 0;

    /**
     * For {@link SignDocDocumentLoader#getRemainingDays}: signing licence.
     */
    public static final int rd_signing = 1;

    /** Used in {@link SignDocDocumentLoader#setFlags}. Maps the file into memory. */
    public static final int f_map_into_memory      = 1;

    /** Used in {@link SignDocDocumentLoader#setFlags}. Creates no appearances when loading a file. */
    public static final int f_dont_create_appearances  = 2;

    /** Used in {@link SignDocDocumentLoader#setFlags}. Speeds up loading. */
    public static final int f_speed_up             = 4;

    /** Used in {@link SignDocDocumentLoader#setFlags}. Keeps NeedAppearances. */
    public static final int f_keep_NeedAppearances = 1<<30;

    /**
     * A failure in jniInit propagates out of new, so no loader is handed out.
     */
    public SignDocDocumentLoader() throws SignDocException {
        jniInit();
    }

    /**
     * Releases this object.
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
     * Loads a document from memory.
     * @param aData The file data to load.
     * @return The loaded document.
     * @exception SignDocException (error while loading).
     */
    public synchronized SignDocDocument loadFromMemory( byte[] aData ) throws SignDocException {
        // Synchronized instance methods share this object's lock with close(), so calls on one
        // loader run one at a time.
        return jniLoadFromMemory(aData);
    }

    /**
     * Loads a document from a file.
     * @param aPath Path and file name.
     * @param aWritable Whether to open the file for writing.
     * @return The loaded document.
     * @exception SignDocException (error while loading).
     */
    public synchronized SignDocDocument loadFromFile( String aPath,boolean aWritable ) throws SignDocException {
        // aWritable is passed on unchanged; whether the file is opened for writing is decided by
        // the native side.
        return jniLoadFromFile(aPath,aWritable);
    }

    /**
     * Creates an empty PDF document.
     * @param aMajor The major PDF version number.
     * @param aMinor The minor PDF version number.
     * @return An empty PDF document.
     * @exception SignDocException (error while creating).
     */
    public synchronized SignDocDocument createPDF( int aMajor, int aMinor ) throws SignDocException {
        return jniCreatePDF(aMajor,aMinor);
    }

    /**
     * Creates an empty PDF/A document.
     * @param aMajor The major PDF version number.
     * @param aMinor The minor PDF version number.
     * @param aConformance The PDF/A conformance level.
     * @param aICC The ICC color profile.
     * @return An empty PDF/A document.
     * @exception SignDocException (error while creating).
     */
    public synchronized SignDocDocument createPDFA( int aMajor, int aMinor, String aConformance, byte[] aICC ) throws SignDocException {
        // aICC is passed through as given; the conformance string and the profile bytes are not
        // checked on the Java side.
        return jniCreatePDFA(aMajor, aMinor, aConformance, aICC );
    }

    /**
     * Checks the type of the document in a stream.
     * @param aStream The data stream to check.
     * @return The document type.
     * @exception SignDocException
     */
    public synchronized int ping( java.io.InputStream aStream ) throws SignDocException {
        return jniPing(aStream);
    }

    /**
     * Checks the type of the document in a blob.
     * @param aBlob The data to check.
     * @return The document type.
     * @exception SignDocException
     */
    public synchronized int ping( byte[] aBlob ) throws SignDocException {
        return jniPingBlob(aBlob);
    }

    /**
     * Sets the licence key.
     * @param aKey The licence key.
     * @param aProduct The product name.
     * @param aVersion The version.
     * @param aToken The licence token.
     * @exception SignDocException if the key is invalid.
     */
    public static void setLicenseKey( byte[] aKey, String aProduct, String aVersion, byte[] aToken ) throws SignDocException {
        // Static, so it needs no loader instance and does not take any instance's lock.
        jniSetLicenseKey(aKey,aProduct,aVersion,aToken);
    }

    /**
     * Sets the licence key. The key is passed on encoded in UTF-8.
     * @param aKey The licence key.
     * @param aProduct The product name.
     * @param aVersion The version.
     * @param aToken The licence token.
     * @exception SignDocException if the key is invalid.
     */
    public static void setLicenseKey( String aKey, String aProduct, String aVersion, byte[] aToken ) throws SignDocException, java.io.UnsupportedEncodingException {
        // Looking up the charset by name forces the UnsupportedEncodingException clause, although
        // every Java platform provides UTF-8. Null aKey throws NullPointerException before any
        // native call.
        jniSetLicenseKey( aKey.getBytes( "UTF-8" ), aProduct, aVersion, aToken );
    }

    /**
     * Gets the number of days left on the licence.
     * @param aWhat {@link #rd_product} or {@link #rd_signing}.
     * @return The number of days left.
     * @exception SignDocException
     */
    public static int getRemainingDays( int aWhat ) throws SignDocException {
        // Pass rd_product (0) or rd_signing (1).
        return jniGetRemainingDays(aWhat);
    }

    /**
     * Generates a licence token.
     * @param aProduct The product name.
     * @return The licence token.
     * @exception SignDocException
     */
    public static byte[] generateLicenseToken( String aProduct ) throws SignDocException {
        return jniGenerateLicenseToken(aProduct);
    }

    /**
     * Returns the library version.
     */
    public static String getVersionNumber() throws SignDocException {
        // Static: it can be called before any loader is created.
        return jniGetVersionNumber();
    }

    /**
     * Returns the version number of a component.
     * @param aName The name of the component.
     * @return The version number of the component.
     * @exception SignDocException
     */
    public static String getComponentVersionNumber( String aName ) throws SignDocException {
        return jniGetComponentVersionNumber(aName);
    }

    /**
     * Returns the number of licence texts.
     * @return The number of licence texts.
     */
    public static int getLicenseTextCount() throws SignDocException {
        return jniGetLicenseTextCount();
    }

    /**
     * Returns a licence text.
     * @param aIndex The index of the text.
     * @return The text at the given index.
     * @exception SignDocException
     */
    public static String getLicenseText( int aIndex ) throws SignDocException {
        // Valid indexes are bounded by getLicenseTextCount().
        return jniGetLicenseText(aIndex);
    }

    /**
     * Loads a font configuration from a file.
     * @param aPath The path of the configuration file.
     * @exception SignDocException
     */
    public synchronized void loadFontConfigFile(String aPath) throws SignDocException {
        jniLoadFontConfigFile(aPath);
    }

    /**
     * Loads a font configuration from the file named by an environment variable.
     * @param aVariable The name of the environment variable.
     * @exception SignDocException
     */
    public synchronized void loadFontConfigEnvironment(String aVariable) throws SignDocException {
        jniLoadFontConfigEnvironment(aVariable);
    }

    /**
     * Loads a font configuration from a stream.
     * @param aStream The configuration data stream.
     * @param aPrefix The directory that holds the font files.
     * @exception SignDocException
     */
    public synchronized void loadFontConfigStream( java.io.InputStream aStream, String aPrefix ) throws SignDocException {
        // aPrefix names the directory where font files from the configuration are found.
        jniLoadFontConfigStream(aStream, aPrefix);
    }

    /**
     * Loads a font configuration from a blob.
     * @param aBlob The configuration data.
     * @param aPrefix The directory that holds the font files.
     * @exception SignDocException
     */
    public synchronized void loadFontConfigBlob( byte[] aBlob, String aPrefix ) throws SignDocException {
        jniLoadFontConfigBlob(aBlob,aPrefix);
    }

    /**
     * Loads a PDF font configuration from a file.
     * @param aPath The path of the configuration file.
     * @exception SignDocException
     */
    public synchronized void loadPdfFontConfigFile( String aPath ) throws SignDocException {
        jniLoadPdfFontConfigFile(aPath);
    }

    /**
     * Loads a PDF font configuration from the file named by an environment variable.
     * @param aVariable The name of the environment variable.
     * @exception SignDocException
     */
    public synchronized void loadPdfFontConfigEnvironment( String aVariable ) throws SignDocException {
        jniLoadPdfFontConfigEnvironment(aVariable);
    }

    /**
     * Loads a PDF font configuration from a stream.
     * @param aStream The configuration data stream.
     * @param aPrefix The directory that holds the font files.
     * @exception SignDocException
     */
    public synchronized void loadPdfFontConfigStream( java.io.InputStream aStream, String aPrefix ) throws SignDocException {
        jniLoadPdfFontConfigStream(aStream,aPrefix);
    }

    /**
     * Loads a PDF font configuration from a blob.
     * @param aBlob The configuration data.
     * @param aPrefix The directory that holds the font files.
     * @exception SignDocException
     */
    public synchronized void loadPdfFontConfigBlob( byte[] aBlob, String aPrefix ) throws SignDocException {
        jniLoadPdfFontConfigBlob(aBlob,aPrefix);
    }

    /**
     * Gets the list of font files that could not be loaded.
     * @return The list of font files.
     * @exception SignDocException
     */
    public synchronized String[] getFailedFontFiles() throws SignDocException {
        // Lists the font files that configuration loading on this loader failed to load.
        return jniGetFailedFontFiles();
    }

    /**
     * Loads trusted certificates from a file.
     * @param aPath Path and file name.
     * @exception SignDocException
     */
    public synchronized void loadTrustedCertificatesFromFile( String aPath ) throws SignDocException {
        jniLoadTrustedCertificatesFromFile(aPath);
    }

    /**
     * Loads trusted certificates from a stream.
     * @param aStream The certificate stream.
     * @exception SignDocException
     */
    public synchronized void loadTrustedCertificatesFromStream( java.io.InputStream aStream ) throws SignDocException {
        jniLoadTrustedCertificatesFromStream(aStream);
    }

    /**
     * Loads trusted certificates from memory.
     * @param aBlob The certificate data.
     * @exception SignDocException
     */
    public synchronized void loadTrustedCertificatesFromMemory( byte[] aBlob ) throws SignDocException {
        jniLoadTrustedCertificatesFromMemory(aBlob);
    }

    /**
     * Sets flags.
     * @param aFlags A combination of the f_ constants {@link SignDocDocumentLoader#f_map_into_memory}, {@link SignDocDocumentLoader#f_dont_create_appearances}, {@link SignDocDocumentLoader#f_speed_up}, {@link SignDocDocumentLoader#f_keep_NeedAppearances}.
     */
    public synchronized void setFlags( int aFlags ) throws SignDocException {
        // Flags combine with bitwise OR. For example, f_map_into_memory | f_speed_up is 1 | 4 = 5.
        // f_keep_NeedAppearances is 1<<30 = 0x40000000, well apart from the low bits.
        jniSetFlags(aFlags);
    }

    /**
     * Initializes logging.
     * @param aLevel The log level.
     * @param aPathname The path of the log file.
     * @param aSetEnv Whether to set the environment.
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
