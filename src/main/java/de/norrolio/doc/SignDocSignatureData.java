package de.norrolio.doc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SignDocSignatureData contains a biometric signature or a biometric signature reference
 * and some associated other data as parsed from a binary input.
 *
 * Internally contains an isoproxi object.
 */
public class SignDocSignatureData implements Serializable, AutoCloseable
{
  /**
   * Releases the native state behind sig. close() declares no checked exception, so a failure in
   * jniClose() is discarded here. An explicit close() does not stop finalize() from calling
   * jniClose() again when the object is collected, so the native close can run twice for one
   * object.
   */
  @Override
  public synchronized void close()
  {
    try { jniClose();} catch (SignDocException se) {}
  }

  /**
   * Releases the native resources.
   */
  @Override
  protected void finalize() throws Throwable
  {
    // Not synchronized, unlike close(). The finally block makes super.finalize() run even when
    // jniClose() throws; an exception leaving finalize() is ignored by the JVM.
    try {jniClose();} finally { super.finalize(); }
  }

  /**
   * Values returned by getType().
   */
  public static final int t_empty          = 0;
  public static final int t_signature      = 1;
  public static final int t_reference      = 2;

  /**
   * Format flags used for loading and saving signature data.
   */
  public static final int f_iso_mask_single    = 0x000000FF; // bit mask for the single charcter fields
  /**
   * Together the five masks split the 32-bit flag word without overlap: bits 0-7 single fields,
   * 8-11 container, 12-15 biometric data block, 16-19 body data, 20-31 whole-format flags.
   * Example: f_iso_19785_3_format3 | f_iso_19794_7_2014 | f_iso_flag_meters = 0x00102300; masking
   * with f_iso_mask_wrapper gives 0x300, with f_iso_mask_bdb 0x2000.
   */
  public static final int f_iso_mask_wrapper   = 0x00000F00; // bit mask for container information
  public static final int f_iso_mask_bdb       = 0x0000F000; // bit mask for binary data block
  public static final int f_iso_mask_data      = 0x000F0000; // bit mask for body data block
  /**
   * As an int this mask is negative because bit 31 is set, so combine and test it with bitwise
   * operators, not with < or > comparisons.
   */
  public static final int f_iso_mask_flags     = 0xFFF00000; // bit mask for flags

  /* Options applied to the single format fields */
  public static final int f_norrolio            = 0x00000004; // apply a NorroLio specific modification of the NorroLio format
  /* Options applied to the container (ISO 19785-3 format) */
  public static final int f_iso_19785_3_none   = 0x00000000; // apply no 19785-3 specific modification
  /**
   * The container options are values of the 0x00000F00 field, not separate bits: format3 (0x300)
   * contains format2's bit 0x200, so test with (flags & f_iso_mask_wrapper) ==
   * f_iso_19785_3_format3 rather than a single-bit check, and OR in at most one of them.
   * f_iso_19785_3_none is 0, the field's value when no container option is set.
   */
  public static final int f_iso_19785_3_format2= 0x00000200; // apply 19785-3 format 2 modification
  public static final int f_iso_19785_3_format3= 0x00000300; // apply 19785-3 format 3 modification
  public static final int f_iso_19785_3_format6= 0x00000600; // apply 19785-3 format 6 modification
  /* Options applied to the biometric data block (ISO 19794-7 format) */
  public static final int f_iso_19794_7_2007tc1= 0x00001000; // apply 19794-7 2007 TC1 modification
  /**
   * These are likewise values of the 0x0000F000 field: f_iso_19794_7_2007tc1 | f_iso_19794_7_2014
   * gives 0x3000, which is f_iso_19794_7_2021, so set at most one and compare the masked field.
   * f_iso_19794_7_full (0) is the field left empty.
   */
  public static final int f_iso_19794_7_2014   = 0x00002000; // apply 19794-7 2014 modification
  public static final int f_iso_19794_7_2021   = 0x00003000; // apply 19794-7 2021 modification
  public static final int f_iso_19794_7_full   = 0x00000000; // full format
  /* Options applied to the whole format */
  public static final int f_iso_flag_meters     = 0x00100000; // calculate sizes in meters instead of inches
  public static final int f_iso_flag_no_fix     = 0x00200000; // avoid any fixes to ISO pattern, even if invalid
  public static final int f_iso_flag_compat1    = 0x00400000; // limit applied modifications for compatibility
  public static final int f_iso_flag_no_ext_data = 0x00800000; // avoid to write extended data

