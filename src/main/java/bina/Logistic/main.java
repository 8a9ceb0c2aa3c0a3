/*
 * Starts the app. onCreate creates the process BA once and runs every module's _process_globals
 * once per process, so their static state is set before any module runs. After the starter service
 * is up, it starts checknewjobsservice and opens nihulkablan.
 */
package bina.Logistic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The launcher. It runs the process globals once, starts the new-jobs service and opens the
 * contractor screen. It also receives the starter's LocationChanged when _gpswhotocall is 1.
 */
public class main extends Activity {
	public static BA processBA;
	static boolean processGlobalsRun = false;

	public static void initializeProcessGlobals() {
		if (processGlobalsRun)
			return;
		// Set before the calls, so a repeated call never runs them twice; a failing module's
		// exception is rethrown unchecked.
		processGlobalsRun = true;
		try {
			starter._process_globals();
			dbutils._process_globals();
			modfunc._process_globals();
			joblist._process_globals();
			nihulkablan._process_globals();
			checknewjobsservice._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static Class<?> getObject() {
		return main.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (processBA == null) {
			// Built on the application context, not the activity, so it outlives this activity and
			// a recreated main reuses it.
			processBA = new BA(this.getApplicationContext(), null, null, "bina.Logistic", "bina.Logistic.main");
			processBA.loadHtSubs(this.getClass());
		}
		initializeProcessGlobals();
		// Like every module, main goes on only once the starter service has been created.
		Runnable start = new Runnable() {
			public void run() {
				BA.LogInfo("** Activity (main) Create **");
				startService(new Intent(main.this, checknewjobsservice.class));
				startActivity(new Intent(main.this, nihulkablan.class));
			}
		};
		if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, start, false))
			start.run();
	}

	/** Keeps the location as the starter's last location. */
	public static String _locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception {
		starter._locationlat = _location1;
		return "";
	}
}
