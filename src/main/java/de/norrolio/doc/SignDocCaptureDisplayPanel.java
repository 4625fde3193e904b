package de.norrolio.doc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.SecondaryLoop;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * The <code>SignDocCaptureDisplayPanel</code> class is a subclass of AWT <code>Panel</code> and should be used in the case where the
 * framework is responsible for displaying the signature.
 * objects of type <code>SignDocCaptureDisplayPanel</code> are automatically closed during garbage collection. However
 * you can also close it explicitely by calling <code>close()</code>.
 */
public class SignDocCaptureDisplayPanel extends Panel implements SignDocCaptureDisplay, AutoCloseable {
	// ---------------------------------------------------------------------------------------------------------------------------------

	protected SignDocCapture mCapture;
	protected SignDocCaptureDisplayEventListener mListener;
	protected Vector<SignDocSignatureSample> mSamples;
	/**
	 * Index of the first sample not yet painted. getSamples() moves it to the list size, so an
	 * update() only draws samples added since the last paint.
	 */
	protected int mSampleIndex;
	protected Color mForeground;
	protected Color mBackground;
	protected Color mWindowMargin;
	protected int mWidthMode;
	protected int mColorMode;
	protected BasicStroke mPen;
	protected boolean mManaged;
	protected double mDigitizerAspectRatio;
	/**
	 * Last drawn point in panel coordinates. The next segment starts here unless the pen was
	 * lifted.
	 */
	protected int mLastX;
	protected int mLastY;
	/**
	 * Pressure of the previous sample. A value of zero or less marks the pen as up, so the next
	 * pressed sample starts a new stroke instead of joining the old one.
	 */
	protected int mLastP;
	/**
	 * Set to force the next paint, even one reached through update(), to redraw the background and
	 * every sample once.
	 */
	protected boolean mClear;
	protected float mPenWidth;
	protected SecondaryLoop mLoop;

	// ---------------------------------------------------------------------------------------------------------------------------------

	protected static final int wm_constant = 0;
	/**
	 * Width modes: wm_constant keeps mPenWidth, and wm_pressure_linear scales it by pressure over
	 * 1023.
	 */
	protected static final int wm_pressure_linear = 1;

	/**
	 * Color modes. cm_anti_aliasing is rejected by setDisplayParameters(), so painting only sees
	 * cm_constant or cm_pressure.
	 */
	protected static final int cm_constant = 0;
	protected static final int cm_anti_aliasing = 1;
	protected static final int cm_pressure = 2;

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Creates a new instance.
	 */
	public SignDocCaptureDisplayPanel() {
		init();
	}

