// Stand-in for the runtime library's B4XViewWrapper (anywheresoftware.b4a.objects): the
// cross-platform view wrapper; here it holds an Android view and places it like ViewWrapper does.
package anywheresoftware.b4a.objects;

import android.view.View;

public class B4XViewWrapper extends ViewWrapper<View> {
}
