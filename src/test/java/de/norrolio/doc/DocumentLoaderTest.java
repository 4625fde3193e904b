/*
 * Checks the loader's static information, licensing, document creation, saving and reloading, type
 * detection by leading bytes, load failures, font and certificate configuration, and logging. Most
 * tests open the loader in try-with-resources, so it is closed even when an assertion fails. Once
 * closed, a loader refuses further loads.
 */
package de.norrolio.doc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The loader and a document's save/load round trip on the stand-in engine.
 */
class DocumentLoaderTest {
	@TempDir
	Path mDir;

	@Test
	void loaderTellsVersionAndLicenceTexts() {
		try (SignDocDocumentLoader loader = new SignDocDocumentLoader()) {
			loader.setFlags(SignDocDocumentLoader.f_speed_up);
			assertFalse(SignDocDocumentLoader.getVersionNumber().isEmpty());
			assertTrue(SignDocDocumentLoader.getLicenseTextCount() > 0);
			assertNotNull(SignDocDocumentLoader.getLicenseText(0));
			// Valid indices run from 0 to count - 1, so index count is rejected.
			assertThrows(SignDocInvalidArgumentException.class,
				() -> SignDocDocumentLoader.getLicenseText(SignDocDocumentLoader.getLicenseTextCount()));
			// Tokens are deterministic: the same input gives equal bytes, and different inputs
			// give different bytes.
			assertArrayEquals(SignDocDocumentLoader.generateLicenseToken("a"), SignDocDocumentLoader.generateLicenseToken("a"));
			assertFalse(java.util.Arrays.equals(SignDocDocumentLoader.generateLicenseToken("a"),
				SignDocDocumentLoader.generateLicenseToken("b")));
		}
	}

	@Test
	void licenceIsAlwaysRefused() {
		new SignDocDocumentLoader().close();
		// Both the key and the remaining-days query are expected to be refused, whatever the
		// arguments.
		assertThrows(SignDocLicenseErrorException.class,
			() -> SignDocDocumentLoader.setLicenseKey("any key", "product", "5.0", null));
		assertThrows(SignDocLicenseErrorException.class,
			() -> SignDocDocumentLoader.getRemainingDays(SignDocDocumentLoader.rd_product));
	}

	@Test
	void documentRoundTripKeepsPages() throws Exception {
		try (SignDocDocumentLoader loader = new SignDocDocumentLoader()) {
			SignDocDocument doc = loader.createPDF(1, 7);
			assertEquals(SignDocDocument.dt_pdf, doc.getType());
			// A new PDF starts with no pages; addPage numbers them from 1.
			assertEquals(0, doc.getPageCount());
			doc.addPage(1, 595, 842);
			doc.addPage(2, 842, 595);
			assertTrue(doc.isModified());
			String path = mDir.resolve("a.pdf").toString();
			doc.saveToFile(path, 0);
			// Saving clears the modified flag and records the path.
			assertFalse(doc.isModified());
			assertEquals(path, doc.getPathname());
			doc.close();
			// A second close must be harmless.
			doc.close();

			byte[] data = Files.readAllBytes(Path.of(path));
			// createPDF(1, 7) writes the header %PDF-1.7.
			assertTrue(new String(data, StandardCharsets.ISO_8859_1).startsWith("%PDF-1.7"));
			assertEquals(SignDocDocument.dt_pdf, loader.ping(new ByteArrayInputStream(data)));
			SignDocDocument back = loader.loadFromFile(path, false);
			assertEquals(2, back.getPageCount());
			assertEquals(842.0, back.getPageWidth(2));
			assertEquals(595.0, back.getPageHeight(2));
			// Only pages 1 and 2 exist.
			assertThrows(SignDocPageNotFoundException.class, () -> back.getPageWidth(3));

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			back.copyToStream(out, 0);
			// Both copyToStream and saveToMemory produce bytes that loadFromMemory reads back with
			// the two pages.
			assertEquals(2, loader.loadFromMemory(out.toByteArray()).getPageCount());
			assertEquals(2, loader.loadFromMemory(back.saveToMemory(0)).getPageCount());
		}
	}

