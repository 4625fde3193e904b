/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.norrolio.doc.SignDocParameters;
import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocTypeMismatchException;

/**
 * A parameter set of the stand-in: typed values by name (setString, getInteger, ...). The
 * static getType of each class tells the type of a name that was set on a set of that class.
 */
public class Params extends Obj
{
	private static final long serialVersionUID = 1L;
	private static final Map<String, Integer> sTypes = new HashMap<>();
	private static final Map<String, Integer> TYPES = Map.of("Boolean", SignDocParameters.t_boolean,
		"Integer", SignDocParameters.t_integer, "Number", SignDocParameters.t_number, "String", SignDocParameters.t_string,
		"Color", SignDocParameters.t_color, "String2", SignDocParameters.t_string2, "Blob", SignDocParameters.t_blob,
		"Length", SignDocParameters.t_length);

	/** The t_ type of each name that was set. */
	protected HashMap<String, Integer> mTypes = new HashMap<>();

	/**
	 * Serves the static getType of every parameter class.
	 * @param aClass The parameter class.
	 * @param aName The parameter's name.
	 * @return Its t_ type, t_undefined for a name never set.
	 */
	public static Object jniGetType(Class<?> aClass, String aName)
	{
		synchronized (sTypes) {
			return sTypes.getOrDefault(aClass.getName() + "/" + aName, SignDocParameters.t_undefined);
		}
	}

	/** Sets a typed value. */
	protected void put(String aName, int aType, Object aValue)
	{
		mValues.put(aName, kept(aValue));
		mTypes.put(aName, aType);
		register(mClass, aName, aType);
	}

	/** Records the type of a name set on a set of the given class. */
	static void register(Class<?> aClass, String aName, int aType)
	{
		synchronized (sTypes) {
			sTypes.put(aClass.getName() + "/" + aName, aType);
		}
	}

	/** The wrapper class this set serves (set on jniInit). */
	Class<?> mClass = Params.class;

	@Override
	void init(Object aWrapper)
	{
		mClass = aWrapper.getClass();
	}

	/** Returns a typed value, null if the name was never set. */
	protected Object value(String aName, int aType)
	{
		Integer type = mTypes.get(aName);
		if (type == null)
			return null;
		if (type != aType)
			throw new SignDocTypeMismatchException("parameter " + aName + " is not of the type asked for");
		return mValues.get(aName);
	}

	@Override
	protected Object generic(String aName, Object[] aArgs, Class<?> aReturn) throws Exception
	{
		String verb = aName.startsWith("Set") || aName.startsWith("Get") ? aName.substring(0, 3) : "";
		Integer type = TYPES.get(aName.substring(verb.length()));
		if (type != null && verb.equals("Set") && aArgs.length >= 2 && aArgs[0] instanceof String) {
			put((String)aArgs[0], type, aArgs.length == 2 ? aArgs[1] : List.of(aArgs).subList(1, aArgs.length));
			return null;
		}
		if (type != null && verb.equals("Get") && aArgs.length == 1 && aArgs[0] instanceof String)
			return value((String)aArgs[0], type);
		if (aName.equals("Clear")) {
			mTypes.clear();
			mValues.clear();
			return null;
		}
		return super.generic(aName, aArgs, aReturn);
	}

	public Object jniGetStringByIndex(String aName, int aIndex)
	{
		return byIndex(value(aName, SignDocParameters.t_string), aIndex);
	}

	public Object jniGetBlobByIndex(String aName, int aIndex)
	{
		return byIndex(value(aName, SignDocParameters.t_blob), aIndex);
	}

	private static Object byIndex(Object aValue, int aIndex)
	{
		List<?> values = aValue == null ? List.of() : aValue instanceof List ? (List<?>)aValue : List.of(aValue);
		if (!inRange(values, aIndex))
			throw new SignDocInvalidArgumentException("no value " + aIndex);
		return values.get(aIndex);
	}
}
