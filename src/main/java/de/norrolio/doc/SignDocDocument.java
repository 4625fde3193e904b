/*
 * Wraps one natively held document behind a long handle and exposes its operations as Java
 * methods: signing and verification, saving and copying, form fields, properties, page geometry
 * and rendering, annotations, text, attachments, page editing and document flags. Each public
 * instance method takes the object's monitor and hands its arguments to a private native
 * counterpart, so calls on one instance from several threads run one at a time. The annotation
 * overloads that take Point arguments first unpack them into coordinates. The three static
 * escape-sequence helpers take no lock and need no document. The integer constants at the top are
 * the flag bits and codes those methods accept or return, and close, with finalize as a fallback,
 * releases the native document through jniClose.
 */
package de.norrolio.doc;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A SignDocDocument instance represents a PDF document, TIFF document or other document type. 
 */
public class SignDocDocument implements AutoCloseable
{
  /**
   * The type of the document could not be determined.
   */
  static final public int dt_unknown = 0;
  
  /**
   * The document is a PDF file.
   */
  static final public int dt_pdf = 1;
  
  /**
   * The document is a TIFF file.
   */
  static final public int dt_tiff = 2;
  
  /**
   * The document is some other file type.
   */
  static final public int dt_other = 3;
  
  /**
   * The document is a FDF file.
   */
  static final public int dt_fdf = 4;

  /**
   * The incremental save technique should be used.
   * 
   * @see SignDocDocument#saveToStream
   * @see SignDocDocument#saveToMemory
   * @see SignDocDocument#saveToFile
   */
  static final public int sf_incremental = 0x0001;

  /**
   * During save, unused objects should be removed.
   * 
   * @see SignDocDocument#saveToStream
   * @see SignDocDocument#saveToMemory
   * @see SignDocDocument#saveToFile
   */
  static final public int sf_remove_unused = 0x0002;

  /**
   * A linearized PDF file should be created.
   * 
   * @see SignDocDocument#saveToStream
   * @see SignDocDocument#saveToMemory
   * @see SignDocDocument#saveToFile
   */
  static final public int sf_linearized = 0x0004;
  
  /**
   * The minimum PDF version should be set to PDF 1.4.
   * 
   * @see SignDocDocument#saveToStream
   * @see SignDocDocument#saveToMemory
   * @see SignDocDocument#saveToFile
   */
  static final public int sf_pdf_1_4 = 0x0008;
  
  /**
   * Buttons should be written in a PDF/A compliant way.
   */
  static final public int sf_pdfa_buttons = 0x0010;
  
  /**
   * Save incrementally if the document allows it.
   */
  static final public int sf_auto_incremental = 0x0020;

  /**
   * Flag reported by the save-flags getters.
   *  
   * @see SignDocDocument#getSaveToStreamFlags
   * @see SignDocDocument#getSaveToFileFlags
   */
  static final public int ctsf_unsaved = 0x0001;
  
  /**
   * Font failure flag for setting fields.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_font_fail = 0x0001;
  
  /**
   * Move the field.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_move = 0x0008;

  /**
   * Keep the existing appearance.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_keep_ap = 0x0010;

  /**
   * Update the appearance.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_update_ap = 0x0020;

  /**
   * The adjustment of the font size should only fit the height.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_fit_height_only = 0x0040;
  
  /**
   * A given border width should be used as is.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_force_border_width = 0x0080;
  
  /**
   * The lines must not be automatically wrapped.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_dont_break_lines = 0x0100;
  
  /**
   * Choose the alignment automatically.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_auto_alignment = 0x0200;
  
  /**
   * Left-to-right writing direction.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_ltr = 0x1000;

  /**
   * Right-to-left writing direction.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_rtl = 0x2000;
  
  /**
   * For paragraphs whose base writing direction is not set, LTR should be used as the default.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_default_ltr = 0x4000;

  /**
   * For paragraphs whose base writing direction is not set, RTL should be used as the default.
   * 
   * @see SignDocDocument#setField
   */
  static final public int sff_default_rtl = 0x8000;
  
  /**
   * Fields with signature values that are unsigned should be included.
   * 
   * @see SignDocDocument#exportFields
   * @see SignDocDocument#exportFieldsToMemory
   */
  static final public int fff_include_signature_unsigned = 0x0001;
  
  /**
   * Fields with signature values that are signed should be included.
   * 
   * @see SignDocDocument#exportFields
   * @see SignDocDocument#exportFieldsToMemory
   */
  static final public int fff_include_signature_signed = 0x0002;
  
  /**
   * Fields that are flagged as "Hidden" should be included.
   * 
   * @see SignDocDocument#exportFields
   * @see SignDocDocument#exportFieldsToMemory
   */
  static final public int fff_include_hidden = 0x0004;
  
  /**
   * Keep the hierarchical structure of the fields, otherwise generate a flat structure.
   * 
   * @see SignDocDocument#exportFields
   * @see SignDocDocument#exportFieldsToMemory
   */
  static final public int fff_keep_structure = 0x0008;
  
  /**
   * Fields that are flagged as "Hidden" should be included.
   * 
   * @see SignDocDocument#applyFdf
   */
  static final public int faf_include_hidden = 0x0004;
  
  /**
   * Keep the hierarchical structure of the fields, otherwise generate a flat structure.
   * 
   * @see SignDocDocument#applyFdf
   */
  static final public int faf_keep_structure = 0x0008;

  /**
   * Ignore horizontal spacing.
   * 
   * @see SignDocDocument#findText
   * @see SignDocDocument#createTextIterator
   */
  static final public int ftf_ignore_hspace = 0x0001;
  
  /**
   * Ignore hyphenation.
   * 
   * @see SignDocDocument#findText
   * @see SignDocDocument#createTextIterator
   */
  static final public int ftf_ignore_hyphenation = 0x0002;
  
  /**
   * Ignore the sequence of the text.
   * 
   * @see SignDocDocument#findText
   * @see SignDocDocument#createTextIterator
   */
  static final public int ftf_ignore_sequence = 0x0004;
  
  /**
   * Flag for flattening annotations.
   * 
   * @see SignDocDocument#flattenAnnotations
   */
  static final public int e_top = (1 << 0);
  
  /**
   * Do not split images.
   */
  static final public int i_atomic = 0x0001;
 
  /**
   * While the image&#39;s aspect ratio is preserved, fit the image into the rect&#39;s dimensions.
   */
  static final public int ii_keep_aspect_ratio = 0x0001;
 
  /**
   * Use the brightest spot as transparent color.
   */
  static final public int ii_brightest_transparent = 0x0002;

  /**
   * Copy page labels from the source document to the target document.
   */
  static final public int ip_copy_page_labels = 0x0001;
  
  /**
   * Keep mode.
   */
  static final public int kor_keep = 0x0000;

  /**
   * Remove mode.
   */
  static final public int kor_remove = 0x0001;

  /**
   * Adjust page labels when removing pages.
   * 
   * @see SignDocDocument#removePages
   */
  static final public int rp_adjust_page_labels = 0x0002;

  /**
   * Renumber page labels when removing pages.
   * 
   * @see SignDocDocument#removePages
   */
  static final public int rp_renumber_page_labels = 0x0004;

  /**
   * Renumber page labels when inserting page labels.
   * 
   * @see SignDocDocument#insertPageLabels
   */
  static final public int ipl_renumber = 0x0001;

  /**
   * Results of checkAttachment.
   * 
   * @see SignDocDocument#checkAttachment
   */
  static final public int car_match = 0;
  /**
   * The car_ values are distinct result codes 0, 1 and 2 returned by checkAttachment, not bits, so
   * compare the result with ==. Because car_match is 0, a bitwise test against it could never
   * succeed.
   */
  static final public int car_no_checksum = 1;
  static final public int car_mismatch = 2;

