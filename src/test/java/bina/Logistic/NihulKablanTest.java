/*
 * Robolectric tests of the contractor screen (nihulkablan), driven through its list and its
 * worker-picking dialogs. open() starts the server, runs the starter service so that starter._sql
 * exists, seeds two jobs and one assignment, then launches main and returns
 * nihulkablan.mostCurrent. item() and text() read list rows by index. assign() answers the worker
 * dialog and then the yes/no confirmation that follows it. The tests share static state (starter
 * fields, nihulkablan.mostCurrent and the database), and the per-instance server is stopped after
 * each test.
 */
package bina.Logistic;

import static bina.Logistic.AppHost.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.LogisticWebService;

import java.util.Map;

/** Jobs 16-18: the contractor screen, opened from main against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class NihulKablanTest {
	/**
	 * A new server comes with each test instance, because JUnit builds one instance per test;
	 * stopServer() shuts it down whatever the test did.
	 */
	private final LogisticWebService server = new LogisticWebService();
	private AppHost host;

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Workers Avi, Beni, Chaim on the server, a stale one cached; once the starter made the DB, two
	 * jobs for today in Jobs (company 5, also on the server), Beni on the first; then main starts.
	 */
	private nihulkablan open(boolean company) throws Exception {
		server.start();
		host = new AppHost().server(server.getUrl());
		// User 7 owns everything seeded below. _buserhag[7] picks the variant: with true,
		// assigning calls LG_SetOvedKablan_HevraKablanit with an XML argument
		// (job17_companyVariant); with false, it calls SetOvedKablan.
		starter._iuserid = 7;
		starter._buserhag[7] = String.valueOf(company);
		server.addWorker(7, "Avi", "101");
		server.addWorker(7, "Beni", "102");
		server.addWorker(7, "Chaim", "103");
		// The starter must run first: it creates the database that the inserts below write to.
		host.app.startService(new Intent(host.app, starter.class));
		host.run(200);
		// The jobs are dated joblist._scurdate so the screen counts them as today's.
		String d = joblist._scurdate;
		for (int i = 1; i <= 2; i++) {
			// For i = 1 the row is JobId 1001, MeSha '07:00', SahOvdim 2, MisMekolot 1,
			// LinkUser_Alpha 41; for i = 2 it is 1002, '08:00', 3, 2, 42. The 42 and the 'pw'
			// reappear in the company XML.
			starter._sql.ExecNonQuery("INSERT INTO Jobs(JobId, IDHevra, LeTarik, MeSha, shemlako, Ktovet, Ir, teorparit, SahOvdim, MisMekolot, LinkUser_Alpha, LinkUser_Alpha_Pass) VALUES(100"
					+ i + ", 5, '" + d + "', '0" + (6 + i) + ":00', 'Cust" + i + "', 'Street " + i + "', 'City', 'Task" + i + "', " + (i + 1) + ", " + i + ", 4" + i + ", 'pw')");
			// RecordId 1000 + i matches the local JobId, so the server knows the same two jobs.
			server.addJob(7, Map.of("RecordId", 1000 + i, "LeTarik", d, "IDHevra", 5));
		}
		// Beni on job 1001 is why the first row shows "Beni" and the second row's worker view is
		// hidden.
		starter._sql.ExecNonQuery("INSERT INTO SibuzOvdeyKablan(JobId, ShemOved, KodOved, IDHevra) VALUES(1001, 'Beni', 102, 5)");
		// This stale cached worker is gone after opening: cached() then gives only the three
		// server workers.
		starter._sql.ExecNonQuery("INSERT INTO OvdeyKablan(UserId, ShemOved, KodOved) VALUES(7, 'Old', 99)");
		host.launch();
		host.run(300);
		return nihulkablan.mostCurrent;
	}

	private static String cached() {
		// Worker names from the cache, sorted and joined with '|', e.g. "Avi|Beni|Chaim".
		return sql("SELECT group_concat(ShemOved, '|') FROM (SELECT ShemOved FROM OvdeyKablan ORDER BY ShemOved)");
	}

	/** Child view of list item i: 0 the job's text, 1 its check box, 2 its workers. */
	private static View item(int i, int child) {
		// Reads from the screen's _clvdoh list; i counts from 0 in display order, so 0 is the
		// 07:00 job.
		return ((ViewGroup) nihulkablan.mostCurrent._clvdoh._getpanel(i).getObject()).getChildAt(child);
	}

	private static String text(int i, int child) {
		return ((TextView) item(i, child)).getText().toString().trim();
	}

	/** "pick workers" with the named entries ticked in the worker dialog, then yes or no. */
	private void assign(nihulkablan screen, boolean yes, String... workers) throws Exception {
		// Posted before the click: the click opens a modal dialog whose wait loop runs main-looper
		// tasks, so this runnable runs with the worker dialog up. Entries are matched by their
		// shown label, so a missing name gives index -1.
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			java.util.List<String> entries = java.util.Arrays.stream(shadowOf(d).getItems()).map(String::valueOf).toList();
			for (String w : workers)
				shadowOf(d).clickOnItem(entries.indexOf(w));
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		});
		screen._btnpickoved.getObject().performClick();
		// Lets the confirmation dialog that follows the worker choice appear before it is
		// answered.
		shadowOf(Looper.getMainLooper()).idle();
		// Yes is the positive button; no is the neutral one, not the negative.
		ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEUTRAL).performClick();
		// Gives the server call and the database update time to finish.
		host.run(300);
	}

	@Test
	public void job16_opening() throws Exception {
		nihulkablan screen = open(false);
		assertEquals("ציוות עובדים", screen._lbltitle.getText());
		assertEquals("בחר עובדים", screen._btnpickoved.getText());
		// Only the two seeded jobs are listed.
		assertEquals(2, screen._clvdoh._getsize());
		assertEquals("07:00\nCust1\nStreet 1 City\nTask1\nסה\"כ עובדים: 2\nמספר מכולות לפריקה: 1", text(0, 0));
		assertEquals("08:00\nCust2\nStreet 2 City\nTask2\nסה\"כ עובדים: 3\nמספר מכולות לפריקה: 2", text(1, 0));
		assertEquals("Beni", text(0, 2));
		assertEquals(View.VISIBLE, item(0, 2).getVisibility());
		// Job 1002 has no assignment, so its workers view is not shown.
		assertTrue(item(1, 2).getVisibility() != View.VISIBLE);
		assertEquals("Avi|Beni|Chaim", cached());
		// the server fails: the screen opened again says so and keeps the cached workers
		server.stop();
		// Opened again with the server down, so the worker import fails.
		host.app.startActivity(new Intent(host.app, nihulkablan.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.run(300);
		host.run(300);
		assertTrue(ShadowToast.showedToast("לא ניתן לייבא את רשימת העובדים!"));
		assertEquals("Avi|Beni|Chaim", cached());
	}

	@Test
	public void job17_assign() throws Exception {
		nihulkablan screen = open(false);
		screen._btnpickoved.getObject().performClick();
		AlertDialog msg = ShadowAlertDialog.getLatestAlertDialog();
		// Choosing workers with no job ticked only shows this message.
		assertEquals("עליך לבחור לפחות עבודה אחת לשיבוץ!", shadowOf(msg).getMessage().toString());
		msg.dismiss();
		((CheckBox) item(1, 1)).setChecked(true);
		// Declined at the confirmation, so nothing reaches the server.
		assign(screen, false, "Avi", "Chaim");
		assertTrue(server.getCalls("SetOvedKablan").isEmpty());
		assign(screen, true, "Avi", "Chaim");
		// Worker codes are joined by commas (Avi 101, Chaim 103) and sent with user 7 and the
		// ticked job 1002.
		assertEquals("[SetOvedKablan [7, 101,103, 1002]]", server.getCalls("SetOvedKablan").toString());
		assertEquals("Avi|Chaim", sql("SELECT group_concat(ShemOved, '|') FROM (SELECT ShemOved FROM SibuzOvdeyKablan WHERE JobId = 1002 ORDER BY ShemOved)"));
		assertEquals("Avi\nChaim", text(1, 2));
		// The untouched job 1001 keeps Beni.
		assertEquals("Beni", text(0, 2));
	}

	@Test
	public void job17_workersWithOneName() throws Exception {
		nihulkablan screen = open(false);
		// a second Avi is an entry of his own, with his code beside his name
		server.addWorker(7, "Avi", "104");
		// Added on both the server and the cache, so the dialog has two entries named Avi.
		starter._sql.ExecNonQuery("INSERT INTO OvdeyKablan(UserId, ShemOved, KodOved) VALUES(7, 'Avi', 104)");
		((CheckBox) item(1, 1)).setChecked(true);
		assign(screen, true, "Avi (104)", "Chaim");
		// Choosing "Avi (104)" sends code 104, not Avi's first code 101.
		assertEquals("[SetOvedKablan [7, 104,103, 1002]]", server.getCalls("SetOvedKablan").toString());
	}

	@Test
	public void job17_companyVariant() throws Exception {
		nihulkablan screen = open(true);
		((CheckBox) item(1, 1)).setChecked(true);
		assign(screen, true, "Avi", "Chaim");
		// The fourth argument of the company call is the XML of the assigned job.
		String xml = (String) server.getCalls("LG_SetOvedKablan_HevraKablanit").get(0).args.get(3);
		assertEquals("<tab><row>\n<JobId>1002</JobId>\n<LinkUser_Alpha>42</LinkUser_Alpha>\n<LinkUser_Alpha_Pass>pw</LinkUser_Alpha_Pass>\n"
				+ "<LinkUser_Beta>0</LinkUser_Beta>\n<LinkUser_Beta_Pass></LinkUser_Beta_Pass>\n</row>\n</tab>", xml);
		// In this variant the names are also saved in Jobs.ListOvdim, one per line.
		assertEquals("Avi\nChaim", sql("SELECT ListOvdim FROM Jobs WHERE JobId = 1002"));
		assertEquals("Avi\nChaim", text(1, 2));
		assertEquals("Beni", text(0, 2));
	}

	@Test
	public void job18_plumbing() throws Exception {
		nihulkablan screen = open(false);
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		((CheckBox) item(1, 1)).setChecked(true);
		// a pause while the modal worker dialog is open closes it: nobody chosen, nothing sent
		boolean[] stillOpen = new boolean[1];
		// Runs inside the modal wait of the click below, with the worker dialog showing.
		new Handler(Looper.getMainLooper()).post(() -> {
			in.callActivityOnPause(screen);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			stillOpen[0] = d.isShowing();
			d.dismiss();
		});
		screen._btnpickoved.getObject().performClick();
		assertFalse(stillOpen[0]);
		// While paused the screen is not mostCurrent; resuming makes it current again.
		assertNull(nihulkablan.mostCurrent);
		in.callActivityOnResume(screen);
		host.run(300);
		assertSame(screen, nihulkablan.mostCurrent);
		assertTrue(server.getCalls("SetOvedKablan").isEmpty());
		long resumes = ShadowLog.getLogsForTag("B4A").stream().filter(l -> l.msg.equals("** Activity (nihulkablan) Resume **")).count();
		// Two resumes were logged: one from the first start and one from the resume above.
		assertEquals(2, resumes);
		assertFalse(screen.onCreateOptionsMenu(new RoboMenu(screen)));
		// each permission result is raised as activity_permissionresult (permission, granted)
		Object[][] raised = new Object[1][];
		// Registered before the permission result arrives, so the raised event is caught.
		nihulkablan.processBA.waitFor("activity_permissionresult", new BA.ResumableSub() {
			public void resume(BA ba, Object[] result) {
				raised[0] = result;
			}
		}, null);
		// A grant result of 0 is PackageManager.PERMISSION_GRANTED, raised as true.
		screen.onRequestPermissionsResult(1, new String[] {"android.permission.CAMERA"}, new int[] {0});
		host.run(200);
		assertEquals("[android.permission.CAMERA, true]", java.util.Arrays.toString(raised[0]));
		// Back needs both the down and the up event before the screen finishes.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
	}
}