	/**
	 * Creates a new instance. The capture object has to be set by calling <code>setCaptureObject()</code>.
	 * 
	 * @param aCapture
	 *            Ignored.
	 */
	public SignDocCaptureDisplayPanel(SignDocCapture aCapture) {
		// ignore aCapture
		init();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Gets a display attribute of the Boolean type.
	 * 
	 * @param aName
	 *            A string, specifying the name of the display attribute the value of which is requested. The following values are possible:
	 *            "DisplayLoop" -- always True. "DeviceDisplay" -- always False. "MultiMonitor" -- always False.
	 * @return The value of the requested attribute (Boolean), if the corresponding attribute is defined for the specified name, or null
	 *         otherwise.
	 */
	public Boolean getDisplayBoolean(String aName) throws SignDocException {
		// A null aName throws NullPointerException here. Unknown names return null instead of
		// throwing.
		if (aName.equals("DisplayLoop"))
			return Boolean.valueOf(true);
		if (aName.equals("DeviceDisplay"))
			return Boolean.valueOf(false);
		if (aName.equals("MultiMonitor"))
			return Boolean.valueOf(false);
		return null;
	}

	/**
	 * Gets a display attribute of the Integer type.
	 * 
	 * @param aName
	 *            A string, specifying the name of the display attribute the value of which is requested. The following values are possible:
	 *            "BitsPerPixel" -- the pixel size of the color model of this panel. "Height" -- the height of this panel. "Left" -- always 0.
	 *            "Top" -- always 0. "Width" -- the width of this panel. "WindowHeight" -- the height of this panel. "WindowWidth" -- the width
	 *            of this panel.
	 * @return The value of the requested attribute (Integer), if the corresponding attribute is defined for the specified name, or null
	 *         otherwise.
	 */
	public Integer getDisplayInteger(String aName) throws SignDocException {
		// These values describe the panel itself, so "Left" and "Top" are 0 and "Width"/"Height"
		// equal the window size.
		if (aName.equals("BitsPerPixel"))
			return new Integer(getColorModel().getPixelSize());
		if (aName.equals("Height"))
			return new Integer(getHeight());
		if (aName.equals("Left"))
			return new Integer(0);
		if (aName.equals("Top"))
			return new Integer(0);
		if (aName.equals("Width"))
			return new Integer(getWidth());
		if (aName.equals("WindowHeight"))
			return new Integer(getHeight());
		if (aName.equals("WindowWidth"))
			return new Integer(getWidth());
		return null;
	}

	/**
	 * Gets a display attribute of the Number type.
	 * 
	 * @param aName
	 *            A string, specifying the name of the display attribute the value of which is requested. The following values are possible:
	 *            "Resolution" -- returns the resolution (DPI) of the device on which the signature is displayed.
	 * @return The value of the requested attribute (Number), if the corresponding attribute is defined for the specified name, or null
	 *         otherwise.
	 */
	public Double getDisplayNumber(String aName) throws SignDocException {
		if (aName.equals("Resolution")) {
			// The normalizing transform maps device space to 72 units per inch, so the device DPI
			// is 72 times its scale. A scale of 1.0 gives 72 DPI and 1.5 gives 108 DPI. The abs()
			// keeps a flipped axis from yielding a negative DPI.
			AffineTransform t = getGraphicsConfiguration().getNormalizingTransform();
			return Double.valueOf(72.0 * Math.abs(t.getScaleX()));
		}
		return null;
	}

	/**
	 * Gets a display attribute of the String type.
	 * 
	 * @param aName
	 *            A string, specifying the name of the display attribute the value of which is requested. No values are currently defined for
	 *            this function.
	 * @return The value of the requested attribute (String), if the corresponding attribute is defined for the specified name, or null
	 *         otherwise.
	 */
	public String getDisplayString(String aName) throws SignDocException {
		return null;
	}

	/**
	 * Gets a display attribute of the Color type.
	 * 
	 * @param aName
	 *            A string, specifying the name of the display attribute the value of which is requested. No values are currently defined for
	 *            this function.
	 * @return The value of the requested attribute (Color), if the corresponding attribute is defined for the specified name, or null
	 *         otherwise.
	 */
	public SignDocColor getDisplayColor(String aName) throws SignDocException {
		return null;
	}

	/**
	 * Gets a display attribute of the Blob type.
	 * 
	 * @param aName
	 *            A string, specifying the name of the display attribute the value of which is requested. No values are currently defined for
	 *            this function.
	 * @return The value of the requested attribute (blob), if the corresponding attribute is defined for the specified name, or null
	 *         otherwise.
	 */
	public byte[] getDisplayBlob(String aName) throws SignDocException {
		return null;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Displaying images is not supported by this class; this method always throws.
	 * 
	 * @param aBlob
	 *            A buffer containing the image to be displayed.
	 * @param aMarginColor
	 *            The color to be used to draw image margins if the display device does not match the image size
	 * @param aImageParameters
	 *            Advanced parameters controlling the image display. This parameter can be null.
	 */
	public void showImage(byte[] aBlob, SignDocColor aMarginColor, SignDocImageParameters aImageParameters) throws SignDocException {
		throw new SignDocNotSupportedException("not supported");
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * A call to <code>clearDisplay()</code> will clear the points which the framework has cached.
	 */
	public synchronized void clearDisplay() throws SignDocException {
		// Calls clear() on each cached sample before the list drops its references to them.
		clearSamples();
		mSamples.clear();
		mSampleIndex = 0;
		// With mLastP at 0 and mClear set, the next paint fills the background and starts from an
		// empty signature.
		mLastP = 0;
		mClear = true;
		// repaint() is posted to the event dispatch thread, so this method can be called from the
		// capture thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				repaint();
			}
		});
	}

	/**
	 * Does nothing for this display.
	 */
	public void enableDisplay() throws SignDocException {
		// do nothing
	}

	/**
	 * Registers a callback object which will be notified when this panel is resized or moved.
	 * 
	 * @param aListener
	 *            The callback object to notify later of display events taking place.
	 */
	public void setDisplayEventListener(SignDocCaptureDisplayEventListener aListener) throws SignDocException {
		mListener = aListener;
	}