  /**
   * Horizontal alignment.
   * 
   * @see SignDocDocument#addTextRect
   */
  static final public int ha_left = 0;
  /**
   * The ha_ values are single codes for the aHAlignment argument, not bits. ha_left is 0 and 3 is
   * skipped before ha_auto at 4, so OR-ing ha_center with ha_right gives 3, which names no
   * alignment in this class.
   */
  static final public int ha_center = 1;
  static final public int ha_right = 2;
  static final public int ha_auto = 4;

  /**
   * Vertical alignment.
   * 
   * @see SignDocDocument#addTextRect
   */
  static final public int va_top = 0;
  /**
   * The va_ codes go in the separate aVAlignment argument of addTextRect and addTextRect2, so they
   * can reuse the numbers 0 to 2 that the ha_ codes also use without any clash.
   */
  static final public int va_center = 1;
  static final public int va_bottom = 2;

  /**
   * Flags for adding text.
   * 
   * @see SignDocDocument#addText
   * @see SignDocDocument#addTextRect
   */
  static final public int atrf_compat = 0x0001;
  /**
   * The direction bits 0x1000 to 0x8000 have the same values as sff_ltr, sff_rtl, sff_default_ltr
   * and sff_default_rtl, and they sit well above atrf_compat. For example, atrf_compat | atrf_rtl
   * is 0x2001 with both bits intact.
   */
  static final public int atrf_ltr = 0x1000;
  static final public int atrf_rtl = 0x2000;
  static final public int atrf_default_ltr = 0x4000;
  static final public int atrf_default_rtl = 0x8000;

  /**
   * Document flags.
   * 
   * @see SignDocDocument#setFlags
   * @see SignDocDocument#getFlags
   */
  static final public int f_relax_byte_range = 0x0001;
  /**
   * Each document flag is its own bit, from 0x0001 up to 0x2000, and the bits are combined with
   * bitwise OR for setFlags. For example, f_relax_byte_range | f_insert_at_end is 0x0101, and
   * f_require_lang | f_use_escape_sequences is 0x0280.
   */
  static final public int f_ambiguous_button_value_empty = 0x0002;
  static final public int f_use_dss_only = 0x0004;
  static final public int f_no_kerning_for_standard_fonts = 0x0008;
  static final public int f_unused_0x10 = 0x0010;
  static final public int f_keep_escape_sequences = 0x0020;
  static final public int f_require_alternate_field_name = 0x0040;
  static final public int f_require_lang = 0x0080;
  static final public int f_insert_at_end = 0x0100;
  static final public int f_use_escape_sequences = 0x0200;
  static final public int f_fail_for_broken_target_structure = 0x0400;
  static final public int f_no_actual_text = 0x0800;
  static final public int f_dont_add_da_dr = 0x1000;
  static final public int f_auto_remove_permissions = 0x2000;

  /**
   * Flags for relaxing safety checks.
   * 
   * @see SignDocDocument#setShootInFoot
   * @see SignDocDocument#getShootInFoot
   */
  static final public int siff_allow_breaking_signatures = 0x0001;
  /**
   * Each siff_ constant is a separate bit from 0x0001 to 0x0200, and all of them travel in the
   * single int of setShootInFoot. For example, siff_allow_breaking_signatures |
   * siff_dont_verify_after_signing is 0x0041.
   */
  static final public int siff_allow_breaking_permissions = 0x0002;
  static final public int siff_allow_invalid_certificate = 0x0004;
  static final public int siff_allow_non_standard_external_fonts = 0x0008;
  static final public int siff_assume_ap_not_shared = 0x0010;
  static final public int siff_assume_ap_shared = 0x0020;
  static final public int siff_dont_verify_after_signing = 0x0040;
  static final public int siff_allow_all_curves = 0x0080;
  static final public int siff_allow_breaking_tagged_pdf = 0x0100;
  static final public int siff_dont_add_extensions = 0x0200;

  /**
   * Flags for updating the DSS.
   * 
   * @see SignDocDocument#updateDSS
   * @see SignDocDocument#updateDSS2
   */
  static final public int udf_simulate = 0x0001;
  /**
   * udf_simulate and udf_vri are separate bits for the aFlags argument of updateDSS and
   * updateDSS2, so passing both gives 0x0003.
   */
  static final public int udf_vri = 0x0002;

  // Native document handle, accessed by the JNI code
  private long doc;

  /**
   * Release the native document.
   */
  @Override
  synchronized public void close()
  {
    // Any SignDocException from jniClose is caught and dropped, so close declares no checked
    // exception and try-with-resources blocks need no catch for it. Runtime exceptions are not
    // caught here and still reach the caller.
    try
    {
      jniClose();
    }
    catch (SignDocException e) {}
  } 
  /**
   * close and finalize both release the document through this one native method. close calls it
   * while holding the object's lock, and finalize calls it on the finalizer thread without taking
   * the lock.
   */
  private native void jniClose() throws SignDocException;

  native private int jniGetType() throws SignDocException;
  /**
   * The int comes straight from native code. The dt_ constants above are plain codes 0 to 4 rather
   * than bits, with dt_unknown at 0, so compare against them with ==.
   */
  synchronized public int getType() throws SignDocException
  {
    return jniGetType();
  }
  
  native private int jniGetPageCount() throws SignDocException;
  /**
   * Like every call here, the count is read under the lock, but the lock is released on return. A
   * page that another thread adds or removes afterwards leaves the count stale, so wrap
   * synchronized (document) around reading the count and using it to keep the two consistent.
   */
  synchronized public int getPageCount() throws SignDocException
  {
    return jniGetPageCount();
  }

  native private SignDocSignatureParameters jniCreateSignatureParameters(final String aFieldName, final String aProfile) throws SignDocException;
  /**
   * getProfiles takes the same field-name argument and returns profile names as strings. The
   * SignDocSignatureParameters returned here is the object that addSignature consumes.
   */
  synchronized public SignDocSignatureParameters createSignatureParameters(final String aFieldName, final String aProfile) throws SignDocException
  {
    return jniCreateSignatureParameters(aFieldName, aProfile);
  }

  native private SignDocSignatureParameters jniCreateSignatureParametersForTimeStamp() throws SignDocException;
  /**
   * Takes no field name or profile, unlike createSignatureParameters, but yields the same
   * SignDocSignatureParameters type, which addSignature also accepts.
   */
  synchronized public SignDocSignatureParameters createSignatureParametersForTimeStamp() throws SignDocException
  {
    return jniCreateSignatureParametersForTimeStamp();
  }
  
  native private String[] jniGetProfiles(final String aFieldName) throws SignDocException;
  synchronized public String[] getProfiles(final String aFieldName) throws SignDocException
  {
    return jniGetProfiles(aFieldName);
  }
  
  native private void jniAddSignature(final SignDocSignatureParameters aSignatureParameters, 
                                         final SignDocVerificationParameters aVerificationParameters) throws SignDocException;
  /**
   * Pairs a parameters object from either create method with verification parameters. The same
   * SignDocVerificationParameters type is also taken by updateDSS, updateDSS2 and both page
   * renderers.
   */
  synchronized public void addSignature(final SignDocSignatureParameters aSignatureParameters, 
                                        final SignDocVerificationParameters aVerificationParameters) throws SignDocException
  {
    jniAddSignature(aSignatureParameters, aVerificationParameters);
  }

  native private String jniGetLastTimestamp() throws SignDocException;
  synchronized public String getLastTimestamp() throws SignDocException
  {
    return jniGetLastTimestamp();
  }

  // Document filename
  native private String jniGetPathname() throws SignDocException;
  synchronized public String getPathname() throws SignDocException
  {
    return jniGetPathname();
  }
  
  native private int jniGetAvailableMethods() throws SignDocException;
  synchronized public int getAvailableMethods() throws SignDocException
  {
    return jniGetAvailableMethods();
  }
  
