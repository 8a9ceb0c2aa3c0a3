// Stand-in for the runtime library's PanelWrapper (anywheresoftware.b4a.objects): a panel (a
// BALayout or another view group) that holds views and can load a designer layout.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

@SuppressWarnings("deprecation")
public class PanelWrapper extends ViewWrapper<ViewGroup> {
	@Override
	protected ViewGroup createView(Context context) {
		return new BALayout(context);
	}

	/** Loads the layout into this panel and binds its views to the module's fields. */
	public LayoutValues LoadLayout(String layoutFile, BA ba) throws Exception {
		return LayoutBuilder.loadLayout(layoutFile, ba, false, getObject(), null).layoutValues;
	}

	/** Child i, wrapped. */
	public ConcreteViewWrapper GetView(int index) {
		ConcreteViewWrapper w = new ConcreteViewWrapper();
		w.setObject(getObject().getChildAt(index));
		return w;
	}

	/** The number of child views. */
	public int getSize() {
		return getObject().getChildCount();
	}

	/** Child i (the view itself). */
	public Object Get(int index) {
		return getObject().getChildAt(index);
	}

	public void SetLayout(int left, int top, int width, int height) {
		View v = getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null || lp instanceof AbsoluteLayout.LayoutParams) {
			v.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
		} else {
			setLeft(left);
			setTop(top);
			setWidth(width);
			setHeight(height);
		}
	}
}
