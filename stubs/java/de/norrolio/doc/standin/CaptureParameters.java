/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.Map;

import de.norrolio.doc.SignDocCaptureVirtualButton;
import de.norrolio.doc.SignDocImageRect;
import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocParameters;

/**
 * The capture parameters: typed values (PenWidth, the pen width in points, has a default, as
 * the displays read it) and the virtual buttons.
 */
public class CaptureParameters extends Params
{
	private static final long serialVersionUID = 1L;
	/** The values that a set has before they are set. */
	private static final Map<String, Object> DEFAULTS = Map.of("PenWidth", 3.0);

	@Override
	void init(Object aWrapper)
	{
		super.init(aWrapper);
		for (Map.Entry<String, Object> e : DEFAULTS.entrySet())
			register(mClass, e.getKey(), SignDocParameters.t_number);
	}

	@Override
	protected Object value(String aName, int aType)
	{
		Object v = super.value(aName, aType);
		return v != null || mTypes.containsKey(aName) ? v : DEFAULTS.get(aName);
	}

	private static Object[] button(int aSystem, SignDocImageRect aRect, int aId)
	{
		return new Object[] { aSystem, new int[] { aRect.mX1, aRect.mY1, aRect.mX2, aRect.mY2 }, aId };
	}

	public void jniAddVirtualButton(int aSystem, SignDocImageRect aRect, int aId)
	{
		list("VirtualButton").add(button(aSystem, aRect, aId));
	}

	public void jniAddVirtualButton1(SignDocCaptureVirtualButton aButton)
	{
		jniAddVirtualButton(aButton.mCoordinateSystem, aButton.mRect, aButton.mButtonId);
	}

	private void index(int aIndex)
	{
		if (!inRange(list("VirtualButton"), aIndex))
			throw new SignDocInvalidArgumentException("no virtual button " + aIndex);
	}

	public void jniReplaceVirtualButton(int aIndex, int aSystem, SignDocImageRect aRect, int aId)
	{
		index(aIndex);
		list("VirtualButton").set(aIndex, button(aSystem, aRect, aId));
	}

	public void jniReplaceVirtualButton1(int aIndex, SignDocCaptureVirtualButton aButton)
	{
		jniReplaceVirtualButton(aIndex, aButton.mCoordinateSystem, aButton.mRect, aButton.mButtonId);
	}

	public void jniRemoveVirtualButton(int aIndex)
	{
		index(aIndex);
		list("VirtualButton").remove(aIndex);
	}

	public Object jniGetVirtualButton(int aIndex)
	{
		index(aIndex);
		Object[] b = (Object[])list("VirtualButton").get(aIndex);
		int[] r = (int[])b[1];
		return new SignDocCaptureVirtualButton((Integer)b[0], r[0], r[1], r[2], r[3], (Integer)b[2]);
	}
}
