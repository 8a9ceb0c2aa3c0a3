/*
 * Hosts the xtraviews tests and example: a Robolectric activity holding a BALayout, and a BA whose
 * module is this class, so the library raises its events into the static subs below. Those subs
 * append to the shared events list, and the dismiss subs return whether the dialog may close,
 * governed by keepOpen. answer() schedules the clicks that end a modal dialog, and idle() drains
 * the main looper.
 */
package com.fenrorel.b4a.xtraviews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The example's and tests' host: an activity with a BALayout and a BA whose module is this class;
 * its subs record the library's events in {@link #events}.
 */
class XtraViewsHost {
	/**
	 * Static and shared by every host; the constructor clears it, as it resets keepOpen.
	 */
	static final List<String> events = new ArrayList<>();
	/** How many times the dismiss handlers keep the dialog open before letting it close. */
	static int keepOpen;
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final BA ba;

	XtraViewsHost() {
		events.clear();
		keepOpen = 0;
		BALayout vg = new BALayout(activity);
		activity.setContentView(vg);
		// Passing this class's name as the module, with loadHtSubs, lets the BA find the
		// _-prefixed static methods below as event subs.
		ba = new BA(activity, vg, null, "", XtraViewsHost.class.getName());
		ba.loadHtSubs(XtraViewsHost.class);
		ba.setActivityPaused(false);
	}

	/**
	 * Clicks the view that pick finds in the dialog about to be shown, clicks times: posted now, it
	 * runs inside the modal wait once the dialog is up (after its show message).
	 */
	static void answer(Function<AlertDialog, View> pick, int clicks) {
		Handler h = new Handler(Looper.getMainLooper());
		// Each of the clicks calls pick again, so it may return a different view every time.
		h.post(() -> h.post(() -> {
			for (int i = 0; i < clicks; i++)
				pick.apply((AlertDialog) ShadowDialog.getLatestDialog()).performClick();
		}));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean dismiss(String event) {
		events.add(event + (keepOpen > 0 ? " (kept open)" : ""));
		// The decrement runs on every call. With keepOpen 1, the first call logs "(kept open)" and
		// returns false (1 <= 0 fails) leaving 0, and the second returns true leaving -1.
		return keepOpen-- <= 0;
	}

	// MsgBox raises its events with an empty prefix, layout dialogs with their event name ("dlg").
	static void __show() { events.add("_show"); }
	static boolean __dismiss(int button) { return dismiss("_dismiss " + button); }
	static void _dlg_show() { events.add("dlg_show"); }
	static boolean _dlg_dismiss(int button) { return dismiss("dlg_dismiss " + button); }
	static void _gif_load(int ms) { events.add("gif_load " + ms); }
	static void _gif_play() { events.add("gif_play"); }
	static void _gif_pause() { events.add("gif_pause"); }
	static void _gif_stop() { events.add("gif_stop"); }
	static void _gif_frame(int time, int duration) { events.add("gif_frame " + time + "/" + duration); }
}
