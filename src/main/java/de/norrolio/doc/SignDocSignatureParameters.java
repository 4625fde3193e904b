/*
 * Java side of a native signature-parameter object. The constructor allocates native state through
 * jniInit, and every instance method forwards to a private native method that works on the handle
 * held in params. Named parameters are written and read through typed setters and getters. Text
 * items are appended or cleared, and PKCS7, RSA, ECDSA and time-stamper objects are attached.
 * Whole parameter sets move as byte arrays through saveToMemory and loadFromMemory, and Java
 * serialization uses the same pair. close, destroy and finalize all end in jniClose, and every
 * instance method is synchronized on the object, so native calls on one instance run one at a
 * time.
 */
package de.norrolio.doc;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SignDocSignatureParameters
  implements SignDocParameters, Serializable, AutoCloseable
{
  /**
   * The m_, o_, pb_, be_, bhl_, va_, tp_, vt_, it_, ac_ and rx_ groups are sequential enumerations
   * starting at 0, so ORing two members of a group gives another member: be_fixed 1 | be_binary 2
   * yields 3, which is be_passphrase.
   */
  public static final int m_default = 0;
  public static final int m_digsig_pkcs1 = 1;
  public static final int m_digsig_pkcs7_detached = 2;
  public static final int m_digsig_pkcs7_sha1 = 3;
  public static final int m_hash = 4;
  public static final int m_digsig_cades_detached = 5;
  public static final int m_digsig_cades_rfc3161 = 6;

  public static final int o_optimize = 0;
  public static final int o_dont_optimize = 1;
  public static final int o_if_possible = 2;

  public static final int pb_freeze = 0;
  public static final int pb_dont_freeze = 1;
  public static final int pb_auto = 2;

  public static final int be_rsa = 0;
  public static final int be_fixed = 1;
  public static final int be_binary = 2;
  public static final int be_passphrase = 3;
  public static final int be_dont_store = 4;

  public static final int bhl_attr = 0;
  public static final int bhl_contents = 1;

  public static final int ha_left = 0;
  public static final int ha_center = 1;
  public static final int ha_right = 2;
  public static final int ha_justify = 3;
  public static final int ha_auto = 4;
  /**
   * ha_default is -1, outside the 0 to 4 range of the other alignments; SignDocTextItem's
   * no-argument constructor sets mHAlignment to this same -1.
   */
  public static final int ha_default = -1;

  public static final int va_top = 0;
  public static final int va_center = 1;
  public static final int va_bottom = 2;

  public static final int tp_overlay = 0;
  public static final int tp_below = 1;
  public static final int tp_underlay = 2;
  public static final int tp_right_of = 3;
  public static final int tp_above = 4;
  public static final int tp_left_of = 5;

  public static final int vt_abs = 0;
  public static final int vt_field_height = 1;
  public static final int vt_field_width = 2;

  /**
   * tg_primary/tg_secondary and tg_master/tg_slave share the values 0 and 1, so once a value is
   * stored nothing can tell which name was used.
   */
  public static final int tg_primary = 0;
  public static final int tg_secondary = 1;

  public static final int tg_master = 0;
  public static final int tg_slave = 1;

  /**
   * Each tid_ value is a single bit, 4096 through 32768, so none of them overlaps the values 0 to
   * 5 used by the enumerations above.
   */
  public static final int tid_ltr = 4096;
  public static final int tid_rtl = 8192;
  public static final int tid_default_ltr = 16384;
  public static final int tid_default_rtl = 32768;

  /**
   * The isv_, csf_ and rsf_ values are distinct single bits and can be ORed into one mask:
   * csf_software | csf_never_ask is 1 + 64 = 65, and (mask & csf_never_ask) != 0 tests that bit
   * again.
   */
  public static final int isv_SubFilter = 1;
  public static final int isv_DigestMethod = 2;
  public static final int isv_TimeStamp = 4;

  public static final int csf_software = 1;
  public static final int csf_hardware = 2;
  public static final int csf_use_certificate_seed_values = 16;
  public static final int csf_ask_if_ambiguous = 32;
  public static final int csf_never_ask = 64;
  public static final int csf_create_self_signed = 128;

  public static final int rsf_bw = 1;
  public static final int rsf_gray = 2;
  public static final int rsf_antialias = 4;
  public static final int rsf_limit_size = 8;

  public static final int it_opaque = 0;
  public static final int it_brightest = 1;

  public static final int ac_all = 0;
  public static final int ac_none = 1;
  public static final int ac_trusted = 2;

  public static final int ari_add = 1;

  public static final int rx_always = 0;
  public static final int rx_if_allowed = 1;
  public static final int rx_never = 2;

  /**
   * Creates the native object through jniInit before any other method can reach params.
   */
  public SignDocSignatureParameters()
  {
    jniInit();
  }
  /**
   * This is not an override of Object.clone, since it takes a boolean; the copy is built by
   * jniClone and returned as a new wrapper.
   */
  public synchronized SignDocSignatureParameters clone(boolean aStartKeyGenerator) throws SignDocException
  {
    return jniClone(aStartKeyGenerator);
  }
  /**
   * Releases the native state and reports a failure as SignDocException, whereas close discards
   * that exception.
   */
  public synchronized void destroy() throws SignDocException
  {
    jniClose();
  }

  /**
   * Builds a new object, which runs jniInit, and then fills it from aBlob. If loadFromMemory
   * throws, the object is not returned, and its native state is left for finalize to release.
   */
  public static SignDocSignatureParameters createFromMemory(byte[] aBlob, int aFlags) throws SignDocException
  {
    SignDocSignatureParameters p = new SignDocSignatureParameters();

    p.loadFromMemory(aBlob, aFlags);
    return p;
  }

  /**
   * Loads a byte array into native state that already exists; readObject calls this with flags 0
   * right after jniInit.
   */
  public synchronized void loadFromMemory(byte[] aBlob, int aFlags) throws SignDocException
  {
    jniLoadFromMemory(aBlob, aFlags);
  }

  /**
   * Returns the parameters as bytes; writeObject calls this with sf_secret.
   */
  public synchronized byte[] saveToMemory(int aFlags) throws SignDocException
  {
    return jniSaveToMemory(aFlags);
  }

  /**
   * Java does no checking of aName or aValue in any setter here; any rejection comes back from the
   * native call as SignDocException.
   */
  public synchronized void setBoolean(String aName, boolean aValue) throws SignDocException
  {
    jniSetBoolean(aName, aValue);
  }
  public synchronized void setString(String aName, String aValue) throws SignDocException
  {
    jniSetString(aName, aValue);
  }
  public synchronized void setInteger(String aName, int aValue) throws SignDocException
  {
    jniSetInteger(aName, aValue);
  }
  public synchronized void setBlob(String aName, byte[] aData) throws SignDocException
  {
    jniSetBlob(aName, aData);
  }
  public synchronized void setLength(String aName, int aType, double aValue) throws SignDocException
  {
    jniSetLength(aName, aType, aValue);
  }
  public synchronized void setColor(String aName, SignDocColor aValue) throws SignDocException
  {
    jniSetColor(aName, aValue);
  }
  public synchronized void addTextItem(String aItem, int aGroup) throws SignDocException
  {
    jniAddTextItem(aItem, aGroup);
  }
  /**
   * Passes the four public fields of aTextItem to the same native call that addTextItem2 uses, so
   * both forms give the same result; a null aTextItem throws NullPointerException before native
   * code runs.
   */
  public synchronized void addTextItem(SignDocTextItem aTextItem) throws SignDocException
  {
    jniAddTextItem2(aTextItem.mItem, aTextItem.mGroup, aTextItem.mHAlignment, aTextItem.mDirection);
  }
  public synchronized void addTextItem2(String aItem, int aGroup, int aHAlignment, int aDirection) throws SignDocException
  {
    jniAddTextItem2(aItem, aGroup, aHAlignment, aDirection);
  }
  public synchronized void clearTextItems() throws SignDocException
  {
    jniClearTextItems();
  }
  public synchronized void setTextItemDirection(String aItem, int aHAlignment, int aDirection) throws SignDocException
  {
    jniSetTextItemDirection(aItem, aHAlignment, aDirection);
  }
  public synchronized void setPKCS7(SignPKCS7 aPKCS7) throws SignDocException
  {
    jniSetPKCS7(aPKCS7);
  }
  public synchronized void setRSA(SignRSA aRSA) throws SignDocException
  {
    jniSetRSA(aRSA);
  }
  public synchronized void setECDSA(SignECDSA aECDSA) throws SignDocException
  {
    jniSetECDSA(aECDSA);
  }
  public synchronized void setTimeStamper(UserTimeStamper aTimeStamper) throws SignDocException
  {
    jniSetTimeStamper(aTimeStamper);
  }
  public synchronized int getAvailableMethods() throws SignDocException
  {
    return jniGetAvailableMethods();
  }

  public synchronized byte[] getTemplate() throws SignDocException
  {
    return jniGetTemplate();
  }

  /**
   * getBoolean, getInteger and getLength return boxed types, so a null result from native code
   * would throw NullPointerException if a caller unboxes it into a primitive.
   */
  public synchronized Boolean getBoolean(String aName) throws SignDocException
  {
    return jniGetBoolean(aName);
  }

  public synchronized Integer getInteger(String aName) throws SignDocException
  {
    return jniGetInteger(aName);
  }

  public synchronized String getString(String aName) throws SignDocException
  {
    return jniGetString(aName);
  }
  public synchronized String getString(String aName, int aIndex) throws SignDocException
  {
    return jniGetStringByIndex(aName, aIndex);
  }
  public synchronized SignDocColor getColor(String aName) throws SignDocException
  {
    return jniGetColor(aName);
  }
  public synchronized byte[] getBlob(String aName) throws SignDocException
  {
    return jniGetBlob(aName);
  }
  public synchronized byte[] getBlob(String aName, int aIndex) throws SignDocException
  {
    return jniGetBlobByIndex(aName, aIndex);
  }
  public synchronized Double getLength(String aName) throws SignDocException
  {
    return jniGetLength(aName);
  }
  public synchronized int getLengthType(String aName) throws SignDocException
  {
    return jniGetLengthType(aName);
  }
  public synchronized SignDocTextItem getTextItem(int aIndex) throws SignDocException
  {
    return jniGetTextItem(aIndex);
  }
  public synchronized boolean hasCallback(String aName) throws SignDocException
  {
    return jniHasCallback(aName);
  }
  /**
   * Static and unsynchronized, because it needs no instance or params handle; native code reports
   * the type for the parameter name alone.
   */
  public static int getType(String aName) throws SignDocException
  {
    return jniGetType(aName);
  }
  public synchronized String getErrorMessage() throws SignDocException
  {
    return jniGetErrorMessage();
  }
  private native void jniInit() throws SignDocException;
  private native SignDocSignatureParameters jniClone(boolean aStartKeyGenerator) throws SignDocException;
  private native void jniClose() throws SignDocException;
  private native void jniLoadFromMemory(byte[] aBlob, int aFlags) throws SignDocException;
  private native byte[] jniSaveToMemory(int aFlags) throws SignDocException;
  private native void jniSetBoolean(String aName, boolean aValue) throws SignDocException;
  private native void jniSetString(String aName, String aValue) throws SignDocException;
  private native void jniSetInteger(String aName, int aValue) throws SignDocException;
  private native void jniSetBlob(String aName, byte[] aData) throws SignDocException;
  private native void jniSetLength(String aName, int aType, double aValue) throws SignDocException;
  private native void jniSetColor(String aName, SignDocColor aValue) throws SignDocException;
  private native void jniAddTextItem(String aItem, int aGroup) throws SignDocException;
  private native void jniAddTextItem2(String aItem, int aGroup, int aHAlignment, int aDirection) throws SignDocException;
  private native void jniClearTextItems() throws SignDocException;
  private native void jniSetTextItemDirection(String aItem, int aHAlignment, int aDirection) throws SignDocException;
  private native void jniSetPKCS7(SignPKCS7 aPKCS7) throws SignDocException;
  private native void jniSetRSA(SignRSA aRSA) throws SignDocException;
  private native void jniSetECDSA(SignECDSA aECDSA) throws SignDocException;
  private native void jniSetTimeStamper(UserTimeStamper aTimeStamper) throws SignDocException;
  private native int jniGetAvailableMethods() throws SignDocException;
  private native byte[] jniGetTemplate() throws SignDocException;
  private native Boolean jniGetBoolean(String aName) throws SignDocException;
  private native Integer jniGetInteger(String aName) throws SignDocException;
  private native String jniGetString(String aName) throws SignDocException;
  private native String jniGetStringByIndex(String aName, int aIndex) throws SignDocException;
  private native SignDocColor jniGetColor(String aName) throws SignDocException;
  private native byte[] jniGetBlob(String aName) throws SignDocException;
  private native byte[] jniGetBlobByIndex(String aName, int aIndex) throws SignDocException;
  private native Double jniGetLength(String aName) throws SignDocException;
  private native int jniGetLengthType(String aName) throws SignDocException;
  private native SignDocTextItem jniGetTextItem(int aIndex) throws SignDocException;
  private native boolean jniHasCallback(String aName) throws SignDocException;
  private static native int jniGetType(String aName) throws SignDocException;
  private native String jniGetErrorMessage() throws SignDocException;

  /**
   * Native handle, read and written only by the jni methods; no Java code in this class touches
   * it.
   */
  private long params;


  /**
   * Runs jniClose again even if close or destroy already ran, and the finally block makes sure
   * super.finalize is called even when jniClose throws.
   */
  @Override
  protected void finalize() throws Throwable
  {
    try
    {
      jniClose();
    } finally
    {
      super.finalize();
    }
  }

  /**
   * Supports try-with-resources; the SignDocException from jniClose is discarded, so closing never
   * throws.
   */
  @Override
  public synchronized void close()
  {
    try
    {
      jniClose();
    } catch (de.norrolio.doc.SignDocException e)
    {
    }
  }

  /**
   * Writes the object as a single byte array from saveToMemory(sf_secret); a SignDocException
   * becomes an IOException that carries only its message, not the exception as cause.
   */
  private void writeObject(ObjectOutputStream aOut)
    throws IOException
  {
    byte[] tmp;
    try
    {
      tmp = saveToMemory(sf_secret);
    } catch (SignDocException e)
    {
      throw new IOException(e.getMessage());
    }
    aOut.writeObject(tmp);
  }
  private void readObject(ObjectInputStream aIn)
    throws IOException, ClassNotFoundException
  {
    // Deserialization skips this class's constructor, so jniInit is called here before loading
    // starts.
    byte[] tmp = (byte[]) aIn.readObject();

    // Loading uses flags 0, while writeObject saved with sf_secret; a SignDocException from either
    // step becomes an IOException with its message.
    try 
    {
      jniInit();
      loadFromMemory(tmp, 0);
    } catch (SignDocException e)
    {
      throw new IOException(e.getMessage());
    }
  }
}
