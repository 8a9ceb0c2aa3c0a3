// Stand-in for the runtime library's ButtonWrapper (anywheresoftware.b4a.objects): a button whose
// click raises <event>_click on the module.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.Button;

public class ButtonWrapper extends TextViewWrapper<Button> {
	@Override
	protected Button createView(Context context) {
		return new Button(context);
	}

	@Override
	protected boolean raisesClicks() {
		return true;
	}
}
