// Stand-in for the runtime library's EditTextWrapper (anywheresoftware.b4a.objects): a text field.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.EditText;

/**
 * No TextChanged or EnterPressed event is raised here, unlike the library's EditText.
 */
public class EditTextWrapper extends TextViewWrapper<EditText> {
	@Override
	protected EditText createView(Context context) {
		return new EditText(context);
	}
}
