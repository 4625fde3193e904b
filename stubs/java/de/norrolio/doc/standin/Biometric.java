/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocSignatureParameters;

/**
 * Encrypts the biometric data stored with a signature (AES-GCM): with the stand-in's fixed
 * key (be_fixed), the blob BiometricKey (be_binary), the string BiometricPassphrase
 * (be_passphrase), or a random key wrapped with the RSA public key in the blob BiometricKey
 * (be_rsa).
 */
final class Biometric
{
	private static final byte[] FIXED = Signing.digest("SHA-256", "stand-in fixed biometric key".getBytes(StandardCharsets.US_ASCII));

	private Biometric() { }

	static byte[] encrypt(byte[] aData, int aMode, SignatureParameters aParams) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(aMode);
		byte[] key;
		switch (aMode) {
		case SignDocSignatureParameters.be_fixed:
			key = FIXED;
			break;
		case SignDocSignatureParameters.be_binary:
			byte[] binary = aParams.get("BiometricKey", null);
			key = binary == null ? null : Signing.digest("SHA-256", binary);
			break;
		case SignDocSignatureParameters.be_passphrase:
			String pass = aParams.get("BiometricPassphrase", null);
			key = pass == null ? null : Signing.digest("SHA-256", pass.getBytes(StandardCharsets.UTF_8));
			break;
		default:
			byte[] publicKey = aParams.get("BiometricKey", null);
			if (publicKey == null)
				throw new SignDocInvalidArgumentException("BiometricKey (an RSA public key) is needed to store biometric data");
			key = new byte[32];
			new SecureRandom().nextBytes(key);
			Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKey)));
			byte[] wrapped = rsa.doFinal(key);
			out.write(ByteBuffer.allocate(2).putShort((short)wrapped.length).array());
			out.write(wrapped);
		}
		if (key == null)
			throw new SignDocInvalidArgumentException("no key for the biometric data");
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		out.write(iv);
		out.write(aes(Cipher.ENCRYPT_MODE, key, iv, aData));
		return out.toByteArray();
	}

	static byte[] decrypt(byte[] aData, byte[] aKey, String aKeyPath, byte[] aPassphrase) throws Exception
	{
		int mode = aData[0];
		int pos = 1;
		byte[] key;
		switch (mode) {
		case SignDocSignatureParameters.be_fixed:
			key = FIXED;
			break;
		case SignDocSignatureParameters.be_binary:
			key = aKey == null ? null : Signing.digest("SHA-256", aKey);
			break;
		case SignDocSignatureParameters.be_passphrase:
			key = aPassphrase == null ? null : Signing.digest("SHA-256", aPassphrase);
			break;
		default:
			int n = ByteBuffer.wrap(aData, 1, 2).getShort();
			byte[] privateKey = aKey != null ? aKey : aKeyPath != null ? der(Files.readAllBytes(Paths.get(aKeyPath))) : null;
			if (privateKey == null)
				throw new SignDocInvalidArgumentException("the RSA private key is needed");
			Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
			rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
			key = rsa.doFinal(aData, 3, n);
			pos = 3 + n;
		}
		if (key == null)
			throw new SignDocInvalidArgumentException("no key for the biometric data");
		try {
			return aes(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(aData, pos, pos + 12), Arrays.copyOfRange(aData, pos + 12, aData.length));
		} catch (javax.crypto.AEADBadTagException e) {
			throw new SignDocInvalidArgumentException("wrong key for the biometric data");
		}
	}

	/** A key file in DER, or in PEM. */
	private static byte[] der(byte[] aFile)
	{
		String text = new String(aFile, StandardCharsets.US_ASCII);
		if (!text.startsWith("-----BEGIN"))
			return aFile;
		return Base64.getMimeDecoder().decode(text.replaceAll("-----[A-Z ]+-----", ""));
	}

	private static byte[] aes(int aMode, byte[] aKey, byte[] aIv, byte[] aData) throws Exception
	{
		Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
		aes.init(aMode, new SecretKeySpec(aKey, "AES"), new GCMParameterSpec(128, aIv));
		return aes.doFinal(aData);
	}
}
