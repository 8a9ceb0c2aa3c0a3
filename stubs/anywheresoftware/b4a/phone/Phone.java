// Stand-in for the runtime library's Phone (anywheresoftware.b4a.phone), of which only the LogCat
// reader is used. There is no logcat program to read here: the capture takes every line the app itself
// logs (BA.LogInfo, and Common.LogImpl through it) and delivers it as <event>_logcatdata.
package anywheresoftware.b4a.phone;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import anywheresoftware.b4a.BA;

public class Phone {

	/** Captures the app's own log and hands it, line by line, to a sub from a background thread. */
	public static class LogCat {
		private static Capture current;

		/**
		 * Starts the capture (a running one is stopped first): each line logged from now on is raised
		 * from the capture thread as <eventName>_logcatdata(bytes, length), the bytes being the line in
		 * UTF-8. The logcat arguments (filters) have no meaning here and are ignored.
		 */
		public static void LogCatStart(BA ba, String[] args, String eventName) {
			synchronized (LogCat.class) {
				if (current != null)
					current.stop();
				current = new Capture(ba, eventName.toLowerCase(BA.cul) + "_logcatdata");
			}
		}

		private static final class Capture implements Runnable {
			private final BA ba;
			private final String event;
			private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
			private final Thread thread;
			private final Consumer<String> listener;
			private volatile boolean stopped;

			Capture(BA ba, String event) {
				this.ba = ba;
				this.event = event;
				thread = new Thread(this, "LogCat capture");
				thread.setDaemon(true);
				// Whatever the delivery itself logs (on the capture thread) is not captured again,
				// so a delivery can never feed itself.
				listener = text -> {
					if (!stopped && Thread.currentThread() != thread && text != null) {
						for (String line : text.split("\r?\n"))
							lines.offer(line);
					}
				};
				BA.logListeners.add(listener);
				thread.start();
			}

			void stop() {
				stopped = true;
				BA.logListeners.remove(listener);
				thread.interrupt();
			}

			@Override
			public void run() {
				while (!stopped) {
					String line;
					try {
						line = lines.take();
					} catch (InterruptedException e) {
						return;
					}
					byte[] bytes = line.getBytes(StandardCharsets.UTF_8);
					try {
						ba.raiseEvent(null, event, bytes, bytes.length);
					} catch (RuntimeException e) {
						Log.e("B4A", "LogCat delivery failed", e);
					}
				}
			}
		}
	}
}