  /**
   * SignDoc Device ID
   *
   * May be obtained through getDeviceId() or set through setDeviceId().
   *
   * @see SignDocSignatureData#getDeviceId()
   * @see SignDocSignatureData#setDeviceId(int)
  */
  public static final int cd_unknown  = 0; // Unknown Device
  public static final int cd_intuos   = 1; // Wacom Intuos
  public static final int cd_mobinetix= 2;
  public static final int cd_graphire = 3; // Wacom Graphire
  public static final int cd_bs_hesy  = 4;
  public static final int cd_pl400    = 5;
  public static final int cd_epos     = 6;
  public static final int cd_esig     = 7;
  public static final int cd_eink     = 8;
  public static final int cd_penpartner=9;
  public static final int cd_tabletpc = 10;// Tablet PC
  public static final int cd_stepover = 11;
  public static final int cd_eid      = 12;
  public static final int cd_mtldc    = 13;
  public static final int cd_mtlpd    = 14;
  public static final int cd_epad2    = 15;
  public static final int cd_bluem    = 16;
  public static final int cd_bluemlcd = 17;
  public static final int cd_tzse     = 18;
  public static final int cd_epadls   = 19;
  public static final int cd_eink2    = 20;
  public static final int cd_eid2     = 21;
  public static final int cd_signpad  = 22;
  public static final int cd_bamboo   = 23;// Wacom Bamboo
  public static final int cd_verifone_mx = 24;
  public static final int cd_ingenico_sc350 = 25;
  public static final int cd_dtu    = 26;
  public static final int cd_ipad      = 501;  // iPad
  public static final int cd_iphone    = 502;  // iPhone
  public static final int cd_ipod      = 503;  // Ipod
  public static final int cd_olivetti_zpad_b8001 = 510; // Olivetti ZPad B8001
  public static final int cd_samsung_gt_n7000 = 511; // Samsung GT-N7000
  public static final int cd_htc_p510e = 512 ; // HTC P510e
  public static final int cd_android_touch = 513;  // Android Touch Screen
  public static final int cd_html5_capture = 514;  // HTML5 capture
  public static final int cd_olivetti_graphos_a10 = 515;  // Olivetti Graphos A10
  public static final int cd_ensign10   = 1000;
  public static final int cd_vpsign     = 1001;
  /**
   * The user range is inclusive at both ends, 10999 - 10000 + 1 = 1000 ids, and lies above every
   * predefined id listed here.
   */
  public static final int cd_user_first = 10000;  // first available user defined device
  public static final int cd_user_last  = 10999; // last available user defined device

  /**
   * iso_device_serial_number_type
   *
   * Serial number types, used as bits.
   *
   * @see SignDocSignatureData#setDeviceSerialNumber(int,byte[])
   * @see SignDocSignatureData#getDeviceSerialNumber(int)
   * @see SignDocSignatureData#getDeviceSerialNumberTypes()
  */
  public static final int snt_uid= 1; // device uid
  public static final int snt_uid2 = 2; // alternative device uid
  public static final int snt_e_serial = 4; // electronic serial number
  public static final int snt_pnp_id = 8; // Plug and Play id
  public static final int snt_legacy = 0x10; // legacy serial number
  public static final int snt_unknown = 0x20; // unknown type
  public static final int snt_generic_binary = 0x40; // generic binary serial number
  public static final int snt_generic_ascii = 0x80; // generic ASCII serial number
  /**
   * Default constructor
   */
  public SignDocSignatureData() throws SignDocException
  {
    // Sets up the native state; if it throws, no object reaches the caller.
    jniInit();
  }

  /**
   * Creates a SignDocSignatureData object from a binary input file.
   *
   * @param aPath path to the input file containing one or multiple signatures
   * @param aFlags Format flags (f_* constants)
   *
   * @return Returns the loaded biometric signature as SignDocSignatureData
   * @throws SignDocException if loading fails.
   */
  public static SignDocSignatureData createFromFile(String aPath, int aFlags) throws SignDocException
  {
    SignDocSignatureData sd = new SignDocSignatureData();
    sd.loadFromFile(aPath, aFlags);
    return sd;
  }

  /**
   * Creates a SignDocSignatureData object from a binary input buffer.
   *
   * @param aBlob input buffer containing one or multiple signatures
   * @param aFlags Format flags (f_* constants)
   *
   * @return Returns the loaded biometric signature as SignDocSignatureData
   * @throws SignDocException if loading fails.
   */
  public static SignDocSignatureData createFromMemory(byte[] aBlob, int aFlags) throws SignDocException
  {
    SignDocSignatureData sd = new SignDocSignatureData();
    sd.loadFromMemory(aBlob, aFlags);
    return sd;
  }

