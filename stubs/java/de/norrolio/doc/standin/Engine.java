/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;

import de.norrolio.doc.SignDocWrongStateException;

/**
 * The Java side of the stand-in for the native engine SPSignDoc_5.0: the native library binds
 * every native method of the de.norrolio.doc classes to {@link #call}, which forwards it to
 * the stand-in object behind the wrapper's handle.
 */
public final class Engine
{
	private static final String PACKAGE = "de.norrolio.doc";
	private static final List<Method> sNatives = new ArrayList<>();
	private static final Map<Long, Obj> sObjects = new HashMap<>();
	private static final Map<Class<?>, Field> sHandles = new HashMap<>();
	private static final Map<Class<?>, Class<?>> sWrappers = new HashMap<>();
	private static final ThreadLocal<Obj> sPending = new ThreadLocal<>();
	private static long sNextId = 1;
	private static String sLogLevel;
	private static String sLogPath;

	private Engine() { }

	/**
	 * Lists the native methods of the project's classes for the native library.
	 * @return Class, name and JNI descriptor of each method, in the order of their ids.
	 */
	public static Object[] natives() throws Exception
	{
		List<Object> out = new ArrayList<>();
		for (Class<?> c : projectClasses()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!Modifier.isNative(m.getModifiers()))
					continue;
				sNatives.add(m);
				out.add(c);
				out.add(m.getName());
				out.add(MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString());
			}
			Class<?> impl = implClass(c);
			if (impl != Obj.class && impl != Params.class)
				sWrappers.put(impl, c);
		}
		return out.toArray();
	}

	private static List<Class<?>> projectClasses() throws Exception
	{
		ClassLoader loader = Engine.class.getClassLoader();
		URI where = Class.forName(PACKAGE + ".SignDocDocumentLoader", false, loader)
			.getProtectionDomain().getCodeSource().getLocation().toURI();
		File base = new File(where);
		String dir = PACKAGE.replace('.', '/') + "/";
		List<String> names = new ArrayList<>();
		if (base.isDirectory()) {
			String[] files = new File(base, dir).list();
			for (String f : files)
				names.add(dir + f);
		} else {
			try (JarFile jar = new JarFile(base)) {
				for (Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements(); )
					names.add(e.nextElement().getName());
			}
		}
		List<Class<?>> classes = new ArrayList<>();
		for (String n : names) {
			if (n.startsWith(dir) && n.endsWith(".class") && n.indexOf('/', dir.length()) < 0)
				classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
		}
		return classes;
	}

	private static Class<?> implClass(Class<?> aWrapper)
	{
		try {
			return Class.forName(Engine.class.getPackageName() + "." + aWrapper.getSimpleName().replaceFirst("^SignDoc", ""));
		} catch (ClassNotFoundException e) {
			return de.norrolio.doc.SignDocParameters.class.isAssignableFrom(aWrapper) ? Params.class : Obj.class;
		}
	}

	/**
	 * Called by the native library for every native method.
	 * @param aId Index of the method in {@link #natives}.
	 * @param aSelf The receiver, or the class for a static method.
	 * @param aArgs The boxed arguments.
	 * @return The result, boxed.
	 */
	public static Object call(int aId, Object aSelf, Object[] aArgs) throws Throwable
	{
		Method m = sNatives.get(aId);
		String name = m.getName();
		log(m, aArgs);
		// A wrapper passed where the method takes an interface (a device, display or listener)
		// stays a wrapper: the stand-in drives it through that interface, as the caller's own.
		Object[] args = new Object[aArgs.length];
		for (int i = 0; i < args.length; ++i)
			args[i] = m.getParameterTypes()[i].isInterface() ? aArgs[i] : unwrap(aArgs[i]);
		try {
			if (aSelf instanceof Class)
				return checked(convert(invokeStatic(implClass(m.getDeclaringClass()), m.getDeclaringClass(), name, args), m.getReturnType()), m);
			if (name.equals("jniInit")) {
				Obj pending = sPending.get();
				sPending.remove();
				open(aSelf, m, pending);
				return null;
			}
			Obj impl = lookup(aSelf);
			if (name.equals("jniClose")) {
				if (impl != null)
					impl.close();
				free(aSelf);
				return null;
			}
			if (impl == null)
				throw new SignDocWrongStateException("the object is closed or was never opened");
			return checked(convert(impl.invoke(name, args, m.getReturnType()), m.getReturnType()), m);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/** Binds a wrapper to a stand-in object: the given one, or a new one of its class. */
	private static Obj open(Object aWrapper, Method aMethod, Obj aImpl) throws Exception
	{
		Obj impl = aImpl != null ? aImpl : (Obj)implClass(aMethod.getDeclaringClass()).getDeclaredConstructor().newInstance();
		bind(aWrapper, impl);
		impl.init(aWrapper);
		return impl;
	}

	/** A primitive result must come boxed as its type: the native side unboxes it unchecked. */
	private static Object checked(Object aValue, Method aMethod)
	{
		Class<?> type = aMethod.getReturnType();
		if (type.isPrimitive() && type != void.class && !MethodType.methodType(type).wrap().returnType().isInstance(aValue))
			throw new de.norrolio.doc.SignDocUnexpectedErrorException("the stand-in has no " + type + " result for " + aMethod.getName());
		return aValue;
	}

	private static Object invokeStatic(Class<?> aImpl, Class<?> aWrapper, String aName, Object[] aArgs) throws Exception
	{
		for (Method s : aImpl.getMethods()) {
			if (!s.getName().equals(aName) || !Modifier.isStatic(s.getModifiers()))
				continue;
			if (s.getParameterCount() == aArgs.length)
				return s.invoke(null, aArgs);
			if (s.getParameterCount() == aArgs.length + 1 && s.getParameterTypes()[0] == Class.class) {
				Object[] args = new Object[aArgs.length + 1];
				args[0] = aWrapper;
				System.arraycopy(aArgs, 0, args, 1, aArgs.length);
				return s.invoke(null, args);
			}
		}
		throw new de.norrolio.doc.SignDocNotSupportedException(aName + " is not supported by the stand-in");
	}

	static synchronized Field handleField(Class<?> aClass)
	{
		if (sHandles.containsKey(aClass))
			return sHandles.get(aClass);
		Field found = null;
		// The handle is declared by the project's class; the caller may have subclassed it.
		for (Class<?> c = aClass; c != null && found == null; c = c.getSuperclass()) {
			if (!c.getPackageName().equals(PACKAGE))
				continue;
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == long.class && !Modifier.isStatic(f.getModifiers())) {
					f.setAccessible(true);
					found = f;
					break;
				}
			}
		}
		sHandles.put(aClass, found);
		return found;
	}

	private static synchronized void bind(Object aWrapper, Obj aImpl) throws IllegalAccessException
	{
		long id = sNextId++;
		sObjects.put(id, aImpl);
		handleField(aWrapper.getClass()).setLong(aWrapper, id);
	}

	private static synchronized void free(Object aWrapper) throws IllegalAccessException
	{
		Field f = handleField(aWrapper.getClass());
		sObjects.remove(f.getLong(aWrapper));
		f.setLong(aWrapper, 0);
	}

	/**
	 * Returns the stand-in object behind a wrapper.
	 * @param aWrapper A wrapper of the project.
	 * @return Its object, null if it has none.
	 */
	static synchronized Obj lookup(Object aWrapper)
	{
		Field f = aWrapper == null ? null : handleField(aWrapper.getClass());
		try {
			return f == null ? null : sObjects.get(f.getLong(aWrapper));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object unwrap(Object aArg)
	{
		Obj impl = lookup(aArg);
		if (impl == null && aArg != null && handleField(aArg.getClass()) != null)
			throw new SignDocWrongStateException("a " + aArg.getClass().getSimpleName() + " passed in is closed or was never opened");
		return impl != null ? impl : aArg;
	}

	/**
	 * Hands out a new wrapper of the given class for a stand-in object.
	 * @param aClass The wrapper class (the method's return type or its element type).
	 * @param aImpl The stand-in object.
	 * @return The wrapper.
	 */
	static Object wrap(Class<?> aClass, Obj aImpl) throws Exception
	{
		Class<?> c = sWrappers.getOrDefault(aImpl.getClass(), aClass);
		Constructor<?> ctor = null;
		for (Constructor<?> k : c.getDeclaredConstructors()) {
			if (k.getParameterCount() == 0 || (k.getParameterCount() == 1 && k.getParameterTypes()[0] == long.class))
				ctor = k;
		}
		ctor.setAccessible(true);
		sPending.set(aImpl);
		try {
			Object w = ctor.getParameterCount() == 0 ? ctor.newInstance() : ctor.newInstance(0L);
			if (sPending.get() != null) {
				bind(w, aImpl);
				aImpl.init(w);
			}
			return w;
		} finally {
			sPending.remove();
		}
	}

	/**
	 * Converts a result into the given type: boxes numbers as the type asks, wraps stand-in
	 * objects and converts lists into arrays. An array is handed out as a copy.
	 */
	static Object convert(Object aValue, Class<?> aType) throws Exception
	{
		if (aValue == null || aType == void.class)
			return null;
		if (aValue instanceof Obj && !aType.isInstance(aValue))
			return wrap(aType, (Obj)aValue);
		if (aType.isArray() && aType.getComponentType().isPrimitive() && aType.isInstance(aValue))
			return Obj.kept(aValue);
		if (aType.isArray()) {
			Collection<?> items = aValue instanceof Collection ? (Collection<?>)aValue : listOf(aValue);
			Object array = Array.newInstance(aType.getComponentType(), items.size());
			int i = 0;
			for (Object item : items)
				Array.set(array, i++, convert(item, aType.getComponentType()));
			return array;
		}
		if (aValue instanceof Number) {
			Number n = (Number)aValue;
			if (aType == int.class || aType == Integer.class) return n.intValue();
			if (aType == double.class || aType == Double.class) return n.doubleValue();
			if (aType == long.class || aType == Long.class) return n.longValue();
			if (aType == float.class || aType == Float.class) return n.floatValue();
			if (aType == short.class || aType == Short.class) return n.shortValue();
			if (aType == byte.class || aType == Byte.class) return n.byteValue();
		}
		return aValue;
	}

	private static List<Object> listOf(Object aArray)
	{
		List<Object> out = new ArrayList<>();
		for (int i = 0; i < Array.getLength(aArray); ++i)
			out.add(Array.get(aArray, i));
		return out;
	}

	/**
	 * Starts writing the engine's calls to a file.
	 * @param aLevel The level written with each line.
	 * @param aPath The file.
	 */
	static synchronized void startLogging(String aLevel, String aPath)
	{
		sLogLevel = aLevel;
		sLogPath = aPath;
	}

	private static synchronized void log(Method aMethod, Object[] aArgs) throws IOException
	{
		if (sLogPath == null)
			return;
		try (FileWriter w = new FileWriter(sLogPath, true)) {
			w.write(sLogLevel + " " + aMethod.getDeclaringClass().getSimpleName() + "." + aMethod.getName()
				+ " " + aArgs.length + " argument(s)\n");
		}
	}
}
