// Stand-in for the custom list view library class b4a.example3.customlistview (xCustomListView):
// a vertical scrolling list of panels, built inside the designer placeholder view it is given.
package b4a.example3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class customlistview {
	/** Colours for text items; the screen sets them, this list has no text items of its own. */
	public int _defaulttextbackgroundcolor;
	public int _defaulttextcolor;

	private ViewGroup base;
	private ScrollView scrollView;
	private LinearLayout items;

	/**
	 * Builds the list in the placeholder view base (a panel of a loaded layout): a ScrollView
	 * filling it, holding a vertical LinearLayout of the item panels.
	 */
	public String _designercreateview(Object base) {
		if (base instanceof AbsObjectWrapper)
			base = ((AbsObjectWrapper<?>) base).getObject();
		this.base = (ViewGroup) base;
		Context context = this.base.getContext();
		scrollView = new ScrollView(context);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		this.base.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return "";
	}

	/** The base (placeholder) view. */
	public B4XViewWrapper _asview() {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
	}

	/** Sizes the scrolling list to the base's new size. */
	public String _base_resize(double width, double height) {
		ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
		lp.width = (int) width;
		lp.height = (int) height;
		scrollView.setLayoutParams(lp);
		return "";
	}

	public String _clear() {
		items.removeAllViews();
		return "";
	}

	/**
	 * Appends the item's panel at the end of the list, full width, keeping the height it was given.
	 * The value is not kept: nothing reads it back.
	 */
	public String _add(B4XViewWrapper view, Object value) {
		View v = (View) view.getObject();
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		int height = lp != null && lp.height >= 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		if (v.getParent() instanceof ViewGroup)
			((ViewGroup) v.getParent()).removeView(v);
		items.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return "";
	}

	public int _getsize() {
		return items.getChildCount();
	}

	/** The panel added as item index. */
	public B4XViewWrapper _getpanel(int index) {
		return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), items.getChildAt(index));
	}
}
