// Stand-in for the runtime library's Common (anywheresoftware.b4a.keywords): the language's
// keywords (constants, conversions, dialogs, starting modules, Sleep and Wait For).
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	/** Display scale, set from the display when the first module starts. */
	public static float Density = 1;
	public static final anywheresoftware.b4a.objects.streams.File File = null;
	public static final anywheresoftware.b4a.keywords.DateTime DateTime = null;
	public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = null;
	private static ProgressDialog progressDialog;

	public static class Colors {
		public static final int Black = 0xFF000000, White = 0xFFFFFFFF, Blue = 0xFF0000FF;

		public static int ARGB(int alpha, int red, int green, int blue) {
			return (alpha << 24) | (red << 16) | (green << 8) | blue;
		}
	}

	public static class Gravity {
		public static final int CENTER = android.view.Gravity.CENTER;
	}

	public static class Typeface {
		public static android.graphics.Typeface LoadFromAssets(String fileName) {
			return android.graphics.Typeface.createFromAsset(BA.applicationContext.getAssets(), fileName);
		}
	}

	/**
	 * The code and color arguments are ignored in this stub, and only the message is logged; B4A
	 * uses the color to show the line in the IDE's log.
	 */
	public static void LogImpl(String code, String message, int color) {
		BA.LogInfo(message);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static B4AException LastException(BA ba) {
		return AbsObjectWrapper.ConvertToWrapper(new B4AException(), ba.getLastException());
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	/** Per cent of the activity's width. */
	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	/** Per cent of the activity's height. */
	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static long Round(double value) {
		return Math.round(value);
	}

	public static double Min(double a, double b) {
		return Math.min(a, b);
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	/**
	 * The format is ignored in this stub, and the value goes through ObjectToString unchanged; B4A
	 * applies format specifiers here, such as the number of digits or date and time forms.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		return BA.ObjectToString(value);
	}

	/** A map of the keys and values given in turn; keys keep their order. */
	public static Map createMap(Object[] keysAndValues) {
		Map m = new Map();
		m.Initialize();
		for (int i = 0; i < keysAndValues.length; i += 2)
			m.Put(keysAndValues[i], keysAndValues[i + 1]);
		return m;
	}

	public static List ArrayToList(Object[] array) {
		return AbsObjectWrapper.ConvertToWrapper(new List(), Arrays.asList(array));
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName).getObject();
		try {
			return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), BitmapFactory.decodeStream(in));
		} finally {
			in.close();
		}
	}

	/** Starts an activity: an intent, or a module's class or name. */
	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Intent intent;
		if (activity instanceof Intent)
			intent = (Intent) activity;
		else if (activity instanceof Class)
			intent = new Intent(ba.context, (Class<?>) activity);
		else
			intent = new Intent(ba.context, Class.forName(BA.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul)));
		if (!(ba.context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(intent);
	}

	/**
	 * Calls the sub of the module given by its class, whether or not the module is running. A code
	 * module's sub that takes the caller's BA first gets ba.
	 */
	public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
		Class<?> cls = component instanceof Class ? (Class<?>) component : component.getClass();
		try {
			Field f = cls.getField("processBA");
			BA target = (BA) f.get(null);
			if (target != null)
				return target.raiseEvent2(null, true, sub, false, argument);
		} catch (NoSuchFieldException e) {
			// a module without a process BA: its static sub is called directly
		}
		for (Method m : cls.getDeclaredMethods()) {
			if (!m.getName().equalsIgnoreCase("_" + sub))
				continue;
			Class<?>[] types = m.getParameterTypes();
			m.setAccessible(true);
			try {
				if (types.length == 1)
					return m.invoke(null, argument);
				if (types.length == 2 && types[0] == BA.class)
					return m.invoke(null, ba, argument);
			} catch (InvocationTargetException e) {
				throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
			}
		}
		return null;
	}

	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				try {
					sub.resume(ba, null);
				} catch (Exception e) {
					throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
				}
			}
		}, milliseconds);
	}

	/** The sub resumes with the parameters of the next such event raised on the module. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
		ba.waitFor(event, sub, senderFilter);
	}

	/** The activity a dialog of this module shows on. */
	private static Context dialogContext(BA ba) {
		if (ba.activity != null)
			return ba.activity;
		BA activityBA = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
		return activityBA != null ? activityBA.activity : ba.context;
	}

	private static AlertDialog.Builder builder(CharSequence message, CharSequence title, BA ba, Bitmap icon) {
		AlertDialog.Builder b = new AlertDialog.Builder(dialogContext(ba)).setTitle(title);
		if (message != null)
			b.setMessage(message);
		if (icon != null)
			b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
		return b;
	}

	/** Adds the non-empty buttons; a click keeps its DialogResponse in result[0]. */
	private static void buttons(AlertDialog.Builder b, String positive, String cancel, String negative, final int[] result) {
		DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				result[0] = which;
			}
		};
		if (positive.length() > 0)
			b.setPositiveButton(positive, click);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, click);
		if (negative.length() > 0)
			b.setNegativeButton(negative, click);
	}

	/** Raises msgbox_result with the button when the dialog closes. */
	private static AlertDialog showAsync(AlertDialog.Builder b, final BA ba, boolean cancelable, final int[] result) {
		final AlertDialog d = b.setCancelable(cancelable).create();
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface di) {
				ba.raiseEvent2(d, true, "msgbox_result", false, result[0]);
			}
		});
		d.show();
		return d;
	}

	public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		int[] result = {DialogResponse.CANCEL};
		AlertDialog.Builder b = builder(message, title, ba, null);
		buttons(b, "OK", "", "", result);
		return showAsync(b, ba, true, result);
	}

	public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel, String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
		int[] result = {DialogResponse.CANCEL};
		AlertDialog.Builder b = builder(message, title, ba, icon.getObjectOrNull());
		buttons(b, positive, cancel, negative, result);
		return showAsync(b, ba, cancelable, result);
	}

	/** Modal: returns the DialogResponse of the button once the dialog closes. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		int[] result = {DialogResponse.CANCEL};
		AlertDialog.Builder b = builder(message, title, ba, icon);
		buttons(b, positive, cancel, negative, result);
		Msgbox.msgbox(b.setCancelable(false).create(), false);
		return result[0];
	}

	/** A list of the map's keys to tick; OK writes the ticks back to the map as its values. */
	private static AlertDialog inputMap(final Map map, CharSequence title, BA ba, boolean cancelable) {
		int n = map.getSize();
		CharSequence[] items = new CharSequence[n];
		final boolean[] checked = new boolean[n];
		for (int i = 0; i < n; i++) {
			items[i] = BA.ObjectToString(map.GetKeyAt(i));
			checked[i] = BA.ObjectToBoolean(map.GetValueAt(i));
		}
		AlertDialog.Builder b = builder(null, title, ba, null).setCancelable(cancelable);
		b.setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface d, int which, boolean isChecked) {
				checked[which] = isChecked;
			}
		});
		b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				for (int i = 0; i < checked.length; i++)
					map.Put(map.GetKeyAt(i), checked[i]);
			}
		});
		return b.create();
	}

	public static void InputMap(Map map, CharSequence title, BA ba) {
		Msgbox.msgbox(inputMap(map, title, ba, false), false);
	}

	/** Raises inputmap_result when the dialog closes. */
	public static Object InputMapAsync(Map map, CharSequence title, final BA ba, boolean cancelable) {
		final AlertDialog d = inputMap(map, title, ba, cancelable);
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface di) {
				ba.raiseEvent2(d, true, "inputmap_result", false);
			}
		});
		d.show();
		return d;
	}

	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		progressDialog = new ProgressDialog(dialogContext(ba));
		progressDialog.setMessage(text);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}
}
