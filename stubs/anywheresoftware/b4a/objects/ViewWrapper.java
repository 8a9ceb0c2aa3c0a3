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
		// Only Click is hooked up here; the library's views also raise LongClick when the module
		// has that sub.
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
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).x : getObject().getLeft();
	}

	public void setLeft(int left) {
		ViewGroup.LayoutParams lp = params();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			((AbsoluteLayout.LayoutParams) lp).x = left;
		else if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).leftMargin = left;
		getObject().setLayoutParams(lp);
	}

	public int getTop() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).y : getObject().getTop();
	}

	public void setTop(int top) {
		ViewGroup.LayoutParams lp = params();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			((AbsoluteLayout.LayoutParams) lp).y = top;
		else if (lp instanceof ViewGroup.MarginLayoutParams)
			((ViewGroup.MarginLayoutParams) lp).topMargin = top;
		getObject().setLayoutParams(lp);
	}

	public int getWidth() {
		return widthOf(getObject());
	}

	public void setWidth(int width) {
		ViewGroup.LayoutParams lp = params();
		lp.width = width;
		getObject().setLayoutParams(lp);
	}

	public int getHeight() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
	}

	public void setHeight(int height) {
		ViewGroup.LayoutParams lp = params();
		lp.height = height;
		getObject().setLayoutParams(lp);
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

	// Position and size are read from and written to the view's layout parameters (x, y, width,
	// height of AbsoluteLayout.LayoutParams as BALayout places views). A view without parameters
	// gets absolute ones; other parameter kinds keep their kind (left and top become margins).

	private ViewGroup.LayoutParams params() {
		ViewGroup.LayoutParams lp = getObject().getLayoutParams();
		if (lp == null) {
			lp = new AbsoluteLayout.LayoutParams(0, 0, 0, 0);
			getObject().setLayoutParams(lp);
		}
		return lp;
	}

	/** The width set in the parameters, or the laid-out width for match_parent / wrap_content. */
	static int widthOf(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		return lp != null && lp.width >= 0 ? lp.width : v.getWidth();
	}
}