  native private int jniGetSignatureCount() throws SignDocException;
  /**
   * getSignatureCount and getSignature(aIndex) are separate locked calls, so a modifying call from
   * another thread can run between them. To walk signatures by index consistently, hold
   * synchronized (document) around the loop; the monitor is reentrant, so the inner calls still
   * succeed.
   */
  synchronized public int getSignatureCount() throws SignDocException
  {
    return jniGetSignatureCount();
  }
  
  native private SignDocSignature jniGetSignature(final int aIndex) throws SignDocException;
  /**
   * The SignDocSignature returned here is the argument type that verifySignature2 takes, as an
   * alternative to naming the field in verifySignature.
   */
  synchronized public SignDocSignature getSignature(final int aIndex) throws SignDocException
  {
    return jniGetSignature(aIndex);
  }
  
  native private SignDocVerificationResult jniVerifySignature(final String aFieldName) throws SignDocException;
  synchronized public SignDocVerificationResult verifySignature(final String aFieldName) throws SignDocException
  {
    return jniVerifySignature(aFieldName);
  }
  
  native private SignDocVerificationResult jniVerifySignature2(final SignDocSignature aSignature) throws SignDocException;
  /**
   * Returns the same SignDocVerificationResult type as verifySignature, but selects the signature
   * through an object rather than through a field name.
   */
  synchronized public SignDocVerificationResult verifySignature2(final SignDocSignature aSignature) throws SignDocException
  {
    return jniVerifySignature2(aSignature);
  }
  
  native private void jniClearSignature(final String aFieldName) throws SignDocException;
  synchronized public void clearSignature(final String aFieldName) throws SignDocException
  {
    jniClearSignature(aFieldName);
  }

  native private void jniClearAllSignatures() throws SignDocException;
  synchronized public void clearAllSignatures() throws SignDocException
  {
    jniClearAllSignatures();
  }

  native private void jniClearApprovalSignatures() throws SignDocException;
  synchronized public void clearApprovalSignatures() throws SignDocException
  {
    jniClearApprovalSignatures();
  }

  native private int jniUpdateDSS(final SignDocVerificationParameters aParameters, final int aFlags) throws SignDocException;
  /**
   * Takes udf_ bits and returns an int from native code. updateDSS2 takes an extra field name
   * before the same two arguments and returns nothing.
   */
  synchronized public int updateDSS(final SignDocVerificationParameters aParameters, final int aFlags) throws SignDocException
  {
    return jniUpdateDSS(aParameters, aFlags);
  }
  
  native private void jniUpdateDSS2(final String aFieldName, final SignDocVerificationParameters aParameters, final int aFlags) throws SignDocException;
  synchronized public void updateDSS2(final String aFieldName, final SignDocVerificationParameters aParameters, final int aFlags) throws SignDocException
  {
    jniUpdateDSS2(aFieldName, aParameters, aFlags);
  }
  
  native private void jniSaveToStream(OutputStream aStream, final int aFlags) throws SignDocException;
  /**
   * All three save targets take the same sf_ bits, for example sf_incremental | sf_remove_unused,
   * which is 0x0003. The stream is handed to native code exactly as given, and this wrapper adds
   * no flush or close of its own.
   */
  synchronized public void saveToStream(OutputStream aStream, final int aFlags) throws SignDocException
  {
    jniSaveToStream(aStream, aFlags);
  }
  
  native private byte[] jniSaveToMemory(final int aFlags) throws SignDocException;
  /**
   * Delivers the saved document as a byte array instead of writing it to a stream or a path, with
   * the same sf_ flag bits as the other two save methods.
   */
  synchronized public byte[] saveToMemory(final int aFlags) throws SignDocException
  {
    return jniSaveToMemory(aFlags);
  }

  native private void jniSaveToFile(final String aPath, final int aFlags) throws SignDocException;
  /**
   * The path string goes to native code exactly as given. getSaveToFileFlags and
   * getRequiredSaveToFileFlags are the separate int queries that sit alongside this method.
   */
  synchronized public void saveToFile(final String aPath, final int aFlags) throws SignDocException
  {
    jniSaveToFile(aPath, aFlags);
  }
    
  native private void jniCopyToStream(OutputStream aStream, final int aFlags) throws SignDocException;
  /**
   * copyToStream and copyToMemory mirror saveToStream and saveToMemory in shape, pairing a stream
   * variant with a byte-array variant, but each calls its own native entry point.
   */
  synchronized public void copyToStream(OutputStream aStream, final int aFlags) throws SignDocException
  {
    jniCopyToStream(aStream, aFlags);
  }
  
  native private byte[] jniCopyToMemory(final int aFlags) throws SignDocException;
  synchronized public byte[] copyToMemory(final int aFlags) throws SignDocException
  {
    return jniCopyToMemory(aFlags);
  }
  
  native private void jniCopyAsSignedToStream(OutputStream aStream, final String aFieldName) throws SignDocException;
  /**
   * Takes a field name instead of a flags int. copyAsSignedToMemory is its byte-array twin and
   * takes the same field name.
   */
  synchronized public void copyAsSignedToStream(OutputStream aStream, final String aFieldName) throws SignDocException 
  {
    jniCopyAsSignedToStream(aStream, aFieldName);
  }
  
  native private byte[] jniCopyAsSignedToMemory(final String aFieldName) throws SignDocException;
  synchronized public byte[] copyAsSignedToMemory(final String aFieldName) throws SignDocException 
  {
    return jniCopyAsSignedToMemory(aFieldName);
  }
  
  native private int jniGetSaveToStreamFlags() throws SignDocException;
  /**
   * Test the result against ctsf_unsaved. That constant is 0x0001 like sf_incremental, but it
   * belongs to a different set, so the two must not be mixed.
   */
  synchronized public int getSaveToStreamFlags() throws SignDocException
  {
    return jniGetSaveToStreamFlags();
  }
  
  native private int jniGetSaveToFileFlags() throws SignDocException;
  synchronized public int getSaveToFileFlags() throws SignDocException
  {
    return jniGetSaveToFileFlags();
  }

  /**
   * Get necessary saving to file flags.
   * 
   * @throws SignDocException
   */
  native private int jniGetRequiredSaveToFileFlags() throws SignDocException;
  synchronized public int getRequiredSaveToFileFlags() throws SignDocException
  {
    return jniGetRequiredSaveToFileFlags();
  }
  
  native private SignDocField[] jniGetFields(final int aTypes) throws SignDocException;
  synchronized public SignDocField[] getFields(final int aTypes) throws SignDocException
  {
    return jniGetFields(aTypes);
  }

  native private SignDocField[] jniGetFieldsOfPage(final int aPage, final int aTypes) throws SignDocException;
  /**
   * Takes the same aTypes filter as getFields, with a page number in front of it.
   */
  synchronized public SignDocField[] getFieldsOfPage(final int aPage, final int aTypes) throws SignDocException
  {
    return jniGetFieldsOfPage(aPage, aTypes);
  }
  
  native private SignDocField jniGetField(final String aName) throws SignDocException;
  synchronized public SignDocField getField(final String aName) throws SignDocException
  {
    return jniGetField(aName);
  } 
  
  native private void jniSetField(final SignDocField aField, final int aFlags) throws SignDocException;
  /**
   * Takes a SignDocField, which can be one returned by getField or getFields and then changed,
   * together with sff_ bits. For example, sff_update_ap | sff_rtl is 0x2020, and sff_font_fail at
   * 0x0001 is followed directly by sff_move at 0x0008.
   */
  synchronized public void setField(final SignDocField aField, final int aFlags) throws SignDocException
  {
    jniSetField(aField, aFlags);
  } 

  native private void jniAddField(final SignDocField aField, final int aFlags) throws SignDocException;
  synchronized public void addField(final SignDocField aField, final int aFlags) throws SignDocException
  {
    jniAddField(aField, aFlags);
  } 
  
  native private void jniRemoveField(final String aName) throws SignDocException;
  synchronized public void removeField(final String aName) throws SignDocException
  {
    jniRemoveField(aName);
  } 

