/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.norrolio.doc.SignDocDocument;
import de.norrolio.doc.SignDocIOErrorException;
import de.norrolio.doc.SignDocInvalidStructureException;
import de.norrolio.doc.SignDocNotSupportedException;
import de.norrolio.doc.SignDocPageNotFoundException;

/**
 * The stand-in's document: its pages and what the calls put on them. It is saved in the
 * stand-in's own form, which starts with "%PDF-major.minor" so that ping tells it.
 */
public class Document extends Obj
{
	private static final long serialVersionUID = 1L;
	private static final String MARK = "%stand-in document\n";

	/** A page and what the calls put on it. */
	static class Page implements Serializable
	{
		private static final long serialVersionUID = 1L;
		double mWidth, mHeight;

		Page(double aWidth, double aHeight)
		{
			mWidth = aWidth;
			mHeight = aHeight;
		}
	}

	int mType;
	int mMajor, mMinor;
	String mConformance;
	final List<Page> mPages = new ArrayList<>();
	transient String mPath;
	transient boolean mModified;

	Document(int aType, int aMajor, int aMinor, String aConformance)
	{
		mType = aType;
		mMajor = aMajor;
		mMinor = aMinor;
		mConformance = aConformance;
	}

	/** Tells the document type from the leading bytes. */
	static int ping(byte[] aData)
	{
		if (aData == null || aData.length == 0)
			return SignDocDocument.dt_unknown;
		String head = new String(aData, 0, Math.min(5, aData.length), StandardCharsets.ISO_8859_1);
		if (head.equals("%PDF-"))
			return SignDocDocument.dt_pdf;
		if (head.equals("%FDF-"))
			return SignDocDocument.dt_fdf;
		if (head.startsWith("II*\0") || head.startsWith("MM\0*"))
			return SignDocDocument.dt_tiff;
		return SignDocDocument.dt_other;
	}

	/** Reads a document that the stand-in saved. */
	static Document load(byte[] aData) throws IOException
	{
		String text = new String(aData, 0, Math.min(64, aData.length), StandardCharsets.ISO_8859_1);
		int eol = text.indexOf('\n');
		if (eol < 0 || !text.startsWith(MARK, eol + 1)) {
			if (ping(aData) == SignDocDocument.dt_pdf)
				throw new SignDocNotSupportedException("the stand-in reads only the documents that it wrote");
			throw new SignDocInvalidStructureException("not a document that the stand-in wrote");
		}
		int skip = eol + 1 + MARK.length();
		return (Document)Obj.load(Arrays.copyOfRange(aData, skip, aData.length));
	}

	/** Returns the document in the stand-in's own form. */
	byte[] bytes() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("%PDF-" + mMajor + "." + mMinor + "\n" + MARK).getBytes(StandardCharsets.ISO_8859_1));
		out.write(save());
		return out.toByteArray();
	}

	/** Returns the page of the given number (1 for the first). */
	Page page(int aPage)
	{
		if (aPage < 1 || aPage > mPages.size())
			throw new SignDocPageNotFoundException("no page " + aPage);
		return mPages.get(aPage - 1);
	}

	/** Marks the document as changed. */
	void changed()
	{
		mModified = true;
	}

	public Object jniGetType()
	{
		return mType;
	}

	public Object jniGetPageCount()
	{
		return mPages.size();
	}

	public void jniAddPage(int aTargetPage, double aWidth, double aHeight)
	{
		int at = aTargetPage <= 0 ? mPages.size() + 1 : aTargetPage;
		if (at > mPages.size() + 1)
			throw new SignDocPageNotFoundException("no page " + aTargetPage);
		mPages.add(at - 1, new Page(aWidth, aHeight));
		changed();
	}

	public Object jniGetPageWidth(int aPage)
	{
		return page(aPage).mWidth;
	}

	public Object jniGetPageHeight(int aPage)
	{
		return page(aPage).mHeight;
	}

	public Object jniSaveToMemory(int aFlags) throws IOException
	{
		byte[] data = bytes();
		mModified = false;
		return data;
	}

	public void jniSaveToFile(String aPath, int aFlags) throws IOException
	{
		String path = aPath != null ? aPath : mPath;
		try {
			Files.write(Paths.get(path), bytes());
		} catch (IOException | RuntimeException e) {
			throw new SignDocIOErrorException("cannot write " + path);
		}
		mPath = path;
		mModified = false;
	}

	public void jniSaveToStream(OutputStream aStream, int aFlags) throws IOException
	{
		aStream.write(bytes());
		mModified = false;
	}

	public Object jniCopyToMemory(int aFlags) throws IOException
	{
		return bytes();
	}

	public void jniCopyToStream(OutputStream aStream, int aFlags) throws IOException
	{
		aStream.write(bytes());
	}

	public Object jniGetPathname()
	{
		return mPath;
	}

	public Object jniIsModified()
	{
		return mModified;
	}
}
