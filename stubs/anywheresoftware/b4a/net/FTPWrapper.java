// Stand-in for the runtime library's FTP object (anywheresoftware.b4a.net.FTPWrapper). The app only
// creates one in its process globals and handles its events; the file entries it gets are
// commons-net FTPFile objects.
package anywheresoftware.b4a.net;

import java.util.Calendar;

import org.apache.commons.net.ftp.FTPFile;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * This stub has no connect, list or transfer methods, unlike the library's FTP object.
 */
public class FTPWrapper {

	/** One entry (file or folder) of a listing, as handed to <event>_listcompleted. */
	public static class FTPFileWrapper extends AbsObjectWrapper<FTPFile> {
		public String getName() {
			return getObject().getName();
		}

		/** Size in bytes. */
		public long getSize() {
			return getObject().getSize();
		}

		/** Last modification in ticks (ms since 1970); 0 when the server gave none. */
		public long getTimestamp() {
			Calendar c = getObject().getTimestamp();
			return c == null ? 0 : c.getTimeInMillis();
		}
	}
}