  native private void jniFlattenField(final String aName, final int aWidget) throws SignDocException;
  synchronized public void flattenField(final String aName, final int aWidget) throws SignDocException
  {
    jniFlattenField(aName, aWidget);
  }

  native private void jniFlattenFields(final int aFirstPage, final int aLastPage, final int aFlags) throws SignDocException;
  synchronized public void flattenFields(final int aFirstPage, final int aLastPage, final int aFlags) throws SignDocException
  {
    jniFlattenFields(aFirstPage, aLastPage, aFlags);
  }

  native private void jniExportFields(OutputStream aStream, final int aFlags) throws SignDocException;
  /**
   * fff_ bits choose what is exported, for example fff_include_signature_signed |
   * fff_include_hidden, which is 0x0006. exportFieldsToMemory takes the same bits and returns a
   * byte array instead of writing to a stream.
   */
  synchronized public void exportFields(OutputStream aStream, final int aFlags) throws SignDocException
  {
    jniExportFields(aStream, aFlags);
  }
  
  native private byte[] jniExportFieldsToMemory(final int aFlags) throws SignDocException;
  synchronized public byte[] exportFieldsToMemory(final int aFlags) throws SignDocException
  {
    return jniExportFieldsToMemory(aFlags);
  }
  
  native private void jniApplyFdf(final String aPath, final int aFlags) throws SignDocException;
  /**
   * Reads from a path rather than a stream and takes faf_ bits. faf_include_hidden and
   * faf_keep_structure have the same values, 0x0004 and 0x0008, as fff_include_hidden and
   * fff_keep_structure.
   */
  synchronized public void applyFdf(final String aPath, final int aFlags) throws SignDocException
  {
    jniApplyFdf(aPath, aFlags);
  }

  // Text fields
  native private SignDocTextFieldAttributes jniGetTextFieldAttributes() throws SignDocException;
  synchronized public SignDocTextFieldAttributes getTextFieldAttributes() throws SignDocException
  {
    return jniGetTextFieldAttributes();
  }

  native private void jniSetTextFieldAttributes(final SignDocTextFieldAttributes aData) throws SignDocException;
  /**
   * This is the counterpart of getTextFieldAttributes, so reading the attributes, changing them
   * and writing them back takes two separate lock acquisitions unless the caller holds the
   * document's lock across both calls.
   */
  synchronized public void setTextFieldAttributes(final SignDocTextFieldAttributes aData) throws SignDocException
  {
    jniSetTextFieldAttributes(aData);
  }

  native private SignDocProperty[] jniGetProperties(final String aCollection) throws SignDocException;
  /**
   * Every property method takes a collection name first. The typed getters and setters then add a
   * property name, and the three setters differ only in the Java type of aValue.
   */
  synchronized public SignDocProperty[] getProperties(final String aCollection) throws SignDocException
  {
    return jniGetProperties(aCollection);
  } 

  native private int jniGetIntegerProperty(final String aCollection, final String aName) throws SignDocException;
  synchronized public int getIntegerProperty(final String aCollection, final String aName) throws SignDocException
  {
    return jniGetIntegerProperty(aCollection, aName);
  } 
  
  native private String jniGetStringProperty(final String aCollection, final String aName) throws SignDocException;
  synchronized public String getStringProperty(final String aCollection, final String aName) throws SignDocException
  {
    return jniGetStringProperty(aCollection, aName);
  } 
  
  native private boolean jniGetBooleanProperty(final String aCollection, final String aName) throws SignDocException;
  synchronized public boolean getBooleanProperty(final String aCollection, final String aName) throws SignDocException
  {
    return jniGetBooleanProperty(aCollection, aName);
  } 
  
  native private void jniSetIntegerProperty(final String aCollection, final String aName, final int aValue) throws SignDocException;
  synchronized public void setIntegerProperty(final String aCollection, final String aName, final int aValue) throws SignDocException
  {
    jniSetIntegerProperty(aCollection, aName, aValue);
  } 
  
  native private void jniSetStringProperty(final String aCollection, final String aName, final String aValue) throws SignDocException;
  synchronized public void setStringProperty(final String aCollection, final String aName, final String aValue) throws SignDocException
  {
    jniSetStringProperty(aCollection, aName, aValue);
  } 

  native private void jniSetBooleanProperty(final String aCollection, final String aName, final boolean aValue) throws SignDocException;
  synchronized public void setBooleanProperty(final String aCollection, final String aName, final boolean aValue) throws SignDocException
  {
    jniSetBooleanProperty(aCollection, aName, aValue);
  } 

  native private void jniRemoveProperty(final String aCollection, final String aName) throws SignDocException;
  synchronized public void removeProperty(final String aCollection, final String aName) throws SignDocException
  {
    jniRemoveProperty(aCollection, aName);
  } 
  
  native private void jniExportProperties(final String aCollection, OutputStream aStream, final int aFlags) throws SignDocException;
  /**
   * Writes one collection to a stream, and exportPropertiesToMemory returns a byte array instead.
   * importProperties and importPropertiesFromMemory are the matching stream and array inputs, with
   * the same collection and flags arguments.
   */
  synchronized public void exportProperties(final String aCollection, OutputStream aStream, final int aFlags) throws SignDocException
  {
    jniExportProperties(aCollection, aStream, aFlags);
  } 

  native private byte[] jniExportPropertiesToMemory(final String aCollection, final int aFlags) throws SignDocException;
  synchronized public byte[] exportPropertiesToMemory(final String aCollection, final int aFlags) throws SignDocException
  {
    return jniExportPropertiesToMemory(aCollection, aFlags);
  } 

  native private void jniImportProperties(final String aCollection, InputStream aStream, final int aFlags) throws SignDocException;
  synchronized public void importProperties(final String aCollection, InputStream aStream, final int aFlags) throws SignDocException
  {
    jniImportProperties(aCollection, aStream, aFlags);
  } 

  native private void jniImportPropertiesFromMemory(final String aCollection, byte[] aBlob, final int aFlags) throws SignDocException;
  synchronized public void importPropertiesFromMemory(final String aCollection, byte[] aBlob, final int aFlags) throws SignDocException
  {
    jniImportPropertiesFromMemory(aCollection, aBlob, aFlags);
  } 

  // Geometry of pages
  native private double jniGetResolutionX(final int aPage) throws SignDocException;
  /**
   * Each geometry getter takes the page to query. The X and Y variants are separate calls, so a
   * page's two resolutions, conversion factors or dimensions are read under two separate lock
   * acquisitions.
   */
  synchronized public double getResolutionX(final int aPage) throws SignDocException
  {
    return jniGetResolutionX(aPage);
  }

  native private double jniGetResolutionY(final int aPage) throws SignDocException;
  synchronized public double getResolutionY(final int aPage) throws SignDocException
  {
    return jniGetResolutionY(aPage);
  }

  native private double jniGetConversionFactorX(final int aPage) throws SignDocException;
  synchronized public double getConversionFactorX(final int aPage) throws SignDocException
  {
    return jniGetConversionFactorX(aPage);
  }

  native private double jniGetConversionFactorY(final int aPage) throws SignDocException;
  synchronized public double getConversionFactorY(final int aPage) throws SignDocException
  {
    return jniGetConversionFactorY(aPage);
  }

  native private double jniGetPageWidth(final int aPage) throws SignDocException;
  synchronized public double getPageWidth(final int aPage) throws SignDocException
  {
    return jniGetPageWidth(aPage);
  }

  native private double jniGetPageHeight(final int aPage) throws SignDocException;
  synchronized public double getPageHeight(final int aPage) throws SignDocException
  {
    return jniGetPageHeight(aPage);
  }

  native private String jniGetPageLabel(final int aPage) throws SignDocException;
  synchronized public String getPageLabel(final int aPage) throws SignDocException
  {
    return jniGetPageLabel(aPage);
  } 
  
