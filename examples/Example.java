/*
 * Creates a PDF with a portrait 595 x 842 page and a landscape 842 x 595 page, saves it to the
 * first argument or target/example.pdf, then, with the same loader, pings the saved bytes and
 * reloads the file to print its type, page count and each page's size.
 */
import de.norrolio.doc.SignDocDocument;
import de.norrolio.doc.SignDocDocumentLoader;

/**
 * Creates a PDF with two pages, saves it, pings and loads it, and prints what it read back.
 */
public class Example {
	public static void main(String[] aArgs) throws Exception {
		String path = aArgs.length > 0 ? aArgs[0] : "target/example.pdf";
		try (SignDocDocumentLoader loader = new SignDocDocumentLoader()) {
			try (SignDocDocument doc = loader.createPDF(1, 7)) {
				doc.addPage(1, 595, 842);
				doc.addPage(2, 842, 595);
				doc.saveToFile(path, 0);
			}
			try (java.io.InputStream in = new java.io.FileInputStream(path)) {
				System.out.println("ping: " + loader.ping(in));
			}
			try (SignDocDocument doc = loader.loadFromFile(path, false)) {
				System.out.println("type: " + doc.getType());
				System.out.println("pages: " + doc.getPageCount());
				for (int page = 1; page <= doc.getPageCount(); ++page)
					System.out.println("page " + page + ": " + doc.getPageWidth(page) + " x " + doc.getPageHeight(page));
			}
		}
	}
}
