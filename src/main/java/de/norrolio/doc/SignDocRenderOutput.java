package de.norrolio.doc;

/**
 * The <code>SignDocRenderOutput</code> class helps managing render output.<br>
 *
 */
public class SignDocRenderOutput {

    /**
     * The width of the rendered output object.
     */
    public int mWidth;

    /**
     * The height of the rendered output object.
     */
    public int mHeight;
}