  native private SignDocPageLabelRange jniGetPageLabelRange(final int aPage) throws SignDocException;
  synchronized public SignDocPageLabelRange getPageLabelRange(final int aPage) throws SignDocException
  {
    return jniGetPageLabelRange(aPage);
  } 

  native private int jniGetBitsPerPixel(final int aPage) throws SignDocException;
  synchronized public int getBitsPerPixel(final int aPage) throws SignDocException
  {
    return jniGetBitsPerPixel(aPage);
  } 

  native private double jniComputeZoom(final SignDocRenderParameters aParams) throws SignDocException;
  /**
   * Takes only render parameters and returns a double. The same SignDocRenderParameters type is
   * accepted by the coordinate conversions and the renderers, so one configured instance can be
   * passed to all of them.
   */
  synchronized public double computeZoom(final SignDocRenderParameters aParams) throws SignDocException
  {
    return jniComputeZoom(aParams);
  }

  // Convert canvas to page coordinates
  native private void jniConvCanvasPointToPagePoint(final Point aPoint, final SignDocRenderParameters aParams) throws SignDocException;
  /**
   * Returns nothing, so converted coordinates can only come back through the Point passed in. Pass
   * a copy when the original values are still needed.
   */
  synchronized public void convCanvasPointToPagePoint(final Point aPoint, final SignDocRenderParameters aParams) throws SignDocException
  {
    jniConvCanvasPointToPagePoint(aPoint, aParams);
  } 

  // Convert page to canvas coordinates    
  native private void jniConvPagePointToCanvasPoint(final Point aPoint, final SignDocRenderParameters aParams) throws SignDocException;    
  /**
   * Works in the opposite direction to convCanvasPointToPagePoint and has the same void,
   * Point-in-place shape. It takes the same render parameters type.
   */
  synchronized public void convPagePointToCanvasPoint(final Point aPoint, final SignDocRenderParameters aParams) throws SignDocException
  {
    jniConvPagePointToCanvasPoint(aPoint, aParams);
  } 
      
  native private Rect jniConvImageRectToPageRect(final SignDocImageRect aInput, final SignDocRenderParameters aParams) throws SignDocException;
  /**
   * Unlike the point conversions, the two rectangle conversions return their result.
   * SignDocImageRect appears on the image side and Rect on the page side.
   */
  synchronized public Rect convImageRectToPageRect(final SignDocImageRect aInput, final SignDocRenderParameters aParams) throws SignDocException
  {
    return jniConvImageRectToPageRect(aInput, aParams);
  }

  native private SignDocImageRect jniConvPageRectToImageRect(final Rect aInput, final SignDocRenderParameters aParams) throws SignDocException;
  synchronized public SignDocImageRect convPageRectToImageRect(final Rect aInput, final SignDocRenderParameters aParams) throws SignDocException
  {
    return jniConvPageRectToImageRect(aInput, aParams);
  }
  
  // Rendering    
  native private byte[] jniRenderPageAsImage(final SignDocRenderOutput aOutput, 
                                          final SignDocRenderParameters aRenderParameters, 
                                          final SignDocVerificationParameters aVerificationParameters,
                                          final Rect aClipRect) throws SignDocException;
  /**
   * Returns a byte array, while renderPageAsSignDocImage returns a SignDocImage for the same four
   * arguments. aClipRect is a Rect, the same type that convImageRectToPageRect produces.
   */
  synchronized public byte[] renderPageAsImage(final SignDocRenderOutput aOutput, 
                                                final SignDocRenderParameters aRenderParameters, 
                                                final SignDocVerificationParameters aVerificationParameters,
                                                final Rect aClipRect) throws SignDocException
  {
    return jniRenderPageAsImage(aOutput, aRenderParameters, aVerificationParameters, aClipRect);
  }

  native private SignDocImage jniRenderPageAsSignDocImage(final SignDocRenderOutput aOutput, 
                                                          final SignDocRenderParameters aRenderParameters, 
                                                          final SignDocVerificationParameters aVerificationParameters,
                                                          final Rect aClipRect) throws SignDocException;
  synchronized public SignDocImage renderPageAsSignDocImage(final SignDocRenderOutput aOutput, 
                                                            final SignDocRenderParameters aRenderParameters, 
                                                            final SignDocVerificationParameters aVerificationParameters,
                                                            final Rect aClipRect) throws SignDocException
  {
    return jniRenderPageAsSignDocImage(aOutput, aRenderParameters, aVerificationParameters, aClipRect);
  }

  native private SignDocRenderOutput jniGetRenderedSize(final SignDocRenderParameters aParams) throws SignDocException;
  /**
   * Takes only the render parameters and returns the same SignDocRenderOutput type that both
   * renderers take as aOutput.
   */
  synchronized public SignDocRenderOutput getRenderedSize(final SignDocRenderParameters aParams) throws SignDocException
  {
    return jniGetRenderedSize(aParams);
  }

  // Editing
  native private SignDocAnnotation jniCreateLineAnnotation(final double aStartX, final double aStartY, final double aEndX, final double aEndY) throws SignDocException;
  /**
   * Unpacks mX and mY from both Points, start first and end second, into the same native call as
   * the coordinate overload. A null Point throws NullPointerException here, before native code
   * runs.
   */
  synchronized public SignDocAnnotation createLineAnnotation(final Point aStart, final Point aEnd) throws SignDocException
  {
    return jniCreateLineAnnotation(aStart.mX, aStart.mY, aEnd.mX, aEnd.mY);
  }
  /**
   * This is the coordinate form of the same call. Both overloads end in jniCreateLineAnnotation,
   * so they differ only in how the arguments are gathered.
   */
  synchronized public SignDocAnnotation createLineAnnotation(final double aStartX, final double aStartY, final double aEndX, final double aEndY) throws SignDocException
  {
    return jniCreateLineAnnotation(aStartX, aStartY, aEndX, aEndY);
  }

  native private SignDocAnnotation jniCreateScribbleAnnotation() throws SignDocException;
  /**
   * Takes no geometry at all, unlike the line, free-text and stamp creators.
   */
  synchronized public SignDocAnnotation createScribbleAnnotation() throws SignDocException
  {
    return jniCreateScribbleAnnotation();
  }

  native private SignDocAnnotation jniCreateFreeTextAnnotation(final double aX0, final double aY0, final double aX1, final double aY1) throws SignDocException;
  /**
   * Maps aLowerLeft to aX0 and aY0, and aUpperRight to aX1 and aY1. For example, corners (10, 20)
   * and (110, 70) arrive as 10, 20, 110, 70, and the corners are forwarded without any reordering.
   */
  synchronized public SignDocAnnotation createFreeTextAnnotation(final Point aLowerLeft, final Point aUpperRight) throws SignDocException
  {
    return jniCreateFreeTextAnnotation(aLowerLeft.mX, aLowerLeft.mY, aUpperRight.mX, aUpperRight.mY);
  }
  synchronized public SignDocAnnotation createFreeTextAnnotation(final double aX0, final double aY0, final double aX1, final double aY1) throws SignDocException
  {
    return jniCreateFreeTextAnnotation(aX0, aY0, aX1, aY1);
  }

  native private SignDocAnnotation jniCreateStampAnnotation(final double aStartX, final double aStartY, final double aEndX, final double aEndY) throws SignDocException;
  /**
   * The native parameters are named start and end, but this overload fills them from the
   * lower-left corner and then the upper-right corner, the same order the free-text overload uses.
   */
  synchronized public SignDocAnnotation createStampAnnotation(final Point aLowerLeft, final Point aUpperRight) throws SignDocException
  {
    return jniCreateStampAnnotation(aLowerLeft.mX, aLowerLeft.mY, aUpperRight.mX, aUpperRight.mY);
  }

  /**
   * Raw coordinates pass through unchanged, so swapping the corners in the arguments is not
   * corrected here.
   */
  synchronized public SignDocAnnotation createStampAnnotation(final double aStartX, final double aStartY, final double aEndX, final double aEndY) throws SignDocException
  {
    return jniCreateStampAnnotation(aStartX, aStartY, aEndX, aEndY);
  }

