// Stand-in for the runtime library's B4AException (anywheresoftware.b4a.objects): the wrapper of
// the last caught exception.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4AException extends AbsObjectWrapper<Exception> {
	/** The exception with its class name, e.g. "java.io.IOException: disk full". */
	public String getMessage() {
		return String.valueOf(getObject());
	}
}
