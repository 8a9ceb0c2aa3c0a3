/*
 * Gives the other modules the job list's current date and hands location updates on to the
 * starter. _process_globals must run before _scurdate is read.
 */
package bina.Logistic;

/**
 * The job list's state that the other modules read: the current date, which the contractor screen
 * lists jobs for, in the form of the jobs' LeTarik (yyyy-MM-dd). It also receives the starter's
 * LocationChanged.
 */
public class joblist {
	public static String _scurdate = "";

	public static Class<?> getObject() {
		return joblist.class;
	}

	public static String _process_globals() throws Exception {
		// Filled once per process by main.initializeProcessGlobals; until then the field is empty.
		_scurdate = modfunc._getdateformat(null, "-");
		return "";
	}

	/** Keeps the location as the starter's last location. */
	public static String _locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception {
		starter._locationlat = _location1;
		return "";
	}
}