  /**
   * Creates a SignDocSignatureData object as deep copy
   *
   * Clones a SignDocSignatureData object.
   *
   * @return Returns the created SignDocSignatureData
   */
  @Override
  public synchronized SignDocSignatureData clone() throws SignDocException
  {
    // The result is a separate SignDocSignatureData and must be closed on its own.
    return jniClone();
  }
  /**
   * Returns current signature type.
   *
   * - t_empty: signature data is empty
   * - t_signature: signature contains stroke data
   * - t_reference: signature contains template
   *
   * @return Returns the signature type.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getType() throws SignDocException
  {
    return jniGetType();
  }
  /**
   * Checks if the isoproxi object contains any data.
   *
   * @return Returns false if a signature or reference is available and true if the container is empty.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized boolean isEmpty() throws SignDocException
  {
    return jniIsEmpty();
  }
  /**
   * Checks wether the isoproxi object contains a signature template.
   *
   * @return Returns true if a reference is available.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized boolean isReference() throws SignDocException
  {
    return jniIsReference();
  }
  /**
   * Checks if the isoproxi object contains signature data (i.e. one or more stroke records).
   *
   * @return Returns if the isoproxi object contains signature data (e.g. stroke data).
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized boolean isSignature() throws SignDocException
  {
    return jniIsSignature();
  }
  /**
   * Returns the number of signatures.
   *
   * @return The number of one or multiple signatures.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getNumberOfSignatures() throws SignDocException
  {
    return jniGetNumberOfSignatures();
  }
  /**
   * Checks the signature template.
   *
   * @return result of the check.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized boolean checkReference(SignDocCheckSignatureParameters aCheckSignatureParameters,
		SignDocImageParameters aImageParameters)
		throws SignDocException
  {
    return jniCheckReference(aCheckSignatureParameters, aImageParameters);
  }

  /**
   * Calculates the static quality of a handwritten signature or of a template created from a electronic biometric signature.
   *
   * @return Returns the static quality.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getStaticQuality(SignDocImageParameters aImageParameters) throws SignDocException
  {
    return jniGetStaticQuality(aImageParameters);
  }

  /**
   * Calculates the dynamic quality of a electronic signature or of a template.
   *
   * @return Returns the dynamic quality.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getDynamicQuality() throws SignDocException
  {
    return jniGetDynamicQuality();
  }

  /**
   * Clears the isoproxi object.
   *
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void clear() throws SignDocException
  {
    jniClear();
  }
  /**
   * Adds an empty signature object.
   *
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void addEmptySignature() throws SignDocException
  {
    jniAddEmptySignature();
  }
  /**
   * Add signature(s) from a isoproxi object.
   *
   * Adds signature(s) from a SignDocSignatureData object.
   *
   * @param aSource isoproxi object that contains signature(s).
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void add(SignDocSignatureData aSource) throws SignDocException
  {
    jniAdd(aSource);
  }
  /**
   * Appends signature(s) from a binary file.
   *
   * @param aPath Binary input file.
   * @param aFlags Format flags (f_* constants).
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void addFromFile(String aPath, int aFlags) throws SignDocException
  {
    jniAddFromFile(aPath, aFlags);
  }
  /**
   * Add signature(s) from a binary input buffer.
   *
   * All signatures contained in the data block will be added.
   *
   * @param aBlob data of signature(s) in one of the biometric formats.
   * @param aFlags Format flags (f_* constants).
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void addFromMemory(byte[] aBlob, int aFlags) throws SignDocException
  {
    jniAddFromMemory(aBlob, aFlags);
  }
  /**
   * Loads signature(s) from a binary file.
   * @param aPath Binary input file
   * @param aFlags Format flags (f_* constants)
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void loadFromFile(String aPath, int aFlags) throws SignDocException
  {
    jniLoadFromFile(aPath, aFlags);
  }
  /**
   * Loads signature(s) from a binary input buffer.
   *
   * @param aBlob data of signature(s) in one of the biometric formats.
   * @param aFlags Format flags (f_* constants).
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void loadFromMemory(byte[] aBlob, int aFlags) throws SignDocException
  {
    jniLoadFromMemory(aBlob, aFlags);
  }
  /**
   * Stores the ISO biometric container to memory as byte buffer.
   *
   * @param aFormat Format flags (f_* constants).
   * @return Data of ISO biometric container.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized byte[] saveToMemory(int aFormat) throws SignDocException
  {
    return jniSaveToMemory(aFormat);
  }
  /**
   * Stores the ISO biometric container to a file.
   *
   * @param aPath Binary output file.
   * @param aFormat Format flags (f_* constants).
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void saveToFile(String aPath, int aFormat) throws SignDocException
  {
    jniSaveToFile(aPath, aFormat);
  }
  /**
   * Selects the nth signature.
   *
   * @param aIndex index of the signature to be selected (first signature has id 0).
   * @throws SignDocException if the given signature index aIndex invalid.
   */
  public synchronized void selectSignature(int aIndex) throws SignDocException
  {
    // Methods documented as acting on the current signature (samples, time stamp, bounds,
    // rendering, checks) use the index chosen here.
    jniSelectSignature(aIndex);
  }
  /**
   * Get the index of the currently selected signature (The signature is selected via selectSignature()).
   *
   * @return Index of the selected signature.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getSelectedSignature() throws SignDocException
  {
    return jniGetSelectedSignature();
  }

  /**
   * Creates a new SignDocSignatureData object from and individual signature.
   *
   * @param aIndex index of the signature (zero-based).
   * @return signature data object
   * @throws SignDocException if fatal computer error occures.
   */
  public synchronized SignDocSignatureData cloneSignature(int aIndex) throws SignDocException
  {
    // aIndex is zero-based. The result is a separate SignDocSignatureData and must be closed on
    // its own.
    return jniCloneSignature(aIndex);
  }
  /**
   * Gets the device id.
   *
   * @return The device id.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getDeviceId() throws SignDocException
  {
    return jniGetDeviceId();
  }

  /**
   * Sets the device id.
   *
   * @param aDeviceId the device id.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void setDeviceId(int aDeviceId) throws SignDocException
  {
    jniSetDeviceId(aDeviceId);
  }

  /**
   * Gets the value of tablet maximum pressure.
   *
   * @return maximum pressure value.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getDeviceMaxPressure() throws SignDocException
  {
    return jniGetDeviceMaxPressure();
  }

  /**
   * Gets the number of pressure sensor levels.
   *
   * @return number of pressure levels.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getDevicePressureLevels() throws SignDocException
  {
    return jniGetDevicePressureLevels();
  }

  /**
   * Sets the value of tablet maximum pressure.
   *
   * @param aDeviceMaxPressure maximum pressure value.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void setDeviceMaxPressure(int aDeviceMaxPressure) throws SignDocException
  {
    jniSetDeviceMaxPressure(aDeviceMaxPressure);
  }

  /**
   * Gets the value of tablet geometric resolution.
   *
   * @return resolution in lines per inch.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getDeviceResolution() throws SignDocException
  {
    return jniGetDeviceResolution();
  }

 /**
  * Sets the value of tablet geometric resolution.
  *
  * @param aDeviceResolution resolution in lines per inch.
  * @throws SignDocException if isoproxi uses unstable or invalid native code.
  */
  public synchronized void setDeviceResolution(int aDeviceResolution) throws SignDocException
  {
    jniSetDeviceResolution(aDeviceResolution);
  }

