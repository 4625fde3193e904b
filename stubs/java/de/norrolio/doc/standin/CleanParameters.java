/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocParameters;
import de.norrolio.doc.SignDocTypeMismatchException;

/**
 * The cleaning actions that SignDocImage.clean runs in order: a name, a type and a value each.
 */
public class CleanParameters extends Params
{
	private static final long serialVersionUID = 1L;

	private void action(String aName, int aType, Object aValue)
	{
		list("Action").add(new Object[] { aName, aType, aValue });
		register(mClass, aName, aType);
	}

	public void jniAdd(String aName)
	{
		action(aName, SignDocParameters.t_void, null);
	}

	public void jniAddBoolean(String aName, boolean aValue)
	{
		action(aName, SignDocParameters.t_boolean, aValue);
	}

	public void jniAddInteger(String aName, int aValue)
	{
		action(aName, SignDocParameters.t_integer, aValue);
	}

	public void jniAddNumber(String aName, double aValue)
	{
		action(aName, SignDocParameters.t_number, aValue);
	}

	public Object jniGetNumberOfActions()
	{
		return list("Action").size();
	}

	private Object[] at(int aIndex)
	{
		if (!inRange(list("Action"), aIndex))
			throw new SignDocInvalidArgumentException("no action " + aIndex);
		return (Object[])list("Action").get(aIndex);
	}

	public Object jniGetNameAt(int aIndex)
	{
		return at(aIndex)[0];
	}

	public Object jniGetTypeAt(int aIndex)
	{
		return at(aIndex)[1];
	}

	private Object valueAt(int aIndex, int aType)
	{
		Object[] a = at(aIndex);
		if ((Integer)a[1] != aType)
			throw new SignDocTypeMismatchException("action " + aIndex + " has another type");
		return a[2];
	}

	public Object jniGetBooleanAt(int aIndex)
	{
		return valueAt(aIndex, SignDocParameters.t_boolean);
	}

	public Object jniGetIntegerAt(int aIndex)
	{
		return valueAt(aIndex, SignDocParameters.t_integer);
	}

	public Object jniGetNumberAt(int aIndex)
	{
		return valueAt(aIndex, SignDocParameters.t_number);
	}
}
