/*
 * Prints the library at work in one run: a message box answered Yes, a layout dialog kept open
 * once and then closed by its button, a layout loaded with an HTML title, and a GIF view paused
 * and stopped. Each dialog answer is posted through XtraViewsHost.answer before the modal call
 * that waits on it, and print() writes a line followed by the events the subs recorded since the
 * previous print, then clears them.
 */
package com.fenrorel.b4a.xtraviews;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The view library at work in an activity: a message box, a layout dialog, a layout with a title
 * and a GIF. Not a test: run it with `mvn -q test -Dtest=XtraViewsExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class XtraViewsExample {
	@Test
	public void example() throws Exception {
		XtraViewsHost host = new XtraViewsHost();
		DialogView dv = new DialogView();
		// Posted first, so the click happens inside MsgBox's modal wait; Yes gives -1.
		XtraViewsHost.answer(d -> d.getButton(DialogInterface.BUTTON_POSITIVE), 1);
		int r = dv.MsgBox(host.ba, "Sync", "Send the day's jobs?", "Yes", "No", "", null);
		print("MsgBox returned " + r + " (DialogResponse.POSITIVE = -1)");

		DialogView ld = new DialogView();
		DialogViewLayout layout = ld.LoadLayoutWithEvent(host.ba, "xtraviews_dialog", "dlg");
		// Two clicks with keepOpen 1: the first dismiss keeps the dialog open and the second
		// closes it.
		XtraViewsHost.keepOpen = 1;
		XtraViewsHost.answer(d -> (View) ld.getViews().Get("btnok"), 2);
		r = layout.Show("Job 12", "Done <b>today</b>", "", "", "", null);
		print("layout dialog returned " + r + ", content \"" + ((TextView) ld.getViews().Get("lblcontent")).getText() + "\"");

		LayoutView lv = new LayoutView();
		lv.LoadLayoutWithTitle(host.ba, "xtraviews_dialog", "Jobs <i>today</i>");
		lv.ReAdjustViews();
		print("LayoutView: title \"" + host.activity.getTitle() + "\", " + lv.mLayoutValuesAndMap.map.keySet() + " in the activity");

		MovieViewWrapper gif = new MovieViewWrapper();
		gif.Initialize(host.ba, "gif");
		host.ba.vg.addView(gif.getObject(), new AbsoluteLayout.LayoutParams(100, 100, 0, 0));
		gif.LoadFromInput(getClass().getResourceAsStream("/xtraviews.gif"), false);
		// Runs the view's posted work, so its load and play events are recorded.
		XtraViewsHost.idle();
		gif.setPaused(true);
		gif.setStopped(true);
		XtraViewsHost.idle();
		// under Robolectric android.graphics.Movie decodes nothing, so the length is 0 ms
		print("MovieView: length " + gif.getFrames() + " ms, paused " + gif.getPaused() + ", stopped " + gif.getStopped());
	}

	private static void print(String line) {
		System.out.println(line);
		for (String e : XtraViewsHost.events)
			System.out.println("  event " + e);
		XtraViewsHost.events.clear();
	}
}
