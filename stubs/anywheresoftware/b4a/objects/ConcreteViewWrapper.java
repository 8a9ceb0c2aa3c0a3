// Stand-in for the runtime library's ConcreteViewWrapper (anywheresoftware.b4a.objects): a wrapper
// of a view of any kind.
package anywheresoftware.b4a.objects;

import android.view.View;

public class ConcreteViewWrapper extends ViewWrapper<View> {
}
