/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.norrolio.doc.SignDocInvalidArgumentException;
import de.norrolio.doc.SignDocInvalidStructureException;

/**
 * A native object of the stand-in. Its values live in one map; the many plain property
 * methods are served by rules over their names (Set/Get/Is, Add/Remove/Clear, ...Count,
 * GetNumberOf...); a subclass serves the others with methods of the native method's name.
 */
public class Obj implements Serializable
{
	private static final long serialVersionUID = 1L;
	private static final Map<String, Method> sMethods = new HashMap<>();

	/** The values set by the caller: plain values by name, lists by their item name. */
	protected LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

	/** Called when a wrapper is bound to this object. */
	void init(Object aWrapper) { }

	/** Called on jniClose. */
	void close() throws Exception { }

	Object invoke(String aName, Object[] aArgs, Class<?> aReturn) throws Exception
	{
		Method m = find(getClass(), aName, aArgs.length);
		if (m != null)
			return m.invoke(this, aArgs);
		return generic(aName.substring(3), aArgs, aReturn);
	}

	private static synchronized Method find(Class<?> aClass, String aName, int aCount)
	{
		String key = aClass.getName() + "." + aName + "/" + aCount;
		if (!sMethods.containsKey(key)) {
			Method found = null;
			for (Method m : aClass.getMethods()) {
				if (m.getName().equals(aName) && m.getParameterCount() == aCount && !Modifier.isStatic(m.getModifiers())) {
					m.setAccessible(true);
					found = m;
				}
			}
			sMethods.put(key, found);
		}
		return sMethods.get(key);
	}

	/**
	 * Serves a method by the rules over its name.
	 * @param aName The method's name without "jni".
	 * @param aArgs Its arguments.
	 * @param aReturn Its return type.
	 */
	protected Object generic(String aName, Object[] aArgs, Class<?> aReturn) throws Exception
	{
		int n = aArgs.length;
		boolean indexed = n >= 1 && aArgs[0] instanceof Integer;
		if (aName.equals("Clone"))
			return copy();
		if (aName.equals("Clear") && n == 0) {
			mValues.clear();
			return null;
		}
		if (aName.equals("SaveToMemory"))
			return save();
		if (aName.equals("LoadFromMemory")) {
			assign((Obj)load((byte[])aArgs[0]));
			return null;
		}
		if (aName.equals("GetErrorMessage"))
			return mValues.getOrDefault("ErrorMessage", "");
		if (aName.startsWith("GetNumberOf"))
			return list(singular(aName.substring(11))).size();
		if (aName.startsWith("Get") && aName.endsWith("Count") && n == 0)
			return list(aName.substring(3, aName.length() - 5)).size();
		if (aName.startsWith("Add")) {
			list(aName.substring(3)).add(n == 1 ? kept(aArgs[0]) : aArgs);
			return aReturn == boolean.class ? Boolean.TRUE : null;
		}
		if (aName.startsWith("Clear") && n == 0) {
			list(singular(aName.substring(5))).clear();
			return null;
		}
		if (aName.startsWith("Remove") && indexed && n == 1) {
			List<Object> items = list(aName.substring(6));
			boolean ok = inRange(items, (Integer)aArgs[0]);
			if (ok)
				items.remove((int)(Integer)aArgs[0]);
			return result(ok, aReturn, "index");
		}
		String base = aName.replaceFirst("[12]$", "");
		if (aName.startsWith("Set") && aName.endsWith("1") && n == 1 && aReturn == boolean.class) {
			List<Object> items = list(base.substring(3));
			items.clear();
			items.add(kept(aArgs[0]));
			return aReturn == boolean.class ? Boolean.TRUE : null;
		}
		if (aName.startsWith("Set") && aName.endsWith("2") && indexed && n == 2) {
			List<Object> items = list(base.substring(3));
			boolean ok = inRange(items, (Integer)aArgs[0]);
			if (ok)
				items.set((Integer)aArgs[0], kept(aArgs[1]));
			return result(ok, aReturn, "index");
		}
		if (aName.startsWith("Get") && indexed && n == 1 && mValues.containsKey(aName.substring(3) + "[]")) {
			List<Object> items = list(aName.substring(3));
			if (!inRange(items, (Integer)aArgs[0]))
				return result(false, aReturn, "index");
			Object item = items.get((Integer)aArgs[0]);
			return item instanceof Object[] ? ((Object[])item)[0] : item;
		}
		if (aName.startsWith("Set") && n >= 1) {
			mValues.put(key(aName.substring(3), aArgs, n - 1), kept(aArgs[n - 1]));
			return aReturn == boolean.class ? Boolean.TRUE : null;
		}
		if (aName.startsWith("Get") || aName.startsWith("Is")) {
			String k = key(aName.substring(aName.startsWith("Is") ? 2 : 3), aArgs, n);
			return mValues.containsKey(k) ? mValues.get(k) : zero(aReturn);
		}
		throw new de.norrolio.doc.SignDocNotSupportedException(aName + " is not supported by the stand-in");
	}

	private static String key(String aName, Object[] aArgs, int aCount)
	{
		StringBuilder sb = new StringBuilder(aName);
		for (int i = 0; i < aCount; ++i)
			sb.append(':').append(aArgs[i]);
		return sb.toString();
	}