   /**
    * Gets the value of tablet time resolution.
    *
    * @return resolution in samples per second.
    * @throws SignDocException if isoproxi uses unstable or invalid native code.
    */
  public synchronized int getDeviceSampleRate() throws SignDocException
  {
    return jniGetDeviceSampleRate();
  }

  /**
   * Sets the value of tablet time resolution.
   *
   * @param aDeviceSampleRate resolution in samples per second.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void setDeviceSampleRate(int aDeviceSampleRate) throws SignDocException
  {
    jniSetDeviceSampleRate(aDeviceSampleRate);
  }

  /**
   * Obtain the serial number of device.
   *
   * @deprecated This function cannot provide all available serial numbers.
   *             getDeviceSerialNumber(int), getDeviceSerialNumberTypes() and setDeviceSerialNumber()
   *             are available as newer replacement.
   * @return serial number of the device.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  @Deprecated
  public synchronized byte[] getDeviceSerialNumber() throws SignDocException
  {
    return jniGetDeviceSerialNumber();
  }

  /**
   * Obtain the serial number of device.
   *
   * @param aType Serial number type (see block "iso_device_serial_number_type").
   * @return serial number of the device.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized byte[] getDeviceSerialNumber(int aType) throws SignDocException
  {
    // Pass one snt_* value; whether it is present can be checked first with
    // (getDeviceSerialNumberTypes() & aType) != 0.
    return jniGetDeviceSerialNumber2(aType);
  }

  /**
   * Obtain the types of the available serial numbers.
   *
   * @return serial number types as bit mask of snt_* values.
   * @throws SignDocException if isoproxi uses invalid native code.
   */
  public synchronized int getDeviceSerialNumberTypes() throws SignDocException
  {
    return jniGetDeviceSerialNumberTypes();
  }