  native private void jniAddAnnotation(final int aPage, final SignDocAnnotation aAnnot) throws SignDocException;    
  /**
   * The create methods take no page number, so the page is chosen here, when the annotation object
   * is passed in.
   */
  synchronized public void addAnnotation(final int aPage, final SignDocAnnotation aAnnot) throws SignDocException
  {
    jniAddAnnotation(aPage, aAnnot);
  }

  native private String[] jniGetAnnotations(final int aPage) throws SignDocException;
  /**
   * Returns names for one page. Those names are what getAnnotation and removeAnnotation take,
   * together with the same page.
   */
  synchronized public String[] getAnnotations(final int aPage) throws SignDocException
  {
    return jniGetAnnotations(aPage);
  }
  
  native private SignDocAnnotation jniGetAnnotation(final int aPage, final String aName) throws SignDocException;
  synchronized public SignDocAnnotation getAnnotation(final int aPage, final String aName) throws SignDocException
  {
    return jniGetAnnotation(aPage, aName);
  }
  
  native private void jniRemoveAnnotation(final int aPage, final String aName) throws SignDocException;
  synchronized public void removeAnnotation(final int aPage, final String aName) throws SignDocException
  {
    jniRemoveAnnotation(aPage, aName);
  }

  //Flatten annotations.
  native private void jniFlattenAnnotations(final int aFirstPage, final int aLastPage, final int aFlags) throws SignDocException;
  /**
   * e_top, value 1, is the only constant this class links to this method for aFlags. Like
   * flattenFields, it takes a first and last page.
   */
  synchronized public void flattenAnnotations(final int aFirstPage, final int aLastPage, final int aFlags) throws SignDocException
  {
    jniFlattenAnnotations(aFirstPage, aLastPage, aFlags);
  }

  // Text
  native private void jniAddText(final String aText, final int aPage, final double aX, final double aY, 
                              final String aFontName, final double aFontSize, final SignDocColor aTextColor, 
                              final double aOpacity, final int aFlags) throws SignDocException;
  /**
   * aFlags takes OR-ed atrf_ bits, for example atrf_compat | atrf_default_rtl, which is 0x8001.
   */
  synchronized public void addText(final String aText, final int aPage, final double aX, final double aY, 
                                   final String aFontName, final double aFontSize, final SignDocColor aTextColor, 
                                   final double aOpacity, final int aFlags) throws SignDocException
  {
    jniAddText(aText, aPage, aX, aY, aFontName, aFontSize, aTextColor, aOpacity, aFlags);
  }
  
  native private void jniAddText2(final String aText, final int aPage, final double aX, final double aY, 
                               final String aFontName, final double aFontSize, final SignDocColor aTextColor, 
                               final double aOpacity, final int aFlags, final String aLang) throws SignDocException;
  /**
   * Takes the same arguments in the same order as addText, plus a trailing aLang, and passes them
   * to its own native entry point.
   */
  synchronized public void addText2(final String aText, final int aPage, final double aX, final double aY, 
                                    final String aFontName, final double aFontSize, final SignDocColor aTextColor, 
                                    final double aOpacity, final int aFlags, final String aLang) throws SignDocException
  {
    jniAddText2(aText, aPage, aX, aY, aFontName, aFontSize, aTextColor, aOpacity, aFlags, aLang);
  }

  
  native private void jniAddTextRect(final String aText, final int aPage, final double aX0, final double aY0, 
                                  final double aX1, final double aY1, final String aFontName, final double aFontSize, 
                                  final double aLineSkip, final SignDocColor aTextColor, final double aOpacity, 
                                  final int aHAlignment, final int aVAlignment, final int aFlags) throws SignDocException;  
  /**
   * Alignment codes go whole into aHAlignment and aVAlignment, while aFlags takes OR-ed atrf_
   * bits. The rectangle is given by two corners, (aX0, aY0) and (aX1, aY1).
   */
  synchronized public void addTextRect(final String aText, final int aPage, final double aX0, final double aY0, 
                                       final double aX1, final double aY1, final String aFontName, final double aFontSize, 
                                       final double aLineSkip, final SignDocColor aTextColor, final double aOpacity, 
                                       final int aHAlignment, final int aVAlignment, final int aFlags) throws SignDocException
  {
    jniAddTextRect(aText, aPage, aX0, aY0, aX1, aY1, aFontName, aFontSize, aLineSkip, aTextColor, aOpacity, aHAlignment, aVAlignment, aFlags);
  }
   
  native private void jniAddTextRect2(final String aText, final int aPage, final double aX0, final double aY0, final double aX1, final double aY1,
                                   final String aFontName, final double aFontSize, final double aLineSkip,
                                   final SignDocColor aTextColor, final double aOpacity, final int aHAlignment, final int aVAlignment, 
                                   final int aFlags, final String aLang) throws SignDocException;  
  /**
   * Takes addTextRect's argument list with aLang appended, and passes it to its own native method.
   */
  synchronized public void addTextRect2(final String aText, final int aPage, final double aX0, final double aY0, 
                                        final double aX1, final double aY1,
                                        final String aFontName, final double aFontSize, final double aLineSkip,
                                        final SignDocColor aTextColor, final double aOpacity, 
                                        final int aHAlignment, final int aVAlignment, final int aFlags, final String aLang) throws SignDocException
  {
    jniAddTextRect2(aText, aPage, aX0, aY0, aX1, aY1, aFontName, aFontSize, aLineSkip, aTextColor, aOpacity, aHAlignment, aVAlignment, aFlags, aLang);
  }
   
  native private void jniAddWatermark(final SignDocWatermark aInput) throws SignDocException;
  synchronized public void addWatermark(final SignDocWatermark aInput) throws SignDocException
  {
    jniAddWatermark(aInput);
  }
 
  native private SignDocFindTextOccurrence[] jniFindText(final int aFirstPage, final int aLastPage, final String aText, final int aFlags) throws SignDocException;
  /**
   * ftf_ bits go in aFlags, for example ftf_ignore_hspace | ftf_ignore_hyphenation, which is
   * 0x0003. The search covers the page range given by aFirstPage and aLastPage.
   */
  synchronized public SignDocFindTextOccurrence[] findText(final int aFirstPage, final int aLastPage, final String aText, final int aFlags) throws SignDocException
  {
    return jniFindText(aFirstPage, aLastPage, aText, aFlags);
  }

  native private SignDocTextIterator jniCreateTextIterator(final int aFirstPage, final int aLastPage, final int aFlags) throws SignDocException;  
  /**
   * Takes the same page range and ftf_ bits as findText but no search text, and returns a
   * SignDocTextIterator instead of an array.
   */
  synchronized public SignDocTextIterator createTextIterator(final int aFirstPage, final int aLastPage, final int aFlags) throws SignDocException 
  {
    return jniCreateTextIterator(aFirstPage, aLastPage, aFlags);
  }    

  // Files to be attached to the document
  native private void jniAddAttachmentBlob(final String aName, final String aDescription, final String aType, 
                                        final String aModificationTime, byte[] aData, final int aFlags) throws SignDocException;
  /**
   * Every attachment method identifies the attachment by aName. The blob and file variants differ
   * only in taking bytes plus a modification time versus taking a path.
   */
  synchronized public void addAttachmentBlob(final String aName, final String aDescription, final String aType, 
                                             final String aModificationTime, byte[] aData, final int aFlags) throws SignDocException
  {
    jniAddAttachmentBlob(aName, aDescription, aType, aModificationTime, aData, aFlags);
  }
  
  native private void jniAddAttachmentFile(final String aName, final String aDescription, final String aType, 
                                        final String aPath, final int aFlags) throws SignDocException;
  synchronized public void addAttachmentFile(final String aName, final String aDescription, final String aType, 
                                             final String aPath, final int aFlags) throws SignDocException
  {
    jniAddAttachmentFile(aName, aDescription, aType, aPath, aFlags);
  }
  
