// Stand-in for the runtime library's ActivityWrapper (anywheresoftware.b4a.objects): an activity
// module's "Activity" object, wrapping the activity's root BALayout (ba.vg).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class ActivityWrapper extends ViewWrapper<BALayout> {
	/** Set when a layout is loaded into an activity. */
	public static boolean Activity_LoadLayout_Was_Called;

	public ActivityWrapper(BA ba, String eventName) {
		reinitializeForShell(ba, eventName);
	}

	/** Wraps ba.vg again, raising events as eventName_xxx on ba. */
	public void reinitializeForShell(BA ba, String eventName) {
		setObject(ba.vg);
		innerInitialize(ba, eventName.toLowerCase(BA.cul), true);
	}

	/** Loads the layout into the activity and binds its views to the module's fields. */
	public LayoutValues LoadLayout(String layoutFile, BA ba) throws Exception {
		Activity_LoadLayout_Was_Called = true;
		return LayoutBuilder.loadLayout(layoutFile, ba, true, ba.vg, null).layoutValues;
	}
}
