/*
 * Tests modfunc's helpers with the starter's processBA: dictionary translation and number parsing,
 * date and time text, navigation intents, bitmap drawing, mail over SMTP with STARTTLS and login,
 * and the typeface change. startStarter starts the starter service and waits for 300 ms of quiet,
 * so that its database and BA exist before each test.
 */
package bina.Logistic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;


import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.server.SMTPServer;
import org.subethamail.wiser.Wiser;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** Jobs 10 to 15: modfunc's helpers, called with the processBA of the starter the app started. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class ModFuncTest {
	private AppHost host;
	private BA ba;

	@Before
	public void startStarter() throws Exception {
		host = new AppHost();
		host.app.startService(new Intent(host.app, starter.class));
		host.run(300);
		// Every helper below is called with this BA, so it must be read only after the starter has
		// run.
		ba = starter.processBA;
	}

	@Test
	public void translateAndVal() throws Exception {
		// One Dictionary row; _userlang picks which of Heb, Arb and Rus is returned.
		starter._sql.ExecNonQuery("INSERT INTO Dictionary(Heb, Arb, Rus) VALUES('שלום', 'مرحبا', 'привет')");
		// Trace: _userlang 0 gives Heb, 1 gives Arb, 2 gives Rus, and 3 falls back to Heb; either
		// the Heb or the Rus text finds the row.
		String[] expected = {"שלום", "مرحبا", "привет", "שלום"};
		for (int lang = 0; lang < 4; lang++) {
			starter._userlang = lang;
			assertEquals(expected[lang], modfunc._translate(ba, "שלום"));
			assertEquals(expected[lang], modfunc._translate(ba, "привет"));
		}
		// A word that is not in the dictionary, and a blank one, come back unchanged.
		assertEquals("לא במילון", modfunc._translate(ba, "לא במילון"));
		assertEquals(" ", modfunc._translate(ba, " "));
		assertEquals("-12.5", modfunc._val(ba, "-12.5"));
		// Text that is not a number, and null, both give "0".
		assertEquals("0", modfunc._val(ba, "12a"));
		assertEquals("0", modfunc._val(ba, null));
	}

	@Test
	public void dateAndTime() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		long before = System.currentTimeMillis();
		// a zone where it is now about 05:07: the minute gets its leading zero, the hour has none
		int shift = (int) ((5 * 60 + 7 - before / 60000 % 1440 + 1440 + 720) % 1440) - 720;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", shift < 0 ? "-" : "+", Math.abs(shift) / 60, Math.abs(shift) % 60)));
		try {
			String date = modfunc._getdate(ba, ""), dashed = modfunc._getdateformat(ba, "-"), time = modfunc._gettimeformat(ba, ":");
			long after = System.currentTimeMillis();
			assertTrue(date, isAt(date, "MM/dd/yyyy", before, after));
			assertTrue(dashed, isAt(dashed, "yyyy-MM-dd", before, after));
			// The prefix check still holds if the clock moves from 05:07 to 05:09 before the call.
			assertTrue(time, isAt(time, "H:mm:ss", before, after) && time.startsWith("5:0"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	private static boolean isAt(String text, String pattern, long from, long to) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		// True when the text matches the formatting of either instant, so a second or minute
		// ticking over during the calls does not fail the test.
		return text.equals(f.format(new Date(from))) || text.equals(f.format(new Date(to)));
	}

	@Test
	public void navigation() throws Exception {
		// Coordinates are used when the address is empty: the query is lat,lng and the intent is
		// pinned to the maps package.
		modfunc._navigatetostreetadress(ba, "Google", "", "32.08", "34.78");
		Intent in = shadowOf(host.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, in.getAction());
		assertEquals("google.navigation:q=32.08,34.78", in.getDataString());
		assertEquals("com.google.android.apps.maps", in.getPackage());
		// With "0" as the latitude, the address text becomes the query.
		modfunc._navigatetostreetadress(ba, "Google", "הרצל 12 חיפה", "0", "");
		assertEquals("google.navigation:q=הרצל 12 חיפה", shadowOf(host.app).getNextStartedActivity().getDataString());
		modfunc._navigatetostreetadress(ba, "Waze", "", "32.08", "34.78");
		// The "Waze" form puts the coordinates in ll and adds navigate=yes.
		assertEquals("waze://?ll=32.08,34.78&navigate=yes", shadowOf(host.app).getNextStartedActivity().getDataString());

		// Waze missing, the store present: the prompt shows and "Yes" opens Waze's store page
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.waze"));
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.android.vending";
		ri.activityInfo.name = "Store";
		// Only the store intent resolves. With checkActivities(true), starting the unresolved Waze
		// intent fails, which makes the helper ask whether to install it.
		shadowOf(host.app.getPackageManager()).addResolveInfoForIntent(store, ri);
		shadowOf(host.app).checkActivities(true);
		String[] title = new String[1];
		// Posted before the call because the prompt is modal. The call blocks in its message loop,
		// which runs this runnable; the runnable reads the title and presses Yes, which ends the
		// wait.
		new Handler(Looper.getMainLooper()).post(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			title[0] = shadowOf(d).getTitle().toString();
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		});
		modfunc._navigatetostreetadress(ba, "Waze", "", "32.08", "34.78");
		assertEquals("Install Waze", title[0]);
		assertEquals(store.getData(), shadowOf(host.app).getNextStartedActivity().getData());
	}

	@Test
	public void drawing() throws Exception {
		String[] drawn = new String[2];
		// Each bitmap is scaled to fit the 200x100 view with its ratio kept and centred on the
		// other axis: 40x10 fills the width as 200x50, and 10x40 fills the height.
		int[][] sizes = {{40, 10}, {10, 40}};
		for (int i = 0; i < 2; i++) {
			ImageViewWrapper iv = new ImageViewWrapper();
			iv.setObject(new ImageView(host.app));
			iv.getObject().setLayoutParams(new AbsoluteLayout.LayoutParams(200, 100, 0, 0));
			BitmapWrapper bmp = new BitmapWrapper();
			bmp.InitializeMutable(sizes[i][0], sizes[i][1]);
			modfunc._fitbitmaptoimage2(ba, iv, bmp);
			drawn[i] = shadowOf(((BitmapDrawable) iv.getObject().getBackground()).getBitmap()).getDescription();
		}
		// wide: full width, 25 px top and bottom; tall: 87 px left and right
		assertTrue(drawn[0], drawn[0].endsWith("Bitmap (40 x 10) at (0,25) with height=50 and width=200"));
		assertTrue(drawn[1], drawn[1].endsWith("Bitmap (10 x 40) at (87,0) with height=100 and width=26"));

		ImageView view = new ImageView(host.app);
		// A 30x20 image in a view laid out as 120x80: the saved bitmap takes the view's size, not
		// the image's, and the image is drawn into it.
		view.setImageBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
		view.setLayoutParams(new AbsoluteLayout.LayoutParams(120, 80, 0, 0));
		view.layout(0, 0, 120, 80);
		ConcreteViewWrapper cv = new ConcreteViewWrapper();
		cv.setObject(view);
		Bitmap saved = modfunc._saveviewasbitmap(ba, cv).getObject();
		assertEquals(120, saved.getWidth());
		assertEquals(80, saved.getHeight());
		assertTrue(shadowOf(saved).getDescription(), shadowOf(saved).getDescription().contains("Bitmap (30 x 20)"));
	}

	@Test
	public void sendMail() throws Exception {
		int port;
		// Takes a free port from the OS and closes the socket so the mail server can bind it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// the server takes the login only once STARTTLS made the connection private
		SSLContext tls = tls(), before = SSLContext.getDefault();
		// Made the JVM default so that connections using the default context accept the new
		// certificate; the old default is restored in finally.
		SSLContext.setDefault(tls);
		Wiser mail = Wiser.create(SMTPServer.port(port).enableTLS().requireTLS().startTlsSocketFactory(tls).requireAuth()
				.authenticationHandlerFactory(new EasyAuthenticationHandlerFactory((user, password, context) -> {
					// Any other user and password throws LoginFailedException, so a wrong login
					// makes the send fail.
					if (!(user + "/" + password).equals("app@bina.test/pw"))
						throw new LoginFailedException();
				})));
		mail.start();
		try {
			// Read by _sendmail as host, port, user, password, and then the BCC address, as the
			// assertions below bear out.
			starter._ssmtphag = new String[] {"127.0.0.1", String.valueOf(port), "app@bina.test", "pw", "office@bina.test"};
			java.io.File pdf = new java.io.File(host.app.getFilesDir(), "t.pdf");
			try (FileOutputStream out = new FileOutputStream(pdf)) {
				out.write("%PDF-1".getBytes());
			}
			modfunc._sendmail(ba, pdf.getParent(), "t.pdf", "client@shop.test", "תעודת משלוח", "  ");
			// sending runs on its own thread; one SMTP transaction, stored once per recipient
			host.until(() -> mail.getMessages().size() >= 2);
			assertEquals(2, mail.getMessages().size());
			MimeMessage m = mail.getMessages().get(0).getMimeMessage();
			assertEquals("client@shop.test", mail.getMessages().get(0).getEnvelopeReceiver());
			assertEquals("תעודת משלוח", m.getSubject());
			Multipart parts = (Multipart) m.getContent();
			String body = (String) parts.getBodyPart(0).getContent();
			// The body is right-to-left HTML, and the file goes as the second part under its own
			// name.
			assertTrue(body, body.startsWith("<html><body dir=rtl") && body.contains("לקוח יקר"));
			assertEquals("t.pdf", parts.getBodyPart(1).getFileName());
			// the BCC gets its own copy, hidden from the client
			assertEquals("office@bina.test", mail.getMessages().get(1).getEnvelopeReceiver());
			// The BCC reaches the server only as an envelope recipient, not as a header of the
			// message.
			assertNull(m.getHeader("Bcc"));
		} finally {
			mail.stop();
			SSLContext.setDefault(before);
		}
	}

	/** TLS with a new certificate for 127.0.0.1, which it alone trusts. */
	private SSLContext tls() throws Exception {
		java.io.File file = new java.io.File(host.app.getCacheDir(), "smtp.p12");
		// keytool writes a PKCS12 store holding an RSA key under its default alias mykey, for the
		// name and IP 127.0.0.1.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", file.getPath(),
				"-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1").start();
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12"), trust = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(file)) {
			keys.load(in, "secret".toCharArray());
		}
		// An empty store that then receives this one certificate, so only this server's
		// certificate is accepted.
		trust.load(null);
		trust.setCertificateEntry("smtp", keys.getCertificate("mykey"));
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "secret".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return tls;
	}

	@Test
	public void typeface() throws Exception {
		// label and button sit directly in root, while nested is one panel further down, so
		// _settypeface has to walk into nested panels.
		BALayout inner = new BALayout(host.app);
		TextView nested = new TextView(host.app);
		inner.addView(nested);
		BALayout root = new BALayout(host.app);
		TextView label = new TextView(host.app);
		Button button = new Button(host.app);
		root.addView(label);
		root.addView(button);
		root.addView(inner);
		PanelWrapper panel = new PanelWrapper();
		panel.setObject(root);
		starter._idhevra = 12;
		// The typeface and the size 14 apply only with _idhevra 3439; with 12, no TextView gets
		// tahoma.ttf.
		modfunc._settypeface(ba, panel);
		for (TextView v : new TextView[] {label, button, nested})
			assertNotEquals("tahoma.ttf", family(v));
		starter._idhevra = 3439;
		modfunc._settypeface(ba, panel);
		for (TextView v : new TextView[] {label, button, nested}) {
			assertEquals("tahoma.ttf", family(v));
			// getTextSize is in pixels, so 14 holds at a density of 1.
			assertEquals(14f, v.getTextSize(), 0.01);
		}
	}

	private static String family(TextView v) {
		// The family name of the font the shadowed typeface was built from, or null for a view
		// with no typeface.
		return v.getTypeface() == null ? null : shadowOf(v.getTypeface()).getFontDescription().getFamilyName();
	}
}