 /**
  * Sets the serial number of device.
  *
  * @deprecated This function cannot set all available serial numbers.
  *             getDeviceSerialNumber(int), getDeviceSerialNumberTypes() and setDeviceSerialNumber()
  *             are available as newer replacement.
  *
  * @param aDeviceSerialNumber serial number of the device.
  * @throws SignDocException if isoproxi uses unstable or invalid native code.
  */
  @Deprecated
  public synchronized void setDeviceSerialNumber(byte[] aDeviceSerialNumber) throws SignDocException
  {
    jniSetDeviceSerialNumber(aDeviceSerialNumber);
  }

 /**
  * Sets a serial number of a tablet device.
  *
  * @param aType Serial number type (see block "iso_device_serial_number_type").
  * @param aDeviceSerialNumber serial number of the device.
  * @throws SignDocException if isoproxi uses unstable or invalid native code.
  */
  public synchronized void setDeviceSerialNumber(int aType, byte[] aDeviceSerialNumber)
        throws SignDocException
  {
    jniSetDeviceSerialNumber2(aType, aDeviceSerialNumber);
  }

  /**
   * Obtain textual name of the tablet device.
   *
   * @return device name.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized String getDeviceName() throws SignDocException
  {
    return jniGetDeviceName();
  }

  /**
   * Sets a textual name of a tablet device.
   *
   * @param aName device name.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void setDeviceName(String aName) throws SignDocException
  {
    jniSetDeviceName(aName);
  }

  /**
   * Obtain device active area size.
   *
   * @return rectangle of the active area in device coordinates.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized SignDocImageRect getDeviceSize() throws SignDocException
  {
    return jniGetDeviceSize();
  }

  /**
   * Sets the device active area size.
   *
   * @param aMinX Minimum x coordinate.
   * @param aMinY Minimum y coordinate.
   * @param aMaxX Maximum x coordinate.
   * @param aMaxY Maximum y coordinate.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void setDeviceSize(int aMinX, int aMinY, int aMaxX, int aMaxY) throws SignDocException
  {
    jniSetDeviceSize(aMinX, aMinY, aMaxX, aMaxY);
  }

  /**
   * Sets the device active area size.
   *
   * @param aSize rectangle that describes the active area of the device.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void setDeviceSize(SignDocImageRect aSize) throws SignDocException
  {
    // A null aSize throws NullPointerException before any native call; mX1 and mY1 are passed as
    // the minimum corner, mX2 and mY2 as the maximum.
    jniSetDeviceSize(aSize.mX1, aSize.mY1, aSize.mX2, aSize.mY2);
  }

  /**
   * Removes the device size from the isoproxi object.
   *
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void unsetDeviceSize() throws SignDocException
  {
    jniUnsetDeviceSize();
  }
  /**
   * Returns the time stamp data in the current signature.
   *
   * @return the time stamp.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getTimeStamp() throws SignDocException
  {
    return jniGetTimeStamp();
  }
  /**
   * Sets the time stamp data to the current signature.
   *
   * @param aTimeStamp the time stamp.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void setTimeStamp(int aTimeStamp) throws SignDocException
  {
    jniSetTimeStamp(aTimeStamp);
  }
  /**
   * Returns the number of samples of the current signature.
   *
   * @return number of samples associated with the current signature.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getNumberOfSamples() throws SignDocException
  {
    return jniGetNumberOfSamples();
  }

  /**
   * Checks whether the samples of the current signature have a time channel.
   */
  public synchronized boolean hasTimeChannel() throws SignDocException
  {
    return jniHasTimeChannel();
  }

