// Stand-in for the runtime library's B4AActivity (anywheresoftware.b4a): what every activity
// module offers the runtime.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
