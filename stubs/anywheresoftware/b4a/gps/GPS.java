// Stand-in for the runtime library's GPS (anywheresoftware.b4a.gps): asks Android's LocationManager
// for GPS_PROVIDER updates and raises each location as <event>_locationchanged on the starting module.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class GPS {
	private String eventName;
	private LocationManager manager;
	private LocationListener listener;

	/** Remembers the event prefix: locations arrive in the sub <eventName>_LocationChanged. */
	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
	}

	/**
	 * Requests GPS updates (at most every minTime ms, after minDistance metres) delivered on the main
	 * looper; each one raises <event>_locationchanged with a LocationWrapper on ba. A running request
	 * is replaced.
	 */
	public void Start(final BA ba, long minTime, float minDistance) {
		if (eventName == null)
			throw new RuntimeException("GPS should first be initialized.");
		Stop();
		Context context = ba.context != null ? ba.context : BA.applicationContext;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		final String event = eventName + "_locationchanged";
		listener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				ba.raiseEvent(GPS.this, event, AbsObjectWrapper.ConvertToWrapper(new LocationWrapper(), location));
			}
		};
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, listener, Looper.getMainLooper());
	}

	/** Removes the updates requested by Start; nothing happens when none are running. */
	public void Stop() {
		if (manager != null && listener != null)
			manager.removeUpdates(listener);
		listener = null;
	}
}
