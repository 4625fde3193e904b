/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.norrolio.doc.SignDocDocument;
import de.norrolio.doc.SignDocField;
import de.norrolio.doc.SignDocFieldExistsException;
import de.norrolio.doc.SignDocFieldNotFoundException;
import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocProperty;
import de.norrolio.doc.SignDocPropertyNotFoundException;
import de.norrolio.doc.SignDocTypeMismatchException;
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
		int mBitsPerPixel;
		final List<Text> mTexts = new ArrayList<>();
		final List<PageImage> mImages = new ArrayList<>();
		final LinkedHashMap<String, Annotation> mAnnotations = new LinkedHashMap<>();
		final List<Annotation> mFlattened = new ArrayList<>();

		Page(double aWidth, double aHeight)
		{
			mWidth = aWidth;
			mHeight = aHeight;
		}
	}

	/** A text on a page, with its reference point (bottom left) in page units. */
	static class Text implements Serializable
	{
		private static final long serialVersionUID = 1L;
		String mText, mFont;
		double mX, mY, mSize, mOpacity = 1, mRotation;
		Object mColor;

		Text(String aText, double aX, double aY, String aFont, double aSize, Object aColor)
		{
			mText = aText;
			mX = aX;
			mY = aY;
			mFont = aFont;
			mSize = aSize;
			mColor = aColor;
		}
	}

	/** An image on a page: the image data and its place in page units. */
	static class PageImage implements Serializable
	{
		private static final long serialVersionUID = 1L;
		byte[] mData;
		double mX, mY, mWidth, mHeight;
	}

	int mType;
	int mMajor, mMinor;
	final LinkedHashMap<String, Field> mFields = new LinkedHashMap<>();
	final LinkedHashMap<String, LinkedHashMap<String, Object>> mProperties = new LinkedHashMap<>();
	TextFieldAttributes mTextFieldAttributes = new TextFieldAttributes();
	String mLastTimestamp;
	final LinkedHashMap<String, Obj> mAttachments = new LinkedHashMap<>();
	/** The page label ranges by their first page; each runs to the next one. */
	final java.util.TreeMap<Integer, PageLabelRange> mLabels = new java.util.TreeMap<>();
	boolean mTagged;
	/** The validation data (certificates) stored by updateDSS. */
	final List<byte[]> mDss = new ArrayList<>();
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
		mTagged = aConformance != null && aConformance.toLowerCase().endsWith("a");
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
		// Only data whose first line is followed by MARK is read. Any other PDF raises
		// SignDocNotSupportedException in this stub, unlike the native engine, which loads PDF
		// documents.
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
		// The saved bytes are a PDF header line, then MARK, then the Java serialization of this
		// object, not PDF content. This differs from the native engine, whose saved documents are
		// PDF files, and only load here reads them back.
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
		DocumentLoader.writeFile(path, bytes());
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

	/** Returns the field of the given name. */
	Field field(String aName)
	{
		Field f = mFields.get(aName);
		if (f == null)
			throw new SignDocFieldNotFoundException("no field " + aName);
		return f;
	}

	public void jniAddField(Field aField, int aFlags) throws IOException
	{
		if (mFields.containsKey(aField.name()))
			throw new SignDocFieldExistsException("field " + aField.name() + " exists");
		for (Map<String, Object> w : aField.widgets())
			page((Integer)w.getOrDefault("Page", 0));
		mFields.put(aField.name(), aField.copy());
		changed();
	}

	public Object jniGetField(String aName) throws IOException
	{
		return field(aName).copy();
	}

	private static boolean ofTypes(Field aField, int aTypes)
	{
		return aTypes == 0 || (aTypes & (1 << aField.type())) != 0;
	}

	public Object jniGetFields(int aTypes) throws IOException
	{
		List<Field> out = new ArrayList<>();
		for (Field f : mFields.values()) {
			if (ofTypes(f, aTypes))
				out.add(f.copy());
		}
		return out;
	}

	public Object jniGetFieldsOfPage(int aPage, int aTypes) throws IOException
	{
		page(aPage);
		List<Field> out = new ArrayList<>();
		for (Field f : mFields.values()) {
			if (ofTypes(f, aTypes) && f.onPage(aPage))
				out.add(f.copy());
		}
		return out;
	}

	public void jniSetField(Field aField, int aFlags) throws IOException
	{
		field(aField.name());
		for (Map<String, Object> w : aField.widgets())
			page((Integer)w.getOrDefault("Page", 0));
		mFields.put(aField.name(), aField.copy());
		changed();
	}

	public void jniRemoveField(String aName)
	{
		field(aName);
		mFields.remove(aName);
		changed();
	}

	/** Puts the value of a field's widget on its page as text. */
	private void flatten(Field aField, Map<String, Object> aWidget)
	{
		Page p = page((Integer)aWidget.getOrDefault("Page", 0));
		Text t = aField.text(aWidget);
		if (t != null)
			p.mTexts.add(t);
	}

	public void jniFlattenField(String aName, int aWidget)
	{
		Field f = field(aName);
		if (aWidget >= f.widgets().size())
			throw new SignDocInvalidArgumentException("no widget " + aWidget);
		if (aWidget < 0 || f.widgets().size() == 1) {
			for (Map<String, Object> w : f.widgets())
				flatten(f, w);
			mFields.remove(aName);
		} else {
			flatten(f, f.widgets().get(aWidget));
			f.jniRemoveWidget(aWidget);
		}
		changed();
	}

	/** Whether the fff_ flags take the field. */
	private static boolean included(Field aField, int aFlags)
	{
		if (aField.isSignatureField()) {
			boolean signed = aField.mValues.get("Signature") != null;
			if ((aFlags & (signed ? SignDocDocument.fff_include_signature_signed : SignDocDocument.fff_include_signature_unsigned)) == 0)
				return false;
		}
		int hidden = SignDocField.wf_Hidden | SignDocField.wf_Invisible;
		return (aFlags & SignDocDocument.fff_include_hidden) != 0
			|| ((Integer)aField.widget().getOrDefault("WidgetFlags", 0) & hidden) == 0;
	}

	public void jniFlattenFields(int aFirstPage, int aLastPage, int aFlags)
	{
		int first = Math.max(1, aFirstPage), last = aLastPage <= 0 ? mPages.size() : aLastPage;
		for (Iterator<Field> it = mFields.values().iterator(); it.hasNext(); ) {
			Field f = it.next();
			if (!included(f, aFlags))
				continue;
			// The widgets on the pages are flattened; the field goes with its last widget.
			for (int i = f.widgets().size() - 1; i >= 0; --i) {
				int page = (Integer)f.widgets().get(i).getOrDefault("Page", 0);
				if (page < first || page > last)
					continue;
				flatten(f, f.widgets().get(i));
				if (f.widgets().size() > 1)
					f.jniRemoveWidget(i);
				else
					it.remove();
			}
		}
		changed();
	}

	static String xml(String aText)
	{
		return aText == null ? "" : aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public Object jniExportFieldsToMemory(int aFlags)
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<fields>\n");
		for (Field f : mFields.values()) {
			if (!included(f, aFlags))
				continue;
			sb.append("  <field name=\"").append(xml(f.name())).append("\" type=\"").append(f.type()).append("\">");
			for (Object v : f.list("Value"))
				sb.append("<value>").append(xml((String)v)).append("</value>");
			sb.append("</field>\n");
		}
		return sb.append("</fields>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	public void jniExportFields(OutputStream aStream, int aFlags) throws IOException
	{
		aStream.write((byte[])jniExportFieldsToMemory(aFlags));
	}

	private static final Pattern FDF_NAME = Pattern.compile("/T\\s*(?=[(<])");
	private static final Pattern FDF_VALUE = Pattern.compile("/V\\s*(?:(?=[(<])|/([^\\s/>\\]]+))");

	/**
	 * Reads the PDF string that starts at the given index: a literal string in balanced
	 * parentheses with its backslash escapes, or a hex string.
	 */
	private static String pdfString(String aText, int aAt)
	{
		StringBuilder sb = new StringBuilder();
		if (aText.charAt(aAt) == '<') {
			String hex = aText.substring(aAt + 1, Math.max(aAt + 1, aText.indexOf('>', aAt))).replaceAll("\\s", "");
			hex += hex.length() % 2 == 0 ? "" : "0";
			for (int i = 0; i < hex.length(); i += 2)
				sb.append((char)Integer.parseInt(hex.substring(i, i + 2), 16));
			return sb.toString();
		}
		int depth = 0;
		for (int i = aAt; i < aText.length(); ++i) {
			char c = aText.charAt(i);
			if (c == '\\' && i + 1 < aText.length()) {
				char e = aText.charAt(++i);
				if (e >= '0' && e <= '7') {
					int n = 0;
					for (int end = Math.min(i + 3, aText.length()); i < end && aText.charAt(i) >= '0' && aText.charAt(i) <= '7'; ++i)
						n = n * 8 + aText.charAt(i) - '0';
					--i;
					sb.append((char)(n & 0xff));
				} else if (e != '\n' && e != '\r') {
					int k = "nrtbf".indexOf(e);
					sb.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : e);
				}
				continue;
			}
			depth += c == '(' ? 1 : c == ')' ? -1 : 0;
			if (depth == 0)
				break;
			if (i > aAt)
				sb.append(c);
		}
		return sb.toString();
	}

	public void jniApplyFdf(String aPath, int aFlags)
	{
		String fdf = new String(DocumentLoader.readFile(aPath), StandardCharsets.ISO_8859_1);
		for (String dict : fdf.split("<<")) {
			Matcher name = FDF_NAME.matcher(dict);
			Matcher value = FDF_VALUE.matcher(dict);
			if (!name.find() || !value.find())
				continue;
			Field f = mFields.get(pdfString(dict, name.end()));
			if (f == null || !included(f, aFlags | SignDocDocument.fff_include_signature_unsigned))
				continue;
			f.jniSetValue1(value.group(1) != null ? value.group(1) : pdfString(dict, value.end()));
			changed();
		}
	}

	public Object jniGetTextFieldAttributes() throws IOException
	{
		return mTextFieldAttributes.copy();
	}

	public void jniSetTextFieldAttributes(TextFieldAttributes aAttributes) throws IOException
	{
		mTextFieldAttributes = (TextFieldAttributes)aAttributes.copy();
		changed();
	}

	private LinkedHashMap<String, Object> properties(String aCollection)
	{
		return mProperties.computeIfAbsent(aCollection, k -> new LinkedHashMap<>());
	}

	private Object property(String aCollection, String aName, Class<?> aType)
	{
		Object v = properties(aCollection).get(aName);
		if (v == null)
			throw new SignDocPropertyNotFoundException("no property " + aName + " in " + aCollection);
		if (!aType.isInstance(v))
			throw new SignDocTypeMismatchException("property " + aName + " is not of type " + aType.getSimpleName());
		return v;
	}

	public Object jniGetStringProperty(String aCollection, String aName)
	{
		return property(aCollection, aName, String.class);
	}

	public Object jniGetIntegerProperty(String aCollection, String aName)
	{
		return property(aCollection, aName, Integer.class);
	}

	public Object jniGetBooleanProperty(String aCollection, String aName)
	{
		return property(aCollection, aName, Boolean.class);
	}

	public void jniSetStringProperty(String aCollection, String aName, String aValue)
	{
		properties(aCollection).put(aName, aValue);
		changed();
	}

	public void jniSetIntegerProperty(String aCollection, String aName, Integer aValue)
	{
		properties(aCollection).put(aName, aValue);
		changed();
	}

	public void jniSetBooleanProperty(String aCollection, String aName, Boolean aValue)
	{
		properties(aCollection).put(aName, aValue);
		changed();
	}

	public void jniRemoveProperty(String aCollection, String aName)
	{
		property(aCollection, aName, Object.class);
		properties(aCollection).remove(aName);
		changed();
	}

	private static int propertyType(Object aValue)
	{
		return aValue instanceof Boolean ? SignDocProperty.t_boolean
			: aValue instanceof Integer ? SignDocProperty.t_integer : SignDocProperty.t_string;
	}

	public Object jniGetProperties(String aCollection)
	{
		List<Obj> out = new ArrayList<>();
		for (Map.Entry<String, Object> e : properties(aCollection).entrySet()) {
			Obj p = new Obj();
			p.mValues.put("Name", e.getKey());
			p.mValues.put("Type", propertyType(e.getValue()));
			out.add(p);
		}
		return out;
	}

	public Object jniExportPropertiesToMemory(String aCollection, int aFlags)
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<properties collection=\"")
			.append(xml(aCollection)).append("\">\n");
		for (Map.Entry<String, Object> e : properties(aCollection).entrySet()) {
			sb.append("  <property name=\"").append(xml(e.getKey())).append("\" type=\"")
				.append(propertyType(e.getValue())).append("\">").append(xml(e.getValue().toString())).append("</property>\n");
		}
		return sb.append("</properties>\n").toString().getBytes(StandardCharsets.UTF_8);
	}

	public void jniExportProperties(String aCollection, OutputStream aStream, int aFlags) throws IOException
	{
		aStream.write((byte[])jniExportPropertiesToMemory(aCollection, aFlags));
	}

	public void jniImportPropertiesFromMemory(String aCollection, byte[] aBlob, int aFlags)
	{
		org.w3c.dom.NodeList items;
		try {
			javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new org.xml.sax.helpers.DefaultHandler());
			items = builder.parse(new java.io.ByteArrayInputStream(aBlob)).getElementsByTagName("property");
		} catch (Exception e) {
			throw new SignDocInvalidArgumentException("not an export of properties: " + e.getMessage());
		}
		for (int i = 0; i < items.getLength(); ++i) {
			org.w3c.dom.Element p = (org.w3c.dom.Element)items.item(i);
			String text = p.getTextContent();
			int type = Integer.parseInt(p.getAttribute("type"));
			properties(aCollection).put(p.getAttribute("name"), type == SignDocProperty.t_boolean ? (Object)Boolean.valueOf(text)
				: type == SignDocProperty.t_integer ? (Object)Integer.valueOf(text) : text);
		}
		changed();
	}

	public void jniImportProperties(String aCollection, java.io.InputStream aStream, int aFlags) throws IOException
	{
		jniImportPropertiesFromMemory(aCollection, aStream.readAllBytes(), aFlags);
	}

	/** The signed fields, in the order they were signed. */
	List<Field> signatures()
	{
		List<Field> out = new ArrayList<>();
		for (Field f : mFields.values()) {
			if (f.mValues.get("Signature") != null)
				out.add(f);
		}
		out.sort((a, b) -> Integer.compare(Signing.record(a).mOrder, Signing.record(b).mOrder));
		return out;
	}

	private Field signatureField(String aName)
	{
		Field f = field(aName);
		if (!f.isSignatureField())
			throw new SignDocTypeMismatchException("field " + aName + " is not a signature field");
		return f;
	}

	public Object jniGetProfiles(String aFieldName)
	{
		signatureField(aFieldName);
		return new String[] { "default" };
	}

	public Object jniCreateSignatureParameters(String aFieldName, String aProfile)
	{
		signatureField(aFieldName);
		if (!"default".equals(aProfile))
			throw new de.norrolio.doc.SignDocInvalidProfileException("no profile " + aProfile);
		SignatureParameters p = new SignatureParameters();
		p.mField = aFieldName;
		return p;
	}

	public Object jniCreateSignatureParametersForTimeStamp()
	{
		return new SignatureParameters();
	}

	public void jniAddSignature(SignatureParameters aParameters, Object aVerificationParameters) throws Exception
	{
		Signing.sign(this, aParameters);
	}

	public Object jniGetLastTimestamp()
	{
		return mLastTimestamp;
	}

	public Object jniGetAvailableMethods()
	{
		return mType != SignDocDocument.dt_pdf ? 0 : (1 << de.norrolio.doc.SignDocSignatureParameters.m_digsig_pkcs1)
			| (1 << de.norrolio.doc.SignDocSignatureParameters.m_digsig_pkcs7_detached)
			| (1 << de.norrolio.doc.SignDocSignatureParameters.m_digsig_pkcs7_sha1)
			| (1 << de.norrolio.doc.SignDocSignatureParameters.m_digsig_cades_detached)
			| (1 << de.norrolio.doc.SignDocSignatureParameters.m_digsig_cades_rfc3161);
	}

	public Object jniGetSignatureCount()
	{
		return signatures().size();
	}

	public Object jniGetSignature(int aIndex) throws IOException
	{
		List<Field> signed = signatures();
		if (!inRange(signed, aIndex))
			throw new SignDocInvalidArgumentException("no signature " + aIndex);
		Field f = signed.get(aIndex);
		Signing.Record r = Signing.record(f);
		Obj s = new Signature();
		byte[] cert = r.mCertificates.isEmpty() ? null : r.mCertificates.get(0);
		s.mValues.put("FieldName", f.name());
		s.mValues.put("FieldPage", f.widgets().get(0).getOrDefault("Page", 0));
		s.mValues.put("SignatureType", r.mType);
		s.mValues.put("Method", r.mMethod);
		s.mValues.put("SignerCommonName", r.mCommonName);
		s.mValues.put("SignerEmail", Signing.subject(cert, "EMAILADDRESS"));
		s.mValues.put("SigningCertificate", cert);
		s.mValues.put("TimeStamp", r.mTime);
		s.mValues.put("DocMDP", f.mValues.getOrDefault("DocMDP", 0));
		s.mValues.put("LockMDP", f.mValues.getOrDefault("LockMDP", 0));
		s.mValues.put("BiometricEncryption", r.mBiometricEncryption);
		s.mValues.put("ClearedIndex", -1);
		List<Obj> changes = new ArrayList<>();
		try {
			changes.addAll(Signing.changes(Document.load(r.mSigned), this, f.name()));
		} catch (RuntimeException e) {
			changes.add(Signing.change(de.norrolio.doc.SignDocChange.t_other, null, 0, 0, null));
		}
		changes.sort((a, b) -> Boolean.compare(isDss(a), isDss(b)));
		s.list("Change").addAll(changes);
		return s;
	}

	static boolean isDss(Obj aChange)
	{
		return (Integer)aChange.mValues.get("Type") == de.norrolio.doc.SignDocChange.t_dss_modified;
	}

	public Object jniVerifySignature(String aFieldName) throws IOException
	{
		return Signing.verify(this, signatureField(aFieldName));
	}

	public Object jniVerifySignature2(Obj aSignature) throws IOException
	{
		return jniVerifySignature((String)aSignature.mValues.get("FieldName"));
	}

	/** The revision that the signature covers: the document as it was signed, with that signature. */
	public Object jniCopyAsSignedToMemory(String aFieldName) throws IOException
	{
		Field f = signatureField(aFieldName);
		Document then = Document.load(Signing.record(f).mSigned);
		for (String key : new String[] { "Signature", "SignatureType", "DocMDP" }) {
			if (f.mValues.containsKey(key))
				then.field(aFieldName).mValues.put(key, f.mValues.get(key));
		}
		return then.bytes();
	}

	public void jniCopyAsSignedToStream(OutputStream aStream, String aFieldName) throws IOException
	{
		aStream.write((byte[])jniCopyAsSignedToMemory(aFieldName));
	}

	private void clear(Field aField)
	{
		aField.mValues.remove("Signature");
		aField.mValues.remove("SignatureType");
		aField.mValues.remove("DocMDP");
		changed();
	}

	public void jniClearSignature(String aFieldName)
	{
		Field f = signatureField(aFieldName);
		Signing.record(f);
		clear(f);
	}

	public void jniClearAllSignatures()
	{
		for (Field f : signatures())
			clear(f);
	}

	public void jniClearApprovalSignatures()
	{
		for (Field f : signatures()) {
			if (Signing.record(f).mType == SignDocField.st_approval)
				clear(f);
		}
	}

	private int updateDss(List<Field> aFields, int aFlags)
	{
		List<byte[]> added = new ArrayList<>();
		for (Field f : aFields) {
			for (byte[] c : Signing.record(f).mCertificates) {
				boolean known = false;
				for (byte[] d : mDss)
					known |= Arrays.equals(c, d);
				for (byte[] d : added)
					known |= Arrays.equals(c, d);
				if (!known)
					added.add(c);
			}
		}
		if ((aFlags & SignDocDocument.udf_simulate) == 0 && !added.isEmpty()) {
			mDss.addAll(added);
			changed();
		}
		return added.size();
	}

	public Object jniUpdateDSS(Object aParameters, int aFlags)
	{
		return updateDss(signatures(), aFlags);
	}

	public void jniUpdateDSS2(String aFieldName, Object aParameters, int aFlags)
	{
		Field f = signatureField(aFieldName);
		Signing.record(f);
		updateDss(List.of(f), aFlags);
	}

	/** Adds the changes of pages, annotations and validation data since the given state of the document. */
	void pageChanges(Document aThen, List<Obj> aOut) throws IOException
	{
		for (int i = 0; i < Math.max(aThen.mPages.size(), mPages.size()); ++i) {
			if (i >= mPages.size()) {
				aOut.add(Signing.change(de.norrolio.doc.SignDocChange.t_page_removed, null, 0, i + 1, null));
				continue;
			}
			if (i >= aThen.mPages.size()) {
				aOut.add(Signing.change(de.norrolio.doc.SignDocChange.t_page_added, null, 0, i + 1, null));
				continue;
			}
			Page then = aThen.mPages.get(i), now = mPages.get(i);
			java.util.LinkedHashSet<String> names = new java.util.LinkedHashSet<>(then.mAnnotations.keySet());
			names.addAll(now.mAnnotations.keySet());
			for (String name : names) {
				Annotation a = then.mAnnotations.get(name), b = now.mAnnotations.get(name);
				int type = a == null ? de.norrolio.doc.SignDocChange.t_annotation_added : b == null ? de.norrolio.doc.SignDocChange.t_annotation_removed
					: Arrays.equals(a.save(), b.save()) ? -1 : de.norrolio.doc.SignDocChange.t_annotation_modified;
				if (type >= 0)
					aOut.add(Signing.change(type, name, 0, i + 1, (a != null ? a : b).subtype()));
			}
			if (!Arrays.equals(pageBytes(then), pageBytes(now)))
				aOut.add(Signing.change(de.norrolio.doc.SignDocChange.t_page_modified, null, 0, i + 1, null));
		}
		if (aThen.mDss.size() != mDss.size())
			aOut.add(Signing.change(de.norrolio.doc.SignDocChange.t_dss_modified, null, 0, 0, null));
	}

	/** The content of a page without its annotations, in serialized form. */
	private static byte[] pageBytes(Page aPage) throws IOException
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		write(new Object[] { aPage.mWidth, aPage.mHeight, aPage.mBitsPerPixel, aPage.mTexts, aPage.mImages, aPage.mFlattened }, out);
		return out.toByteArray();
	}

	public void jniRemovePages(int[] aPages, int aMode)
	{
		boolean remove = (aMode & SignDocDocument.kor_remove) != 0;
		java.util.TreeSet<Integer> gone = new java.util.TreeSet<>();
		for (int p : aPages) {
			page(p);
			gone.add(p);
		}
		for (Iterator<Field> it = mFields.values().iterator(); it.hasNext(); ) {
			Field f = it.next();
			for (Iterator<LinkedHashMap<String, Object>> w = f.widgets().iterator(); w.hasNext(); ) {
				Map<String, Object> widget = w.next();
				int page = (Integer)widget.getOrDefault("Page", 0);
				if (gone.contains(page) && remove && f.widgets().size() > 1)
					w.remove();
				else
					widget.put("Page", gone.contains(page) ? 0 : page - gone.headSet(page).size());
			}
			if (remove && (Integer)f.widgets().get(0).get("Page") == 0)
				it.remove();
		}
		boolean adjust = (aMode & SignDocDocument.rp_adjust_page_labels) != 0;
		for (int p : gone.descendingSet()) {
			// rp_adjust_page_labels: the labels move with their pages; rp_renumber_page_labels:
			// the ranges move with their pages, which are numbered anew.
			Map.Entry<Integer, PageLabelRange> e = mLabels.floorEntry(p + 1);
			if ((aMode & (SignDocDocument.rp_adjust_page_labels | SignDocDocument.rp_renumber_page_labels)) != 0) {
				if (p < mPages.size() && !mLabels.containsKey(p + 1) && !mLabels.isEmpty() && (adjust || e != null && e.getKey() == p))
					mLabels.put(p + 1, continued(e, adjust ? p + 1 : p, p + 1));
				mLabels.remove(p);
				shiftLabels(p + 1, -1);
			}
			mPages.remove(p - 1);
		}
		changed();
	}

	// Pages

	public void jniImportPages(int aTargetPage, Document aSource, int aSourcePage, int aPageCount, int aFlags) throws IOException
	{
		int at = aTargetPage <= 0 ? mPages.size() + 1 : aTargetPage;
		if (at > mPages.size() + 1)
			throw new SignDocPageNotFoundException("no page " + aTargetPage);
		for (int i = 0; i < aPageCount; ++i)
			aSource.page(aSourcePage + i);
		Document source = (Document)aSource.copy();
		Map.Entry<Integer, PageLabelRange> cover = mLabels.floorEntry(at);
		shiftLabels(at, aPageCount);
		for (Field f : mFields.values()) {
			for (Map<String, Object> w : f.widgets()) {
				int page = (Integer)w.getOrDefault("Page", 0);
				if (page >= at)
					w.put("Page", page + aPageCount);
			}
		}
		for (int i = 0; i < aPageCount; ++i)
			mPages.add(at - 1 + i, source.page(aSourcePage + i));
		for (Field f : source.mFields.values()) {
			int page = (Integer)f.widgets().get(0).getOrDefault("Page", 0);
			if (page >= aSourcePage && page < aSourcePage + aPageCount && !mFields.containsKey(f.name())) {
				for (Map<String, Object> w : f.widgets())
					w.put("Page", (Integer)w.getOrDefault("Page", 0) - aSourcePage + at);
				mFields.put(f.name(), f);
			}
		}
		if ((aFlags & SignDocDocument.ip_copy_page_labels) != 0) {
			for (int i = 0; i < aPageCount; ++i) {
				Map.Entry<Integer, PageLabelRange> e = source.mLabels.floorEntry(aSourcePage + i);
				if (e != null && (i == 0 || e.getKey() == aSourcePage + i))
					mLabels.put(at + i, continued(e, aSourcePage + i, at + i));
			}
			// The copied labels end with the imported pages.
			if (at + aPageCount <= mPages.size() && !mLabels.containsKey(at + aPageCount))
				mLabels.put(at + aPageCount, continued(cover, at, at + aPageCount));
		}
		changed();
	}

	/** The size of an image in page units: its pixels times the zoom, or the size given. */
	private static double[] size(java.awt.image.BufferedImage aImage, double aZoom, double aWidth, double aHeight, int aFlags)
	{
		if (aZoom > 0)
			return new double[] { aImage.getWidth() * aZoom, aImage.getHeight() * aZoom };
		if ((aFlags & SignDocDocument.ii_keep_aspect_ratio) != 0 && aWidth > 0 && aHeight > 0) {
			double scale = Math.min(aWidth / aImage.getWidth(), aHeight / aImage.getHeight());
			return new double[] { aImage.getWidth() * scale, aImage.getHeight() * scale };
		}
		return new double[] { aWidth, aHeight };
	}

	public void jniImportPageFromImageBlob(int aTargetPage, byte[] aData, double aZoom, double aWidth, double aHeight, int aFlags)
	{
		java.awt.image.BufferedImage img = Canvas.image(aData);
		double[] size = size(img, aZoom, aWidth, aHeight, aFlags);
		jniAddPage(aTargetPage, size[0], size[1]);
		Page page = page(aTargetPage <= 0 ? mPages.size() : aTargetPage);
		page.mBitsPerPixel = img.getColorModel().getPixelSize();
		place(page, aData, 0, 0, size[0], size[1]);
	}

	public void jniImportPageFromImageBlob2(int aTargetPage, byte[] aData, double aZoom, double aWidth, double aHeight, int aFlags,
		String aDescription, String aLang)
	{
		jniImportPageFromImageBlob(aTargetPage, aData, aZoom, aWidth, aHeight, aFlags);
	}

	public void jniImportPageFromImageFile(int aTargetPage, String aPath, double aZoom, double aWidth, double aHeight, int aFlags)
	{
		jniImportPageFromImageBlob(aTargetPage, DocumentLoader.readFile(aPath), aZoom, aWidth, aHeight, aFlags);
	}

	public void jniImportPageFromImageFile2(int aTargetPage, String aPath, double aZoom, double aWidth, double aHeight, int aFlags,
		String aDescription, String aLang)
	{
		jniImportPageFromImageFile(aTargetPage, aPath, aZoom, aWidth, aHeight, aFlags);
	}

	private void place(Page aPage, byte[] aData, double aX, double aY, double aWidth, double aHeight)
	{
		PageImage i = new PageImage();
		i.mData = aData;
		i.mX = aX;
		i.mY = aY;
		i.mWidth = aWidth;
		i.mHeight = aHeight;
		aPage.mImages.add(i);
		changed();
	}

	public void jniAddImageFromMemory(int aPage, byte[] aData, double aZoom, double aX, double aY, double aWidth, double aHeight, int aFlags)
	{
		Page page = page(aPage);
		double[] size = size(Canvas.image(aData), aZoom, aWidth, aHeight, aFlags);
		place(page, aData, aX, aY, size[0], size[1]);
	}

	public void jniAddImageFromMemory2(int aPage, byte[] aData, double aZoom, double aX, double aY, double aWidth, double aHeight, int aFlags,
		String aDescription, String aLang)
	{
		jniAddImageFromMemory(aPage, aData, aZoom, aX, aY, aWidth, aHeight, aFlags);
	}

	public void jniAddImageFromFile(int aPage, String aPath, double aZoom, double aX, double aY, double aWidth, double aHeight, int aFlags)
	{
		jniAddImageFromMemory(aPage, DocumentLoader.readFile(aPath), aZoom, aX, aY, aWidth, aHeight, aFlags);
	}

	public void jniAddImageFromFile2(int aPage, String aPath, double aZoom, double aX, double aY, double aWidth, double aHeight, int aFlags,
		String aDescription, String aLang)
	{
		jniAddImageFromFile(aPage, aPath, aZoom, aX, aY, aWidth, aHeight, aFlags);
	}

	/** Points (page units) per inch. */
	public Object jniGetResolutionX(int aPage)
	{
		page(aPage);
		return 72.0;
	}

	public Object jniGetResolutionY(int aPage)
	{
		return jniGetResolutionX(aPage);
	}

	/** Page units per point. */
	public Object jniGetConversionFactorX(int aPage)
	{
		page(aPage);
		return 1.0;
	}

	public Object jniGetConversionFactorY(int aPage)
	{
		return jniGetConversionFactorX(aPage);
	}

	public Object jniGetBitsPerPixel(int aPage)
	{
		return page(aPage).mBitsPerPixel;
	}

	// Page labels

	public void jniSetPageLabels(int aFirstPage, int aLastPage, String aStyle, String aPrefix, int aStart)
	{
		page(aFirstPage);
		int last = aLastPage <= 0 ? mPages.size() : aLastPage;
		page(last);
		if (last < mPages.size() && !mLabels.containsKey(last + 1))
			mLabels.put(last + 1, continued(mLabels.floorEntry(last + 1), last + 1, last + 1));
		mLabels.subMap(aFirstPage, true, last, true).clear();
		mLabels.put(aFirstPage, new PageLabelRange(aFirstPage, 0, aStyle, aPrefix, aStart));
		changed();
	}

	/**
	 * The range that labels the pages from aAt on as the given range labels them from aPage on;
	 * without a range, the pages are labelled by their numbers.
	 */
	private static PageLabelRange continued(Map.Entry<Integer, PageLabelRange> aRange, int aPage, int aAt)
	{
		if (aRange == null)
			return new PageLabelRange(aAt, 0, "D", "", aAt);
		PageLabelRange r = aRange.getValue();
		return new PageLabelRange(aAt, 0, r.get("Style", ""), r.get("Prefix", ""), (Integer)r.mValues.get("Start") + aPage - aRange.getKey());
	}

	/** Moves the label ranges that start at the given page or later by the given number of pages. */
	private void shiftLabels(int aFrom, int aBy)
	{
		java.util.TreeMap<Integer, PageLabelRange> moved = new java.util.TreeMap<>(mLabels.tailMap(aFrom, true));
		mLabels.keySet().removeAll(moved.keySet());
		moved.forEach((k, r) -> mLabels.put(k + aBy, r));
	}

	/** Labels pages that were added: the labels of the pages after them move with their pages. */
	public void jniInsertPageLabels(int aFirstPage, int aCount, String aStyle, String aPrefix, int aStart, int aFlags)
	{
		page(aFirstPage);
		int next = aFirstPage + aCount;
		page(next - 1);
		Map.Entry<Integer, PageLabelRange> cover = mLabels.floorEntry(aFirstPage);
		shiftLabels(aFirstPage, aCount);
		if (next <= mPages.size() && !mLabels.containsKey(next))
			mLabels.put(next, continued(cover, aFirstPage, next));
		PageLabelRange after = mLabels.get(next);
		if (after != null && (aFlags & SignDocDocument.ipl_renumber) != 0)
			after.mValues.put("Start", aStart + aCount);
		mLabels.put(aFirstPage, new PageLabelRange(aFirstPage, 0, aStyle, aPrefix, aStart));
		changed();
	}

	public void jniRemovePageLabels()
	{
		mLabels.clear();
		changed();
	}

	public Object jniGetPageLabelRange(int aPage) throws IOException
	{
		page(aPage);
		Map.Entry<Integer, PageLabelRange> e = mLabels.floorEntry(aPage);
		Integer next = mLabels.higherKey(aPage);
		if (e == null)
			return new PageLabelRange(1, next == null ? mPages.size() : next - 1, "D", "", 1);
		PageLabelRange r = (PageLabelRange)e.getValue().copy();
		r.mValues.put("FirstPage", e.getKey());
		r.mValues.put("LastPage", next == null ? mPages.size() : next - 1);
		return r;
	}

	public Object jniGetPageLabel(int aPage) throws IOException
	{
		PageLabelRange r = (PageLabelRange)jniGetPageLabelRange(aPage);
		return r.jniFormat(aPage - (Integer)r.mValues.get("FirstPage"));
	}

	// Text

	public void jniAddText(String aText, int aPage, double aX, double aY, String aFont, double aSize, Object aColor, double aOpacity, int aFlags)
	{
		Text t = new Text(aText, aX, aY, aFont, aSize, aColor);
		t.mOpacity = aOpacity;
		page(aPage).mTexts.add(t);
		changed();
	}

	public void jniAddText2(String aText, int aPage, double aX, double aY, String aFont, double aSize, Object aColor, double aOpacity,
		int aFlags, String aLang)
	{
		jniAddText(aText, aPage, aX, aY, aFont, aSize, aColor, aOpacity, aFlags);
	}

	/** Breaks the text into lines that fit the rectangle and aligns them in it. */
	public void jniAddTextRect(String aText, int aPage, double aX0, double aY0, double aX1, double aY1, String aFont, double aSize,
		double aLineSkip, Object aColor, double aOpacity, int aHAlignment, int aVAlignment, int aFlags)
	{
		Page page = page(aPage);
		double left = Math.min(aX0, aX1), right = Math.max(aX0, aX1), bottom = Math.min(aY0, aY1), top = Math.max(aY0, aY1);
		double skip = aLineSkip > 0 ? aLineSkip : aSize * 1.2;
		List<String> lines = new ArrayList<>();
		for (String paragraph : aText.split("\n", -1)) {
			StringBuilder line = new StringBuilder();
			for (String word : paragraph.split(" ")) {
				String next = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && Canvas.width(next, aFont, aSize) > right - left) {
					lines.add(line.toString());
					line = new StringBuilder(word);
				} else {
					line = new StringBuilder(next);
				}
			}
			lines.add(line.toString());
		}
		double height = aSize + skip * (lines.size() - 1);
		double y = aVAlignment == SignDocDocument.va_bottom ? bottom + height - aSize
			: aVAlignment == SignDocDocument.va_center ? (top + bottom + height) / 2 - aSize : top - aSize;
		for (String line : lines) {
			double w = Canvas.width(line, aFont, aSize);
			double x = aHAlignment == SignDocDocument.ha_right ? right - w : aHAlignment == SignDocDocument.ha_center ? (left + right - w) / 2 : left;
			Text t = new Text(line, x, y, aFont, aSize, aColor);
			t.mOpacity = aOpacity;
			page.mTexts.add(t);
			y -= skip;
		}
		changed();
	}

	public void jniAddTextRect2(String aText, int aPage, double aX0, double aY0, double aX1, double aY1, String aFont, double aSize,
		double aLineSkip, Object aColor, double aOpacity, int aHAlignment, int aVAlignment, int aFlags, String aLang)
	{
		jniAddTextRect(aText, aPage, aX0, aY0, aX1, aY1, aFont, aSize, aLineSkip, aColor, aOpacity, aHAlignment, aVAlignment, aFlags);
	}

	/** Puts the watermark's text on its pages, placed by its alignments and distances. */
	public void jniAddWatermark(Watermark aMark)
	{
		String text = aMark.get("Text", "");
		double size = aMark.get("FontSize", 24.0) * aMark.get("Scale", 1.0);
		String font = aMark.get("FontName", null);
		int first = aMark.get("FirstPage", 1), last = aMark.get("LastPage", 0), step = Math.max(1, aMark.get("PageIncrement", 1));
		last = last <= 0 ? mPages.size() : last;
		double w = Canvas.width(text, font, size);
		for (int p = first; p <= last; p += step) {
			Page page = page(p);
			int ha = aMark.get("HAlignment", de.norrolio.doc.SignDocWatermark.ha_center);
			int va = aMark.get("VAlignment", de.norrolio.doc.SignDocWatermark.va_center);
			double hd = aMark.get("HDistance", 0.0), vd = aMark.get("VDistance", 0.0);
			double x = ha == de.norrolio.doc.SignDocWatermark.ha_left ? hd
				: ha == de.norrolio.doc.SignDocWatermark.ha_right ? page.mWidth - w - hd : (page.mWidth - w) / 2 + hd;
			double y = va == de.norrolio.doc.SignDocWatermark.va_top ? page.mHeight - size - vd
				: va == de.norrolio.doc.SignDocWatermark.va_bottom ? vd : (page.mHeight - size) / 2 - vd;
			Text t = new Text(text, x, y, font, size, aMark.mValues.get("TextColor"));
			t.mOpacity = aMark.get("Opacity", 1.0);
			t.mRotation = aMark.get("Rotation", 0.0);
			if (aMark.get("Location", de.norrolio.doc.SignDocWatermark.l_overlay) == de.norrolio.doc.SignDocWatermark.l_underlay)
				page.mTexts.add(0, t);
			else
				page.mTexts.add(t);
		}
		changed();
	}

	public Object jniFindText(int aFirstPage, int aLastPage, String aText, int aFlags)
	{
		return de.norrolio.doc.standin.Text.find(this, aFirstPage, aLastPage, aText, aFlags);
	}

	public Object jniCreateTextIterator(int aFirstPage, int aLastPage, int aFlags)
	{
		return new TextIterator(de.norrolio.doc.standin.Text.clusters(this, aFirstPage, aLastPage, aFlags));
	}

	// Annotations

	public Object jniCreateLineAnnotation(double aX1, double aY1, double aX2, double aY2)
	{
		return new Annotation(de.norrolio.doc.SignDocAnnotation.t_line, aX1, aY1, aX2, aY2);
	}

	public Object jniCreateScribbleAnnotation()
	{
		return new Annotation(de.norrolio.doc.SignDocAnnotation.t_scribble, 0, 0, 0, 0);
	}

	public Object jniCreateFreeTextAnnotation(double aX1, double aY1, double aX2, double aY2)
	{
		return new Annotation(de.norrolio.doc.SignDocAnnotation.t_freetext, aX1, aY1, aX2, aY2);
	}

	public Object jniCreateStampAnnotation(double aX1, double aY1, double aX2, double aY2)
	{
		return new Annotation(de.norrolio.doc.SignDocAnnotation.t_stamp, aX1, aY1, aX2, aY2);
	}

	public void jniAddAnnotation(int aPage, Annotation aAnnotation) throws IOException
	{
		Page page = page(aPage);
		Annotation a = (Annotation)aAnnotation.copy();
		String name = a.get("Name", "");
		for (int n = page.mAnnotations.size() + 1; name.isEmpty() || page.mAnnotations.containsKey(name) && a.get("Name", "").isEmpty(); ++n)
			name = "Annotation" + n;
		a.mValues.put("Name", name);
		a.mValues.put("Page", aPage);
		page.mAnnotations.put(name, a);
		changed();
	}

	public Object jniGetAnnotations(int aPage)
	{
		return new ArrayList<>(page(aPage).mAnnotations.keySet());
	}

	private Annotation annotation(int aPage, String aName)
	{
		Annotation a = page(aPage).mAnnotations.get(aName);
		if (a == null)
			throw new de.norrolio.doc.SignDocAnnotationNotFoundException("no annotation " + aName + " on page " + aPage);
		return a;
	}

	public Object jniGetAnnotation(int aPage, String aName) throws IOException
	{
		return annotation(aPage, aName).copy();
	}

	public void jniRemoveAnnotation(int aPage, String aName)
	{
		annotation(aPage, aName);
		page(aPage).mAnnotations.remove(aName);
		changed();
	}

	/** The annotations become page content: drawn with the page, their free text page text. */
	public void jniFlattenAnnotations(int aFirstPage, int aLastPage, int aFlags)
	{
		int last = aLastPage <= 0 ? mPages.size() : aLastPage;
		for (int p = Math.max(1, aFirstPage); p <= last; ++p) {
			Page page = page(p);
			for (Annotation a : page.mAnnotations.values()) {
				// Its text becomes page text; the rest is drawn with the page.
				page.mTexts.addAll(a.texts());
				a.mValues.remove("PlainText");
				page.mFlattened.add(a);
			}
			page.mAnnotations.clear();
		}
		changed();
	}

	// Attachments

	private Obj attachment(String aName)
	{
		Obj a = mAttachments.get(aName);
		if (a == null)
			throw new de.norrolio.doc.SignDocAttachmentNotFoundException("no attachment " + aName);
		return a;
	}

	public void jniAddAttachmentBlob(String aName, String aDescription, String aType, String aModificationTime, byte[] aData, int aFlags)
	{
		if (mAttachments.containsKey(aName))
			throw new de.norrolio.doc.SignDocAttachmentExistsException("attachment " + aName + " exists");
		java.util.zip.Deflater deflater = new java.util.zip.Deflater();
		deflater.setInput(aData);
		deflater.finish();
		byte[] buffer = new byte[aData.length + 64];
		int compressed = 0;
		while (!deflater.finished())
			compressed += deflater.deflate(buffer);
		deflater.end();
		Obj a = new Obj();
		a.mValues.put("Name", aName);
		a.mValues.put("FileName", aName);
		a.mValues.put("Description", aDescription);
		a.mValues.put("Type", aType);
		a.mValues.put("Size", aData.length);
		a.mValues.put("CompressedSize", compressed);
		a.mValues.put("CreationTime", Signing.now());
		a.mValues.put("ModificationTime", aModificationTime);
		a.mValues.put("Data", aData.clone());
		a.mValues.put("CheckSum", Signing.digest("MD5", aData));
		mAttachments.put(aName, a);
		changed();
	}

	public void jniAddAttachmentFile(String aName, String aDescription, String aType, String aPath, int aFlags)
	{
		byte[] data = DocumentLoader.readFile(aPath);
		java.io.File f = new java.io.File(aPath);
		jniAddAttachmentBlob(aName, aDescription, aType, java.time.Instant.ofEpochMilli(f.lastModified()).toString(), data, aFlags);
		mAttachments.get(aName).mValues.put("FileName", f.getName());
	}

	public Object jniGetAttachments()
	{
		return new ArrayList<>(mAttachments.keySet());
	}

	public Object jniGetAttachment(String aName) throws IOException
	{
		Obj a = attachment(aName).copy();
		a.mValues.remove("Data");
		return a;
	}

	public void jniChangeAttachmentDescription(String aName, String aDescription)
	{
		attachment(aName).mValues.put("Description", aDescription);
		changed();
	}

	public Object jniCheckAttachment(String aName)
	{
		Obj a = attachment(aName);
		byte[] sum = (byte[])a.mValues.get("CheckSum");
		if (sum == null)
			return SignDocDocument.car_no_checksum;
		return Arrays.equals(sum, Signing.digest("MD5", (byte[])a.mValues.get("Data"))) ? SignDocDocument.car_match : SignDocDocument.car_mismatch;
	}

	public Object jniGetAttachmentBlob(String aName)
	{
		return ((byte[])attachment(aName).mValues.get("Data")).clone();
	}

	public Object jniGetAttachmentStream(String aName)
	{
		return new JavaInputStream((byte[])jniGetAttachmentBlob(aName));
	}

	public void jniRemoveAttachment(String aName)
	{
		attachment(aName);
		mAttachments.remove(aName);
		changed();
	}

	// Rendering

	public Object jniComputeZoom(RenderParameters aParams)
	{
		Page page = page(aParams.page());
		Object zoom = aParams.mValues.get("Zoom");
		if (zoom instanceof Double)
			return zoom;
		Object fitWidth = aParams.mValues.get("FitWidth"), fitHeight = aParams.mValues.get("FitHeight");
		double z = Double.MAX_VALUE;
		if (fitWidth instanceof Integer)
			z = (Integer)fitWidth / page.mWidth;
		if (fitHeight instanceof Integer)
			z = Math.min(z, (Integer)fitHeight / page.mHeight);
		return z == Double.MAX_VALUE ? 1.0 : z;
	}

	public Object jniGetRenderedSize(RenderParameters aParams)
	{
		Page page = page(aParams.page());
		double zoom = (Double)jniComputeZoom(aParams);
		de.norrolio.doc.SignDocRenderOutput out = new de.norrolio.doc.SignDocRenderOutput();
		out.mWidth = (int)Math.round(page.mWidth * zoom);
		out.mHeight = (int)Math.round(page.mHeight * zoom);
		return out;
	}

	private java.awt.image.BufferedImage render(de.norrolio.doc.SignDocRenderOutput aOutput, RenderParameters aParams, de.norrolio.doc.Rect aClip)
	{
		java.awt.image.BufferedImage img = Canvas.render(this, aParams.page(), (Double)jniComputeZoom(aParams), aClip);
		if (aOutput != null) {
			aOutput.mWidth = img.getWidth();
			aOutput.mHeight = img.getHeight();
		}
		return img;
	}

	public Object jniRenderPageAsImage(de.norrolio.doc.SignDocRenderOutput aOutput, RenderParameters aParams, Object aVerification,
		de.norrolio.doc.Rect aClip) throws IOException
	{
		Object format = aParams.mValues.get("Format");
		return Canvas.encode(render(aOutput, aParams, aClip), format instanceof String ? (String)format : "png");
	}

	public Object jniRenderPageAsSignDocImage(de.norrolio.doc.SignDocRenderOutput aOutput, RenderParameters aParams, Object aVerification,
		de.norrolio.doc.Rect aClip)
	{
		return new Image(render(aOutput, aParams, aClip));
	}

	public void jniConvCanvasPointToPagePoint(de.norrolio.doc.Point aPoint, RenderParameters aParams)
	{
		Canvas.toPage(aPoint, (Double)jniComputeZoom(aParams), page(aParams.page()).mHeight);
	}

	public void jniConvPagePointToCanvasPoint(de.norrolio.doc.Point aPoint, RenderParameters aParams)
	{
		Canvas.toCanvas(aPoint, (Double)jniComputeZoom(aParams), page(aParams.page()).mHeight);
	}

	public Object jniConvImageRectToPageRect(de.norrolio.doc.SignDocImageRect aRect, RenderParameters aParams)
	{
		de.norrolio.doc.Point a = new de.norrolio.doc.Point(aRect.mX1, aRect.mY1), b = new de.norrolio.doc.Point(aRect.mX2, aRect.mY2);
		jniConvCanvasPointToPagePoint(a, aParams);
		jniConvCanvasPointToPagePoint(b, aParams);
		de.norrolio.doc.Rect r = new de.norrolio.doc.Rect(a.mX, a.mY, b.mX, b.mY);
		r.normalize();
		return r;
	}

	public Object jniConvPageRectToImageRect(de.norrolio.doc.Rect aRect, RenderParameters aParams)
	{
		de.norrolio.doc.Point a = new de.norrolio.doc.Point(aRect.mX1, aRect.mY1), b = new de.norrolio.doc.Point(aRect.mX2, aRect.mY2);
		jniConvPagePointToCanvasPoint(a, aParams);
		jniConvPagePointToCanvasPoint(b, aParams);
		de.norrolio.doc.SignDocImageRect r = new de.norrolio.doc.SignDocImageRect((int)Math.round(a.mX), (int)Math.round(a.mY),
			(int)Math.round(b.mX), (int)Math.round(b.mY));
		r.normalize();
		return r;
	}

	// Document settings

	public void jniSetCompatibility(int aMajor, int aMinor)
	{
		mMajor = aMajor;
		mMinor = aMinor;
		changed();
	}

	public Object jniIsTaggedPDF()
	{
		return mTagged;
	}

	public void jniRemoveLogicalStructure(int aFlags)
	{
		mTagged = false;
		changed();
	}

	public void jniRemovePDFA(int aFlags)
	{
		mConformance = null;
		changed();
	}

	// The stand-in's documents hold no XFA form, permissions or PDF/UA identification, and their
	// fields are drawn from their values: there is nothing to remove or to prepare but the change.

	public void jniRemoveXFA(int aFlags)
	{
		changed();
	}

	public void jniRemovePermissions(int aFlags)
	{
		changed();
	}

	public void jniRemovePDFUA(int aFlags)
	{
		changed();
	}

	public void jniCreateAppearances(int aFlags)
	{
		changed();
	}

	public void jniPrepareForSigning(int aFlags)
	{
		changed();
	}

	public Object jniGetDocMDP()
	{
		int mdp = 0;
		for (Field f : signatures())
			mdp = Math.max(mdp, (Integer)f.mValues.getOrDefault("DocMDP", 0));
		return mdp;
	}

	public Object jniGetLockMDP()
	{
		int mdp = 0;
		for (Field f : mFields.values())
			mdp = f.mValues.get("Signature") == null ? mdp : Math.max(mdp, (Integer)f.mValues.getOrDefault("LockMDP", 0));
		return mdp;
	}

	public void jniRemoveDocMDP()
	{
		for (Field f : signatures())
			f.mValues.remove("DocMDP");
		changed();
	}

	public void jniSetDefaultDocumentLanguage(String aLang)
	{
		if (mValues.get("DocumentLanguage") == null)
			mValues.put("DocumentLanguage", aLang);
	}

	public void jniSetDocumentLanguage(String aLang)
	{
		mValues.put("DocumentLanguage", aLang);
		changed();
	}

	/** ctsf_unsaved while the document has changes that were not saved. */
	public Object jniGetSaveToStreamFlags()
	{
		return mModified ? SignDocDocument.ctsf_unsaved : 0;
	}

	public Object jniGetSaveToFileFlags()
	{
		return jniGetSaveToStreamFlags();
	}

	/** A signed document must be saved incrementally. */
	public Object jniGetRequiredSaveToFileFlags()
	{
		return signatures().isEmpty() ? 0 : SignDocDocument.sf_incremental;
	}

	private static final char ESC = 0x1b;

	/** Splits a text into language and text: [lang, text, lang, text, ...]; no escape gives lang "". */
	public static Object jniSplitEscapeSequences(String aInput)
	{
		List<String> out = new ArrayList<>();
		int i = 0;
		while (i < aInput.length()) {
			String lang = "";
			if (aInput.charAt(i) == ESC) {
				int end = aInput.indexOf(ESC, i + 1);
				if (end < 0)
					throw new SignDocInvalidArgumentException("unterminated escape sequence");
				lang = aInput.substring(i + 1, end);
				i = end + 1;
			}
			int next = aInput.indexOf(ESC, i);
			next = next < 0 ? aInput.length() : next;
			out.add(lang);
			out.add(aInput.substring(i, next));
			i = next;
		}
		return out;
	}

	public static Object jniWithoutEscapeSequences(String aInput)
	{
		@SuppressWarnings("unchecked")
		List<String> parts = (List<String>)jniSplitEscapeSequences(aInput);
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i < parts.size(); i += 2)
			sb.append(parts.get(i));
		return sb.toString();
	}

	public static Object jniWithEscapeSequence(String aText, String aLang)
	{
		return aLang == null || aLang.isEmpty() ? aText : ESC + aLang + ESC + aText;
	}
}