  native private void jniRemoveAttachment(final String aName) throws SignDocException;
  synchronized public void removeAttachment(final String aName) throws SignDocException
  {
    jniRemoveAttachment(aName);
  }
  
  native private void jniChangeAttachmentDescription(final String aName, final String aDescription) throws SignDocException;
  synchronized public void changeAttachmentDescription(final String aName, final String aDescription) throws SignDocException
  {
    jniChangeAttachmentDescription(aName, aDescription);
  }

  native private String[] jniGetAttachments() throws SignDocException;
  /**
   * Returns names as strings. These are the values the other attachment methods accept as aName.
   */
  synchronized public String[] getAttachments() throws SignDocException
  {
    return jniGetAttachments();
  }
  
  native private SignDocAttachment jniGetAttachment(final String aName) throws SignDocException;
  synchronized public SignDocAttachment getAttachment(final String aName) throws SignDocException
  {
    return jniGetAttachment(aName);
  }
  
  native private int jniCheckAttachment(final String aName) throws SignDocException;
  /**
   * Returns one of the car_ codes. Because car_match is 0, check for it with == rather than with a
   * bit mask.
   */
  synchronized public int checkAttachment(final String aName) throws SignDocException
  {
    return jniCheckAttachment(aName);
  }
  
  native private byte[] jniGetAttachmentBlob(final String aName) throws SignDocException;
  synchronized public byte[] getAttachmentBlob(final String aName) throws SignDocException
  {
    return jniGetAttachmentBlob(aName);
  }
  
  // Attachment as stream
  native private InputStream jniGetAttachmentStream(final String aName) throws SignDocException;
  /**
   * Returns the attachment as an InputStream rather than as a byte array. The lock is released
   * when this method returns, so the caller reads the stream outside it.
   */
  synchronized public InputStream getAttachmentStream(final String aName) throws SignDocException
  {
    return jniGetAttachmentStream(aName);
  }
   
  // Pages
  native private void jniAddPage(final int aTargetPage, final double aWidth, final double aHeight) throws SignDocException;
  synchronized public void addPage(final int aTargetPage, final double aWidth, final double aHeight) throws SignDocException
  {
    jniAddPage(aTargetPage, aWidth, aHeight);
  }

  native private void jniImportPages(final int aTargetPage, final SignDocDocument aSource, 
                  final int aSourcePage, final int aPageCount, final int aFlags) throws SignDocException;
  /**
   * Locks only this target document; aSource's monitor is not taken. Another thread may therefore
   * call methods on aSource while the pages are imported, unless the caller also synchronizes on
   * the source.
   */
  synchronized public void importPages(final int aTargetPage, final SignDocDocument aSource, 
                     final int aSourcePage, final int aPageCount, final int aFlags) throws SignDocException
  {
    jniImportPages(aTargetPage, aSource, aSourcePage, aPageCount, aFlags);
  }

  native private void jniImportPageFromImageBlob(final int aTargetPage, byte[] aData, 
                               final double aZoom, final double aWidth, final double aHeight, final int aFlags) throws SignDocException;
  /**
   * The image-page import comes in four forms: from bytes or from a path, each with a variant that
   * appends aDescription and aLang. All four take the same aZoom, aWidth, aHeight and aFlags.
   */
  synchronized public void importPageFromImageBlob(final int aTargetPage, byte[] aData, 
                                               final double aZoom, final double aWidth, final double aHeight, final int aFlags) throws SignDocException
  {
    jniImportPageFromImageBlob(aTargetPage, aData, aZoom, aWidth, aHeight, aFlags);
  }

  native private void jniImportPageFromImageBlob2(final int aTargetPage, byte[] aData, final double aZoom, final double aWidth, final double aHeight, 
                                        final int aFlags, final String aDescription, final String aLang) throws SignDocException;
  synchronized public void importPageFromImageBlob2(final int aTargetPage, byte[] aData, final double aZoom, 
                                    final double aWidth, final double aHeight, final int aFlags, 
                                    final String aDescription, final String aLang) throws SignDocException
  {
    jniImportPageFromImageBlob2(aTargetPage, aData, aZoom, aWidth, aHeight, aFlags, aDescription, aLang);
  }

  native private void jniImportPageFromImageFile(final int aTargetPage, final String aPath, final double aZoom, final double aWidth, final double aHeight, final int aFlags) throws SignDocException;
  synchronized public void importPageFromImageFile(final int aTargetPage, final String aPath, final double aZoom, final double aWidth, final double aHeight, final int aFlags) throws SignDocException
  {
    jniImportPageFromImageFile(aTargetPage, aPath, aZoom, aWidth, aHeight, aFlags);
  }

  native private void jniImportPageFromImageFile2(final int aTargetPage, final String aPath, final double aZoom, final double aWidth, 
                                        final double aHeight, final int aFlags, final String aDescription, final String aLang) throws SignDocException;
  synchronized public void importPageFromImageFile2(final int aTargetPage, final String aPath, final double aZoom, final double aWidth, 
                                    final double aHeight, final int aFlags, final String aDescription, final String aLang) throws SignDocException
  {
    jniImportPageFromImageFile2(aTargetPage, aPath, aZoom, aWidth, aHeight, aFlags, aDescription, aLang);
  }

  native private void jniAddImageFromMemory(final int aTargetPage, byte[] aData, final double aZoom, final double aX, final double aY, final double aWidth, final double aHeight, final int aFlags) throws SignDocException;
  /**
   * Unlike the page imports, the add-image methods also take an aX and aY position between aZoom
   * and the width. The byte and path forms each have a variant with aDescription and aLang.
   */
  synchronized public void addImageFromMemory(final int aTargetPage, byte[] aData, final double aZoom, final double aX, final double aY, final double aWidth, final double aHeight, final int aFlags) throws SignDocException
  {
    jniAddImageFromMemory(aTargetPage, aData, aZoom, aX, aY, aWidth, aHeight, aFlags);
  }

  native private void jniAddImageFromMemory2(final int aTargetPage, byte[] aData, final double aZoom, final double aX, final double aY,
                                          final double aWidth, final double aHeight, final int aFlags, final String aDescription, final String aLang) throws SignDocException;
  synchronized public void addImageFromMemory2(final int aTargetPage, byte[] aData, final double aZoom, final double aX, final double aY,
                                               final double aWidth, final double aHeight, final int aFlags, final String aDescription, final String aLang) throws SignDocException
  {
    jniAddImageFromMemory2(aTargetPage, aData, aZoom, aX, aY, aWidth, aHeight, aFlags, aDescription, aLang);
  }

  native private void jniAddImageFromFile(final int aTargetPage, final String aPath, final double aZoom, final double aX, final double aY, final double aWidth, final double aHeight, final int aFlags) throws SignDocException;
  synchronized public void addImageFromFile(final int aTargetPage, final String aPath, final double aZoom, final double aX, final double aY, final double aWidth, final double aHeight, final int aFlags) throws SignDocException
  {
    jniAddImageFromFile(aTargetPage, aPath, aZoom, aX, aY, aWidth, aHeight, aFlags);
  }

  native private void jniAddImageFromFile2(final int aTargetPage, final String aPath, final double aZoom, final double aX, final double aY, 
                                           final double aWidth, final double aHeight, final int aFlags, 
                                           final String aDescription, final String aLang) throws SignDocException;
  /**
   * Takes addImageFromFile's arguments with aDescription and aLang appended, in the same order as
   * addImageFromMemory2.
   */
  synchronized public void addImageFromFile2(final int aTargetPage, final String aPath, final double aZoom, final double aX, final double aY, 
                                             final double aWidth, final double aHeight, final int aFlags, 
                                             final String aDescription, final String aLang) throws SignDocException
  {
    jniAddImageFromFile2(aTargetPage, aPath, aZoom, aX, aY, aWidth, aHeight, aFlags, aDescription, aLang);
  }

