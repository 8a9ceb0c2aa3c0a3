// Stand-in for the runtime library's ServiceHelper (anywheresoftware.b4a.objects): starts modules in
// order. The starter service is created before any other module runs its create; activities and
// services started before it wait until it is.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
	}

	/** Leaves the foreground state the service may have been started in. */
	public void StopAutomaticForeground() {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
	}

	public static class StarterHelper {
		/** True once the starter service has raised its create. */
		public static boolean starterCreated;
		private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

		private static void startStarter(Context context) {
			try {
				context.startService(new Intent(context, Class.forName(BA.packageName + ".starter")));
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}

		/** True when the starter is ready; else it is started and the layout wait runs after it. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean isService) {
			if (starterCreated)
				return true;
			addWaitForLayout(waitForLayout);
			startStarter(activity);
			return false;
		}

		/** True when the service may raise its create now; else the starter is started first. */
		public static boolean startFromServiceCreate(BA processBA, boolean isStarter) {
			if (starterCreated)
				return true;
			startStarter(processBA.context);
			return false;
		}

		/** Runs the start now when the starter is ready; false leaves it to the caller to queue. */
		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (!starterCreated)
				return false;
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waiting.add(r);
		}

		public static void removeWaitForLayout() {
		}

		/** Called once the starter has raised its create: runs what waited for it. */
		public static boolean runWaitForLayouts() {
			starterCreated = true;
			ArrayList<Runnable> now = new ArrayList<Runnable>(waiting);
			waiting.clear();
			for (Runnable r : now)
				r.run();
			return true;
		}

		public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter, Class<?> baClass) {
			context.startService(intent);
		}

		/** The intent that started the service; a receiver's broadcast rides along as an extra. */
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
			Intent in = intent;
			if (in != null && in.hasExtra("b4a_internal_intent"))
				in = (Intent) in.getParcelableExtra("b4a_internal_intent");
			return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), in);
		}
	}
}
