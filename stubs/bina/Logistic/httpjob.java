// Stand-in for the HTTP utilities library's job class (HttpJob, named bina.Logistic.httpjob in the app's
// package): posts a text to a URL off the main thread and hands the finished job to the target module's JobDone.
package bina.Logistic;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class httpjob {
	/** Jobs posted whose JobDone has not run yet (the host waits for 0 before calling the app idle). */
	private static final AtomicInteger inFlight = new AtomicInteger();

	public String _jobname = "";
	public boolean _success;
	public String _errormessage = "";
	public Object _tag;
	public Object _target;
	private BA ba;
	private Request request;
	private String response = "";

	/** The request of a job; callers set its timeout right after posting. */
	public static class Request {
		final String url;
		final byte[] body;
		int timeout = 30000;

		Request(String url, byte[] body) {
			this.url = url;
			this.body = body;
		}

		/** Connect and read timeout in milliseconds. */
		public void setTimeout(int ms) {
			timeout = ms;
		}
	}

	/** name becomes _jobname; target is the module (its class) whose JobDone gets the finished job. */
	public String _initialize(BA ba, String name, Object target) {
		this.ba = ba;
		_jobname = name;
		_target = target;
		return "";
	}

	/**
	 * Posts text (UTF-8) to url. The request goes out from a background thread started by the main
	 * looper, so a timeout set right after this call applies.
	 */
	public String _poststring(String url, String text) {
		final Request r = new Request(url, text.getBytes(StandardCharsets.UTF_8));
		request = r;
		inFlight.incrementAndGet();
		BA.handler.post(new Runnable() {
			public void run() {
				new Thread(new Runnable() {
					public void run() {
						execute(r);
					}
				}, "httpjob " + _jobname).start();
			}
		});
		return "";
	}

	public Request _getrequest() {
		return request;
	}

	/** The server's answer (UTF-8). */
	public String _getstring() {
		return response;
	}

	/** Nothing to free: the answer is held in memory. */
	public String _release() {
		return "";
	}

	/** How many posted jobs have not reached their JobDone yet. */
	public static int inFlight() {
		return inFlight.get();
	}

	private void execute(Request r) {
		boolean ok = false;
		String body = "";
		String error = "";
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(r.url).openConnection();
			con.setRequestMethod("POST");
			con.setConnectTimeout(r.timeout);
			con.setReadTimeout(r.timeout);
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			con.setFixedLengthStreamingMode(r.body.length);
			try (OutputStream out = con.getOutputStream()) {
				out.write(r.body);
			}
			int code = con.getResponseCode();
			ok = code / 100 == 2;
			InputStream in = ok ? con.getInputStream() : con.getErrorStream();
			body = in == null ? "" : readAll(in);
			if (!ok)
				error = body.length() > 0 ? body : "HTTP " + code + " " + con.getResponseMessage();
		} catch (IOException e) {
			error = e.toString();
		} finally {
			if (con != null)
				con.disconnect();
		}
		final boolean success = ok;
		final String answer = body;
		final String message = error;
		BA.handler.post(new Runnable() {
			public void run() {
				try {
					_success = success;
					response = answer;
					_errormessage = message;
					if (!success)
						BA.LogInfo("ResponseError. Reason: " + message);
					complete();
				} finally {
					inFlight.decrementAndGet();
				}
			}
		});
	}

	private static String readAll(InputStream in) throws IOException {
		try (InputStream is = in) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Raises JobDone on the target module, with the job. */
	private void complete() {
		if (_target == null)
			return;
		try {
			Common.CallSubNew2(ba, _target, "JobDone", this);
		} catch (Exception e) {
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		}
	}
}
