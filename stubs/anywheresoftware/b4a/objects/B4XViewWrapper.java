// Stand-in for the runtime library's B4XViewWrapper (anywheresoftware.b4a.objects): the
// cross-platform view wrapper; here it holds an Android view and places it like ViewWrapper does.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	private View view() {
		return (View) getObject();
	}

	public int getLeft() {
		return ViewWrapper.leftOf(view());
	}

	public void setLeft(int left) {
		ViewWrapper.setLeftOf(view(), left);
	}

	public int getTop() {
		return ViewWrapper.topOf(view());
	}

	public void setTop(int top) {
		ViewWrapper.setTopOf(view(), top);
	}

	public int getWidth() {
		return ViewWrapper.widthOf(view());
	}

	public void setWidth(int width) {
		ViewWrapper.setWidthOf(view(), width);
	}

	public int getHeight() {
		return ViewWrapper.heightOf(view());
	}

	public void setHeight(int height) {
		ViewWrapper.setHeightOf(view(), height);
	}

	public void setVisible(boolean visible) {
		view().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
