// Stand-in for the runtime library's SpinnerWrapper (anywheresoftware.b4a.objects): a drop-down
// list (Spinner) of strings.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
	@Override
	protected Spinner createView(Context context) {
		return new Spinner(context);
	}

	public void Clear() {
		adapter().clear();
	}

	/**
	 * Choosing an item raises no ItemClick event here, unlike the library's Spinner.
	 */
	public void Add(String item) {
		adapter().add(item);
	}

	@SuppressWarnings("unchecked")
	private ArrayAdapter<String> adapter() {
		Spinner s = getObject();
		if (!(s.getAdapter() instanceof ArrayAdapter)) {
			ArrayAdapter<String> a = new ArrayAdapter<String>(s.getContext(), android.R.layout.simple_spinner_item);
			a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s.setAdapter(a);
		}
		return (ArrayAdapter<String>) s.getAdapter();
	}
}