  native private void jniRemovePages(final int[] aPages, final int aMode) throws SignDocException;
  /**
   * aMode takes rp_ bits. These start at 0x0002 and so leave 0x0001 free, the value of kor_remove;
   * for example, 0x0001 | rp_renumber_page_labels is 0x0005.
   */
  synchronized public void removePages(final int[] aPages, final int aMode) throws SignDocException
  {
    jniRemovePages(aPages, aMode);
  }
  
  /**
   * Set the PDF version compatibility of the document.
   * 
   * @param aMajor Major version number.
   * @param aMinor Minor version number.
   * 
   * @throws SignDocException
   */
  native private void jniSetCompatibility(final int aMajor, final int aMinor) throws SignDocException;
  synchronized public void setCompatibility(final int aMajor, final int aMinor) throws SignDocException
  {
    jniSetCompatibility(aMajor, aMinor);
  }

  native private boolean jniIsModified() throws SignDocException;
  synchronized public boolean isModified() throws SignDocException
  {
    return jniIsModified();
  }

  native private boolean jniIsTaggedPDF() throws SignDocException;
  synchronized public boolean isTaggedPDF() throws SignDocException
  {
    return jniIsTaggedPDF();
  }

  native private void jniSetShootInFoot(final int aFlags) throws SignDocException;
  /**
   * The getter and setter are separate locked calls. To add one bit without another thread
   * interleaving, hold synchronized (document) around setShootInFoot(getShootInFoot() |
   * siff_allow_all_curves).
   */
  synchronized public void setShootInFoot(final int aFlags) throws SignDocException
  {
    jniSetShootInFoot(aFlags);
  }

  native private int jniGetShootInFoot() throws SignDocException;
  synchronized public int getShootInFoot() throws SignDocException
  {
    return jniGetShootInFoot();
  }

  native private void jniSetFlags(final int aFlags) throws SignDocException;
  /**
   * The same read-modify-write caution applies as for setShootInFoot. For example, if getFlags
   * returns 0x0001, OR-ing in f_require_lang gives 0x0081 to pass back.
   */
  synchronized public void setFlags(final int aFlags) throws SignDocException
  {
    jniSetFlags(aFlags);
  }

  native private int jniGetFlags() throws SignDocException;
  synchronized public int getFlags() throws SignDocException
  {
    return jniGetFlags();
  }

  native private void jniSetCompressionLevel(final int aLevel) throws SignDocException;
  synchronized public void setCompressionLevel(final int aLevel) throws SignDocException
  {
    jniSetCompressionLevel(aLevel);
  }

  native private String jniGetLegalAttestation() throws SignDocException;
  synchronized public String getLegalAttestation() throws SignDocException
  {
    return jniGetLegalAttestation();
  }

  native private int jniGetDocMDP() throws SignDocException;
  synchronized public int getDocMDP() throws SignDocException
  {
    return jniGetDocMDP();
  }

  native private int jniGetLockMDP() throws SignDocException;
  synchronized public int getLockMDP() throws SignDocException
  {
    return jniGetLockMDP();
  }

  native private void jniCreateAppearances(final int aFlags) throws SignDocException;
  synchronized public void createAppearances(final int aFlags) throws SignDocException
  {
    jniCreateAppearances(aFlags);
  }

  native private void jniRemoveDocMDP() throws SignDocException;
  synchronized public void removeDocMDP() throws SignDocException
  {
    jniRemoveDocMDP();
  }

  native private void jniRemovePDFA(final int aFlags) throws SignDocException;
  synchronized public void removePDFA(final int aFlags) throws SignDocException
  {
    jniRemovePDFA(aFlags);
  }
  
  native private void jniRemovePDFUA(final int aFlags) throws SignDocException;
  synchronized public void removePDFUA(final int aFlags) throws SignDocException
  {
    jniRemovePDFUA(aFlags);
  }

  native private void jniRemoveLogicalStructure(final int aFlags) throws SignDocException;
  synchronized public void removeLogicalStructure(final int aFlags) throws SignDocException
  {
    jniRemoveLogicalStructure(aFlags);
  }

  native private void jniRemoveXFA(final int aFlags) throws SignDocException;
  synchronized public void removeXFA(final int aFlags) throws SignDocException
  {
    jniRemoveXFA(aFlags);
  }

  native private void jniRemovePageLabels() throws SignDocException;
  synchronized public void removePageLabels() throws SignDocException
  {
    jniRemovePageLabels();
  }

  native private void jniSetPageLabels(final int aFirstPage, final int aLastPage, final String aStyle, final String aPrefix, final int aStart) throws SignDocException;
  /**
   * Takes a first and last page, a style, a prefix and a start number. insertPageLabels instead
   * takes a page count and an ipl_ flag such as ipl_renumber.
   */
  synchronized public void setPageLabels(final int aFirstPage, final int aLastPage, final String aStyle, final String aPrefix, final int aStart) throws SignDocException
  {
    jniSetPageLabels(aFirstPage, aLastPage, aStyle, aPrefix, aStart);
  }

  native private void jniInsertPageLabels(final int aFirstPage, final int aCount, final String aStyle, final String aPrefix, final int aStart, final int aFlags) throws SignDocException;
  /**
   * The ipl_renumber bit is 0x0001 and shares its value with ip_copy_page_labels, so each flag set
   * belongs only to its own method.
   */
  synchronized public void insertPageLabels(final int aFirstPage, final int aCount, final String aStyle, final String aPrefix, final int aStart, final int aFlags) throws SignDocException
  {
    jniInsertPageLabels(aFirstPage, aCount, aStyle, aPrefix, aStart, aFlags);
  }

  native private void jniPrepareForSigning(final int aFlags) throws SignDocException;
  synchronized public void prepareForSigning(final int aFlags) throws SignDocException
  {
    jniPrepareForSigning(aFlags);
  }

  native private void jniRemovePermissions(final int aFlags) throws SignDocException;
  synchronized public void removePermissions(final int aFlags) throws SignDocException
  {
    jniRemovePermissions(aFlags);
  }

  native private String jniGetDocumentLanguage() throws SignDocException;
  synchronized public String  getDocumentLanguage() throws SignDocException
  {
    return jniGetDocumentLanguage();
  }

  native private void jniSetDocumentLanguage(final String aLang) throws SignDocException;
  synchronized public void setDocumentLanguage(final String aLang) throws SignDocException
  {
    jniSetDocumentLanguage(aLang);
  }

  native private void jniSetDefaultDocumentLanguage(final String aLang) throws SignDocException;
  synchronized public void setDefaultDocumentLanguage(final String aLang) throws SignDocException
  {
    jniSetDefaultDocumentLanguage(aLang);
  }

  native private static String[] jniSplitEscapeSequences(final String aInput) throws SignDocException;
  /**
   * Static and unsynchronized: the native call receives only the string and no document handle, so
   * it can run without any open document and without blocking on one.
   */
  public static String[] splitEscapeSequences(final String aInput) 
  {
    return jniSplitEscapeSequences(aInput);
  }

  native private static String jniWithoutEscapeSequences(String aInput) throws SignDocException;
  public static String withoutEscapeSequences(final String aInput) 
  {
    return jniWithoutEscapeSequences(aInput);
  }
  
  native private static String jniWithEscapeSequence(final String aText, final String aLang) throws SignDocException;
  /**
   * Like the other two static helpers, it takes no lock and reaches no document handle, so it can
   * be called concurrently with document methods.
   */
  public static String withEscapeSequence(final String aText, final String aLang) 
  {
    return jniWithEscapeSequence(aText, aLang);
  }

  /**
   * Runs when the object is collected. It calls jniClose on the finalizer thread without taking
   * the object's lock, and super.finalize still runs in the finally block if jniClose throws.
   */
  @Override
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
}
