/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.HashMap;
import java.util.List;

import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocParameters;
import de.norrolio.doc.SignDocSignatureParameters;
import de.norrolio.doc.SignDocTextItem;
import de.norrolio.doc.SignDocUnknownParameterException;

/**
 * The stand-in's signature parameters: typed values, text items, and the caller's signing
 * callbacks, which are kept with the set but not saved.
 */
public class SignatureParameters extends Params
{
	private static final long serialVersionUID = 1L;

	/** The field to sign, null for a document time stamp. */
	String mField;
	transient Object mRSA, mECDSA, mPKCS7, mStamper;
	private HashMap<String, Integer> mLengthTypes = new HashMap<>();

	public void jniSetRSA(Object aRSA)
	{
		mRSA = aRSA;
	}

	public void jniSetECDSA(Object aECDSA)
	{
		mECDSA = aECDSA;
	}

	public void jniSetPKCS7(Object aPKCS7)
	{
		mPKCS7 = aPKCS7;
	}

	public void jniSetTimeStamper(Object aStamper)
	{
		mStamper = aStamper;
	}

	/** Tells whether a callback of the given name (RSA, ECDSA, PKCS7, TimeStamper) is set. */
	public Object jniHasCallback(String aName)
	{
		switch (aName.replaceFirst("^(Sign|User)", "")) {
		case "RSA": return mRSA != null;
		case "ECDSA": return mECDSA != null;
		case "PKCS7": return mPKCS7 != null;
		case "TimeStamper": return mStamper != null;
		default: throw new SignDocUnknownParameterException("no callback " + aName);
		}
	}

	public Object jniGetAvailableMethods()
	{
		int methods = 0;
		if (mField == null)
			return mStamper != null ? 1 << SignDocSignatureParameters.m_digsig_cades_rfc3161 : 0;
		if (mRSA != null)
			methods |= 1 << SignDocSignatureParameters.m_digsig_pkcs1;
		if (mRSA != null || mECDSA != null || mPKCS7 != null)
			methods |= 1 << SignDocSignatureParameters.m_digsig_pkcs7_detached | 1 << SignDocSignatureParameters.m_digsig_pkcs7_sha1
				| 1 << SignDocSignatureParameters.m_digsig_cades_detached;
		return methods;
	}

	public void jniSetLength(String aName, int aType, double aValue)
	{
		put(aName, SignDocParameters.t_length, aValue);
		mLengthTypes.put(aName, aType);
	}

	public Object jniGetLengthType(String aName)
	{
		Integer type = mLengthTypes.get(aName);
		if (type == null)
			throw new SignDocUnknownParameterException("no length " + aName);
		return type;
	}

	/** The signature's appearance template: the blob Template, if one was set. */
	public Object jniGetTemplate()
	{
		return value("Template", SignDocParameters.t_blob);
	}

	public void jniAddTextItem(String aItem, int aGroup)
	{
		jniAddTextItem2(aItem, aGroup, -1, -1);
	}

	public void jniAddTextItem2(String aItem, int aGroup, int aHAlignment, int aDirection)
	{
		list("TextItem").add(new int[] { aGroup, aHAlignment, aDirection });
		list("TextItemName").add(aItem);
	}

	public void jniClearTextItems()
	{
		list("TextItem").clear();
		list("TextItemName").clear();
	}

	public void jniSetTextItemDirection(String aItem, int aHAlignment, int aDirection)
	{
		List<Object> names = list("TextItemName");
		if (!names.contains(aItem))
			throw new SignDocInvalidArgumentException("no text item " + aItem);
		for (int i = 0; i < names.size(); ++i) {
			if (names.get(i).equals(aItem)) {
				int[] item = (int[])list("TextItem").get(i);
				item[1] = aHAlignment;
				item[2] = aDirection;
			}
		}
	}

	public Object jniGetTextItem(int aIndex)
	{
		if (!inRange(list("TextItem"), aIndex))
			throw new SignDocInvalidArgumentException("no text item " + aIndex);
		int[] item = (int[])list("TextItem").get(aIndex);
		return new SignDocTextItem((String)list("TextItemName").get(aIndex), item[0], item[1], item[2]);
	}

	public Object jniClone(boolean aStartKeyGenerator) throws java.io.IOException
	{
		SignatureParameters copy = (SignatureParameters)copy();
		copy.mRSA = mRSA;
		copy.mECDSA = mECDSA;
		copy.mPKCS7 = mPKCS7;
		copy.mStamper = mStamper;
		return copy;
	}
}