	@Test
	void pingTellsTypesFromLeadingBytes() {
		try (SignDocDocumentLoader loader = new SignDocDocumentLoader()) {
			assertEquals(SignDocDocument.dt_fdf, loader.ping("%FDF-1.2".getBytes()));
			// The bytes 'I', 'I', '*', 0 and 'M', 'M', 0, '*' are the little- and big-endian TIFF
			// headers.
			assertEquals(SignDocDocument.dt_tiff, loader.ping(new byte[] { 'I', 'I', '*', 0 }));
			assertEquals(SignDocDocument.dt_tiff, loader.ping(new byte[] { 'M', 'M', 0, '*' }));
			assertEquals(SignDocDocument.dt_other, loader.ping("hello".getBytes()));
			// Empty input gives dt_unknown, while bytes that are not recognised give dt_other.
			assertEquals(SignDocDocument.dt_unknown, loader.ping(new byte[0]));
		}
	}

	@Test
	void loadingForeignDataFails() {
		try (SignDocDocumentLoader loader = new SignDocDocumentLoader()) {
			// A PDF header followed by other content is reported as not supported, bytes without a
			// header as an invalid structure, and a missing file as an I/O error.
			assertThrows(SignDocNotSupportedException.class, () -> loader.loadFromMemory("%PDF-1.4\n%foreign".getBytes()));
			assertThrows(SignDocInvalidStructureException.class, () -> loader.loadFromMemory("hello".getBytes()));
			assertThrows(SignDocIOErrorException.class, () -> loader.loadFromFile(mDir.resolve("missing.pdf").toString(), false));
		}
		SignDocDocumentLoader closed = new SignDocDocumentLoader();
		// The document is saved while the loader is still open; the load after close is refused.
		byte[] data = closed.createPDF(1, 7).saveToMemory(0);
		closed.close();
		assertThrows(SignDocWrongStateException.class, () -> closed.loadFromMemory(data));
	}

	@Test
	void fontConfigurationListsFailedFiles() throws Exception {
		Path font = Files.write(mDir.resolve("a.ttf"), new byte[] { 1 });
		// Relative names are resolved against the config file's folder, as the expected failed
		// path mDir/missing.ttf shows; a.ttf exists.
		Path config = Files.writeString(mDir.resolve("fonts.cfg"), "# fonts\na.ttf\nmissing.ttf\n");
		try (SignDocDocumentLoader loader = new SignDocDocumentLoader()) {
			loader.loadFontConfigFile(config.toString());
			assertArrayEquals(new String[] { mDir.resolve("missing.ttf").toString() }, loader.getFailedFontFiles());
			loader.loadFontConfigBlob("a.ttf\nb.ttf\n".getBytes(), font.getParent().toString());
			// b.ttf does not exist; a count of 2 here means the failure from the earlier load is
			// kept rather than reset.
			assertEquals(2, loader.getFailedFontFiles().length);
			loader.loadPdfFontConfigStream(new ByteArrayInputStream(font.toString().getBytes()), null);
			// The stream names the existing font by its absolute path and adds no failure, and the
			// earlier failures stay listed.
			assertEquals(2, loader.getFailedFontFiles().length);
			// An unset environment variable is reported as an I/O error.
			assertThrows(SignDocIOErrorException.class, () -> loader.loadFontConfigEnvironment("NO_SUCH_VARIABLE_FOR_FONTS"));
		}
	}

	@Test
	void trustedCertificatesNeedCertificates() throws Exception {
		try (SignDocDocumentLoader loader = new SignDocDocumentLoader();
				java.io.InputStream pem = getClass().getResourceAsStream("/rsa.pem")) {
			// /rsa.pem comes from the test resources and must hold at least one certificate.
			loader.loadTrustedCertificatesFromMemory(pem.readAllBytes());
			assertThrows(SignDocNoCertificateException.class, () -> loader.loadTrustedCertificatesFromMemory("no cert".getBytes()));
			assertThrows(SignDocIOErrorException.class,
				() -> loader.loadTrustedCertificatesFromFile(new File(mDir.toFile(), "none.pem").getPath()));
		}
	}

	@Test
	void loggingWritesLaterCalls() throws Exception {
		Path log = mDir.resolve("engine.log");
		new SignDocDocumentLoader().close();
		// initLogging is static and covers the loader created after it, so the createPDF call
		// below lands in the log.
		SignDocDocumentLoader.initLogging("debug", log.toString(), false);
		try (SignDocDocumentLoader loader = new SignDocDocumentLoader()) {
			loader.createPDF(1, 4);
		} finally {
			// Runs even when createPDF fails, calling initLogging again with a null path before
			// the log is read.
			SignDocDocumentLoader.initLogging("debug", null, false);
		}
		assertTrue(Files.readString(log).contains("jniCreatePDF"));
	}
}
