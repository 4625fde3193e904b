package de.norrolio.doc;

/**
 * Describes one change in a document.
 */
public class SignDocChange implements AutoCloseable {

    /** A change of an unknown nature happened. */
    public static final int t_other              =  0 ;

    /** A field was added to the document. */
    public static final int t_field_added        =  1 ;

    /** A field was removed from the document. */
    public static final int t_field_removed      =  2 ;

    /** A field was modified. */
    public static final int t_field_modified     =  3 ;

    /** A field was filled in. */
    public static final int t_field_filled_in    =  4 ;

    /** An annotation was added to the document. */
    public static final int t_annotation_added   =  5 ;

    /** An annotation was removed from the document. */
    public static final int t_annotation_removed =  6 ;

    /** An annotation was modified. */
    public static final int t_annotation_modified =  7 ;

    /** A file attachment was added to the document. */
    public static final int t_attachment_added   =  8 ;

    /** A file attachment was removed from the document. */
    public static final int t_attachment_removed =  9 ;

    /** A file attachment was modified. */
    public static final int t_attachment_modified = 10 ;

    /** A page was added to the document. */
    public static final int t_page_added         = 11 ;

    /** A page was removed from the document. */
    public static final int t_page_removed       = 12 ;

    /** A page was modified. */
    public static final int t_page_modified      = 13 ;

    /** A signature was added to the document */
    public static final int t_signature_added    = 14 ;

    /** A document timestamp was added to the document. */
    public static final int t_dts_added          = 15 ;

    /** The DSS was modified. */
    public static final int t_dss_modified       = 16 ;

    /**
     * No Java code in this class reads or writes this field; only the native methods can reach it.
     */
    private long chg;

    /**
     * Gets the type of the change.
     * @return The type of the change, one of the t_ constants.
     * @exception SignDocException (error message).
     */
    public synchronized int getType() throws SignDocException {
        // Synchronized on this object, so it cannot run at the same time as close() on the same
        // instance.
        return jniGetType();
    }

    /**
     * Gets the name of the form field or annotation.
     * @return The name of the form field or annotation.
     * @exception SignDocException (error message).
     */
    public synchronized String getName() throws SignDocException {
        return jniGetName();
    }

    /**
     * Gets the page number the change concerns.
     * @return The page number.
     * @exception SignDocException (error message).
     */
    public synchronized int getPage() throws SignDocException {
        return jniGetPage();
    }

    /**
     * If the type of the change is {@link #t_field_filled_in}, this function tells the type of the field filled in.
     * @return The field type.
     * @exception SignDocException (error message).
     */
    public synchronized int getFieldType() throws SignDocException {
        // The result only carries meaning for changes of type t_field_filled_in, so check
        // getType() first.
        return jniGetFieldType();
    }

    /**
     * If the type of the change is {@link #t_annotation_added}, {@link #t_annotation_removed} or {@link #t_annotation_modified}, this function tells the type of the annotation changed.
     * @return The type of the annotation.
     * @exception SignDocException (error message).
     */
    public synchronized String getAnnotationType() throws SignDocException {
        // The result only carries meaning for the three annotation change types, so check
        // getType() first.
        return jniGetAnnotationType();
    }

    /**
     * Releases this object.
     */
    public synchronized void close() {
        // Errors from the native release are swallowed, so close() never throws and works in
        // try-with-resources without a catch.
        try {
            jniClose();
        }catch( SignDocException ex ) {    
        }
    }

    /**
     * Calls jniClose on collection whether or not close() was called. super.finalize() still runs
     * if jniClose throws.
     */
    @Override
    protected void finalize() throws Throwable {
        try { jniClose(); } finally { super.finalize(); }
    }

    private native void      jniClose() throws SignDocException;
    private native int       jniGetType() throws SignDocException;
    private native String    jniGetName() throws SignDocException;
    private native int       jniGetPage() throws SignDocException;
    private native int       jniGetFieldType() throws SignDocException;
    private native String    jniGetAnnotationType() throws SignDocException;
}