	/**
	 * Sets some parameters used for signature representation on the SignDocCaptureDisplay object.
	 * 
	 * @param aCaptureDevice
	 *            Capture device attributes used for choosing some parameters of the drawing operations.
	 * @param aCaptureParameters
	 *            Advanced settings of the SignDocCapture object to reuse some common, capture--related attributes like the width of the pen on
	 *            display.
	 * @param aImageParameters
	 *            Advanced parameters controlling the signature image display. This parameter can be null.
	 */
	public void setDisplayParameters(
		SignDocCaptureDevice aCaptureDevice,
		SignDocCaptureParameters aCaptureParameters,
		SignDocImageParameters aImageParameters) throws SignDocException {
		// The margin color comes from the capture parameters, and the signature and background
		// colors come from the image parameters. A null source or an undefined name falls back to
		// the default shown.
		mWindowMargin = getColor(aCaptureParameters, "WindowMarginColor", Color.white);
		mForeground = getColor(aImageParameters, "SignatureColor", Color.black);
		mBackground = getColor(aImageParameters, "BackgroundColor", Color.white);
		// PenWidth must be defined. getNumber() returns null for an undefined name, and
		// doubleValue() on it throws NullPointerException.
		double pen_width = aCaptureParameters.getNumber("PenWidth").doubleValue();
		// No repaint here; the new parameters take effect at the next paint.
		setPenWidth2(pen_width, false);
		Integer dt = aCaptureDevice.getDeviceInteger("DisplayType");
		// Only DisplayType dt_managed sets mManaged. Managed samples are mapped once in addSample();
		// otherwise they are stored raw and mapped on every paint.
		mManaged = (dt != null && dt.intValue() == SignDocCaptureDevice.dt_managed);
		// An aspect ratio of 0 disables margin bars. It is only set when unmanaged and the
		// digitizer height is positive. A 1000 x 500 digitizer, for example, gives 2.0.
		mDigitizerAspectRatio = 0.0;
		if (!mManaged) {
			Integer w = aCaptureDevice.getDeviceInteger("DigitizerWidth");
			Integer h = aCaptureDevice.getDeviceInteger("DigitizerHeight");
			if (w != null && h != null && h.intValue() > 0)
				mDigitizerAspectRatio = (double)w.intValue() / h.intValue();
		}
		// These defaults stay in effect when aImageParameters is null or carries an unrecognized
		// mode string.
		mWidthMode = wm_pressure_linear;
		mColorMode = cm_constant;
		if (aImageParameters != null) {
			String s = aImageParameters.getString("WidthMode");
			if (s != null) {
				if (s.equals("constant"))
					mWidthMode = wm_constant;
			}
			s = aImageParameters.getString("ColorMode");
			if (s != null) {
				if (s.equals("anti-aliasing"))
					mColorMode = cm_anti_aliasing;
				else if (s.equals("pressure"))
					mColorMode = cm_pressure;
			}
		}
		// This throws after every field above has already been updated.
		if (mColorMode == cm_anti_aliasing)
			throw new SignDocInvalidValueException("specified ColorMode not supported");
	}

	/**
	 * Sets the width of the pen in points and repaints the signature.
	 * 
	 * @param aPenWidth
	 *            The new width of the pen in points.
	 */
	public void setPenWidth(double aPenWidth) throws SignDocException {
		setPenWidth2(aPenWidth, true);
	}

