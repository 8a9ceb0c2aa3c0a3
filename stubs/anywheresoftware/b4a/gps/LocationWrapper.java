// Stand-in for the runtime library's LocationWrapper (anywheresoftware.b4a.gps): holds one
// android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	/** Starts over with a fresh, empty location (latitude and longitude 0). */
	public void Initialize() {
		setObject(new Location(""));
	}
}
