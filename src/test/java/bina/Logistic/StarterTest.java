/*
 * Tests of the starter service, which builds and upgrades the SQLite database, creates the picture
 * and signature folders, relays GPS fixes, copies log lines to a file, reacts to FTP events and
 * sends queued job updates. Each test starts the service through startStarter() on a fresh AppHost
 * and checks the database through AppHost.sql, the B4A log tag, toasts or the local
 * LogisticWebService. starter's static fields are set before the calls that read them.
 */
package bina.Logistic;

import static bina.Logistic.AppHost.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.streams.File;

import org.apache.commons.net.ftp.FTPFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.LogisticWebService;

import java.nio.file.Files;
import java.nio.file.Paths;

/** Jobs 1 to 5 of the starter service, started as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class StarterTest {
	/**
	 * Starts the service as the system would and returns the same host from run(300), so calls can
	 * chain.
	 */
	private static AppHost startStarter(AppHost host) throws Exception {
		host.app.startService(new Intent(host.app, starter.class));
		return host.run(300);
	}

	private static boolean logged(String text) {
		// Matches a substring of any line logged under the B4A tag since the last
		// ShadowLog.clear().
		return ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.contains(text));
	}

	@Test
	public void freshInstallBuildsVersion13() throws Exception {
		startStarter(new AppHost());
		// The database file ligistic1.db sits in the app's safe default external folder.
		assertTrue(new java.io.File(new RuntimePermissions().GetSafeDirDefaultExternal(""), "ligistic1.db").isFile());
		assertEquals("13", sql("SELECT version FROM DBVersion"));
		for (String t : new String[] {"USerSettings", "Jobs", "UpdateJobs", "OvdeyKablan", "SibuzOvdeyKablan", "UserLang",
				"Dictionary", "Mekolot", "BackupSign", "LakoParit", "UsersList"})
			assertEquals(t, "1", sql("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = '" + t + "'"));
		// All three columns that later upgrade steps add to Jobs are there, so the count is 3.
		assertEquals("3", sql("SELECT count(*) FROM pragma_table_info('Jobs') WHERE name IN ('ListOvdim', 'Shaot', 'LinkUser_Beta_Pass')"));
		// Robolectric's external storage is not mounted, so the app puts the folders in internal storage
		assertTrue(new java.io.File(File.getDirInternal(), "PicLogistic").isDirectory());
		assertTrue(new java.io.File(File.getDirInternal(), "SignLogistic").isDirectory());
	}

	@Test
	public void version5DatabaseGetsOnlyTheLaterSteps() throws Exception {
		AppHost old = new AppHost();
		// With _isqlver at 5, the first start builds the database only up to version 5, which has
		// no Mekolot table.
		starter._isqlver = 5;
		startStarter(old);
		assertEquals("5", sql("SELECT version FROM DBVersion"));
		assertEquals("0", sql("SELECT count(*) FROM sqlite_master WHERE name = 'Mekolot'"));
		starter._sql.ExecNonQuery("INSERT INTO Jobs(shemlako) VALUES('kept')");
		// Clears the log, so logged() sees only the second start.
		ShadowLog.clear();
		// The second start finds version 5 and runs the later steps in place: the 'kept' row
		// survives, UserLang gets one row and Mekolot is created empty.
		startStarter(new AppHost());
		assertTrue(logged("CurDB Ver=5"));
		assertEquals("13", sql("SELECT version FROM DBVersion"));
		assertEquals("kept", sql("SELECT shemlako FROM Jobs"));
		assertEquals("1", sql("SELECT count(*) FROM UserLang"));
		assertEquals("0", sql("SELECT count(*) FROM Mekolot"));
		assertEquals("1", sql("SELECT count(*) FROM pragma_table_info('Jobs') WHERE name = 'LinkUser_Beta_Pass'"));
	}

	@Test
	public void gpsLocationsGoToJoblistOrMainUntilStopped() throws Exception {
		LogisticWebService server = new LogisticWebService().start();
		try {
			AppHost host = new AppHost().server(server.getUrl()).launch();
			LocationManager lm = (LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE);
			// GPS is started after launch, so a fix is first stored in starter._locationlat.
			starter._startgps();
			shadowOf(lm).simulateLocation(location(32.08));
			host.run(100);
			assertEquals(32.08, starter._locationlat.getObject().getLatitude(), 1e-9);

			// With _gpswhotocall set to 1, fixes are raised as LocationChanged on main's
			// processBA; the callback keeps the result only when it arrives there.
			starter._gpswhotocall = 1;
			Object[] atMain = new Object[1];
			main.processBA.waitFor("LocationChanged", new BA.ResumableSub() {
				public void resume(BA ba, Object[] result) {
					atMain[0] = ba == main.processBA ? result[0] : null;
				}
			}, null);
			shadowOf(lm).simulateLocation(location(31.5));
			host.run(100);
			assertEquals(31.5, ((anywheresoftware.b4a.gps.LocationWrapper) atMain[0]).getObject().getLatitude(), 1e-9);

			starter._stopgps();
			shadowOf(lm).simulateLocation(location(30.1));
			host.run(100);
			// After _stopgps the stored latitude reads 0, not 30.1, so the later fix is not
			// stored.
			assertEquals(0, starter._locationlat.getObject().getLatitude(), 1e-9);
		} finally {
			server.stop();
		}
	}

	private static Location location(double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(34.78);
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void loggedLinesReachMyLogCat() throws Exception {
		AppHost host = startStarter(new AppHost());
		Common.LogImpl("01", "line for the log file", 0);
		java.nio.file.Path log = Paths.get(File.getDirDefaultExternal(), "MyLogCat.txt");
		// Polls until the logged line has been copied into MyLogCat.txt in the default external
		// folder.
		host.until(() -> {
			try {
				return Files.exists(log) && Files.readAllLines(log).contains("line for the log file");
			} catch (java.io.IOException e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	public void ftpEventsAreLoggedAndUploadToasted() throws Exception {
		AppHost host = startStarter(new AppHost());
		// 1536400 and 2000000 bytes are logged as 1536KB and 2000KB.
		starter.processBA.raiseEvent(null, "ftp_downloadprogress", "/in/a.zip", 1536400L, 2000000L);
		FTPFile f = new FTPFile();
		f.setName("a.txt");
		f.setSize(1234);
		FTPFile d = new FTPFile();
		d.setName("sub");
		// Folders come before files: "sub" is a folder and a.txt a 1234-byte file.
		starter.processBA.raiseEvent(null, "ftp_listcompleted", "/in", true,
				new FTPFileWrapper[] {(FTPFileWrapper) AbsObjectWrapper.ConvertToWrapper(new FTPFileWrapper(), d)},
				new FTPFileWrapper[] {(FTPFileWrapper) AbsObjectWrapper.ConvertToWrapper(new FTPFileWrapper(), f)});
		starter.processBA.raiseEvent(null, "ftp_uploadcompleted", "/out/b.jpg", true);
		host.run(50);
		assertTrue(logged("Downloaded 1536KB out of 2000KB"));
		assertTrue(logged("sub") && logged("a.txt, 1234, "));
		assertTrue(ShadowToast.showedToast("Upload-Completed."));
	}

	@Test
	public void signatureUploadToastsAndQueuesOnFailure() throws Exception {
		LogisticWebService server = new LogisticWebService().start();
		try {
			AppHost host = startStarter(new AppHost().server(server.getUrl()));
			starter._iuserid = 7;
			starter._suserpass = "pw";
			// With user 7 and password "pw", the call reaches insertimg with those two values
			// followed by 5, and a success toast follows.
			dbutils._updatejobstarter(starter.processBA, "InsertImg", "", "EXECUTE dbo.insertimg ", ",5", 10, 1);
			host.until(() -> ShadowToast.showedToast("עדכון חתימה הושלם בהצלחה!"));
			assertEquals("[7, pw, 5]", server.getCalls("insertimg").get(0).args.toString());

			// The server has no procedure "nosuch", so the update fails, a failure toast follows
			// and the query is queued in UpdateJobs, built as prefix + user id + ",'" + password +
			// "'" + ",5".
			dbutils._updatejobstarter(starter.processBA, "InsertImg", "", "EXECUTE dbo.nosuch ", ",5", 10, 1);
			host.until(() -> ShadowToast.showedToast("עדכון חתימה נכשל!"));
			assertEquals("EXECUTE dbo.nosuch 7,'pw',5", sql("SELECT sUrlQuery FROM UpdateJobs"));
		} finally {
			server.stop();
		}
	}
}
