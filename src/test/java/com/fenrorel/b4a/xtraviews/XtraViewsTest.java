/*
 * Tests of the view library against XtraViewsHost: message boxes and layout dialogs return the
 * pressed button or a tag and raise show and dismiss events, options apply to one showing only,
 * LayoutView loads into the activity and sets its title, and MovieViewWrapper keeps its play
 * state. Every modal Show or MsgBox is answered by a click posted through XtraViewsHost.answer
 * beforehand, and the recorded events are checked in order.
 */
package com.fenrorel.b4a.xtraviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Jobs 19 to 22: the view library in an activity, its events going to XtraViewsHost's subs. */
@RunWith(RobolectricTestRunner.class)
public class XtraViewsTest {
	/**
	 * JUnit makes one instance per test, so each test gets a new activity with events and keepOpen
	 * reset.
	 */
	private final XtraViewsHost host = new XtraViewsHost();

	@Test
	public void msgBoxReturnsTheButtonPressedAndItsHandlerCanKeepItOpen() throws Exception {
		List<Boolean> showing = new ArrayList<>();
		AlertDialog[] shown = new AlertDialog[1];
		XtraViewsHost.keepOpen = 1;
		XtraViewsHost.answer(d -> {
			shown[0] = d;
			showing.add(d.isShowing());
			return d.getButton(DialogInterface.BUTTON_NEGATIVE);
		}, 2);
		DialogView dv = new DialogView();
		assertEquals(DialogInterface.BUTTON_NEGATIVE, dv.MsgBox(host.ba, "<b>Sync</b>", "Send?", "Yes", "No", "", null));
		assertEquals(List.of(true, true), showing);
		assertFalse(shown[0].isShowing());
		// HTML in the title is rendered, so the tags do not appear in the text.
		assertEquals("Sync", shadowOf(shown[0]).getTitle().toString());
		assertEquals("Send?", shadowOf(shown[0]).getMessage().toString());
		assertEquals(List.of("_show", "_dismiss -2 (kept open)", "_dismiss -2"), XtraViewsHost.events);
		// shown again and cancelled, it gives the cancel code, not the last button
		XtraViewsHost.answer(d -> {
			d.cancel();
			// A new view that is not in the dialog, so the click the helper performs does nothing.
			return new View(d.getContext());
		}, 1);
		assertEquals(DialogResponse.CANCEL, dv.MsgBox(host.ba, "", "Send?", "Yes", "No", "", null));
	}

	@Test
	public void layoutButtonReturnsItsTagWithOptionsForOneShowing() throws Exception {
		DialogView dv = new DialogView();
		DialogViewOptions o = dv.getOptions();
		// Top gravity, offset 5,7, width 540 and height 180, not cancelable, with stretched
		// dimensions.
		o.Set(Gravity.TOP, 5, 7, 540, 180, "", false, false);
		o.Dimensions.Mode = DialogViewOptions.DialogViewDimensions.MODE_STRETCH;
		DialogViewLayout layout = dv.LoadLayoutWithEvent(host.ba, "xtraviews_dialog", "Dlg");
		Button ok = (Button) dv.getViews().Get("BtnOk");
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) ok.getLayoutParams();
		// the panel goes from 250x120 to 500x180 (540 less 40dip): the button is stretched 2 x 1.5
		assertEquals("150,112,200,60", lp.x + "," + lp.y + "," + lp.width + "," + lp.height);
		AlertDialog[] shown = new AlertDialog[1];
		// The assignment only captures the dialog; the ternary always yields ok.
		XtraViewsHost.answer(d -> (shown[0] = d) == null ? null : ok, 1);
		// The layout button returns its tag, 2 (the OK button with tag "2").
		assertEquals(2, layout.Show("Job", "<i>Done</i>", "", "", "", null));
		WindowManager.LayoutParams a = shown[0].getWindow().getAttributes();
		// 48 is Gravity.TOP, with the offset 5,7 applied to the window.
		assertEquals("48,5,7,530", a.gravity + "," + a.x + "," + a.y + "," + a.width);
		assertFalse(shadowOf(shown[0]).isCancelable());
		assertEquals("Done", ((TextView) dv.getViews().Get("lblcontent")).getText().toString());
		assertEquals(List.of("dlg_show", "dlg_dismiss 2"), XtraViewsHost.events);
		// After one Show the options are back to their defaults: centred, cancelable and width 0.
		assertEquals(Gravity.CENTER, o.Gravity);
		assertTrue(o.Cancelable);
		assertEquals(0, o.Dimensions.Width);
		// a message box after it returns its own button, not the layout's tag
		XtraViewsHost.answer(d -> d.getButton(DialogInterface.BUTTON_POSITIVE), 1);
		assertEquals(DialogInterface.BUTTON_POSITIVE, dv.MsgBox(host.ba, "", "Send?", "Yes", "No", "", null));
	}

	@Test
	public void layoutViewLoadsIntoTheActivityWithItsTitle() throws Exception {
		host.activity.setTitle("Start");
		LayoutView lv = new LayoutView();
		lv.LoadLayout(host.ba, "xtraviews_dialog");
		// The plain load leaves the activity title alone.
		assertEquals("Start", host.activity.getTitle().toString());
		lv.LoadLayoutWithTitle(host.ba, "xtraviews_dialog", "<b>Jobs</b>");
		assertEquals("Jobs", host.activity.getTitle().toString());
		// Index 1 is the panel from the second load; the first load's panel is at index 0.
		ViewGroup panel = (ViewGroup) host.ba.vg.getChildAt(1);
		assertEquals("OK", ((Button) panel.findViewWithTag("2")).getText().toString());
		// Keys are lower-cased view names, in layout order.
		assertEquals(List.of("pnldialog", "lbltitle", "lblcontent", "btnok"), new ArrayList<>(lv.mLayoutValuesAndMap.map.keySet()));
		lv.ReAdjustViews();
	}

	@Test
	public void movieViewPlaysPausesAndStops() throws Exception {
		Files.copy(getClass().getResourceAsStream("/xtraviews.gif"), Paths.get(File.getDirInternal(), "x.gif"));
		MovieViewWrapper gif = new MovieViewWrapper();
		gif.Initialize(host.ba, "gif");
		host.ba.vg.addView(gif.getObject(), new AbsoluteLayout.LayoutParams(100, 100, 0, 0));
		gif.Load(File.getDirInternal(), "x.gif", true);
		// Loaded with the last argument true, the view starts paused.
		assertTrue(gif.getPaused());
		gif.setPaused(false);
		gif.setFrame(40);
		assertEquals(40, gif.getFrame());
		gif.setStopped(true);
		assertTrue(gif.getStopped());
		// Stopping resets the frame from 40 to 0.
		assertEquals(0, gif.getFrame());
		XtraViewsHost.idle();
		// Robolectric decodes no android.graphics.Movie, so the length is 0 and no frame is drawn
		assertEquals(List.of("gif_load 0", "gif_pause", "gif_play", "gif_stop"), XtraViewsHost.events);
		gif.setVisible(false);
		// Hidden means GONE, not INVISIBLE.
		assertEquals(View.GONE, gif.getObject().getVisibility());
		assertFalse(gif.getVisible());
	}
}
