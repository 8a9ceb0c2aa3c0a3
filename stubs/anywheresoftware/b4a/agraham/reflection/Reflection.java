// Stand-in for the Reflection library's Reflector (anywheresoftware.b4a.agraham.reflection): reads
// fields and runs methods of an object by name with Java reflection.
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {
	/** The object the next GetField or RunMethod4 works on. */
	public Object Target;

	/** The value of the field name of Target, declared by its class or a superclass (private too). */
	public Object GetField(String name) throws Exception {
		for (Class<?> c = target().getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(Target);
			} catch (NoSuchFieldException e) {
				// look further up
			}
		}
		throw new NoSuchFieldException(name + " in " + Target.getClass().getName());
	}

	/**
	 * Runs the method name of Target whose parameter types are named by typeNames (full class
	 * names), declared by its class or a superclass, and returns its result.
	 */
	public Object RunMethod4(String name, Object[] args, String[] typeNames) throws Exception {
		Class<?>[] types = new Class<?>[typeNames.length];
		for (int i = 0; i < types.length; i++)
			types[i] = Class.forName(typeNames[i], false, Reflection.class.getClassLoader());
		for (Class<?> c = target().getClass(); c != null; c = c.getSuperclass()) {
			Method m;
			try {
				m = c.getDeclaredMethod(name, types);
			} catch (NoSuchMethodException e) {
				continue;
			}
			m.setAccessible(true);
			try {
				return m.invoke(Target, args);
			} catch (InvocationTargetException e) {
				Throwable t = e.getCause();
				if (t instanceof Exception)
					throw (Exception) t;
				throw (Error) t;
			}
		}
		throw new NoSuchMethodException(name + " in " + Target.getClass().getName());
	}

	private Object target() {
		if (Target == null)
			throw new RuntimeException("Reflection: Target is null.");
		return Target;
	}
}