	static String singular(String aName)
	{
		if (aName.endsWith("ies"))
			return aName.substring(0, aName.length() - 3) + "y";
		return aName.endsWith("s") ? aName.substring(0, aName.length() - 1) : aName;
	}

	/**
	 * Returns the list of items of the given name, made on first use.
	 */
	@SuppressWarnings("unchecked")
	protected List<Object> list(String aName)
	{
		return (List<Object>)mValues.computeIfAbsent(aName + "[]", k -> new ArrayList<Object>());
	}

	/** What the engine keeps of a value handed in: its own copy of an array. */
	static Object kept(Object aValue)
	{
		if (aValue == null || !aValue.getClass().isArray())
			return aValue;
		int n = java.lang.reflect.Array.getLength(aValue);
		Object copy = java.lang.reflect.Array.newInstance(aValue.getClass().getComponentType(), n);
		System.arraycopy(aValue, 0, copy, 0, n);
		return copy;
	}

	static boolean inRange(List<?> aList, int aIndex)
	{
		return aIndex >= 0 && aIndex < aList.size();
	}

	/**
	 * The answer of a method that failed on a missing item: false where it returns boolean,
	 * null where it returns an object, an exception otherwise.
	 */
	static Object result(boolean aOk, Class<?> aReturn, String aWhat)
	{
		if (aReturn == boolean.class)
			return aOk;
		if (!aOk && aReturn.isPrimitive())
			throw new SignDocInvalidArgumentException("no such " + aWhat);
		return null;
	}

	static Object zero(Class<?> aType)
	{
		if (aType == boolean.class)
			return Boolean.FALSE;
		return aType.isPrimitive() && aType != void.class ? (Object)0 : null;
	}

	/** Returns the value of the given name, or the default. */
	@SuppressWarnings("unchecked")
	protected <T> T get(String aName, T aDefault)
	{
		Object v = mValues.get(aName);
		return v == null ? aDefault : (T)v;
	}

	/** Takes over the saved state of another object of the same class. */
	void assign(Obj aOther) throws IllegalAccessException
	{
		if (aOther.getClass() != getClass())
			throw new SignDocInvalidStructureException("not data of this kind of object");
		for (Class<?> c = getClass(); c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
					f.setAccessible(true);
					f.set(this, f.get(aOther));
				}
			}
		}
	}

	/** Returns a deep copy of this object. */
	public Obj copy() throws IOException
	{
		return (Obj)load(save());
	}

	/** Saves this object in the stand-in's own form. */
	public byte[] save() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		write(this, out);
		return out.toByteArray();
	}

	static void write(Object aObject, OutputStream aOut) throws IOException
	{
		try (ObjectOutputStream out = new ObjectOutputStream(aOut) {
				{ enableReplaceObject(true); }
				@Override
				protected Object replaceObject(Object aValue) throws IOException {
					return aValue instanceof Serializable || aValue == null ? aValue : Plain.of(aValue);
				}
			}) {
			out.writeObject(aObject);
		}
	}

	/** Reads what {@link #save} wrote. */
	static Object load(byte[] aData) throws IOException
	{
		return read(new ByteArrayInputStream(aData));
	}

	static Object read(InputStream aIn) throws IOException
	{
		try (ObjectInputStream in = new ObjectInputStream(aIn) {
				{ enableResolveObject(true); }
				@Override
				protected Object resolveObject(Object aValue) throws IOException {
					return aValue instanceof Plain ? ((Plain)aValue).make() : aValue;
				}
			}) {
			return in.readObject();
		} catch (ClassNotFoundException | IOException | ClassCastException e) {
			throw new SignDocInvalidStructureException("not data that the stand-in wrote: " + e.getMessage());
		}
	}

	/** A value object of the project's (a colour, a rectangle, ...) in serializable form. */
	static final class Plain implements Serializable
	{
		private static final long serialVersionUID = 1L;
		private String mClass;
		private HashMap<String, Object> mFields = new HashMap<>();

		static Plain of(Object aValue) throws IOException
		{
			Plain p = new Plain();
			p.mClass = aValue.getClass().getName();
			try {
				for (Field f : fields(aValue.getClass()))
					p.mFields.put(f.getName(), f.get(aValue));
			} catch (IllegalAccessException e) {
				throw new IOException(e);
			}
			return p;
		}

		Object make() throws IOException
		{
			try {
				Class<?> c = Class.forName(mClass);
				Constructor<?> ctor = sun.reflect.ReflectionFactory.getReflectionFactory()
					.newConstructorForSerialization(c, Object.class.getDeclaredConstructor());
				Object o = ctor.newInstance();
				for (Field f : fields(c))
					f.set(o, mFields.get(f.getName()));
				return o;
			} catch (ReflectiveOperationException e) {
				throw new IOException(e);
			}
		}

		private static List<Field> fields(Class<?> aClass)
		{
			List<Field> out = new ArrayList<>();
			for (Class<?> c = aClass; c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers())) {
						f.setAccessible(true);
						out.add(f);
					}
				}
			}
			return out;
		}
	}
}
