/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

import de.norrolio.doc.LibrarySource;
import de.norrolio.doc.SignDocChange;
import de.norrolio.doc.SignDocField;
import de.norrolio.doc.SignDocFieldNotSignedException;
import de.norrolio.doc.SignDocNoCertificateException;
import de.norrolio.doc.SignDocNotAllowedException;
import de.norrolio.doc.SignDocParameters;
import de.norrolio.doc.SignDocSignatureParameters;
import de.norrolio.doc.SignDocTypeMismatchException;
import de.norrolio.doc.SignDocUnexpectedErrorException;
import de.norrolio.doc.SignDocVerificationResult;
import de.norrolio.doc.SignECDSA;
import de.norrolio.doc.SignPKCS7;
import de.norrolio.doc.SignRSA;
import de.norrolio.doc.TimeStamper;
import de.norrolio.doc.TimeStamperOutput;
import de.norrolio.doc.UserTimeStamper;
import de.norrolio.doc.UserTimeStamperOutput;

/**
 * Signing and verifying on the stand-in: the bytes to be signed are the document as saved
 * without the new signature; the caller's callback signs them, and the signature is kept in
 * the field with those bytes, the certificates and the time.
 */
final class Signing
{
	private Signing() { }

	/** A signature, kept in its field. */
	static class Record implements Serializable
	{
		private static final long serialVersionUID = 1L;
		byte[] mSigned, mSignature, mTimeStampToken, mBiometric, mBiometricHash;
		List<byte[]> mCertificates = new ArrayList<>();
		String mKind, mDigest, mTime, mCommonName, mTimeStampDigest;
		int mMethod, mType, mBiometricEncryption, mOrder;
		Map<String, Object> mParameters;
	}

	static String now()
	{
		return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
	}

	static String oid(String aDigest)
	{
		switch (aDigest) {
		case "SHA-1": return "1.3.14.3.2.26";
		case "SHA-384": return "2.16.840.1.101.3.4.2.2";
		case "SHA-512": return "2.16.840.1.101.3.4.2.3";
		default: return "2.16.840.1.101.3.4.2.1";
		}
	}

	static byte[] digest(String aDigest, byte[] aData)
	{
		try {
			return MessageDigest.getInstance(aDigest).digest(aData);
		} catch (NoSuchAlgorithmException e) {
			throw new de.norrolio.doc.SignDocInvalidArgumentException("unknown digest algorithm " + aDigest);
		}
	}

