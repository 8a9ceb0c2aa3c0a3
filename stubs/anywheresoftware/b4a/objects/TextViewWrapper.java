// Stand-in for the runtime library's TextViewWrapper (anywheresoftware.b4a.objects): the base of
// the wrappers of views that show text (labels, buttons, edit texts, check boxes).
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
	public String getText() {
		return getObject().getText().toString();
	}

	public void setText(CharSequence text) {
		getObject().setText(text);
	}

	public void setTextColor(int color) {
		getObject().setTextColor(color);
	}

	/** Text size in sp. */
	@SuppressWarnings("deprecation")
	public float getTextSize() {
		DisplayMetrics dm = getObject().getResources().getDisplayMetrics();
		float px = getObject().getTextSize();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
			return TypedValue.deriveDimension(TypedValue.COMPLEX_UNIT_SP, px, dm);
		return px / dm.scaledDensity;
	}

	/** Text size in sp. */
	public void setTextSize(float size) {
		getObject().setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setGravity(int gravity) {
		getObject().setGravity(gravity);
	}

	public void setTypeface(Typeface typeface) {
		getObject().setTypeface(typeface);
	}
}