  /**
   * Gets the signature sample with a particular index.
   *
   * @param aIndex required signature sample [0 .. #samples-1].
   * @return array with pen position and pressure value.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int[] getSample(int aIndex) throws SignDocException
  {
    return jniGetSample(aIndex);
  }

  /**
   * Returns the sample at aIndex as a SignDocSignatureSample; its x(), y(), p() and t() accessors
   * are the ones addSample(SignDocSignatureSample) reads, so a sample taken here can be added to
   * another object.
   */
  public synchronized SignDocSignatureSample getSignDocSignatureSample(int aIndex)
        throws SignDocException
  {
    return jniGetSignDocSignatureSample(aIndex);
  }
  /**
   * Biggest pressure recognized in the current signature
   *
   * @return maximum pressure value.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getMaxP() throws SignDocException
  {
    return jniGetMaxP();
  }
  /**
   * Biggest x coordinate recognized in the current signature
   *
   * @return maximum x coordinate.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getMaxX() throws SignDocException
  {
    return jniGetMaxX();
  }
  /**
   * Biggest y coordinate recognized in the current signature
   *
   * @return maximum y coordinate.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getMaxY() throws SignDocException
  {
    return jniGetMaxY();
  }
  /**
   * Smallest x coordinate recognized in the current signature
   *
   * @return minimum x coordinate.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getMinX() throws SignDocException
  {
    return jniGetMinX();
  }
  /**
   * Smallest y coordinate recognized in the current signature
   *
   * @return minimum y coordinate.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getMinY() throws SignDocException
  {
    return jniGetMinY();
  }
  /**
   * Height of the signature recognized in the current signature (MaxY-MinY)
   *
   * @return the height in device geometric resolution.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getHeight() throws SignDocException
  {
    return jniGetHeight();
  }
  /**
   * Width of the signature recognized in the current signature (MaxX-MinX)
   *
   * @return the width in device geometric resolution.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized int getWidth() throws SignDocException
  {
    return jniGetWidth();
  }
  /**
   * Deletes all samples from the current signature.
   *
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void clearSamples() throws SignDocException
  {
    jniClearSamples();
  }
  /**
   * Adds a single 3 channel sample to the current signature.
   *
   * @param aX x-coordinate.
   * @param aY y-coordinate.
   * @param aP pressure.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void addSample(int aX, int aY, int aP) throws SignDocException
  {
    // -1 is the time value that marks no time available, the same marker
    // addSample(int,int,int,int) accepts for aT.
    jniAddSample4(aX, aY, aP, -1);
  }
  /**
   * Adds a single 4 channel sample to the current signature.
   *
   * @param aX x-coordinate.
   * @param aY y-coordinate.
   * @param aP pressure.
   * @param aT time stamp. It may by -1 if no time is available.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void addSample(int aX, int aY, int aP, int aT) throws SignDocException
  {
    jniAddSample4(aX, aY, aP, aT);
  }
  /**
   * Adds a single sample to the current signature.
   *
   * @param aSample sample to be added to the signature.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
  */
  public synchronized void addSample(SignDocSignatureSample aSample) throws SignDocException
  {
    // Fields are read in x, y, p, t order, matching jniAddSample4's parameters; a null aSample
    // throws NullPointerException.
    jniAddSample4(aSample.x(), aSample.y(), aSample.p(), aSample.t());
  }
  /**
   * Adds a single sample to the current signature.
   *
   * @param aSample sample to be added to the signature. The array must contain at least
   *        3 elements ({x,y,p}) in this order and 4 if time is available ({x,y,p,t}).
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
  */
  public synchronized void addSample(int[] aSample) throws SignDocException
  {
    // aSample needs at least 3 entries {x,y,p}; a 4th entry carries t.
    jniAddSampleArray(aSample);
  }
  /**
   * Mirrors the biometric signature with respect to the height of the writing area
   *
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized void mirrorY() throws SignDocException
  {
    jniMirrorY();
  }
  /**
   * Gets the complexity of the biometric signature recognized in the current signature
   *
   * @param aImageParameters rendering parameters of the canvas.
   * @return Returns the complexity.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
   public synchronized int getComplexity(SignDocImageParameters aImageParameters) throws SignDocException
   {
     return jniGetComplexity(aImageParameters);
   }

//---------------------------------------------------------------------------
  /**
   * Checks the current signature.
   *
   * @param aCheckSignatureParameters check parameters.
   * @param aImageParameters rendering parameters.
   * @return Returns true if the signature can be verified.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized boolean checkSignature(SignDocCheckSignatureParameters aCheckSignatureParameters,
                                               SignDocImageParameters aImageParameters) throws SignDocException
  {
    return jniCheckSignature(aCheckSignatureParameters, aImageParameters);
  }
  /**
   * Renders the dynamic information as a static image.
   *
   * @param aImageParameters the image parameters for rendering.
   * @param aOutput receives information about the rendered output.
   *
   * @return byte array containing rendered image output.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized byte[] renderAsImage(SignDocImageParameters aImageParameters, SignDocRenderOutput aOutput)
        throws SignDocException
  {
    return jniRenderAsImage(aImageParameters, aOutput);
  }
  /**
   * Renders the current signature as bitmap SignDocImage.
   *
   * @param aImageParameters rendering parameters of the canvas.
   * @return bitmap image data as SignDocImage.
   * @throws SignDocException if rendering fails.
   */
  public synchronized SignDocImage renderAsSignDocImage(SignDocImageParameters aImageParameters)
        throws SignDocException
  {
    return jniRenderAsSignDocImage(aImageParameters);
 }
//---------------------------------------------------------------------------
  /**
   * Matches current signature and another signature.
   *
   * @param aOther other signature object that shall be used for matching.
   * @param aMatchParameters matching parameters.
   * @param aImageParameters rendering parameters of the signature.
   * @return matching result.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized SignDocMatchResult matchSignature(SignDocSignatureData aOther,
                                      SignDocMatchParameters aMatchParameters,
                                      SignDocImageParameters aImageParameters)
                                throws SignDocException
  {
    return jniMatchSignature(aOther, aMatchParameters, aImageParameters);
  }
  /**
   * Matches current signature and a reference.
   *
   * @param aOther other signature object that shall be used for matching.
   * @param aMatchParameters matching parameters.
   * @param aImageParameters rendering parameters of the signature.
   * @return matching result.
   * @throws SignDocException if isoproxi uses unstable or invalid native code.
   */
  public synchronized SignDocMatchResult matchReference(SignDocSignatureData aOther,
                                      SignDocMatchParameters aMatchParameters,
                                      SignDocImageParameters aImageParameters)
                                throws SignDocException
  {
    return jniMatchReference(aOther, aMatchParameters, aImageParameters);
  }
//---------------------------------------------------------------------------

