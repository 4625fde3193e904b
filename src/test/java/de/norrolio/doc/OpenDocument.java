package de.norrolio.doc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Opens a loader and a PDF with one page before each test and closes them after it.
 */
abstract class OpenDocument {
	protected SignDocDocumentLoader mLoader;
	protected SignDocDocument mDoc;

	/** The size of the first page: width and height. */
	protected double[] pageSize() {
		return new double[] { 595, 842 };
	}

	@BeforeEach
	void openDocument() {
		mLoader = new SignDocDocumentLoader();
		mDoc = mLoader.createPDF(1, 7);
		mDoc.addPage(1, pageSize()[0], pageSize()[1]);
	}

	@AfterEach
	void closeDocument() {
		mDoc.close();
		mLoader.close();
	}

	/** Writes aObject to a Java object stream and reads it back. */
	@SuppressWarnings("unchecked")
	static <T> T serialized(T aObject) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(aObject);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (T)in.readObject();
		}
	}
}
