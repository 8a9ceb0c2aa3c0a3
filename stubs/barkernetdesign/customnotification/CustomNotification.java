// Stand-in for the custom notification library (barkernetdesign.customnotification.CustomNotification):
// collects a title, a text, an image, a small icon, a tag and the activity to open, then posts a real
// Android notification with them.
package barkernetdesign.customnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import anywheresoftware.b4a.BA;

import java.util.HashMap;

public class CustomNotification {
	static final String CHANNEL_ID = "customnotification";

	private int importance;
	private Class<?> activityClass;
	private String iconName;
	private final HashMap<String, CharSequence> texts = new HashMap<String, CharSequence>();
	private final HashMap<String, Float> textSizes = new HashMap<String, Float>();
	private Bitmap image;
	private boolean autoCancel;
	private String tag;

	/** importance: the channel's NotificationManager.IMPORTANCE_* level (2 is low: no sound). */
	public void Initialize(int importance) {
		this.importance = Math.max(NotificationManager.IMPORTANCE_MIN, Math.min(NotificationManager.IMPORTANCE_HIGH, importance));
	}

	/** The activity (module class) that a tap on the notification opens. */
	public void SetIntent(Object activityClass) {
		this.activityClass = activityClass instanceof Class ? (Class<?>) activityClass : activityClass.getClass();
	}

	/** The small icon: the app's drawable of that name. */
	public void setIcon(BA ba, String drawableName) {
		iconName = drawableName;
	}

	/** viewName "title" is the notification's title, "text" its text. */
	public void SetText(BA ba, String viewName, String text) {
		texts.put(viewName.toLowerCase(BA.cul), text);
	}

	/** Text size in sp of "title" or "text". */
	public void SetTextSize(BA ba, String viewName, float size) {
		textSizes.put(viewName.toLowerCase(BA.cul), size);
	}

	/** The image, shown as the notification's large icon. */
	public void SetImage(BA ba, String viewName, Object bitmap) {
		image = (Bitmap) bitmap;
	}

	public void setAutoCancel(boolean autoCancel) {
		this.autoCancel = autoCancel;
	}

	public void SetTag(String tag) {
		this.tag = tag;
	}

	/** Posts the notification with this id (and the tag, when set). */
	public void Notify(BA ba, int id) {
		Context context = ba != null && ba.context != null ? ba.context : BA.applicationContext;
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder b;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, importance));
			}
			b = new Notification.Builder(context, CHANNEL_ID);
		} else {
			b = new Notification.Builder(context);
		}
		CharSequence text = sized("text");
		b.setSmallIcon(smallIcon(context))
				.setContentTitle(sized("title"))
				.setContentText(text)
				.setStyle(new Notification.BigTextStyle().bigText(text))
				.setAutoCancel(autoCancel)
				.setWhen(System.currentTimeMillis())
				.setShowWhen(true);
		if (image != null)
			b.setLargeIcon(image);
		if (activityClass != null) {
			Intent in = new Intent(context, activityClass);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			b.setContentIntent(PendingIntent.getActivity(context, id, in, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		}
		nm.notify(tag, id, b.build());
	}

	/** The text of a view, with its size applied when one was set. */
	private CharSequence sized(String viewName) {
		CharSequence t = texts.get(viewName);
		Float size = textSizes.get(viewName);
		if (t == null || size == null || t.length() == 0)
			return t;
		SpannableString s = new SpannableString(t);
		s.setSpan(new AbsoluteSizeSpan(Math.round(size), true), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return s;
	}

	/** The app's drawable named by setIcon, else the app's own icon. */
	private int smallIcon(Context context) {
		int id = iconName == null ? 0 : context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
		return id != 0 ? id : context.getApplicationInfo().icon;
	}
}
