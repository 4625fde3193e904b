package de.norrolio.doc;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.SecondaryLoop;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SignDocCaptureDisplayJPanel extends JPanel implements SignDocCaptureDisplay, AutoCloseable
	{
	/**
	 * The capture object.
	 */

	protected SignDocCapture mCapture;

	/**
	 * The display event listener.
	 */

	protected SignDocCaptureDisplayEventListener mListener;

	/**
	 * The signature samples.
	 */

	protected Vector<SignDocSignatureSample> mSamples;

	/**
	 * The next sample to be processed.
	 */

	protected int mSampleIndex;

	/**
	 * The color of the signature.
	 */

	protected Color mForeground;

	/**
	 * The background color.
	 */

	protected Color mBackground;

	/**
	 * The window margin color.
	 */

	protected Color mWindowMargin;

	/**
	 * The pen width mode.
	 */

	protected int mWidthMode;

	/**
	 * The color mode.
	 */

	protected int mColorMode;

	/**
	 * The pen.
	 */

	protected BasicStroke mPen;

	/**
	 * Indicates whether the pad's display is managed.
	 */

	protected boolean mManaged;

	/**
	 * The digitizer aspect ratio, if it shall be preserved.
	 */

	protected double mDigitizerAspectRatio;

	/**
	 * The last X position.
	 */

	protected int mLastX;

	/**
	 * The last Y position.
	 */

	protected int mLastY;

	/**
	 * The pressure of the last sample in the screen buffer.
	 */

	protected int mLastP;

	/**
	 * Indicates whether the window has to be completely redrawn.
	 */

	protected boolean mClear;

	/**
	 * The pen width.
	 */

	protected float mPenWidth;

	/**
	 * The nested event loop.
	 */

	protected SecondaryLoop mLoop;

	/**
	 * The constant width mode.
	 */

	protected static final int wm_constant = 0;

	/**
	 * The linear pressure width mode.
	 */

	protected static final int wm_pressure_linear = 1;

	/**
	 * The constant color mode.
	 */

	protected static final int cm_constant = 0;

	/**
	 * The anti-aliasing color mode.
	 */

	protected static final int cm_anti_aliasing = 1;

	/**
	 * The pressure color mode.
	 */

	protected static final int cm_pressure = 2;

	/**
	 * Create a SignDocCaptureDisplayJPanel.
	 */

	public SignDocCaptureDisplayJPanel()
		{
		init();
		}

	/**
	 * Create a SignDocCaptureDisplayJPanel.
	 *
	 * @param aCapture the capture object.
	 */

	public SignDocCaptureDisplayJPanel(SignDocCapture aCapture)
		{
		init();
		mCapture = aCapture;
		}

	/** {@inheritDoc} */

	@Override
	public Boolean getDisplayBoolean(String aName) throws
			SignDocException
		{
		// Names that are not recognized return null.
		if (aName.equals("DisplayLoop"))
			return new Boolean(true);

		if (aName.equals("DeviceDisplay"))
			return new Boolean(false);

		if (aName.equals("MultiMonitor"))
			return new Boolean(false);

		return null;
		}

	/** {@inheritDoc} */

	@Override
	public Integer getDisplayInteger(String aName) throws
			SignDocException
		{
		// BUG: getColorModel() is the display's color mode

		if (aName.equals("BitsPerPixel"))
			return new Integer(getColorModel().getPixelSize());

		if (aName.equals("Height"))
			return new Integer(getHeight());

		if (aName.equals("Left"))
			return new Integer(getTopLevelLocation().x);

		if (aName.equals("Top"))
			return new Integer(getTopLevelLocation().y);

		if (aName.equals("Width"))
			return new Integer(getWidth());

		if (aName.equals("WindowHeight"))
			return new Integer(getTopLevelComponent().getHeight());

		if (aName.equals("WindowWidth"))
			return new Integer(getTopLevelComponent().getWidth());

		return null;
		}

	/** {@inheritDoc} */

	@Override
	public Double getDisplayNumber(String aName) throws
			SignDocException
		{
		if (aName.equals("Resolution"))
			{
			AffineTransform t = getGraphicsConfiguration().getNormalizingTransform();

			// The normalizing transform maps 72 units per inch to device pixels, so a scale of
			// 1.333 gives 96 dots per inch.
			return new Double(72.0 * Math.abs(t.getScaleX()));
			}

		return null;
		}

	/** {@inheritDoc} */

	@Override
	public String getDisplayString(String aName) throws
			SignDocException
		{
		return null;
		}

	/** {@inheritDoc} */

	@Override
	public SignDocColor getDisplayColor(String aName) throws
			SignDocException
		{
		return null;
		}

	/** {@inheritDoc} */

	@Override
	public byte[] getDisplayBlob(String aName) throws
			SignDocException
		{
		return null;
		}

	/** {@inheritDoc} */

	@Override
	public void showImage(byte[] aBlob, SignDocColor aMarginColor, SignDocImageParameters aImageParameters) throws
			SignDocException
		{
		throw new SignDocNotSupportedException("not supported");
		}


	/** {@inheritDoc} */

	@Override
	public synchronized void clearDisplay() throws
			SignDocException
		{
		// remove all samples

		clearSamples();
		// Each sample is cleared first, then the list itself is emptied.
		mSamples.clear();
		mSampleIndex = 0;
		mLastP = 0;
		mClear = true;

		// The repaint is queued to the event dispatch thread, since callers may be on another
		// thread.
		SwingUtilities.invokeLater(new Runnable()
			{
			public void run()
				{
				repaint();
				}
			});
		}

	/** {@inheritDoc} */

	@Override
	public void enableDisplay() throws
			SignDocException
		{
		// nothing to do
		}

	/** {@inheritDoc} */

	@Override
	public void setDisplayEventListener(SignDocCaptureDisplayEventListener aListener) throws
			SignDocException
		{
		mListener = aListener;
		}

	/** {@inheritDoc} */

	@Override
	public void setDisplayParameters(SignDocCaptureDevice aCaptureDevice, SignDocCaptureParameters aCaptureParameters,
			SignDocImageParameters aImageParameters) throws
			SignDocException
		{
		// get colors

		mWindowMargin = getColor(aCaptureParameters, "WindowMarginColor", Color.white);
		mForeground = getColor(aImageParameters, "SignatureColor", Color.black);
		mBackground = getColor(aImageParameters, "BackgroundColor", Color.white);

		// get the pen width

		double pen_width = aCaptureParameters.getNumber("PenWidth");

		// No repaint here; only setPenWidth triggers a redraw.
		setPenWidth2(pen_width, false);

		// is the pad's display managed?

		Integer dt = aCaptureDevice.getDeviceInteger("DisplayType");

		// Only a DisplayType of exactly dt_managed counts as managed; a missing value counts as
		// unmanaged.
		mManaged = (dt != null) && (dt.intValue() == SignDocCaptureDevice.dt_managed);

		// get the digitizer aspect ratio, if it shall be preserved

		mDigitizerAspectRatio = 0; // 0 = don't preserve aspect ratio

		if (!mManaged)
			{
			Integer w = aCaptureDevice.getDeviceInteger("DigitizerWidth");
			Integer h = aCaptureDevice.getDeviceInteger("DigitizerHeight");

			// The ratio stays 0, meaning not preserved, when either size is missing or the height
			// is not positive, which also avoids dividing by zero.
			if ((w != null) && (h != null) && (h.intValue() > 0))
				mDigitizerAspectRatio = (double)w.intValue() / h.intValue();
			}

		// determine pen width / color mode

		mWidthMode = wm_pressure_linear;
		mColorMode = cm_constant;

		if (aImageParameters != null)
			{
			String s = aImageParameters.getString("WidthMode");

			if ((s != null) && (s.equals("constant")))
				mWidthMode = wm_constant;

			s = aImageParameters.getString("ColorMode");

			if (s != null)
				{
				if (s.equals("anti-aliasing"))
					mColorMode = cm_anti_aliasing;
				else if (s.equals("pressure"))
					mColorMode = cm_pressure;
				}
			}

		// This check runs after all fields are assigned, so the colors and pen width stay updated
		// even when the exception is thrown.
		if (mColorMode == cm_anti_aliasing)
			throw new SignDocInvalidValueException("specified ColorMode not supported");
		}

	/** {@inheritDoc} */

	@Override
	public void setPenWidth(double aPenWidth) throws
			SignDocException
		{
		setPenWidth2(aPenWidth, true);
		}

	/** {@inheritDoc} */

	@Override
	public synchronized boolean addSample(int aX, int aY, int aP, int aT)
		{
		// Managed displays map coordinates when the sample arrives; otherwise mapping happens at
		// paint time.
		if (mManaged)
			{
			SignDocImagePoint pt;

			try
				{
				pt = mCapture.mapCoordinates(SignDocCapture.cs_window, aX, aY);
				}
			catch (Throwable t)
				{
				// A sample that cannot be mapped is dropped, but the call still reports success.
				return true;
				}

			if (pt == null)
				return true;

			aX = pt.mX;
			aY = pt.mY;
			}

		// queue the sample

		mSamples.add(new SignDocSignatureSample(aX, aY, aP, -1));

		// request display update

		SwingUtilities.invokeLater(new Runnable()
			{
			public void run()
				{
				repaint();
				}
			});

		// Always returns true.
		return true;
		}

	/** {@inheritDoc} */

	@Override
	public void runDisplayLoop(SignDocCaptureListener aListener) throws
			SignDocException
		{
		EventQueue queue = getToolkit().getSystemEventQueue();

		mLoop = queue.createSecondaryLoop();

		// enter() blocks until quitDisplayLoop calls exit(); it returns false if the loop could
		// not be entered.
		if (!mLoop.enter())
			aListener.gotError("SecondaryLoop.enter() failed");
		}

	/** {@inheritDoc} */

	@Override
	public void quitDisplayLoop() throws
			SignDocException
		{
		// runDisplayLoop must have run first, otherwise mLoop is still null.
		mLoop.exit();
		}

	/** {@inheritDoc} */

	@Override
	public void cleanupDisplay() throws
			SignDocException
		{
		// nothing to do
		}

	/** {@inheritDoc} */

	@Override
	public void setCaptureObject(SignDocCapture aCapture) throws
			SignDocException
		{
		mCapture = aCapture;
		}

	/** {@inheritDoc} */

	@Override
	public void paintComponent(Graphics g)
		{
		super.paintComponent(g);

		// repaint all samples

		paintStrokes(g, true);
		}

	/**
	 * Set the pen width.
	 *
	 * @param aPenWidth the pen width.
	 * @param aRepaint  shall the window be repainted?
	 *
	 * @throws SignDocException
	 *         in case of errors.
	 */

	protected void setPenWidth2(double aPenWidth, boolean aRepaint) throws
			SignDocException
		{
		mPenWidth = (float)aPenWidth;

		if (aRepaint)
			{
			// repaint the screen

			mSampleIndex = 0;
			// Resetting the index and setting mClear makes the next paint redraw every sample with
			// the new width.
			mLastP = 0;
			mClear = true;

			SwingUtilities.invokeLater(new Runnable()
				{
				public void run()
					{
					repaint();
					}
				});
			}
		}

	/**
	 * Paint the strokes.
	 *
	 * @param g   the graphics object.
	 * @param all shall all sample points be painted?
	 */

	protected void paintStrokes(Graphics g, boolean all)
		{
		// A pending clear forces a full redraw once, then resets.
		if (mClear)
			{
			mClear = false;
			all = true;
			}

		// get the current samples

		SignDocSignatureSample[] samples = getSamples(all);

		// paint everything?

		if (all)
			{
			// get rectangle

			int x = 0;
			int y = 0;
			int w = getWidth();
			int h = getHeight();

			// preserve the aspect ratio?
			// This only makes sense, if the mWindowMargin color differs from
			// the mBackground color.

			if ((mDigitizerAspectRatio > 0) && (h > 0) && !mBackground.equals(mWindowMargin))
				{
				// determine the aspect ratio

				double r = (double)w / h;

				if (r > mDigitizerAspectRatio) // landscape mode
					{
					// Pillarbox: for an 800x400 panel and a digitizer ratio of 1.5, ws = 600 and x
					// = 100, so a 100 pixel margin is filled on each side.
					int ws = (int)(h * mDigitizerAspectRatio + .5);

					x = (w - ws) / 2;
					g.setColor(mWindowMargin);
					g.fillRect(0, y, x, h);
					g.fillRect(w - x, y, x, h);

					w = ws;
					}
				else if (r < mDigitizerAspectRatio) // portrait mode
					{
					// Letterbox: for a 400x800 panel and a ratio of 1.5, hs = 267 and y = 266, so
					// margins fill the top and bottom.
					int hs = (int)(w / mDigitizerAspectRatio + .5);

					y = (h - hs) / 2;
					g.setColor(mWindowMargin);
					g.fillRect(0, 0, w, y);
					g.fillRect(0, h - y, w, y);

					h = hs;
					}
				}

			// repaint the background rect.

			g.setColor(mBackground);
			g.fillRect(x, y, w, h);
			// After a full redraw the first sample must start a new stroke rather than join the
			// old end point.
			mLastP = 0;
			}

		// draw the samples

		g.setColor(mForeground);

		Graphics2D g2 = (Graphics2D)g;

		// Starts at -1 so the first pressed sample always installs a stroke.
		float cur_pen_width = -1;

		for (int i = 0; i < samples.length; i++)
			{
			// get the sample

			SignDocSignatureSample s = samples[i];

			// A pressure of zero or below is pen-up; it is recorded only so that the next pressed
			// sample starts a new stroke.
			if (s.p() <= 0)
				mLastP = s.p();
			else
				{
				// map the coordinates

				int x, y;

				if (mManaged)
					{
					x = s.x();
					y = s.y();
					}
				else
					{
					SignDocImagePoint pt;

					try
						{
						pt = mCapture.mapCoordinates(SignDocCapture.cs_window, s.x(), s.y());
						}
					catch (Throwable t)
						{
						// A mapping failure ends this pass; the remaining samples are not drawn
						// until the next paint.
						break;
						}

					if (pt == null)
						continue;

					x = pt.mX;
					y = pt.mY;
					}

				// a new stroke starts at this point

				if (mLastP <= 0)
					{
					// A new stroke draws from the point to itself, which leaves a round dot.
					mLastX = x;
					mLastY = y;
					}

				// set the pen width and pressure level

				float w = mPenWidth;
				// The segment takes the higher pressure of its two endpoints, so width and color
				// follow whichever end was pressed harder.
				int p = (s.p() > mLastP) ? s.p() : mLastP;

				// Pressure is scaled against 1023, so 1023 gives the full pen width; with
				// mPenWidth 3 and p 512 the stroke is about 1.5 wide.
				if (mWidthMode == wm_pressure_linear)
					w = mPenWidth * p / 1023;

				// change pen width

				if (w != cur_pen_width)
					{
					cur_pen_width = w;
					mPen = new BasicStroke(cur_pen_width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1);

					g2.setStroke(mPen);
					}

				// set color?

				if (mColorMode == cm_pressure)
					{
					// Each component is interpolated from background to foreground by p/1023 in
					// integer math. Against white with black ink, p 512 gives 255 + (-255 * 512) /
					// 1023 = 128. Color accepts only 0..255, so p must not exceed 1023 here.
					Color c = new Color(
						mBackground.getRed()   + (mForeground.getRed()   - mBackground.getRed())   * p / 1023,
						mBackground.getGreen() + (mForeground.getGreen() - mBackground.getGreen()) * p / 1023,
						mBackground.getBlue()  + (mForeground.getBlue()  - mBackground.getBlue())  * p / 1023);

					g.setColor(c);
					}

				// draw the line

				g2.drawLine(mLastX, mLastY, x, y);

				// remember position

				mLastX = x;
				mLastY = y;
				mLastP = s.p();
				}
			}
		}

	/**
	 * Get an integer value.
	 *
	 * @param aParameters the parameters object.
	 * @param aName       the name.
	 * @param aDefault    the default value.
	 *
	 * @return the result (or the default).
	 */

	protected int getInteger(SignDocCaptureParameters aParameters, String aName, int aDefault)
		{
		if (aParameters == null)
			return aDefault;

		Integer i = aParameters.getInteger(aName);

		return (i == null) ? aDefault : i;
		}

	/**
	 * Get a color parameter.
	 *
	 * @param aParameters the parameters object.
	 * @param aName       the name.
	 * @param aDefault    the default value.
	 *
	 * @return the result.
	 */

	protected Color getColor(SignDocImageParameters aParameters, String aName, Color aDefault)
		{
		if (aParameters == null)
			return aDefault;

		return getColor(aParameters.getColor(aName), aDefault);
		}

	/**
	 * Get a color parameter.
	 *
	 * @param aParameters the parameters object.
	 * @param aName       the name.
	 * @param aDefault    the default value.
	 *
	 * @return the result.
	 */

	protected Color getColor(SignDocCaptureParameters aParameters, String aName, Color aDefault)
		{
		if (aParameters == null)
			return aDefault;

		return getColor(aParameters.getColor(aName), aDefault);
		}

	/**
	 * Get a color parameter's value.
	 *
	 * @param aColor   the color parameter.
	 * @param aDefault the default value.
	 *
	 * @return the result.
	 */

	protected Color getColor(SignDocColor aColor, Color aDefault)
		{
		if (aColor == null)
			return aDefault;

		// Only t_rgb is treated as RGB; any other type is read as a gray intensity.
		if (aColor.getType() == SignDocColor.t_rgb)
			{
			// transform an RGB color

			int rgb = (aColor.getRed() << 16) | (aColor.getGreen() << 8) | aColor.getBlue();

			// This constructor ignores alpha, so the color is opaque.
			return new Color(rgb);
			}

		// transform a gray intensity

		int gray = aColor.getIntensity() * 0x00010101;

		// Multiplying by 0x010101 copies the intensity into red, green and blue, so 0x80 becomes
		// 0x808080. This assumes an intensity of 0..255.
		return new Color(gray);
		}

	/**
	 * Get the samples starting at mSampleIndex (or all samples).
	 *
	 * @param aAll shall all sample points be returned?
	 *
	 * @return the requested samples.
	 */

	protected synchronized SignDocSignatureSample[] getSamples(boolean aAll)
		{
		// get the index of the first sample

		int first = aAll ? 0 : mSampleIndex;

		int n = mSamples.size();

		// copy the requested samples

		SignDocSignatureSample[] r = new SignDocSignatureSample[n - first];
		int j = 0;

		for (int i = first; i < n; i++)
			r[j++] = mSamples.get(i);

		// Marks every current sample as handed out, so a later partial call returns only samples
		// added since. Synchronized with addSample, so no sample is skipped.
		mSampleIndex = n;

		return r;
		}

	/** {@inheritDoc} */

	@Override
	public synchronized void close()
		{
		clearSamples();
		}

	/** {@inheritDoc} */

	@Override
	protected void finalize() throws Throwable
		{
		// close() clears the samples, so an instance that is never closed still releases them
		// here.
		close();

		super.finalize();
		}

	/**
	 * Initialize the object.
	 */

	private void init()
		{
		mCapture = null;
		mLastP = 0;
		mLastX = mLastY = 0;
		mClear = false;
		mForeground = Color.black;
		mBackground = Color.white;
		mLoop = null;
		mSamples = new Vector<SignDocSignatureSample>();
		mSampleIndex = 0;

		// attach a listener for my window

		addComponentListener(new ComponentAdapter()
			{
			@Override
			public void componentResized(ComponentEvent e)
				{
				// The listener may not be set yet when the first resize or move events arrive.
				if (mListener != null)
					mListener.resized();
				}

			@Override
			public void componentMoved(ComponentEvent e)
				{
				if (mListener != null)
					mListener.moved();
				}
			});
		}

	/**
	 * Clear all queued samples.
	 */

	private void clearSamples()
		{
		for (int i = 0; i < mSamples.size(); i++)
			mSamples.get(i).clear();
		}

	/**
	 * Get the first heavyweight component, starting with this one.
	 *
	 * @return the top level component.
	 */

	private Component getTopLevelComponent()
		{
		for (Component c = this; ; )
			{
			// The search returns this component itself if it is heavyweight; it returns null if no
			// heavyweight ancestor exists.
			if (!c.isLightweight())
				return c;

			// get the parent

			c = c.getParent();

			if (c == null)
				return null;
			}
		}

	/**
	 * Get the top level component's location.
	 *
	 * @return the location.
	 */

	private Point getTopLevelLocation()
		{
		// BUG: this is not correct / platform independent!

		return getLocation();
		}
	}
