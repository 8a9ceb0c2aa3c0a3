/*
 * Drives the app under Robolectric the way a device would. The constructor clears the modules'
 * static state and runs the process globals. run then takes the queued start Intents one at a
 * time, creates the services and activities they name and idles the main looper until nothing has
 * happened for the quiet time. services keeps each created service so that a later start reuses
 * it, and topActivity is the last activity opened.
 */
package bina.Logistic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a phone does it: a new process, then every service and activity the app
 * starts, created in the order it starts them, with the main looper running in between.
 */
public class AppHost {
	public final Application app = RuntimeEnvironment.getApplication();
	public final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	public Activity topActivity;
	/**
	 * Goes up with every start command, so each onStartCommand sees a new id.
	 */
	private int startId;

	/** A new process: the modules' static state is cleared, as when Android starts the app. */
	public AppHost() {
		// These static fields keep their values between AppHost instances, so each instance clears
		// them to act as a new process.
		starter.processBA = null;
		starter.mostCurrent = null;
		checknewjobsservice.processBA = null;
		checknewjobsservice.mostCurrent = null;
		nihulkablan.processBA = null;
		nihulkablan.mostCurrent = null;
		nihulkablan.isFirst = true;
		nihulkablan.previousOne = null;
		main.processBA = null;
		main.processGlobalsRun = false;
		ServiceHelper.StarterHelper.starterCreated = false;
		BA.logListeners.clear();
		new BA(app, null, null, "bina.Logistic", "host");
		// Works only because processGlobalsRun was cleared above; otherwise it would return at
		// once.
		main.initializeProcessGlobals();
	}

	/** Points the app at a server on this machine instead of the company host. */
	public AppHost server(String url) {
		starter._serverurl = url;
		checknewjobsservice._serverurl = url;
		return this;
	}

	@SuppressWarnings("unchecked")
	private void startService(Intent intent) throws ClassNotFoundException {
		Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
		ServiceController<? extends Service> c = services.get(cls);
		if (c == null) {
			// create runs once per class; later starts only deliver a new start command, as
			// Android does for a running service.
			c = Robolectric.buildService(cls, intent).create();
			services.put(cls, c);
		}
		c.withIntent(intent).startCommand(0, ++startId);
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		topActivity = c.get();
	}

	/** Creates what was started and runs the main looper until the app has been idle for quietMs. */
	public AppHost run(long quietMs) throws Exception {
		ShadowApplication sa = shadowOf(app);
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < quietMs) {
			Intent s = sa.getNextStartedService();
			// Services are taken first; an activity is taken only in a loop pass that started no
			// service.
			Intent a = s == null ? sa.getNextStartedActivity() : null;
			if (s != null && s.getComponent() != null)
				startService(s);
			else if (a != null && a.getComponent() != null)
				startActivity(a);
			// A started component, an HTTP job in flight or pending looper work restarts the quiet
			// period. With quietMs 100, a request that lasts 300 ms keeps run going for at least
			// 400 ms.
			if (s != null || a != null || httpjob.inFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle())
				quietSince = System.currentTimeMillis();
			// Moves the looper's clock on by 10 ms and runs what has become due; the sleep gives
			// other threads, such as HTTP ones, time to progress.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
		return this;
	}

	/** Runs the app until done says so, for 10 s at most. */
	public void until(BooleanSupplier done) throws Exception {
		// Each round is a run with 20 ms of quiet; the final assert fails when done is still false
		// after 10 s.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end;)
			run(20);
		assertTrue(done.getAsBoolean());
	}

	/** The first column of the query's first row in the app's database, as text. */
	public static String sql(String query) {
		return starter._sql.ExecQuerySingleResult(query);
	}

	/** Launches the app as the launcher does and runs it until idle. */
	public AppHost launch() throws Exception {
		app.startActivity(new Intent(app, main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return run(1500);
	}
}
