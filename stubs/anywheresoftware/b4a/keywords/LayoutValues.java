// Stand-in for the runtime library's LayoutValues (anywheresoftware.b4a.keywords): the size values
// of a loaded layout.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
	/** Width and height (pixels) of the view the layout was loaded into. */
	public int Width, Height;
	/** The device scale (display density) the layout was loaded at. */
	public float Scale;
}
