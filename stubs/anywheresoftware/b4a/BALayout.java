// Stand-in for the runtime library's BALayout (anywheresoftware.b4a): the absolute layout that
// activities and panels place their views in (left, top, width, height).
package anywheresoftware.b4a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
	public BALayout(Context context) {
		super(context);
	}

	public BALayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The scale comes from the display here (Common.Density), so there is nothing to keep. */
	public static void setDeviceScale(float scale) {
	}
}
