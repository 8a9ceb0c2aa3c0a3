/*
 * Wraps a DialogView so that a loaded layout can be shown as a blocking dialog. Show passes
 * everything on to DialogView.show, together with that DialogView's own BA.
 */
package com.fenrorel.b4a.xtraviews;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;

/**
 * A layout loaded by DialogView.LoadLayout (or LoadLayoutWithEvent, LoadLayoutMultiple), ready to
 * be shown as a modal dialog.
 */
@BA.ShortName("DialogViewLayout")
public class DialogViewLayout {
    /**
     * Set at construction and used by every Show, so the DialogView must stay usable for as long
     * as this layout can be shown.
     */
    private DialogView mDialogView;

    public DialogViewLayout(DialogView dialogView) {
        mDialogView = dialogView;
    }

    /**
     * Shows the layout as a modal dialog and returns once it is closed. Title and message go to
     * the layout's views tagged "title" and "content"; empty button texts leave that button out.
     * The result is the tag of the numeric-tagged layout button pressed (or the Dismiss argument),
     * otherwise the DialogResponse constant of the standard button pressed.
     */
    public int Show(String title, String message, String btn1, String btn2, String btn3, Bitmap icon) throws Exception {
        return mDialogView.show(mDialogView.mBa, title, message, btn1, btn2, btn3, icon, true);
    }
}