  /**
   * Default serialization method.
   * @throws IOException if serialisation error occurs.
   */
  private void writeObject(ObjectOutputStream aOut) throws IOException
  {
    byte[] tmp;
    try
    {
      // empty data is written in NorroLio format, otherwise ISO 19794-7 2014
      int format = this.isEmpty() ? SignDocSignatureData.f_norrolio
                                  : SignDocSignatureData.f_iso_19794_7_2014;

      // The chosen value is a complete format word: f_norrolio sits in the single-field byte,
      // f_iso_19794_7_2014 in the biometric data block field.
      tmp = this.saveToMemory(format);
    }
    catch (SignDocException e)
    {
      // writeObject may only throw IOException, so the native failure is rewrapped and only its
      // message text is kept.
      throw new IOException(e.getMessage());
    }
    try
    {
      // The stream carries exactly one byte[] object for this class, and readObject() reads
      // exactly one object and casts it to byte[], so both sides must change together.
      aOut.writeObject(tmp);
    }
    finally
    {
      // Placed in finally so the local copy is wiped even when writing to the stream fails.
      for(int i = 0; i < tmp.length; ++i) tmp[i] = 0; // clear in memory
    }
  }

  /**
   * Default deserialization method.
   * @throws IOException if deserialisation error occurs.
   */

  private void readObject(ObjectInputStream aIn) throws IOException, ClassNotFoundException
  {
    // Any other object type in the stream ends in ClassCastException before anything is loaded.
    byte[] tmp = (byte[]) aIn.readObject(); // read isoproxi container of unknown type as byte array
    try
    {
      // Deserialization does not run this class's constructor, so jniInit() is called here to
      // allocate sig before loadFromMemory() is reached. Flags 0 select no option in any field,
      // and this one call has to accept both formats writeObject() may produce.
      jniInit();
      this.loadFromMemory(tmp, 0); // handle as opaque object
    }
    catch (SignDocException e)
    {
      throw new IOException(e.getMessage());
    }
    finally
    {
      // Runs whether loadFromMemory() returned or threw, so the buffer must not be needed once
      // that call is over.
      for(int i = 0; i < tmp.length; ++i) tmp[i] = 0; // clear in memory
    }
  }

  private native void jniInit() throws SignDocException; // initialize the native part of the class

  /**
   * Reached from both close() and finalize().
   */
  private native void jniClose() throws SignDocException;

  private native SignDocSignatureData jniClone() throws SignDocException;

  private native int jniGetType() throws SignDocException;

  private native boolean jniIsEmpty() throws SignDocException;

  private native boolean jniIsReference() throws SignDocException;

  private native boolean jniIsSignature() throws SignDocException;

  private native int jniGetNumberOfSignatures() throws SignDocException;

  private native void jniClear() throws SignDocException;

  private native boolean jniCheckReference(SignDocCheckSignatureParameters aCheckSignatureParameters,
                                            SignDocImageParameters aImageParameters)
    throws SignDocException;

  private native int jniGetStaticQuality(SignDocImageParameters aImageParameters)
                     throws SignDocException;

  private native int jniGetDynamicQuality() throws SignDocException;

  private native void jniAddEmptySignature() throws SignDocException;

  private native void jniAdd(SignDocSignatureData aSource) throws SignDocException;

  private native void jniAddFromFile(String aPath, int aFlags) throws SignDocException;

  private native void jniAddFromMemory(byte[] aBlob, int aFlags) throws SignDocException;

