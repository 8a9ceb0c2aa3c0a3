// Stand-in for the runtime library's SMTP object (anywheresoftware.b4a.net.SMTPWrapper): collects one
// message and sends it with Jakarta Mail (Eclipse Angus) on a background thread.
package anywheresoftware.b4a.net;

import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Properties;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.util.ByteArrayDataSource;
import jakarta.activation.DataHandler;

public class SMTPWrapper {
	/** Authentication with the LOGIN mechanism. */
	public static final String AUTH_LOGIN = "LOGIN";
	/** Server timeouts, so a dead server ends in a failed send instead of a hung thread. */
	private static final int TIMEOUT_MS = 30000;

	private String server, user, password, eventName;
	private int port;
	private boolean startTLS;
	private String authMethod;
	/**
	 * There is no CC list, Sender property or UseSSL switch here, unlike the library's SMTP
	 * object; the sender is the user name whenever one is given.
	 */
	private List to, bcc;
	private final ArrayList<String[]> attachments = new ArrayList<String[]>();
	private String subject, body;
	private boolean html;

	/**
	 * Sets the server and the login (an empty user sends without authentication) and starts a new,
	 * empty message; MessageSent is raised as <eventName>_messagesent.
	 */
	public void Initialize(String server, int port, String user, String password, String eventName) {
		this.server = server;
		this.port = port;
		this.user = user;
		this.password = password;
		this.eventName = eventName.toLowerCase(BA.cul);
		startTLS = false;
		authMethod = AUTH_LOGIN;
		to = new List();
		to.Initialize();
		bcc = new List();
		bcc.Initialize();
		attachments.clear();
		subject = "";
		body = "";
		html = false;
	}

	/** When true the connection is upgraded with STARTTLS before the login, and fails where it can't be. */
	public void setStartTLSMode(boolean value) {
		startTLS = value;
	}

	/** The SASL mechanism used to log in, e.g. AUTH_LOGIN. */
	public void setAuthMethod(String method) {
		authMethod = method;
	}

	/** The recipients (address strings); a new message starts empty. */
	public List getTo() {
		return to;
	}

	/** The hidden recipients (address strings). */
	public List getBCC() {
		return bcc;
	}

	/** Adds the file (assets folder included) as an attachment; it is read when the message is sent. */
	public void AddAttachment(String dir, String fileName) {
		attachments.add(new String[] {dir, fileName});
	}

	public void setSubject(String value) {
		subject = value;
	}

	public void setBody(String value) {
		body = value;
	}

	/** When true the body is sent as HTML, otherwise as plain text. */
	public void setHtmlBody(boolean value) {
		html = value;
	}

	/**
	 * Sends the message on a background thread; when done, <event>_messagesent(success) is raised on ba
	 * from the main thread (a failure also becomes ba's last exception).
	 */
	public void Send(final BA ba) {
		if (to == null)
			throw new RuntimeException("SMTP should first be initialized.");
		final Properties props = new Properties();
		props.put("mail.smtp.host", server);
		props.put("mail.smtp.port", String.valueOf(port));
		props.put("mail.smtp.auth", String.valueOf(user.length() > 0));
		props.put("mail.smtp.auth.mechanisms", authMethod);
		props.put("mail.smtp.starttls.enable", String.valueOf(startTLS));
		props.put("mail.smtp.starttls.required", String.valueOf(startTLS));
		props.put("mail.smtp.connectiontimeout", String.valueOf(TIMEOUT_MS));
		props.put("mail.smtp.timeout", String.valueOf(TIMEOUT_MS));
		props.put("mail.smtp.writetimeout", String.valueOf(TIMEOUT_MS));
		final String user = this.user, password = this.password, subject = this.subject, body = this.body;
		final boolean html = this.html;
		final ArrayList<Object> toList = new ArrayList<Object>(to.getObject());
		final ArrayList<Object> bccList = new ArrayList<Object>(bcc.getObject());
		final ArrayList<String[]> files = new ArrayList<String[]>(attachments);
		final String event = eventName + "_messagesent";
		new Thread(new Runnable() {
			public void run() {
				boolean success = false;
				try {
					Session session = Session.getInstance(props);
					MimeMessage msg = new MimeMessage(session);
					if (user.length() > 0)
						msg.setFrom(new InternetAddress(user));
					for (Object a : toList)
						msg.addRecipient(Message.RecipientType.TO, new InternetAddress(String.valueOf(a)));
					for (Object a : bccList)
						msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(String.valueOf(a)));
					msg.setSubject(subject, "UTF-8");
					String subtype = html ? "html" : "plain";
					if (files.isEmpty()) {
						msg.setText(body, "UTF-8", subtype);
					} else {
						MimeMultipart multipart = new MimeMultipart();
						MimeBodyPart text = new MimeBodyPart();
						text.setText(body, "UTF-8", subtype);
						multipart.addBodyPart(text);
						for (String[] f : files)
							multipart.addBodyPart(attachment(f[0], f[1]));
						msg.setContent(multipart);
					}
					msg.saveChanges();
					Transport transport = session.getTransport("smtp");
					try {
						if (user.length() > 0)
							transport.connect(server, port, user, password);
						else
							transport.connect();
						transport.sendMessage(msg, msg.getAllRecipients());
					} finally {
						transport.close();
					}
					// The message fields stay as they were after a send here, unlike the library's
					// SMTP object, which clears the recipients, attachments, subject and body so
					// that the same object can send a new message.
					success = true;
				} catch (Exception e) {
					ba.setLastException(e);
				}
				ba.raiseEventFromUI(SMTPWrapper.this, event, success);
			}
		}, "SMTP send").start();
	}

	private static MimeBodyPart attachment(String dir, String name) throws Exception {
		byte[] data;
		InputStream in = File.OpenInput(dir, name).getObject();
		try {
			data = in.readAllBytes();
		} finally {
			in.close();
		}
		String type = URLConnection.guessContentTypeFromName(name);
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(data, type == null ? "application/octet-stream" : type)));
		part.setFileName(name);
		return part;
	}
}
