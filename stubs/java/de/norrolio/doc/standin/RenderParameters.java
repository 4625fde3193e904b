/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.norrolio.doc.SignDocParameters;

/**
 * The stand-in's render parameters: typed values by name (Page, Zoom, FitWidth, FitHeight,
 * Format, ...) and string2 values by two names.
 */
public class RenderParameters extends Params
{
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	private Map<String, String> string2(String aName)
	{
		Object v = mValues.get(aName);
		if (!(v instanceof LinkedHashMap)) {
			v = new LinkedHashMap<String, String>();
			put(aName, SignDocParameters.t_string2, v);
		}
		return (Map<String, String>)v;
	}

	public void jniSetString2(String aName, String aName2, String aValue)
	{
		string2(aName).put(aName2, aValue);
	}

	public Object jniGetString2(String aName, String aName2)
	{
		return mValues.get(aName) instanceof LinkedHashMap ? string2(aName).get(aName2) : null;
	}

	public Object jniGetString2Name2(String aName, int aIndex)
	{
		List<String> names = mValues.get(aName) instanceof LinkedHashMap ? new ArrayList<>(string2(aName).keySet()) : List.of();
		return inRange(names, aIndex) ? names.get(aIndex) : null;
	}

	public Object jniEquals(RenderParameters aOther) throws java.io.IOException
	{
		RenderParameters a = (RenderParameters)copy(), b = (RenderParameters)aOther.copy();
		return a.mValues.equals(b.mValues) && a.mTypes.equals(b.mTypes);
	}

	/** The page to render, 1 if not set. */
	int page()
	{
		Object p = mValues.get("Page");
		return p instanceof Integer ? (Integer)p : 1;
	}
}
