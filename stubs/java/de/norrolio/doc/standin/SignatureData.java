/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import de.norrolio.doc.SignDocImageRect;
import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocInvalidStructureException;
import de.norrolio.doc.SignDocRenderOutput;
import de.norrolio.doc.SignDocSignatureData;
import de.norrolio.doc.SignDocSignatureSample;

/**
 * Biometric signature data: one or more signatures, each with its samples (x, y, pressure,
 * time; pressure 0 lifts the pen) and the values of the device that took them. Saved in the
 * stand-in's own container, which records the format asked for.
 */
public class SignatureData extends Obj
{
	private static final long serialVersionUID = 1L;
	private static final int MAGIC = 0x53445344;

	/** One signature. */
	static final class Sig implements Serializable
	{
		private static final long serialVersionUID = 1L;
		final ArrayList<int[]> mSamples = new ArrayList<>();
		int mDeviceId, mMaxPressure, mResolution, mSampleRate, mTimeStamp;
		String mName;
		int[] mSize;
		final TreeMap<Integer, byte[]> mSerials = new TreeMap<>();
	}

	private ArrayList<Sig> mSigs = new ArrayList<>();
	private int mSelected;

	public SignatureData()
	{
		mSigs.add(new Sig());
	}

	/** The selected signature. */
	Sig sig()
	{
		return mSigs.get(mSelected);
	}

	List<Sig> sigs()
	{
		return mSigs;
	}

	// Type and signatures

	public Object jniGetType()
	{
		boolean any = false;
		for (Sig s : mSigs)
			any |= !s.mSamples.isEmpty();
		return !any ? SignDocSignatureData.t_empty : mSigs.size() > 1 ? SignDocSignatureData.t_reference : SignDocSignatureData.t_signature;
	}

	public Object jniIsEmpty()
	{
		return (Integer)jniGetType() == SignDocSignatureData.t_empty;
	}

	public Object jniIsReference()
	{
		return (Integer)jniGetType() == SignDocSignatureData.t_reference;
	}

	public Object jniIsSignature()
	{
		return (Integer)jniGetType() == SignDocSignatureData.t_signature;
	}

	public Object jniGetNumberOfSignatures()
	{
		return mSigs.size();
	}

	public void jniClear()
	{
		mSigs = new ArrayList<>();
		mSigs.add(new Sig());
		mSelected = 0;
	}

	public void jniAddEmptySignature()
	{
		mSigs.add(new Sig());
		mSelected = mSigs.size() - 1;
	}

	/** Appends the signatures of another object (empty ones are left out). */
	private void append(SignatureData aOther) throws IOException
	{
		SignatureData copy = (SignatureData)aOther.copy();
		if (mSigs.size() == 1 && sig().mSamples.isEmpty())
			mSigs.clear();
		for (Sig s : copy.mSigs) {
			if (!s.mSamples.isEmpty())
				mSigs.add(s);
		}
		if (mSigs.isEmpty())
			mSigs.add(new Sig());
		mSelected = mSigs.size() - 1;
	}

	public void jniAdd(SignatureData aOther) throws IOException
	{
		append(aOther);
	}

	public void jniAddFromMemory(byte[] aBlob, int aFlags) throws IOException
	{
		append(parse(aBlob));
	}

	public void jniAddFromFile(String aPath, int aFlags) throws IOException
	{
		append(parse(DocumentLoader.readFile(aPath)));
	}

	public void jniSelectSignature(int aIndex)
	{
		if (!inRange(mSigs, aIndex))
			throw new SignDocInvalidArgumentException("no signature " + aIndex);
		mSelected = aIndex;
	}

	public Object jniGetSelectedSignature()
	{
		return mSelected;
	}

	public Object jniCloneSignature(int aIndex) throws IOException
	{
		if (!inRange(mSigs, aIndex))
			throw new SignDocInvalidArgumentException("no signature " + aIndex);
		SignatureData one = new SignatureData();
		one.mSigs.set(0, ((SignatureData)copy()).mSigs.get(aIndex));
		return one;
	}

	// Saving and loading

