// Stand-in for the runtime library's ViewWrapper (anywheresoftware.b4a.objects): the base of every
// view wrapper; it creates or adopts a view, raises its click event and places it with the
// absolute layout parameters that BALayout uses.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	/** The last id given to a view created by a wrapper; an activity resets it to 0 when it starts. */
	public static int lastId;

	protected BA ba;
	protected String eventName;

	/** Creates the wrapper's view; events are raised as eventName_xxx on ba. */
	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	/**
	 * Keeps ba and the event name for events. When keepOldObject is false a new view is created
	 * first (see createView) and given the next id; otherwise the wrapper keeps the view it holds.
	 * eventName_click is raised on clicks when the module has that sub.
	 */
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		this.ba = ba;
		this.eventName = eventName;
		if (!keepOldObject) {
			setObject(createView(ba.context));
			getObject().setId(++lastId);
		}
		if (raisesClicks() || ba.subExists(eventName + "_click"))
			listenForClicks();
	}

	/** The view Initialize creates; each kind of wrapper creates its own. */
	@SuppressWarnings("unchecked")
	protected T createView(Context context) {
		return (T) new View(context);
	}

	/** True when clicks are raised even if the module has no click sub yet (buttons). */
	protected boolean raisesClicks() {
		return false;
	}

	/** Raises eventName_click on the module when the view is clicked. */
	protected void listenForClicks() {
		if (eventName == null || eventName.isEmpty())
			return;
		final BA eba = ba;
		final String event = eventName + "_click";
		getObject().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				eba.raiseEvent(v, event);
			}
		});
	}

	public int getLeft() {
		return leftOf(getObject());
	}

	public void setLeft(int left) {
		setLeftOf(getObject(), left);
	}

	public int getTop() {
		return topOf(getObject());
	}

	public void setTop(int top) {
		setTopOf(getObject(), top);
	}

	public int getWidth() {
		return widthOf(getObject());
	}

	public void setWidth(int width) {
		setWidthOf(getObject(), width);
	}

	public int getHeight() {
		return heightOf(getObject());
	}

	public void setHeight(int height) {
		setHeightOf(getObject(), height);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** Replaces the background with a plain colour. */
	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public Object getTag() {
		return getObject().getTag();
	}

	public void setTag(Object tag) {
		getObject().setTag(tag);
	}

	public void Invalidate() {
		getObject().invalidate();
	}

	/** Takes the view out of its parent. */
	public void RemoveView() {
		if (getObject().getParent() instanceof ViewGroup)
			((ViewGroup) getObject().getParent()).removeView(getObject());
	}

	// Position and size of any view, read from and written to its layout parameters (x, y, width,
	// height of AbsoluteLayout.LayoutParams as BALayout places views). Views without parameters
	// get absolute ones; other parameter kinds keep their kind (left and top become margins).

	static ViewGroup.LayoutParams params(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			v.setLayoutParams(lp);
		}
		return lp;
	}

	static int leftOf(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return ((AbsoluteLayout.LayoutParams) lp).x;
		return v.getLeft();
	}

	static int topOf(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return ((AbsoluteLayout.LayoutParams) lp).y;
		return v.getTop();
	}

	/** The width set in the parameters, or the laid-out width for match_parent / wrap_content. */
	static int widthOf(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		return lp != null && lp.width >= 0 ? lp.width : v.getWidth();
	}

	static int heightOf(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		return lp != null && lp.height >= 0 ? lp.height : v.getHeight();
	}

	static void setLeftOf(View v, int left) {
		ViewGroup.LayoutParams lp = params(v);
		if (lp instanceof AbsoluteLayout.LayoutParams)
			((AbsoluteLayout.LayoutParams) lp).x = left;
		else if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
		v.setLayoutParams(lp);
	}

	static void setTopOf(View v, int top) {
		ViewGroup.LayoutParams lp = params(v);
		if (lp instanceof AbsoluteLayout.LayoutParams)
			((AbsoluteLayout.LayoutParams) lp).y = top;
		else if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).topMargin = top;
		v.setLayoutParams(lp);
	}

	static void setWidthOf(View v, int width) {
		ViewGroup.LayoutParams lp = params(v);
		lp.width = width;
		v.setLayoutParams(lp);
	}

	static void setHeightOf(View v, int height) {
		ViewGroup.LayoutParams lp = params(v);
		lp.height = height;
		v.setLayoutParams(lp);
	}
}
