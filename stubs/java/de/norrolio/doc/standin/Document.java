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
		final List<Text> mTexts = new ArrayList<>();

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
		double mX, mY, mSize;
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

	int mType;
	int mMajor, mMinor;
	final LinkedHashMap<String, Field> mFields = new LinkedHashMap<>();
	final LinkedHashMap<String, LinkedHashMap<String, Object>> mProperties = new LinkedHashMap<>();
	TextFieldAttributes mTextFieldAttributes = new TextFieldAttributes();
	String mLastTimestamp;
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
		double left = (Double)aWidget.getOrDefault("Left", 0.0);
		double bottom = (Double)aWidget.getOrDefault("Bottom", 0.0);
		double top = (Double)aWidget.getOrDefault("Top", bottom + 12);
		double size = Math.max(4, Math.min(12, Math.abs(top - bottom) * 0.8));
		if (!aField.value().isEmpty() && !aField.isSignatureField())
			p.mTexts.add(new Text(aField.value(), left + 2, Math.min(bottom, top) + 2, "Helvetica", size, null));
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
		int last = aLastPage <= 0 ? mPages.size() : aLastPage;
		for (Iterator<Field> it = mFields.values().iterator(); it.hasNext(); ) {
			Field f = it.next();
			boolean on = false;
			for (int page = Math.max(1, aFirstPage); page <= last; ++page)
				on |= f.onPage(page);
			if (on && included(f, aFlags)) {
				for (Map<String, Object> w : f.widgets())
					flatten(f, w);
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

	private static final Pattern FDF_NAME = Pattern.compile("/T\\s*\\(((?:\\\\.|[^\\\\)])*)\\)");
	private static final Pattern FDF_VALUE = Pattern.compile("/V\\s*(?:\\(((?:\\\\.|[^\\\\)])*)\\)|/([^\\s/>\\]]+))");

	private static String fdfString(String aText)
	{
		return aText.replaceAll("\\\\(.)", "$1");
	}

	public void jniApplyFdf(String aPath, int aFlags)
	{
		String fdf = new String(DocumentLoader.readFile(aPath), StandardCharsets.ISO_8859_1);
		for (String dict : fdf.split("<<")) {
			Matcher name = FDF_NAME.matcher(dict);
			Matcher value = FDF_VALUE.matcher(dict);
			if (!name.find() || !value.find())
				continue;
			Field f = mFields.get(fdfString(name.group(1)));
			if (f == null || !included(f, aFlags | SignDocDocument.fff_include_signature_unsigned))
				continue;
			f.jniSetValue1(value.group(1) != null ? fdfString(value.group(1)) : value.group(2));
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
			items = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(aBlob)).getElementsByTagName("property");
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

	public Object jniCopyAsSignedToMemory(String aFieldName)
	{
		return Signing.record(signatureField(aFieldName)).mSigned;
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

	/** Adds the changes of pages and validation data since the given state of the document. */
	void pageChanges(Document aThen, List<Obj> aOut) throws IOException
	{
		for (int i = 0; i < Math.max(aThen.mPages.size(), mPages.size()); ++i) {
			if (i >= mPages.size())
				aOut.add(Signing.change(de.norrolio.doc.SignDocChange.t_page_removed, null, 0, i + 1, null));
			else if (i >= aThen.mPages.size())
				aOut.add(Signing.change(de.norrolio.doc.SignDocChange.t_page_added, null, 0, i + 1, null));
			else if (!Arrays.equals(pageBytes(aThen.mPages.get(i)), pageBytes(mPages.get(i))))
				aOut.add(Signing.change(de.norrolio.doc.SignDocChange.t_page_modified, null, 0, i + 1, null));
		}
		if (aThen.mDss.size() != mDss.size())
			aOut.add(Signing.change(de.norrolio.doc.SignDocChange.t_dss_modified, null, 0, 0, null));
	}

	private static byte[] pageBytes(Page aPage) throws IOException
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		write(aPage, out);
		return out.toByteArray();
	}

	public void jniRemovePages(int[] aPages, int aMode)
	{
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
				if (gone.contains(page) && aMode == SignDocDocument.kor_remove && f.widgets().size() > 1)
					w.remove();
				else
					widget.put("Page", gone.contains(page) ? 0 : page - gone.headSet(page).size());
			}
			if (aMode == SignDocDocument.kor_remove && (Integer)f.widgets().get(0).get("Page") == 0)
				it.remove();
		}
		for (int p : gone.descendingSet())
			mPages.remove(p - 1);
		changed();
	}
}
