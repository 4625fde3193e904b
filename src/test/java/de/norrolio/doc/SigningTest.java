/*
 * Signs the one-page document through callbacks written with the JDK's security classes and checks
 * verification, trust, later changes, certification, failures, parameters, the DSS and biometric
 * data. Every test starts with a digital signature field named sig on page 1, added after the base
 * class has opened the document; most sign it through signRsa, which hands the Rsa callback to
 * addSignature. The engine then calls sign with a Source of the bytes to sign, which readAll
 * drains. Keys and certificates come from the PKCS12 file signer.p12 on the test classpath under
 * the aliases rsa and ec.
 */
package de.norrolio.doc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.X509Certificate;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Signing a document through the caller's callbacks and verifying its signatures on the
 * stand-in engine, with the self-signed keys of src/test/resources/signer.p12.
 */
class SigningTest extends OpenDocument {
	@BeforeEach
	void open() {
		mDoc.addField(FieldTest.field("sig", SignDocField.t_signature_digsig, 1), 0);
	}

	/**
	 * Opens the PKCS12 store on the classpath with its password; the same password unlocks the
	 * keys read from it.
	 */
	static KeyStore keys() throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = SigningTest.class.getResourceAsStream("/signer.p12")) {
			ks.load(in, "changeit".toCharArray());
		}
		return ks;
	}

	/**
	 * Drains the source in chunks of up to 100 bytes until fetch returns an empty array, so the
	 * whole input is in memory before signing.
	 */
	static byte[] readAll(Source aSource) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] b = aSource.fetch(100); b.length > 0; b = aSource.fetch(100))
			out.write(b, 0, b.length);
		return out.toByteArray();
	}

	/** An RSA signer over the test key, as a caller would write it. */
	static class Rsa implements SignRSA {
		/**
		 * Private key and certificate under the rsa alias.
		 */
		final PrivateKey mKey;
		final X509Certificate mCert;
		/**
		 * When set, sign returns null and getErrorMessage reports card removed, which the failure
		 * test expects inside the exception message.
		 */
		boolean mFail;

		Rsa() throws Exception {
			KeyStore ks = keys();
			mKey = (PrivateKey)ks.getKey("rsa", "changeit".toCharArray());
			mCert = (X509Certificate)ks.getCertificate("rsa");
		}

		public byte[] sign(Source aSource, String aOid, String aAlgorithm, int aFlags) {
			if (mFail)
				return null;
			try {
				// Builds a JCA name from the algorithm name: SHA-256 becomes SHA256withRSA.
				Signature s = Signature.getInstance(aAlgorithm.replace("-", "") + "withRSA");
				s.initSign(mKey);
				s.update(readAll(aSource));
				return s.sign();
			} catch (Exception e) {
				// Any failure of the JCA calls is rethrown unchecked.
				throw new IllegalStateException(e);
			}
		}

		/**
		 * A fixed 256 bytes are reported as the signature size.
		 */
		public int getSignatureSize() { return 256; }
		public byte[] getSigningCertificate() {
			// The DER encoding of the certificate; on an encoding error null is returned.
			try { return mCert.getEncoded(); } catch (Exception e) { return null; }
		}
		/**
		 * No further certificates are offered, matching the chain length of 1 checked after
		 * verification.
		 */
		public int getCertificateCount() { return 0; }
		public byte[] getCertificate(int aIndex) { return null; }
		public String getErrorMessage() { return mFail ? "card removed" : ""; }
	}

	/**
	 * Signs field sig with the parameter profile default and the Rsa callback; the second argument
	 * of addSignature is left null.
	 */
	private void signRsa() throws Exception {
		SignDocSignatureParameters p = mDoc.createSignatureParameters("sig", "default");
		p.setRSA(new Rsa());
		mDoc.addSignature(p, null);
	}

	@Test
	void signedDocumentVerifies() throws Exception {
		signRsa();
		SignDocDocument back = mLoader.loadFromMemory(mDoc.saveToMemory(0));
		// Checks run on a reloaded copy, so the signature must survive a save.
		assertTrue(back.getField("sig").isSigned());
		assertNotNull(back.getLastTimestamp());
		SignDocVerificationResult v = back.verifySignature("sig");
		assertEquals(SignDocVerificationResult.ss_unmodified, v.getState());
		assertEquals("Test Signer", v.getSignatureString("SignerCommonName"));
		assertEquals(1, v.getCertificateChainLength());
		SignDocSignature s = back.getSignature(0);
		assertEquals("sig", s.getFieldName());
		assertEquals("signer@example.com", s.getSignerEmail());
		// Nothing changed after signing, so there are no changes to list.
		assertEquals(0, s.getChangeCount());
	}

	@Test
	void chainIsTrustedOnlyAfterLoadingTheCertificate() throws Exception {
		signRsa();
		// The same result object gives untrusted root before the certificate is loaded into the
		// loader and ok after, so the chain check reads the loader's trust list when it is called.
		SignDocVerificationResult v = mDoc.verifySignature("sig");
		assertEquals(SignDocVerificationResult.ccs_untrusted_root, v.verifyCertificateChain(new SignDocVerificationParameters()));
		try (InputStream pem = getClass().getResourceAsStream("/rsa.pem")) {
			mLoader.loadTrustedCertificatesFromStream(pem);
		}
		SignDocVerificationParameters vp = new SignDocVerificationParameters();
		// Policy 2 must survive Java serialization of the parameters.
		vp.setInteger("Policy", 2);
		assertEquals(2, serialized(vp).getInteger("Policy"));
		assertEquals(SignDocVerificationResult.ccs_ok, v.verifyCertificateSimplified(vp));
	}

	@Test
	void changesAfterSigningExtendOrModify() throws Exception {
		signRsa();
		// A field added after signing is an allowed extension: state extended, modification
		// allowed, listed as change 0 named later.
		mDoc.addField(FieldTest.field("later", SignDocField.t_text, 1), 0);
		SignDocDocument back = mLoader.loadFromMemory(mDoc.saveToMemory(0));
		assertEquals(SignDocVerificationResult.ss_document_extended, back.verifySignature("sig").getState());
		assertEquals(SignDocVerificationResult.ms_allowed, back.verifySignature("sig").getModificationState());
		SignDocChange c = back.getSignature(0).getChange(0);
		assertEquals(SignDocChange.t_field_added, c.getType());
		assertEquals("later", c.getName());

		// An annotation is also allowed and becomes change 1; removing page 1 is prohibited.
		back.addAnnotation(1, back.createFreeTextAnnotation(10, 10, 100, 50));
		assertEquals(SignDocVerificationResult.ms_allowed, back.verifySignature("sig").getModificationState());
		assertEquals(SignDocChange.t_annotation_added, back.getSignature(0).getChange(1).getType());
		back.removePages(new int[] { 1 }, SignDocDocument.kor_keep);
		assertEquals(SignDocVerificationResult.ms_prohibited, back.verifySignature("sig").getModificationState());

		// The copy holds the document as signed: the later text field is absent (1 << t_text
		// selects text fields) and the signature is unmodified.
		byte[] signed = mDoc.copyAsSignedToMemory("sig");
		assertEquals(0, mLoader.loadFromMemory(signed).getFields(1 << SignDocField.t_text).length);
		assertEquals(SignDocVerificationResult.ss_unmodified, mLoader.loadFromMemory(signed).verifySignature("sig").getState());
		// The stand-in keeps the signed bytes in the document; changing them breaks the signature.
		byte[] data = mDoc.saveToMemory(0);
		// ISO-8859-1 maps each byte to one char, so string indices are byte offsets.
		String text = new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
		// Searching from index 1 skips the file's own header at 0 and finds the embedded signed
		// copy; offset 7 is the 7 of %PDF-1.7, so one byte becomes 6.
		int inner = text.indexOf("%PDF-1.7", 1);
		data[inner + 7] = '6';
		assertEquals(SignDocVerificationResult.ss_document_modified, mLoader.loadFromMemory(data).verifySignature("sig").getState());
	}

	@Test
	void certificationAllowsWhatItsDocMdpAllows() throws Exception {
		// A text field that exists before signing may be filled under DocMDP 2, while a field
		// added afterwards is prohibited.
		mDoc.addField(FieldTest.field("fill", SignDocField.t_text, 1), 0);
		SignDocSignatureParameters p = mDoc.createSignatureParameters("sig", "default");
		p.setInteger("DocMDP", 2);
		p.setRSA(new Rsa());
		mDoc.addSignature(p, null);
		SignDocField f = mDoc.getField("fill");
		f.setValue("filled");
		mDoc.setField(f, 0);
		assertEquals(SignDocVerificationResult.ms_allowed, mDoc.verifySignature("sig").getModificationState());
		mDoc.addField(FieldTest.field("later", SignDocField.t_text, 1), 0);
		assertEquals(SignDocVerificationResult.ms_prohibited, mDoc.verifySignature("sig").getModificationState());
	}

	@Test
	void signingNeedsAWorkingCallbackAndAnUnsignedField() throws Exception {
		SignDocSignatureParameters p = mDoc.createSignatureParameters("sig", "default");
		// With no signing callback set there is no certificate to sign with.
		assertThrows(SignDocNoCertificateException.class, () -> mDoc.addSignature(p, null));
		Rsa rsa = new Rsa();
		rsa.mFail = true;
		p.setRSA(rsa);
		// The callback's error text reaches the exception message and the field stays unsigned, so
		// the same parameters sign once the callback works.
		SignDocUnexpectedErrorException e = assertThrows(SignDocUnexpectedErrorException.class, () -> mDoc.addSignature(p, null));
		assertTrue(e.getMessage().contains("card removed"));
		assertFalse(mDoc.getField("sig").isSigned());
		rsa.mFail = false;
		mDoc.addSignature(p, null);
		// A field already signed can't be signed again.
		assertThrows(SignDocNotAllowedException.class, () -> mDoc.addSignature(p, null));
		assertThrows(SignDocFieldNotFoundException.class, () -> mDoc.createSignatureParameters("none", "default"));
		mDoc.addField(FieldTest.field("text", SignDocField.t_text, 1), 0);
		// Signature parameters need a signature field; a text field gives a type mismatch.
		assertThrows(SignDocTypeMismatchException.class, () -> mDoc.createSignatureParameters("text", "default"));
		// Either call inside may throw for the check to pass; after clearing, sig holds no
		// signature to verify.
		assertThrows(SignDocFieldNotSignedException.class, () -> {
			mDoc.clearSignature("sig");
			mDoc.verifySignature("sig");
		});
	}

	@Test
	void ecdsaAndTimeStampAreSigned() throws Exception {
		KeyStore ks = keys();
		// EC key and certificate; the certificate path of that single certificate, encoded as
		// PKCS7, serves as the time-stamp token.
		PrivateKey key = (PrivateKey)ks.getKey("ec", "changeit".toCharArray());
		byte[] cert = ks.getCertificate("ec").getEncoded();
		byte[] token = java.security.cert.CertificateFactory.getInstance("X.509")
			.generateCertPath(java.util.List.of(ks.getCertificate("ec"))).getEncoded("PKCS7");
		SignDocSignatureParameters p = mDoc.createSignatureParameters("sig", "default");
		p.setECDSA(new SignECDSA() {
			public byte[] sign(Source aSource, String aAlgorithm) {
				try {
					// Always SHA256withECDSA, whatever algorithm name is passed; any failure
					// returns null.
					Signature s = Signature.getInstance("SHA256withECDSA");
					s.initSign(key);
					s.update(readAll(aSource));
					return s.sign();
				} catch (Exception e) { return null; }
			}
			public int getSignatureSize() { return 72; }
			public byte[] getSigningCertificate() { return cert; }
			// Offers the signing certificate again as the one extra certificate.
			public int getCertificateCount() { return 1; }
			public byte[] getCertificate(int aIndex) { return cert; }
			public String getErrorMessage() { return ""; }
		});
		// A one-element array lets the anonymous class record the algorithm passed to init; the
		// test later expects SHA-256.
		String[] stamped = new String[1];
		p.setTimeStamper(new UserTimeStamper() {
			public void init(SignDocSignatureParameters aParameters, String aUrl, String aAlgorithm, String aOptions) {
				stamped[0] = aAlgorithm;
			}
			public String getHashAlgorithmOID() { return "2.16.840.1.101.3.4.2.1"; }
			public UserTimeStamperOutput stamp(byte[] aHash, int aOffset, int aLength) {
				return new UserTimeStamperOutput(token);
			}
			public void stop() { }
		});
		// The ECDSA callback is registered under the name SignECDSA, and the detached CAdES method
		// shows in the bit mask of available methods.
		assertTrue(p.hasCallback("SignECDSA"));
		assertNotEquals(0, p.getAvailableMethods() & (1 << SignDocSignatureParameters.m_digsig_cades_detached));
		mDoc.addSignature(p, null);
		SignDocVerificationResult v = mDoc.verifySignature("sig");
		assertEquals(SignDocVerificationResult.ss_unmodified, v.getState());
		// The token built above from the EC certificate is expected to count as a valid time
		// stamp.
		assertEquals(SignDocVerificationResult.tss_valid, v.getTimeStampState());
		assertEquals("SHA-256", stamped[0]);
		// The common name is expected from the EC certificate.
		assertEquals("EC Signer", mDoc.getSignature(0).getSignerCommonName());
	}

	@Test
	void parametersRoundTrip() throws Exception {
		SignDocSignatureParameters p = mDoc.createSignatureParameters("sig", "default");
		p.setString("Signer", "Alice");
		p.setInteger("DocMDP", 2);
		// Width as an absolute length of 120; its type vt_abs survives serialization.
		p.setLength("Width", SignDocSignatureParameters.vt_abs, 120);
		// Adds Signer as text item 0; the last argument of the next call, 2, is the direction read
		// back from item 0.
		p.addTextItem("Signer", 0);
		p.setTextItemDirection("Signer", 1, 2);
		// getType is static and reports the type of a name; asking for Signer as an integer is a
		// type mismatch.
		assertEquals(SignDocParameters.t_string, SignDocSignatureParameters.getType("Signer"));
		assertEquals("Alice", p.getString("Signer", 0));
		assertThrows(SignDocTypeMismatchException.class, () -> p.getInteger("Signer"));
		assertEquals(2, p.getTextItem(0).mDirection);
		byte[] blob = { 1, 2, 3 };
		// The blob is copied on set and on get: changing the caller's array or the returned one
		// leaves the stored 1, 2, 3.
		p.setBlob("Data", blob);
		blob[0] = 42;
		p.getBlob("Data")[1] = 42;
		assertArrayEquals(new byte[] { 1, 2, 3 }, p.getBlob("Data"));

		// Java serialization keeps strings and lengths; saveToMemory and createFromMemory keep
		// integers.
		SignDocSignatureParameters back = serialized(p);
		assertEquals("Alice", back.getString("Signer"));
		assertEquals(120.0, back.getLength("Width"));
		assertEquals(SignDocSignatureParameters.vt_abs, back.getLengthType("Width"));
		assertEquals(2, SignDocSignatureParameters.createFromMemory(p.saveToMemory(0), 0).getInteger("DocMDP"));
		p.setRSA(new Rsa());
		// A clone made with false still carries the RSA callback.
		assertTrue(p.clone(false).hasCallback("RSA"));
	}

	@Test
	void dssStoresTheCertificatesOnce() throws Exception {
		signRsa();
		SignDocVerificationParameters vp = new SignDocVerificationParameters();
		// Parameters set up for a DSS update; the same object is used three times.
		vp.setForUpdateDSS();
		// The simulated run reports 1 item but stores nothing, so the real run also reports 1; a
		// third run finds it stored and reports 0.
		assertEquals(1, mDoc.updateDSS(vp, SignDocDocument.udf_simulate));
		assertEquals(1, mDoc.updateDSS(vp, 0));
		assertEquals(0, mDoc.updateDSS(vp, 0));
		// The DSS update isn't counted by getChangeCount, only by getChangeCount2 with gcf_all.
		assertEquals(0, mDoc.getSignature(0).getChangeCount());
		assertEquals(1, mDoc.getSignature(0).getChangeCount2(SignDocSignature.gcf_all));
	}

	@Test
	void pkcs7CallbackGetsTheTimeStamperAndStoresBiometricData() throws Exception {
		KeyStore ks = keys();
		java.security.cert.CertPath path = java.security.cert.CertificateFactory.getInstance("X.509")
			.generateCertPath(java.util.List.of(ks.getCertificate("rsa")));
		byte[][] stamp = new byte[1][];
		SignDocSignatureParameters p = mDoc.createSignatureParameters("sig", "default");
		// The PKCS7 callback gets a TimeStamper from the engine, stamps the data and keeps the
		// token; it returns the encoded certificate path as the signature.
		p.setPKCS7(new SignPKCS7() {
			public byte[] sign(Source aSource, boolean aFullChain, String aAlgorithm, TimeStamper aStamper) {
				byte[] data = readAll(aSource);
				TimeStamperOutput out = new TimeStamperOutput();
				// The token that comes back is the 1, 2, 3 from the user time stamper set below,
				// so the engine's TimeStamper passes the call on to it.
				assertEquals(TimeStamper.sr_ok, aStamper.stamp(data, 0, data.length, out));
				stamp[0] = out.mToken;
				try { return path.getEncoded("PKCS7"); } catch (Exception e) { return null; }
			}
			public int getSignatureSize(boolean aFullChain, String aAlgorithm) { return 4096; }
			public String getSubjectCommonName() { return "PKCS7 Signer"; }
			public String getErrorMessage() { return ""; }
		});
		p.setTimeStamper(new UserTimeStamper() {
			public void init(SignDocSignatureParameters aParameters, String aUrl, String aAlgorithm, String aOptions) { }
			public String getHashAlgorithmOID() { return "2.16.840.1.101.3.4.2.1"; }
			public UserTimeStamperOutput stamp(byte[] aHash, int aOffset, int aLength) {
				return new UserTimeStamperOutput(new byte[] { 1, 2, 3 });
			}
			public void stop() { }
		});
		// Biometric data are stored encrypted with a passphrase; the right passphrase as the third
		// argument gives them back, a wrong one fails.
		p.setBlob("BiometricData", new byte[] { 9, 8, 7 });
		p.setInteger("BiometricEncryption", SignDocSignatureParameters.be_passphrase);
		p.setString("BiometricPassphrase", "secret");
		mDoc.addSignature(p, null);
		assertArrayEquals(new byte[] { 1, 2, 3 }, stamp[0]);
		SignDocVerificationResult v = mDoc.verifySignature("sig");
		assertEquals("PKCS7 Signer", v.getSignatureString("SignerCommonName"));
		assertEquals(1, v.getCertificates().length);
		// The 1, 2, 3 token is not a time-stamp token, so the state is invalid.
		assertEquals(SignDocVerificationResult.tss_invalid, v.getTimeStampState());
		assertArrayEquals(new byte[] { 9, 8, 7 }, v.getBiometricData(null, null, "secret".getBytes()));
		assertTrue(v.checkBiometricHash(new byte[] { 9, 8, 7 }));
		assertThrows(SignDocInvalidArgumentException.class, () -> v.getBiometricData(null, null, "wrong".getBytes()));
		// The only signature here is not a certification, so clearing approval signatures leaves
		// none.
		mDoc.clearApprovalSignatures();
		assertEquals(0, mDoc.getSignatureCount());
	}
}