  private native void jniLoadFromFile(String aPath, int aFlags) throws SignDocException;

  private native void jniLoadFromMemory(byte[] aBlob, int aFlags) throws SignDocException;

  private native byte[] jniSaveToMemory(int aFormat) throws SignDocException;

  private native void jniSaveToFile(String aPath, int aFormat) throws SignDocException;

  private native void jniSelectSignature(int aIndex) throws SignDocException;

  private native int jniGetSelectedSignature() throws SignDocException;

  private native SignDocSignatureData jniCloneSignature(int aIndex)
                                  throws SignDocException;

  private native int jniGetDeviceId() throws SignDocException;

  private native int jniGetDeviceMaxPressure() throws SignDocException;

  private native int jniGetDevicePressureLevels() throws SignDocException;

  private native int jniGetDeviceResolution() throws SignDocException;

  private native int jniGetDeviceSampleRate() throws SignDocException;

  private native byte[] jniGetDeviceSerialNumber() throws SignDocException;

  private native byte[] jniGetDeviceSerialNumber2(int aType) throws SignDocException;

  private native int jniGetDeviceSerialNumberTypes() throws SignDocException;


  private native String jniGetDeviceName() throws SignDocException;

  private native SignDocImageRect jniGetDeviceSize() throws SignDocException;

  private native int jniGetTimeStamp() throws SignDocException;

  private native int jniGetNumberOfSamples() throws SignDocException;
  private native boolean jniHasTimeChannel() throws SignDocException;

  private native int jniGetMaxP() throws SignDocException;

  private native int jniGetMaxX() throws SignDocException;

  private native int jniGetMaxY() throws SignDocException;

  private native int jniGetMinX() throws SignDocException;

  private native int jniGetMinY() throws SignDocException;

  private native int jniGetHeight() throws SignDocException;

  private native int jniGetWidth() throws SignDocException;

  private native void jniSetDeviceId(int aDeviceId) throws SignDocException;

  private native void jniSetDeviceMaxPressure(int aDeviceMaxPressure) throws SignDocException;

  private native void jniSetDeviceResolution(int aDeviceResolution) throws SignDocException;

  private native void jniSetDeviceSampleRate(int aDeviceSampleRate) throws SignDocException;

  private native void jniSetDeviceSerialNumber(byte[] aDeviceSerialNumber) throws SignDocException;
  private native void jniSetDeviceSerialNumber2(int aType, byte[] aDeviceSerialNumber) throws SignDocException;

  private native void jniSetDeviceName(String aName) throws SignDocException;

  private native void jniSetDeviceSize(int aMinX, int aMinY, int aMaxX, int aMaxY) throws SignDocException;

  private native void jniUnsetDeviceSize() throws SignDocException;

  private native void jniSetTimeStamp(int aTimeStamp) throws SignDocException;


  private native int[] jniGetSample(int aIndex) throws SignDocException;
  private native SignDocSignatureSample jniGetSignDocSignatureSample(int aIndex)
                                          throws SignDocException;


  private native void jniClearSamples() throws SignDocException;

  /**
   * Shared by the three field-based addSample overloads; aT of -1 means no time value.
   */
  private native void jniAddSample4(int aX, int aY, int aP, int aT) throws SignDocException;
  private native void jniAddSampleArray(int[] aSample) throws SignDocException;

  private native void jniMirrorY() throws SignDocException;

  private native boolean jniCheckSignature(SignDocCheckSignatureParameters aCheckSignatureParameters,
                                            SignDocImageParameters aImageParameters)
    throws SignDocException;

  private native int jniGetComplexity(SignDocImageParameters aImageParameters) throws SignDocException;

  private native byte[] jniRenderAsImage(SignDocImageParameters aImageParameters, SignDocRenderOutput aOutput)
                       throws SignDocException;

  private native SignDocImage jniRenderAsSignDocImage(SignDocImageParameters aImageParameters)
                     throws SignDocException;

  private native SignDocMatchResult jniMatchSignature(SignDocSignatureData aOther,
                                      SignDocMatchParameters aMatchParameters,
                                      SignDocImageParameters aImageParameters)
                                throws SignDocException;

  private native SignDocMatchResult jniMatchReference(SignDocSignatureData aOther,
                                      SignDocMatchParameters aMatchParameters,
                                      SignDocImageParameters aImageParameters)
                                throws SignDocException;

  /**
   * Set and used only by native code; no Java code in this class touches it. Because writeObject()
   * and readObject() never call defaultWriteObject() or defaultReadObject(), the handle is never
   * part of the serialized stream.
   */
  private long sig; // native handle
}
