// Stand-in for the runtime library's IntentWrapper (anywheresoftware.b4a.objects): a wrapper over an
// android.content.Intent.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	/** The package SetComponent("googlemaps") sends the intent to. */
	private static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

	/** A new intent with this action and data URI ("" means no data). */
	public void Initialize(String action, String uri) {
		Intent intent = new Intent(action);
		if (uri != null && uri.length() > 0)
			intent.setData(Uri.parse(uri));
		setObject(intent);
	}

	/** Sends the intent to one app: "googlemaps" means Google Maps (its package). */
	public void SetComponent(String component) {
		// Only "googlemaps" is accepted here, and it sets a package, unlike the library's
		// SetComponent, which takes a component name.
		if (!"googlemaps".equals(component))
			throw new IllegalArgumentException("Component must be \"googlemaps\": " + component);
		getObject().setPackage(GOOGLE_MAPS_PACKAGE);
	}
}