	/**
	 * Adds a sample to display.
	 * 
	 * @param aX
	 *            The x-coordinate of the sample.
	 * @param aY
	 *            The y-coordinate of the sample.
	 * @param aP
	 *            The pressure of the sample.
	 * @param aT
	 *            The time stamp of the sample (ignored).
	 * @return Always true.
	 */
	public synchronized boolean addSample(int aX, int aY, int aP, int aT) {
		// In managed mode a sample that cannot be mapped, or that lies outside the image, is
		// dropped. The method still returns true.
		if (mManaged) {
			SignDocImagePoint pt;
			try {
				// A null mCapture makes this throw. The catch of Throwable turns that into a
				// silently dropped sample.
				pt = mCapture.mapCoordinates(SignDocCapture.cs_window, aX, aY);
			} catch (Throwable t) {
				return true;
			}
			if (pt == null)
				return true; // display point outside image area
			aX = pt.mX;
			aY = pt.mY;
		}
		// The timestamp aT is not kept; every stored sample carries -1.
		mSamples.add(new SignDocSignatureSample(aX, aY, aP, -1));
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				repaint();
			}
		});
		return true;
	}

	/**
	 * This method starts and runs an event loop that processes AWT display events and blocks the calling thread until the event loop is exited
	 * by calling <code>quitDisplayLoop()</code>.
	 * 
	 * @param aListener
	 *            Notified by <code>gotError()</code> if the event loop cannot be entered.
	 */
	public void runDisplayLoop(SignDocCaptureListener aListener) throws SignDocException {
		EventQueue queue = getToolkit().getSystemEventQueue();
		// The secondary loop keeps dispatching AWT events while enter() blocks this thread.
		// quitDisplayLoop() uses the mLoop stored here, so this must run first.
		mLoop = queue.createSecondaryLoop();
		if (!mLoop.enter())
			aListener.gotError("SecondaryLoop.enter() failed");
	}

	/**
	 * This method exits the event loop which was started by calling <code>runDisplayLoop()</code>
	 */
	public void quitDisplayLoop() throws SignDocException {
		mLoop.exit();
	}

	/**
	 * Does nothing for this display.
	 */
	public void cleanupDisplay() throws SignDocException {
		// do nothing
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Sets a capture object to this present display object.
	 * 
	 * @param aCapture
	 *            The capture object corresponding to the present display object.
	 */
	public void setCaptureObject(SignDocCapture aCapture) throws SignDocException {
		mCapture = aCapture;
	}

	/**
	 * Paints the samples added since the last paint.
	 */
	public void update(Graphics g) {
		// Overriding update() to draw only new samples keeps repaint() from redrawing the whole
		// signature for each incoming point.
		paintStrokes(g, false);
	}

	/**
	 * This method is called to repaint the signature from its internal representation.
	 */
	public void paint(Graphics g) {
		// A system paint such as an exposure or resize redraws the background and all samples.
		paintStrokes(g, true);
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	protected void setPenWidth2(double aPenWidth, boolean aRepaint) throws SignDocException {
		mPenWidth = (float)aPenWidth;
		if (aRepaint) {
			// Rewinding the index and setting mClear makes the next paint redraw the whole
			// signature with the new width.
			mSampleIndex = 0;
			mLastP = 0;
			mClear = true;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					repaint();
				}
			});
		}
	}

	protected void paintStrokes(Graphics g, boolean aAll) {
		// mClear is consumed here, so only one paint after clearDisplay() or setPenWidth() is
		// widened to a full redraw.
		if (mClear) {
			mClear = false;
			aAll = true;
		}
		// Fetching the samples also advances mSampleIndex. Samples fetched here count as painted
		// even if the loop below returns early.
		SignDocSignatureSample[] samples = getSamples(aAll);
		if (aAll) {
			int x = 0;
			int y = 0;
			int w = getWidth();
			int h = getHeight();
			// Margin bars are drawn only when the digitizer ratio is known and the margin color
			// differs from the background. For a 400 x 100 panel with ratio 2.0, r is 4.0, ws is
			// 200 and x is 100, so a 100-pixel bar is drawn on each side.
			if (mDigitizerAspectRatio > 0.0 && h > 0 && !mBackground.equals(mWindowMargin)) {
				double r = (double)w / h;
				if (r > mDigitizerAspectRatio) {
					int ws = (int)(h * mDigitizerAspectRatio + 0.5);
					x = (w - ws) / 2;
					g.setColor(mWindowMargin);
					g.fillRect(0, y, x, h);
					g.fillRect(w - x, y, x, h);
					w = ws;
				} else if (r < mDigitizerAspectRatio) {
					// For a 200 x 200 panel with ratio 2.0, hs is 100 and y is 50, so 50-pixel
					// bars are drawn at the top and bottom.
					int hs = (int)(w / mDigitizerAspectRatio + 0.5);
					y = (h - hs) / 2;
					g.setColor(mWindowMargin);
					g.fillRect(0, 0, w, y);
					g.fillRect(0, h - y, w, y);
					h = hs;
				}
			}
			g.setColor(mBackground);
			g.fillRect(x, y, w, h);
			// After a full redraw, the first pressed sample must start a new stroke rather than
			// connect to a point from before the redraw.
			mLastP = 0;
		}
		g.setColor(mForeground);
		Graphics2D g2 = (Graphics2D)g;
		float cur_pen_width = -1.0f;
		for (int i = 0; i < samples.length; i++) {
			SignDocSignatureSample s = samples[i];
			// A sample with pressure zero or less only records that the pen is up; nothing is
			// drawn.
			if (s.p() <= 0)
				mLastP = s.p();
			else {
				int x, y;
				if (mManaged) {
					x = s.x();
					y = s.y();
				} else {
					SignDocImagePoint pt;
					try {
						// When unmanaged, a mapping failure ends painting of this whole batch; a
						// point outside the image is skipped.
						pt = mCapture.mapCoordinates(SignDocCapture.cs_window, s.x(), s.y());
					} catch (Throwable t) {
						return;
					}
					if (pt == null)
						continue; // draw point outside image area 
					x = pt.mX;
					y = pt.mY;
				}
				// The first point after pen-down draws a zero-length line from the point to
				// itself. With round caps this appears as a dot.
				if (mLastP <= 0) {
					mLastX = x;
					mLastY = y;
				}
				float w = mPenWidth;
				// The larger of the two end pressures is used, so a segment is never thinner or
				// paler than its heavier end.
				int p = (s.p() > mLastP) ? s.p() : mLastP;
				if (mWidthMode == wm_pressure_linear)
					w = mPenWidth * p / 1023.0f;
				// A new BasicStroke is only created when the computed width changes between
				// segments.
				if (w != cur_pen_width) {
					cur_pen_width = w;
					mPen = new BasicStroke(cur_pen_width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f);
					g2.setStroke(mPen);
				}
				if (mColorMode == cm_pressure) {
					// The color is blended linearly from background at p 0 to foreground at p
					// 1023, using integer math. For black on white at p 512, each channel is 255 +
					// (-255 * 512) / 1023 = 255 - 127 = 128.
					Color c =
						new Color(
							mBackground.getRed() + (mForeground.getRed() - mBackground.getRed()) * p / 1023,
							mBackground.getGreen() + (mForeground.getGreen() - mBackground.getGreen()) * p / 1023,
							mBackground.getBlue() + (mForeground.getBlue() - mBackground.getBlue()) * p / 1023);
					g.setColor(c);
				}
				// The line runs from the previous point, and the current point then becomes the
				// start of the next segment.
				g2.drawLine(mLastX, mLastY, x, y);
				mLastX = x;
				mLastY = y;
				mLastP = s.p();
			}
		}
	}

	protected int getInteger(SignDocCaptureParameters aParameters, String aName, int aDefault) {
		if (aParameters == null)
			return aDefault;
		Integer i = aParameters.getInteger(aName);
		if (i == null)
			return aDefault;
		return i.intValue();
	}

	protected Color getColor(SignDocImageParameters aParameters, String aName, Color aDefault) {
		if (aParameters == null)
			return aDefault;
		return getColor(aParameters.getColor(aName), aDefault);
	}

	protected Color getColor(SignDocCaptureParameters aParameters, String aName, Color aDefault) {
		if (aParameters == null)
			return aDefault;
		return getColor(aParameters.getColor(aName), aDefault);
	}

	/**
	 * t_rgb packs red, green and blue into 0xRRGGBB. Any other type is treated as a gray
	 * intensity copied into all three channels, so 128 becomes 0x808080.
	 */
	protected Color getColor(SignDocColor aColor, Color aDefault) {
		if (aColor == null)
			return aDefault;
		if (aColor.getType() == SignDocColor.t_rgb)
			return new Color(aColor.getRed() << 16 | aColor.getGreen() << 8 | aColor.getBlue());
		return new Color(aColor.getIntensity() * 0x010101);
	}

	/**
	 * This is synchronized with addSample() so the list cannot grow while it is copied. When
	 * nothing new has arrived, the array is empty.
	 */
	protected synchronized SignDocSignatureSample[] getSamples(boolean aAll) {
		int first = aAll ? 0 : mSampleIndex;
		int i;
		int n = mSamples.size();
		SignDocSignatureSample[] r = new SignDocSignatureSample[n - first];
		int j = 0;
		for (i = first; i < n; i++)
			r[j++] = mSamples.get(i);
		mSampleIndex = n;
		return r;
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	/**
	 * Closes the SignDocCaptureDisplayPanel object.
	 */
	public synchronized void close() {
		// Samples are released but left in the list, and the panel stays usable as a component.
		clearSamples();
	}

	protected void finalize() throws Throwable {
		// the SignDocCaptureDisplayPanel object will be closed automatically
		close();
		super.finalize();
	}

	// ---------------------------------------------------------------------------------------------------------------------------------

	private void init() {
		mCapture = null;
		mLastP = 0;
		mLastY = 0;
		mLastX = 0;
		mClear = false;
		mForeground = Color.black;
		mBackground = Color.white;
		mLoop = null;
		mSamples = new Vector<SignDocSignatureSample>();
		mSampleIndex = 0;
		// Resize and move events are forwarded only while a listener is registered through
		// setDisplayEventListener().
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (mListener != null)
					mListener.resized();
			}
			public void componentMoved(ComponentEvent e) {
				if (mListener != null)
					mListener.moved();
			}
		});
	}

	private void clearSamples() {
		for (int i = 0; i < mSamples.size(); i++)
			mSamples.get(i).clear();
	}
}
