// Stand-in for the runtime library's StringUtils (anywheresoftware.b4a.objects): text helpers; here
// only the measuring of a label's multi-line text.
package anywheresoftware.b4a.objects;

import android.text.StaticLayout;
import android.widget.TextView;

public class StringUtils {
	/**
	 * The height of text laid out with the view's paint, line spacing and font padding, at the
	 * width its text gets in the view (its laid-out or set width less the paddings).
	 */
	public int MeasureMultilineTextHeight(TextView view, CharSequence text) {
		int width = ViewWrapper.widthOf(view) - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
		StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), view.getPaint(), Math.max(1, width))
				.setLineSpacing(view.getLineSpacingExtra(), view.getLineSpacingMultiplier())
				.setIncludePad(view.getIncludeFontPadding())
				.build();
		return layout.getHeight();
	}
}
