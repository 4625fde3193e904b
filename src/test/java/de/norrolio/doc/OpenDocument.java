package de.norrolio.doc;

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
}
