/*
 * Runs a whole app start for inspection. It fills the local web service with three workers and two
 * jobs for user 7 and launches main through AppHost. It then prints the B4A log, the notifications
 * and the toasts, taps the first notification and prints the texts visible on the top screen. The
 * server is stopped even when a step throws.
 */
package bina.Logistic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import standin.LogisticWebService;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Starts the app as a phone would, against the stand-in web service on this machine, and prints
 * what it did. Not a test: run it with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		LogisticWebService server = new LogisticWebService().start();
		AppHost host = new AppHost().server(server.getUrl());
		// the signed-in contractor, whom the sign-in screen (not part of this code) would set
		starter._iuserid = 7;
		// Workers and jobs are registered under the same id 7 as _iuserid, so the app's requests
		// find them.
		server.addWorker(7, "אבי כהן", "101");
		server.addWorker(7, "בני לוי", "102");
		server.addWorker(7, "חיים מור", "103");
		server.addJob(7, job("08:00", "בית קפה הדקל", "הרצל 12", "תל אביב", "פריקת מכולה", 3));
		server.addJob(7, job("13:30", "מאפיית השחר", "הנביאים 4", "חיפה", "הובלת ציוד", 2));
		try {
			host.launch();
			System.out.println("== Log");
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
				System.out.println(item.msg);
			System.out.println("== Notifications");
			NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Notification n : shadowOf(nm).getAllNotifications())
				System.out.println(n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
						+ String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).replace("\n", " / "));
			System.out.println("== Toasts");
			for (Toast t : shadowOf(host.app).getShownToasts())
				System.out.println((String) ReflectionHelpers.getField(shadowOf(t), "text"));
			// a tap on the first notification opens main, which opens the contractor screen again
			shadowOf(nm).getAllNotifications().get(0).contentIntent.send();
			// Gives the main activity started by the tap, and the contractor screen it opens, time
			// to appear before anything is printed.
			host.run(1500);
			System.out.println("== Screen (" + host.topActivity.getClass().getSimpleName() + ")");
			printTexts(host.topActivity.getWindow().getDecorView(), "");
		} finally {
			server.stop();
		}
	}

	private static Map<String, Object> job(String time, String customer, String street, String city, String description, int workers) throws Exception {
		Map<String, Object> m = new LinkedHashMap<>();
		// Today's dashed date, the same format joblist._scurdate holds, so the jobs fall on the
		// current day.
		m.put("LeTarik", modfunc._getdateformat(null, "-"));
		m.put("MeSha", time);
		m.put("shemlako", customer);
		m.put("Ktovet", street);
		m.put("Ir", city);
		m.put("teorparit", description);
		m.put("MisOvdim", workers);
		return m;
	}

	private static void printTexts(View v, String indent) {
		// A view that is hidden or gone is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		// Only TextViews with text are printed, which includes buttons and edit fields because
		// they extend TextView; line breaks become " / " to keep one line per view.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText().toString().replace("\n", " / "));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printTexts(((ViewGroup) v).getChildAt(i), indent + "  ");
	}
}
