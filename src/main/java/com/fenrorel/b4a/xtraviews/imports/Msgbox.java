/*
 * Passes DialogView's modal waiting on to anywheresoftware.b4a.Msgbox, one method per call, with
 * the arguments unchanged.
 */
package com.fenrorel.b4a.xtraviews.imports;

import android.app.AlertDialog;

/**
 * The modal wait behind DialogView: it hands on to the runtime's own modal dialogs
 * (anywheresoftware.b4a.Msgbox), so both share one message loop.
 */
public class Msgbox {
    /**
     * Shows the dialog (when not yet shown) and returns once it is dismissed, while the main
     * thread keeps handling its messages.
     */
    public static void msgbox(AlertDialog dialog, boolean notUsed) {
        anywheresoftware.b4a.Msgbox.msgbox(dialog, notUsed);
    }

    /**
     * Queues the message that ends the next waitForMessage.
     */
    public static void sendCloseMyLoopMessage() {
        // Call it before waitForMessage, or from code that runs during the wait, so that the wait
        // can end.
        anywheresoftware.b4a.Msgbox.sendCloseMyLoopMessage();
    }

    /**
     * Handles the main thread's messages until the one queued by sendCloseMyLoopMessage ran.
     */
    public static void waitForMessage(boolean isDialog, boolean notUsed) {
        anywheresoftware.b4a.Msgbox.waitForMessage(isDialog, notUsed);
    }
}
