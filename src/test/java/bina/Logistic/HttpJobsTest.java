/*
 * Tests checknewjobsservice and the server calls made by dbutils against a LogisticWebService on
 * this machine, signed in as user 7. Each test starts the starter so that its database exists,
 * runs a service or a call and lets AppHost idle. It then checks the server's recorded calls, the
 * Jobs and UpdateJobs tables, the notifications, the toasts and the dialogs.
 */
package bina.Logistic;

import static bina.Logistic.AppHost.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.LogisticWebService;

import java.util.List;
import java.util.Map;

/** Jobs 6 and 9: new jobs from the server and their notifications; server updates and their results. */
@RunWith(RobolectricTestRunner.class)
public class HttpJobsTest {
	private LogisticWebService server;
	private AppHost host;

	@Before
	public void startServer() throws Exception {
		server = new LogisticWebService().start();
		host = new AppHost().server(server.getUrl());
		// The id the server's jobs are registered under, which the app sends with its requests.
		starter._iuserid = 7;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void start(Class<?> service) throws Exception {
		host.app.startService(new Intent(host.app, service));
		// 100 ms of quiet covers the HTTP round trip, because AppHost counts jobs in flight as
		// busy.
		host.run(100);
	}

	@Test
	public void newJobsAreStoredAndAnnouncedOnce() throws Exception {
		long known = server.addJob(7, Map.of("shemlako", "ישן", "Ktovet", "א 1", "teorparit", "x"));
		long fresh = server.addJob(7, Map.of("shemlako", "בית קפה הדקל", "Ktovet", "הרצל 12", "teorparit", "פריקת מכולה", "Status", 1));
		start(starter.class);
		// Marks known as already stored, so only fresh counts as new.
		starter._sql.ExecNonQuery("INSERT INTO Jobs(JobId, shemlako) VALUES(" + known + ", 'ישן')");
		start(checknewjobsservice.class);
		assertEquals("2", sql("SELECT count(*) FROM Jobs"));
		assertEquals("1", sql("SELECT count(*) FROM Jobs WHERE JobId = " + fresh + " AND shemlako = 'בית קפה הדקל'"));
		NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> all = shadowOf(nm).getAllNotifications();
		assertEquals(1, all.size());
		// Posted with tag GetNewJobLogistic and id 2; tapping it opens main.
		Notification n = shadowOf(nm).getNotification("GetNewJobLogistic", 2);
		assertSame(all.get(0), n);
		assertEquals("התקבלה עבודה חדשה", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("בית קפה הדקל\nהרצל 12\nפריקת מכולה", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertNotNull(n.getLargeIcon());
		assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// Set because a new job arrived; cleared below to see whether a second run sets it again.
		assertTrue(checknewjobsservice._brefreshjoblist);

		checknewjobsservice._brefreshjoblist = false;
		// A second poll asks the server again but stores and announces nothing: Jobs stays at 2,
		// and the same notification object is still the only one.
		start(checknewjobsservice.class);
		assertEquals(2, server.getCalls("GetJobs").size());
		assertEquals("2", sql("SELECT count(*) FROM Jobs"));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		assertSame(n, shadowOf(nm).getNotification("GetNewJobLogistic", 2));
		assertFalse(checknewjobsservice._brefreshjoblist);
	}

	@Test
	public void updateJobPostsTheJobsUserOrTheDefault() throws Exception {
		start(starter.class);
		starter._suserpass = "p'w";
		starter._sql.ExecNonQuery("INSERT INTO Jobs(RecId, LinkUser_Alpha, LinkUser_Alpha_Pass, LinkUser_Beta, LinkUser_Beta_Pass) VALUES(1, 21, 'a', 22, 'b')");
		starter._sql.ExecNonQuery("INSERT INTO Jobs(RecId, LinkUser_Alpha, LinkUser_Alpha_Pass, LinkUser_Beta) VALUES(2, 21, 'a', 0)");
		starter._sql.ExecNonQuery("INSERT INTO Jobs(RecId) VALUES(3)");
		// Row 1 has a Beta user, so Beta's id and password are sent. Row 2's Beta is 0, so Alpha's
		// are sent. Row 3 has neither, so the signed-in user 7 and _suserpass are sent. ",5" adds
		// the last argument.
		String[] expected = {"[22, b, 5]", "[21, a, 5]", "[7, p'w, 5]"};
		for (int recId = 1; recId <= 3; recId++) {
			// Each record's call is checked right after it, so call n must belong to record n.
			dbutils._updatejob(starter.processBA, "InsertImg", "", "EXECUTE dbo.insertimg ", ",5", starter.getObject(), recId);
			host.run(100);
			List<LogisticWebService.Call> calls = server.getCalls("insertimg");
			assertEquals(recId, calls.size());
			assertEquals(expected[recId - 1], calls.get(recId - 1).args.toString());
		}
		// the starter's JobDone got the server's answer
		assertEquals(3, shadowOf(host.app).getShownToasts().size());
		assertEquals("עדכון חתימה הושלם בהצלחה!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jobDoneReportsArrivalOrFailureAndRequestsQueue() throws Exception {
		start(starter.class);
		BA ba = starter.processBA;
		// A success shows a toast and no dialog.
		dbutils._updatejob(ba, "UpdateJobArrived", "", "EXECUTE dbo.UpdateLogistic ", ",1", dbutils.class, 0);
		host.run(100);
		assertEquals("שעת הגעה עודכנה בהצלחה!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A procedure the server rejects brings an alert instead of a toast, so the toast count
		// stays at 1.
		dbutils._updatejob(ba, "UpdateJobArrived", "", "EXECUTE dbo.NoSuchProcedure ", ",1", dbutils.class, 0);
		host.run(100);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("הייבוא נכשל בדוק חיבור לאינטרנט, או נסה שוב במועד מאוחר יותר!", shadowOf(d).getMessage().toString());
		assertEquals(1, shadowOf(host.app).getShownToasts().size());

		dbutils._insertintoupdatelater(ba, "EXECUTE dbo.UpdateLogistic 7,'it''s'", "הודעה");
		// Each quote of the stored query is doubled once more inside this SQL literal, so the row
		// holds the query as it was passed, with JobDone 0.
		assertEquals("1", sql("SELECT count(*) FROM UpdateJobs WHERE JobDone = 0 AND sUrlQuery = 'EXECUTE dbo.UpdateLogistic 7,''it''''s''' AND sMsg = 'הודעה'"));
	}
}
