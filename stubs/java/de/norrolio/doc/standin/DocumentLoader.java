/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import de.norrolio.doc.SignDocDocument;
import de.norrolio.doc.SignDocIOErrorException;
import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocLicenseErrorException;
import de.norrolio.doc.SignDocNoCertificateException;

/**
 * The stand-in's document loader: creates, pings and loads documents, keeps the font
 * configuration and the trusted certificates.
 */
public class DocumentLoader extends Obj
{
	private static final long serialVersionUID = 1L;
	/** The stand-in's own version. */
	static final String VERSION = "5.0.0-standin";
	private static final String[] LICENSE_TEXTS = {
		"Stand-in for the native engine SPSignDoc_5.0, which is not available. "
			+ "It keeps what the calls hand in and computes its answers from that; it is no PDF engine and no renderer."
	};
	/** The trusted certificates of the process. */
	static final List<X509Certificate> sTrusted = new ArrayList<>();

	private final List<String> mFailedFonts = new ArrayList<>();

	public Object jniCreatePDF(Integer aMajor, Integer aMinor)
	{
		return new Document(SignDocDocument.dt_pdf, aMajor, aMinor, null);
	}

	public Object jniCreatePDFA(Integer aMajor, Integer aMinor, String aConformance, byte[] aICC)
	{
		// The aICC profile is ignored here, unlike the native engine, which uses the ICC profile
		// it is given for the PDF/A output intent; only the conformance string reaches the new
		// document.
		return new Document(SignDocDocument.dt_pdf, aMajor, aMinor, aConformance);
	}

	public Object jniPing(InputStream aStream) throws IOException
	{
		return Document.ping(aStream.readNBytes(5));
	}

	public Object jniPingBlob(byte[] aBlob)
	{
		return Document.ping(aBlob);
	}

	public Object jniLoadFromMemory(byte[] aData) throws IOException
	{
		return Document.load(aData);
	}

	public Object jniLoadFromFile(String aPath, Boolean aWritable) throws IOException
	{
		Document doc = Document.load(readFile(aPath));
		doc.mPath = aPath;
		return doc;
	}

	static byte[] readFile(String aPath)
	{
		try {
			return Files.readAllBytes(new File(aPath).toPath());
		} catch (IOException | RuntimeException e) {
			throw new SignDocIOErrorException("cannot read " + aPath);
		}
	}

	static void writeFile(String aPath, byte[] aData)
	{
		try {
			Files.write(new File(aPath).toPath(), aData);
		} catch (IOException | RuntimeException e) {
			throw new SignDocIOErrorException("cannot write " + aPath);
		}
	}

	public static void jniSetLicenseKey(byte[] aKey, String aProduct, String aVersion, byte[] aToken)
	{
		throw new SignDocLicenseErrorException("the stand-in accepts no licence key");
	}

	public static Object jniGetRemainingDays(Integer aWhat)
	{
		throw new SignDocLicenseErrorException("the stand-in has no licence");
	}

	public static void jniInitLicenseManager(Integer aFile, Integer aMode)
	{
		throw new SignDocLicenseErrorException("the stand-in has no licence manager");
	}

	public static Object jniGenerateLicenseToken(String aProduct) throws Exception
	{
		return MessageDigest.getInstance("SHA-256").digest(aProduct.getBytes(StandardCharsets.UTF_8));
	}

	public static Object jniGetVersionNumber()
	{
		return VERSION;
	}

	public static Object jniGetComponentVersionNumber(String aName)
	{
		if ("engine".equals(aName))
			return VERSION;
		if ("java".equals(aName))
			return System.getProperty("java.version");
		return null;
	}

	public static Object jniGetLicenseTextCount()
	{
		return LICENSE_TEXTS.length;
	}

	public static Object jniGetLicenseText(Integer aIndex)
	{
		if (aIndex < 0 || aIndex >= LICENSE_TEXTS.length)
			throw new SignDocInvalidArgumentException("no licence text " + aIndex);
		return LICENSE_TEXTS[aIndex];
	}

	public static void jniInitLogging(String aLevel, String aPathname, Boolean aSetEnv)
	{
		Engine.startLogging(aLevel, aPathname);
	}

	public void jniLoadFontConfigFile(String aPath)
	{
		fonts(readFile(aPath), new File(aPath).getAbsoluteFile().getParent());
	}

	public void jniLoadFontConfigEnvironment(String aVariable)
	{
		String path = System.getenv(aVariable);
		if (path == null)
			throw new SignDocIOErrorException("environment variable " + aVariable + " is not set");
		jniLoadFontConfigFile(path);
	}

	public void jniLoadFontConfigStream(InputStream aStream, String aPrefix) throws IOException
	{
		fonts(aStream.readAllBytes(), aPrefix);
	}

	public void jniLoadFontConfigBlob(byte[] aBlob, String aPrefix)
	{
		fonts(aBlob, aPrefix);
	}

	public void jniLoadPdfFontConfigFile(String aPath)
	{
		jniLoadFontConfigFile(aPath);
	}

	public void jniLoadPdfFontConfigEnvironment(String aVariable)
	{
		jniLoadFontConfigEnvironment(aVariable);
	}

	public void jniLoadPdfFontConfigStream(InputStream aStream, String aPrefix) throws IOException
	{
		jniLoadFontConfigStream(aStream, aPrefix);
	}

	public void jniLoadPdfFontConfigBlob(byte[] aBlob, String aPrefix)
	{
		jniLoadFontConfigBlob(aBlob, aPrefix);
	}

	/** A configuration names one font file a line; # starts a comment. */
	private void fonts(byte[] aConfig, String aPrefix)
	{
		for (String line : new String(aConfig, StandardCharsets.UTF_8).split("\r?\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			File f = new File(line);
			if (!f.isAbsolute() && aPrefix != null)
				f = new File(aPrefix, line);
			if (f.canRead() && f.isFile())
				list("Font").add(f.getPath());
			else
				mFailedFonts.add(f.getPath());
		}
	}

	public Object jniGetFailedFontFiles()
	{
		return mFailedFonts;
	}

	public void jniLoadTrustedCertificatesFromFile(String aPath)
	{
		trust(readFile(aPath));
	}

	public void jniLoadTrustedCertificatesFromStream(InputStream aStream) throws IOException
	{
		trust(aStream.readAllBytes());
	}

	public void jniLoadTrustedCertificatesFromMemory(byte[] aBlob)
	{
		trust(aBlob);
	}

	private static void trust(byte[] aData)
	{
		List<X509Certificate> certs = new ArrayList<>();
		try {
			for (java.security.cert.Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(aData)))
				certs.add((X509Certificate)c);
		} catch (CertificateException e) {
			certs.clear();
		}
		if (certs.isEmpty())
			throw new SignDocNoCertificateException("the data holds no X.509 certificate");
		synchronized (sTrusted) {
			sTrusted.addAll(certs);
		}
	}
}
