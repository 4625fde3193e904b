/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.norrolio.doc.SignDocUnknownParameterException;
import de.norrolio.doc.SignDocVerificationParameters;
import de.norrolio.doc.SignDocVerificationResult;

/**
 * The result of verifying a signature on the stand-in.
 */
public class VerificationResult extends Obj
{
	private static final long serialVersionUID = 1L;
	private final Signing.Record mRecord;

	VerificationResult(Signing.Record aRecord)
	{
		mRecord = aRecord;
		mValues.put("Method", aRecord.mMethod);
		mValues.put("DigestAlgorithm", aRecord.mDigest);
		mValues.put("TimeStamp", aRecord.mTime);
		mValues.put("BiometricEncryption", aRecord.mBiometricEncryption);
		mValues.put("TimeStampDigestAlgorithm", aRecord.mTimeStampDigest);
		mValues.put("ErrorMessage", "");
	}

	public Object jniGetCertificates()
	{
		return mRecord.mCertificates;
	}

	public Object jniGetCertificateChainLength()
	{
		return mRecord.mCertificates.size();
	}

	public Object jniGetDocMDP()
	{
		Object mdp = mRecord.mParameters.get("DocMDP");
		return mdp instanceof Integer ? mdp : 0;
	}

	public Object jniGetLockMDP()
	{
		Object mdp = mRecord.mParameters.get("LockMDP");
		return mdp instanceof Integer ? mdp : 0;
	}

	/**
	 * Checks a chain: each certificate signed by the next, the last one trusted or signed by a
	 * trusted certificate of the loader.
	 */
	static int chain(List<byte[]> aChain, SignDocVerificationParameters aParameters)
	{
		List<X509Certificate> chain = new ArrayList<>();
		for (byte[] c : aChain)
			chain.add(Signing.certificate(c));
		if (chain.isEmpty() || chain.contains(null))
			return SignDocVerificationResult.ccs_error;
		try {
			for (X509Certificate c : chain)
				c.checkValidity();
		} catch (java.security.GeneralSecurityException e) {
			return SignDocVerificationResult.ccs_not_time_valid;
		}
		for (int i = 0; i + 1 < chain.size(); ++i) {
			if (!signedBy(chain.get(i), chain.get(i + 1)))
				return SignDocVerificationResult.ccs_broken_chain;
		}
		X509Certificate last = chain.get(chain.size() - 1);
		synchronized (DocumentLoader.sTrusted) {
			for (X509Certificate t : DocumentLoader.sTrusted) {
				if (t.equals(last) || signedBy(last, t))
					return SignDocVerificationResult.ccs_ok;
			}
		}
		return SignDocVerificationResult.ccs_untrusted_root;
	}

	private static boolean signedBy(X509Certificate aCert, X509Certificate aIssuer)
	{
		try {
			aCert.verify(aIssuer.getPublicKey());
			return aCert.getIssuerX500Principal().equals(aIssuer.getSubjectX500Principal());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The parameters are ignored in this stub, unlike the engine, which checks the chain according
	 * to the verification parameters it is given. Here the chain counts only if every certificate
	 * is within its validity dates, each is signed by the next, and the last is trusted or signed
	 * by a certificate in DocumentLoader.sTrusted. Revocation is never checked: both
	 * revocation-state methods always return crs_not_checked.
	 */
	public Object jniVerifyCertificateChain(Object aParameters)
	{
		return chain(mRecord.mCertificates, null);
	}

	public Object jniVerifyCertificateSimplified(Object aParameters)
	{
		return chain(mRecord.mCertificates, null);
	}

	/** The end of the signing certificate's validity. */
	public Object jniGetNotAfter()
	{
		java.security.cert.X509Certificate c = mRecord.mCertificates.isEmpty() ? null : Signing.certificate(mRecord.mCertificates.get(0));
		return c == null ? null : c.getNotAfter().toInstant().toString();
	}

	public Object jniGetCertificateRevocationState()
	{
		return SignDocVerificationResult.crs_not_checked;
	}

	/** A time-stamp token must be PKCS#7 signed data. */
	public Object jniGetTimeStampState()
	{
		if (mRecord.mTimeStampToken == null)
			return SignDocVerificationResult.tss_missing;
		try {
			CertificateFactory.getInstance("X.509").generateCertPath(new ByteArrayInputStream(mRecord.mTimeStampToken), "PKCS7");
			return SignDocVerificationResult.tss_valid;
		} catch (java.security.cert.CertificateException e) {
			return SignDocVerificationResult.tss_invalid;
		}
	}

	public Object jniGetTimeStampCertificates()
	{
		List<byte[]> out = new ArrayList<>();
		try {
			for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(mRecord.mTimeStampToken)))
				out.add(c.getEncoded());
		} catch (Exception e) {
			out.clear();
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	public Object jniVerifyTimeStampCertificateChain(Object aParameters)
	{
		return chain((List<byte[]>)jniGetTimeStampCertificates(), null);
	}

	public Object jniVerifyTimeStampCertificateSimplified(Object aParameters)
	{
		return jniVerifyTimeStampCertificateChain(aParameters);
	}

	public Object jniGetTimeStampCertificateRevocationState()
	{
		return SignDocVerificationResult.crs_not_checked;
	}

	public Object jniGetSignatureString(String aName)
	{
		byte[] cert = mRecord.mCertificates.isEmpty() ? null : mRecord.mCertificates.get(0);
		switch (aName) {
		case "SignerCommonName": return mRecord.mCommonName;
		case "SignerEmail": return Signing.subject(cert, "EMAILADDRESS");
		case "SigningTime": return mRecord.mTime;
		case "DigestAlgorithm": return mRecord.mDigest;
		default:
			Object v = mRecord.mParameters.get(aName);
			if (v instanceof String)
				return v;
			throw new SignDocUnknownParameterException("no string " + aName);
		}
	}

	public Object jniGetSignatureBlob(String aName)
	{
		switch (aName) {
		case "Signature": return mRecord.mSignature;
		case "SigningCertificate": return mRecord.mCertificates.isEmpty() ? null : mRecord.mCertificates.get(0);
		case "TimeStamp": return mRecord.mTimeStampToken;
		default:
			Object v = mRecord.mParameters.get(aName);
			if (v instanceof byte[] && !aName.equals("BiometricData"))
				return v;
			throw new SignDocUnknownParameterException("no blob " + aName);
		}
	}

	public Object jniGetEncryptedBiometricData()
	{
		return mRecord.mBiometric;
	}

	public Object jniGetBiometricData(byte[] aKey, String aKeyPath, byte[] aPassphrase) throws Exception
	{
		return mRecord.mBiometric == null ? null : Biometric.decrypt(mRecord.mBiometric, aKey, aKeyPath, aPassphrase);
	}

	public Object jniCheckBiometricHash(byte[] aBio)
	{
		return mRecord.mBiometricHash != null && Arrays.equals(mRecord.mBiometricHash, Signing.digest("SHA-256", aBio));
	}
}
