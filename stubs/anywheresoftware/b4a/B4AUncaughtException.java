// Stand-in for the runtime library's B4AUncaughtException (anywheresoftware.b4a): thrown to end the
// current event without an error report.
package anywheresoftware.b4a;

public class B4AUncaughtException extends RuntimeException {
}