	public Object jniSaveToMemory(int aFormat) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(MAGIC);
		out.writeInt(aFormat);
		out.writeInt(mSigs.size());
		for (Sig s : mSigs) {
			out.writeInt(s.mDeviceId);
			out.writeInt(s.mMaxPressure);
			out.writeInt(s.mResolution);
			out.writeInt(s.mSampleRate);
			out.writeInt(s.mTimeStamp);
			out.writeUTF(s.mName == null ? "" : s.mName);
			out.writeBoolean(s.mSize != null);
			for (int i = 0; s.mSize != null && i < 4; ++i)
				out.writeInt(s.mSize[i]);
			out.writeInt(s.mSerials.size());
			for (java.util.Map.Entry<Integer, byte[]> e : s.mSerials.entrySet()) {
				out.writeInt(e.getKey());
				out.writeInt(e.getValue().length);
				out.write(e.getValue());
			}
			out.writeInt(s.mSamples.size());
			for (int[] sample : s.mSamples) {
				for (int v : sample)
					out.writeInt(v);
			}
		}
		out.flush();
		return bytes.toByteArray();
	}

	static SignatureData parse(byte[] aData)
	{
		SignatureData d = new SignatureData();
		d.mSigs.clear();
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(aData))) {
			if (in.readInt() != MAGIC)
				throw new SignDocInvalidStructureException("not signature data that the stand-in wrote");
			in.readInt();
			for (int n = in.readInt(); n > 0; --n) {
				Sig s = new Sig();
				s.mDeviceId = in.readInt();
				s.mMaxPressure = in.readInt();
				s.mResolution = in.readInt();
				s.mSampleRate = in.readInt();
				s.mTimeStamp = in.readInt();
				s.mName = in.readUTF();
				if (in.readBoolean())
					s.mSize = new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt() };
				for (int k = in.readInt(); k > 0; --k) {
					int type = in.readInt();
					byte[] serial = new byte[in.readInt()];
					in.readFully(serial);
					s.mSerials.put(type, serial);
				}
				for (int k = in.readInt(); k > 0; --k)
					s.mSamples.add(new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt() });
				d.mSigs.add(s);
			}
		} catch (IOException e) {
			throw new SignDocInvalidStructureException("not signature data that the stand-in wrote");
		}
		if (d.mSigs.isEmpty())
			d.mSigs.add(new Sig());
		return d;
	}

	public void jniLoadFromMemory(byte[] aBlob, int aFlags)
	{
		SignatureData d = parse(aBlob);
		mSigs = d.mSigs;
		mSelected = 0;
	}

	public void jniLoadFromFile(String aPath, int aFlags)
	{
		jniLoadFromMemory(DocumentLoader.readFile(aPath), aFlags);
	}

	public void jniSaveToFile(String aPath, int aFormat) throws IOException
	{
		DocumentLoader.writeFile(aPath, (byte[])jniSaveToMemory(aFormat));
	}

	// Samples

	public void jniAddSample4(int aX, int aY, int aP, int aT)
	{
		sig().mSamples.add(new int[] { aX, aY, aP, aT });
	}

	public void jniAddSampleArray(int[] aSample)
	{
		if (aSample == null || aSample.length < 3)
			throw new SignDocInvalidArgumentException("a sample needs x, y and p");
		jniAddSample4(aSample[0], aSample[1], aSample[2], aSample.length > 3 ? aSample[3] : -1);
	}

	private int[] sample(int aIndex)
	{
		if (!inRange(sig().mSamples, aIndex))
			throw new SignDocInvalidArgumentException("no sample " + aIndex);
		return sig().mSamples.get(aIndex);
	}

	public Object jniGetSample(int aIndex)
	{
		return sample(aIndex).clone();
	}

	public Object jniGetSignDocSignatureSample(int aIndex)
	{
		int[] s = sample(aIndex);
		return new SignDocSignatureSample(s[0], s[1], s[2], s[3]);
	}

	public Object jniGetNumberOfSamples()
	{
		return sig().mSamples.size();
	}

	public void jniClearSamples()
	{
		sig().mSamples.clear();
	}

	public Object jniHasTimeChannel()
	{
		for (int[] s : sig().mSamples) {
			if (s[3] < 0)
				return false;
		}
		return !sig().mSamples.isEmpty();
	}

	private int extent(int aChannel, boolean aMax)
	{
		int v = aMax ? Integer.MIN_VALUE : Integer.MAX_VALUE;
		for (int[] s : sig().mSamples)
			v = aMax ? Math.max(v, s[aChannel]) : Math.min(v, s[aChannel]);
		return sig().mSamples.isEmpty() ? 0 : v;
	}

	public Object jniGetMinX() { return extent(0, false); }
	public Object jniGetMaxX() { return extent(0, true); }
	public Object jniGetMinY() { return extent(1, false); }
	public Object jniGetMaxY() { return extent(1, true); }
	public Object jniGetMaxP() { return extent(2, true); }
	public Object jniGetWidth() { return extent(0, true) - extent(0, false); }
	public Object jniGetHeight() { return extent(1, true) - extent(1, false); }

	/** Mirrors the samples top to bottom within the device size, or within their extent. */
	public void jniMirrorY()
	{
		int sum = sig().mSize != null ? sig().mSize[1] + sig().mSize[3] : extent(1, false) + extent(1, true);
		for (int[] s : sig().mSamples)
			s[1] = sum - s[1];
	}

	// Device

	public Object jniGetDeviceId() { return sig().mDeviceId; }
	public void jniSetDeviceId(int aId) { sig().mDeviceId = aId; }
	public Object jniGetDeviceMaxPressure() { return sig().mMaxPressure; }
	public void jniSetDeviceMaxPressure(int aMax) { sig().mMaxPressure = aMax; }
	public Object jniGetDevicePressureLevels() { return sig().mMaxPressure + 1; }
	public Object jniGetDeviceResolution() { return sig().mResolution; }
	public void jniSetDeviceResolution(int aResolution) { sig().mResolution = aResolution; }
	public Object jniGetDeviceSampleRate() { return sig().mSampleRate; }
	public void jniSetDeviceSampleRate(int aRate) { sig().mSampleRate = aRate; }
	public Object jniGetDeviceName() { return sig().mName; }
	public void jniSetDeviceName(String aName) { sig().mName = aName; }
	public Object jniGetTimeStamp() { return sig().mTimeStamp; }
	public void jniSetTimeStamp(int aTimeStamp) { sig().mTimeStamp = aTimeStamp; }

	/** A serial number set without a type is of type snt_unknown. */
	public void jniSetDeviceSerialNumber(byte[] aSerial)
	{
		jniSetDeviceSerialNumber2(SignDocSignatureData.snt_unknown, aSerial);
	}

	public void jniSetDeviceSerialNumber2(int aType, byte[] aSerial)
	{
		if (aSerial == null)
			sig().mSerials.remove(aType);
		else
			sig().mSerials.put(aType, aSerial.clone());
	}

	/** The serial number of the lowest type that is set. */
	public Object jniGetDeviceSerialNumber()
	{
		return sig().mSerials.isEmpty() ? null : sig().mSerials.firstEntry().getValue().clone();
	}

	public Object jniGetDeviceSerialNumber2(int aType)
	{
		byte[] serial = sig().mSerials.get(aType);
		return serial == null ? null : serial.clone();
	}

	public Object jniGetDeviceSerialNumberTypes()
	{
		int types = 0;
		for (int t : sig().mSerials.keySet())
			types |= t;
		return types;
	}

	public void jniSetDeviceSize(int aMinX, int aMinY, int aMaxX, int aMaxY)
	{
		sig().mSize = new int[] { aMinX, aMinY, aMaxX, aMaxY };
	}

	public void jniUnsetDeviceSize()
	{
		sig().mSize = null;
	}

	public Object jniGetDeviceSize()
	{
		int[] s = sig().mSize;
		return s == null ? null : new SignDocImageRect(s[0], s[1], s[2], s[3]);
	}

	// Rendering and quality

	/** The strokes of the selected signature: runs of samples with pressure above 0. */
	static List<List<int[]>> strokes(Sig aSig)
	{
		List<List<int[]>> out = new ArrayList<>();
		List<int[]> stroke = null;
		for (int[] s : aSig.mSamples) {
			if (s[2] <= 0) {
				stroke = null;
				continue;
			}
			if (stroke == null)
				out.add(stroke = new ArrayList<>());
			stroke.add(s);
		}
		return out;
	}

	/** The value set under aName in a parameter set, or null. */
	static Object param(Obj aParams, String aName)
	{
		return aParams == null ? null : aParams.mValues.get(aName);
	}

	/**
	 * Draws the strokes: the image parameters Width and Height give the size (else one pixel a
	 * unit, at most 2000 pixels), SignatureColor, BackgroundColor and PenWidth the look.
	 */
	BufferedImage render(Obj aParams)
	{
		if (sig().mSamples.isEmpty())
			throw new de.norrolio.doc.SignDocNoBiometricDataException("the signature has no samples");
		double pen = param(aParams, "PenWidth") instanceof Double ? (Double)param(aParams, "PenWidth") : 2.0;
		int minX = extent(0, false), minY = extent(1, false);
		double w = Math.max(1, extent(0, true) - minX), h = Math.max(1, extent(1, true) - minY);
		Object pw = param(aParams, "Width"), ph = param(aParams, "Height");
		double scale = Math.min(1, 2000 / Math.max(w, h));
		int width, height;
		if (pw instanceof Integer && ph instanceof Integer) {
			width = (Integer)pw;
			height = (Integer)ph;
			scale = Math.min((width - 2 * pen) / w, (height - 2 * pen) / h);
		} else {
			width = (int)Math.ceil(w * scale + 2 * pen);
			height = (int)Math.ceil(h * scale + 2 * pen);
		}
		BufferedImage img = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(param(aParams, "BackgroundColor") != null ? Canvas.color(param(aParams, "BackgroundColor"), 1) : Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(Canvas.color(param(aParams, "SignatureColor"), 1));
		g.setStroke(new BasicStroke((float)pen, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		for (List<int[]> stroke : strokes(sig())) {
			for (int i = 0; i < stroke.size(); ++i) {
				int[] a = stroke.get(Math.max(0, i - 1)), b = stroke.get(i);
				g.draw(new Line2D.Double(pen + (a[0] - minX) * scale, pen + (a[1] - minY) * scale,
					pen + (b[0] - minX) * scale, pen + (b[1] - minY) * scale));
			}
		}
		g.dispose();
		return img;
	}

	public Object jniRenderAsImage(Obj aParams, SignDocRenderOutput aOutput) throws IOException
	{
		BufferedImage img = render(aParams);
		if (aOutput != null) {
			aOutput.mWidth = img.getWidth();
			aOutput.mHeight = img.getHeight();
		}
		return Canvas.encode(img, Image.format(aParams));
	}

	public Object jniRenderAsSignDocImage(Obj aParams)
	{
		return new Image(render(aParams));
	}

	/** Turns of the pen: sign changes of the x and y direction within the strokes. */
	public Object jniGetComplexity(Obj aParams)
	{
		int turns = 0;
		for (List<int[]> stroke : strokes(sig())) {
			int dx0 = 0, dy0 = 0;
			for (int i = 1; i < stroke.size(); ++i) {
				int dx = Integer.signum(stroke.get(i)[0] - stroke.get(i - 1)[0]);
				int dy = Integer.signum(stroke.get(i)[1] - stroke.get(i - 1)[1]);
				turns += (dx != 0 && dx0 != 0 && dx != dx0 ? 1 : 0) + (dy != 0 && dy0 != 0 && dy != dy0 ? 1 : 0);
				dx0 = dx != 0 ? dx : dx0;
				dy0 = dy != 0 ? dy : dy0;
			}
		}
		return turns + strokes(sig()).size();
	}

	/** 0 to 100 from the complexity of the strokes. */
	public Object jniGetStaticQuality(Obj aParams)
	{
		return Math.min(100, (Integer)jniGetComplexity(aParams) * 5);
	}

	/** 0 to 100 from the number of timed samples; 0 without a time channel. */
	public Object jniGetDynamicQuality()
	{
		return (Boolean)jniHasTimeChannel() ? Math.min(100, sig().mSamples.size() / 2) : 0;
	}

	/** Checks the signature against the limits that the check parameters set (MinSamples, ...). */
	public Object jniCheckSignature(Obj aCheck, Obj aParams)
	{
		if (sig().mSamples.isEmpty())
			return false;
		return at(aCheck, "MinSamples", sig().mSamples.size()) && at(aCheck, "MinStrokes", strokes(sig()).size())
			&& at(aCheck, "MinWidth", (Integer)jniGetWidth()) && at(aCheck, "MinHeight", (Integer)jniGetHeight())
			&& at(aCheck, "MinComplexity", (Integer)jniGetComplexity(aParams))
			&& (!Boolean.TRUE.equals(param(aCheck, "RequireTimeChannel")) || (Boolean)jniHasTimeChannel());
	}

	private static boolean at(Obj aCheck, String aName, int aValue)
	{
		Object min = param(aCheck, aName);
		return !(min instanceof Integer) || aValue >= (Integer)min;
	}

	/** Each signature of the reference passes the check; MinSignatures counts them. */
	public Object jniCheckReference(Obj aCheck, Obj aParams)
	{
		if (!at(aCheck, "MinSignatures", mSigs.size()) || (Boolean)jniIsEmpty())
			return false;
		int selected = mSelected;
		try {
			for (mSelected = 0; mSelected < mSigs.size(); ++mSelected) {
				if (!(Boolean)jniCheckSignature(aCheck, aParams))
					return false;
			}
			return true;
		} finally {
			mSelected = selected;
		}
	}

	public Object jniMatchSignature(SignatureData aOther, Obj aMatch, Obj aParams)
	{
		return Matching.signatures(sig(), aOther.sig(), aMatch);
	}

	public Object jniMatchReference(SignatureData aOther, Obj aMatch, Obj aParams)
	{
		return Matching.reference(sig(), aOther, aMatch);
	}
}
