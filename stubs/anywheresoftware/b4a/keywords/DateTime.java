// Stand-in for the runtime library's DateTime (anywheresoftware.b4a.keywords): time as ticks
// (milliseconds since 1970 UTC), read on the device's time zone. All members are static; Common keeps
// an instance in its DateTime field.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTime {
	public static final long TicksPerSecond = 1000L;

	/** The current time in ticks. */
	public static long getNow() {
		return System.currentTimeMillis();
	}

	/** The date of the ticks as text, "MM/dd/yyyy" (e.g. 03/07/2024). */
	public static String Date(long ticks) {
		// The pattern is fixed in this stub; B4A formats with the settable DateTime.DateFormat,
		// which starts as this same MM/dd/yyyy pattern.
		return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new java.util.Date(ticks));
	}

	public static int GetYear(long ticks) {
		return field(ticks, Calendar.YEAR);
	}

	/** The month, 1 (January) to 12. */
	public static int GetMonth(long ticks) {
		return field(ticks, Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long ticks) {
		return field(ticks, Calendar.DAY_OF_MONTH);
	}

	/** The hour, 0 to 23. */
	public static int GetHour(long ticks) {
		return field(ticks, Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return field(ticks, Calendar.MINUTE);
	}

	public static int GetSecond(long ticks) {
		return field(ticks, Calendar.SECOND);
	}

	private static int field(long ticks, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(ticks);
		return calendar.get(field);
	}
}