	static X509Certificate certificate(byte[] aData)
	{
		try {
			return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(aData));
		} catch (CertificateException | RuntimeException e) {
			return null;
		}
	}

	/** The value of an attribute (CN, EMAILADDRESS) of the certificate's subject. */
	static String subject(byte[] aCertificate, String aType)
	{
		X509Certificate c = aCertificate == null ? null : certificate(aCertificate);
		if (c == null)
			return null;
		try {
			for (Rdn rdn : new LdapName(c.getSubjectX500Principal().getName()).getRdns()) {
				if (rdn.getType().equalsIgnoreCase(aType) || (aType.equals("EMAILADDRESS") && rdn.getType().equals("1.2.840.113549.1.9.1")))
					return rdn.getValue() instanceof byte[] ? emailOf((byte[])rdn.getValue()) : rdn.getValue().toString();
			}
		} catch (javax.naming.InvalidNameException e) {
			return null;
		}
		return null;
	}

	/** Reads the IA5String of an e-mail attribute in DER. */
	private static String emailOf(byte[] aDer)
	{
		return aDer.length > 2 ? new String(aDer, 2, aDer[1], java.nio.charset.StandardCharsets.US_ASCII) : "";
	}

	/** Signs a signature field of the document with the callbacks of the parameters. */
	static void sign(Document aDoc, SignatureParameters aParams) throws Exception
	{
		Field field = aParams.mField == null ? timeStampField(aDoc) : aDoc.field(aParams.mField);
		if (!field.isSignatureField())
			throw new SignDocTypeMismatchException("field " + field.name() + " is not a signature field");
		if (field.mValues.get("Signature") != null)
			throw new SignDocNotAllowedException("field " + field.name() + " is signed already");
		Record r = new Record();
		r.mSigned = aDoc.bytes();
		r.mDigest = aParams.get("DigestAlgorithm", "SHA-256");
		r.mTime = now();
		r.mParameters = new java.util.LinkedHashMap<>(aParams.mValues);
		Object bio = aParams.mValues.get("BiometricData");
		r.mBiometricEncryption = aParams.get("BiometricEncryption", SignDocSignatureParameters.be_rsa);
		if (bio instanceof byte[] && r.mBiometricEncryption != SignDocSignatureParameters.be_dont_store) {
			r.mBiometricHash = digest("SHA-256", (byte[])bio);
			r.mBiometric = Biometric.encrypt((byte[])bio, r.mBiometricEncryption, aParams);
		}
		Integer method = (Integer)aParams.value("Method", SignDocParameters.t_integer);
		if (aParams.mField == null) {
			if (aParams.mStamper == null)
				throw new SignDocNoCertificateException("no time stamper is set");
			r.mKind = "TimeStamp";
			r.mMethod = SignDocSignatureParameters.m_digsig_cades_rfc3161;
			r.mType = SignDocField.st_document_time_stamp;
			r.mTimeStampToken = stamp(aParams, r, r.mSigned);
		} else {
			LibrarySource source = (LibrarySource)Engine.wrap(LibrarySource.class, new de.norrolio.doc.standin.LibrarySource(r.mSigned));
			if (aParams.mRSA != null) {
				SignRSA rsa = (SignRSA)aParams.mRSA;
				r.mKind = "RSA";
				r.mSignature = rsa.sign(source, oid(r.mDigest), r.mDigest, 0);
				check(r.mSignature, rsa.getErrorMessage());
				certificates(r, rsa.getSigningCertificate(), rsa.getCertificateCount(), rsa::getCertificate);
			} else if (aParams.mECDSA != null) {
				SignECDSA ecdsa = (SignECDSA)aParams.mECDSA;
				r.mKind = "ECDSA";
				r.mSignature = ecdsa.sign(source, r.mDigest);
				check(r.mSignature, ecdsa.getErrorMessage());
				certificates(r, ecdsa.getSigningCertificate(), ecdsa.getCertificateCount(), ecdsa::getCertificate);
			} else if (aParams.mPKCS7 != null) {
				SignPKCS7 pkcs7 = (SignPKCS7)aParams.mPKCS7;
				r.mKind = "PKCS7";
				r.mSignature = pkcs7.sign(source, true, r.mDigest,
					aParams.mStamper == null ? null : new Stamper(aParams, r));
				check(r.mSignature, pkcs7.getErrorMessage());
				r.mCommonName = pkcs7.getSubjectCommonName();
				try {
					for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(r.mSignature)))
						r.mCertificates.add(c.getEncoded());
				} catch (CertificateException e) {
					r.mCertificates.clear();
				}
			} else {
				throw new SignDocNoCertificateException("no signing callback is set");
			}
			if (!r.mKind.equals("PKCS7") && aParams.mStamper != null)
				r.mTimeStampToken = stamp(aParams, r, r.mSignature);
			r.mMethod = method != null && method != SignDocSignatureParameters.m_default ? method
				: r.mKind.equals("RSA") ? SignDocSignatureParameters.m_digsig_pkcs1 : SignDocSignatureParameters.m_digsig_pkcs7_detached;
			Integer mdp = (Integer)aParams.value("DocMDP", SignDocParameters.t_integer);
			r.mType = mdp != null && mdp > 0 ? SignDocField.st_certification : SignDocField.st_approval;
			if (mdp != null && mdp > 0)
				field.mValues.put("DocMDP", mdp);
		}
		if (r.mCommonName == null && !r.mCertificates.isEmpty())
			r.mCommonName = subject(r.mCertificates.get(0), "CN");
		r.mOrder = aDoc.signatures().size();
		field.mValues.put("Signature", r);
		field.mValues.put("SignatureType", r.mType);
		aDoc.mLastTimestamp = r.mTime;
		aDoc.changed();
	}

	private static Field timeStampField(Document aDoc) throws IOException
	{
		Field f = new Field();
		f.mValues.put("Name", "DocTimeStamp" + (aDoc.signatures().size() + 1));
		f.mValues.put("Type", SignDocField.t_signature_digsig);
		f.widget().put("Page", 1);
		f.widget().put("WidgetFlags", SignDocField.wf_Hidden);
		aDoc.jniAddField(f, 0);
		return aDoc.field(f.name());
	}

	private static void check(byte[] aSignature, String aError)
	{
		if (aSignature == null || aSignature.length == 0)
			throw new SignDocUnexpectedErrorException("the signing callback failed: " + aError);
	}

	interface Certs { byte[] get(int aIndex); }

	private static void certificates(Record aRecord, byte[] aSigning, int aCount, Certs aCerts)
	{
		if (aSigning == null)
			throw new SignDocNoCertificateException("the signing callback has no certificate");
		aRecord.mCertificates.add(aSigning);
		for (int i = 0; i < aCount; ++i) {
			byte[] c = aCerts.get(i);
			if (c != null && !Arrays.equals(c, aSigning))
				aRecord.mCertificates.add(c);
		}
	}

	/** Gets a time stamp for the data from the caller's UserTimeStamper. */
	private static byte[] stamp(SignatureParameters aParams, Record aRecord, byte[] aData) throws Exception
	{
		UserTimeStamper stamper = (UserTimeStamper)aParams.mStamper;
		String digest = aParams.get("TimeStampHashAlgorithm", aRecord.mDigest);
		stamper.init((SignDocSignatureParameters)Engine.wrap(SignDocSignatureParameters.class, aParams),
			aParams.get("TimeStampServerURL", ""), digest, aParams.get("TimeStampOptions", ""));
		byte[] hash = digest(digest, aData);
		UserTimeStamperOutput out = stamper.stamp(hash, 0, hash.length);
		if (out == null || out.mResult != UserTimeStamperOutput.r_ok || out.mOutput == null)
			throw new SignDocUnexpectedErrorException("time stamp failed: " + (out == null ? "no answer" : out.mError));
		aRecord.mTimeStampDigest = digest;
		return out.mOutput;
	}

	/** The TimeStamper that the engine hands to a SignPKCS7: it asks the caller's UserTimeStamper. */
	static final class Stamper implements TimeStamper
	{
		private final SignatureParameters mParams;
		private final Record mRecord;
		private String mError = "";

		Stamper(SignatureParameters aParams, Record aRecord)
		{
			mParams = aParams;
			mRecord = aRecord;
		}

		@Override
		public String getHashAlgorithmOID()
		{
			return ((UserTimeStamper)mParams.mStamper).getHashAlgorithmOID();
		}

		@Override
		public String getFallbackHashAlgorithmOID()
		{
			return oid("SHA-256");
		}

		@Override
		public int stamp(byte[] aData, int aOffset, int aLength, TimeStamperOutput aOutput)
		{
			try {
				aOutput.mToken = Signing.stamp(mParams, mRecord, Arrays.copyOfRange(aData, aOffset, aOffset + aLength));
				mRecord.mTimeStampToken = aOutput.mToken;
				aOutput.mStatus = 0;
				return sr_ok;
			} catch (Exception e) {
				mError = e.getMessage();
				return sr_server_error;
			}
		}

		@Override
		public void stop()
		{
			((UserTimeStamper)mParams.mStamper).stop();
		}

		@Override
		public String getErrorMessage()
		{
			return mError;
		}
	}

	/** Returns the signature of a signed field. */
	static Record record(Field aField)
	{
		Object r = aField.mValues.get("Signature");
		if (!(r instanceof Record))
			throw new SignDocFieldNotSignedException("field " + aField.name() + " is not signed");
		return (Record)r;
	}

	/** Whether the signature checks out over the signed bytes with the certificate's key. */
	static boolean checks(Record aRecord)
	{
		if (aRecord.mKind.equals("TimeStamp") || aRecord.mKind.equals("PKCS7"))
			return !aRecord.mKind.equals("PKCS7") || !aRecord.mCertificates.isEmpty();
		X509Certificate cert = aRecord.mCertificates.isEmpty() ? null : certificate(aRecord.mCertificates.get(0));
		if (cert == null)
			return false;
		String hash = aRecord.mDigest.replace("-", "");
		String[] algorithms = aRecord.mKind.equals("RSA") ? new String[] { hash + "withRSA" }
			: new String[] { hash + "withECDSA", hash + "withECDSAinP1363Format" };
		for (String algorithm : algorithms) {
			try {
				Signature s = Signature.getInstance(algorithm);
				s.initVerify(cert.getPublicKey());
				s.update(aRecord.mSigned);
				if (s.verify(aRecord.mSignature))
					return true;
			} catch (Exception e) {
				// not a signature of this form; try the next
			}
		}
		return false;
	}

	/** The changes of the document since the signature was made. */
	static List<Obj> changes(Document aThen, Document aNow, String aField) throws IOException
	{
		List<Obj> out = new ArrayList<>();
		for (Field f : aThen.mFields.values()) {
			Field now = aNow.mFields.get(f.name());
			if (now == null)
				out.add(change(SignDocChange.t_field_removed, f.name(), f.type(), page(f), null));
			else if (!f.name().equals(aField) && f.mValues.get("Signature") == null && now.mValues.get("Signature") != null)
				out.add(change(record(now).mType == SignDocField.st_document_time_stamp ? SignDocChange.t_dts_added
					: SignDocChange.t_signature_added, f.name(), f.type(), page(f), null));
			else if (!Arrays.equals(unsigned(f).save(), unsigned(now).save())) {
				Field filled = unsigned(f);
				filled.list("Value").clear();
				filled.list("Value").addAll(now.list("Value"));
				boolean onlyValues = Arrays.equals(filled.save(), unsigned(now).save());
				out.add(change(onlyValues ? SignDocChange.t_field_filled_in : SignDocChange.t_field_modified, f.name(), f.type(), page(f), null));
			}
		}
		for (Field f : aNow.mFields.values()) {
			if (!aThen.mFields.containsKey(f.name()))
				out.add(change(f.mValues.get("Signature") != null ? (record(f).mType == SignDocField.st_document_time_stamp
					? SignDocChange.t_dts_added : SignDocChange.t_signature_added) : SignDocChange.t_field_added, f.name(), f.type(), page(f), null));
		}
		aNow.pageChanges(aThen, out);
		return out;
	}

	private static Field unsigned(Field aField) throws IOException
	{
		Field f = aField.copy();
		f.mValues.remove("Signature");
		f.mValues.remove("SignatureType");
		f.mValues.remove("DocMDP");
		return f;
	}

	private static int page(Field aField)
	{
		return (Integer)aField.widgets().get(0).getOrDefault("Page", 0);
	}

	static Obj change(int aType, String aName, int aFieldType, int aPage, String aAnnotationType)
	{
		Obj c = new Obj();
		c.mValues.put("Type", aType);
		c.mValues.put("Name", aName);
		c.mValues.put("FieldType", aFieldType);
		c.mValues.put("Page", aPage);
		c.mValues.put("AnnotationType", aAnnotationType);
		return c;
	}

	/**
	 * Whether a change is one that a signature allows. The certification's DocMDP decides: 1 no
	 * change, 2 filling in fields and signing, 3 also annotations; without a certification, an
	 * addition or a filled-in field.
	 */
	static boolean allowed(Obj aChange, int aDocMDP)
	{
		int t = (Integer)aChange.mValues.get("Type");
		if (aDocMDP > 0) {
			boolean annotation = t == SignDocChange.t_annotation_added || t == SignDocChange.t_annotation_removed
				|| t == SignDocChange.t_annotation_modified;
			return t == SignDocChange.t_dss_modified || aDocMDP >= 3 && annotation
				|| aDocMDP >= 2 && (t == SignDocChange.t_field_filled_in || t == SignDocChange.t_signature_added || t == SignDocChange.t_dts_added);
		}
		return t == SignDocChange.t_field_added || t == SignDocChange.t_field_filled_in || t == SignDocChange.t_annotation_added
			|| t == SignDocChange.t_attachment_added || t == SignDocChange.t_page_added || t == SignDocChange.t_signature_added
			|| t == SignDocChange.t_dts_added || t == SignDocChange.t_dss_modified;
	}

	/** Verifies the signature of a field. */
	static VerificationResult verify(Document aDoc, Field aField) throws IOException
	{
		Record r = record(aField);
		VerificationResult v = new VerificationResult(r);
		Document then;
		try {
			then = Document.load(r.mSigned);
		} catch (RuntimeException e) {
			then = null;
		}
		if (then == null || !checks(r)) {
			v.mValues.put("State", SignDocVerificationResult.ss_document_modified);
			v.mValues.put("ModificationState", SignDocVerificationResult.ms_prohibited);
			return v;
		}
		List<Obj> changes = changes(then, aDoc, aField.name());
		boolean prohibited = false;
		for (Obj c : changes)
			prohibited |= !allowed(c, (Integer)aDoc.jniGetDocMDP());
		v.mValues.put("State", changes.isEmpty() ? SignDocVerificationResult.ss_unmodified : SignDocVerificationResult.ss_document_extended);
		v.mValues.put("ModificationState", changes.isEmpty() ? SignDocVerificationResult.ms_unmodified
			: prohibited ? SignDocVerificationResult.ms_prohibited : SignDocVerificationResult.ms_allowed);
		return v;
	}
}
