// Stand-in for the runtime library's Msgbox (anywheresoftware.b4a): the modal wait behind modal
// dialogs. The caller's thread (the main thread) keeps handling its messages until the dialog closes.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

public class Msgbox {
	/** Set while an activity that is pausing closes its dialogs. */
	public static boolean isDismissing;
	private static final ArrayList<Dialog> openDialogs = new ArrayList<Dialog>();
	private static int closeSent, closeReceived;

	/** Shows the dialog (when not yet shown) and returns once it is dismissed. */
	public static void msgbox(Dialog dialog, boolean notUsed) {
		final boolean[] closed = new boolean[1];
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				closed[0] = true;
			}
		});
		if (!dialog.isShowing())
			dialog.show();
		openDialogs.add(dialog);
		try {
			loopUntil(() -> closed[0]);
		} finally {
			openDialogs.remove(dialog);
		}
	}

	/** Closes every open modal dialog. */
	public static void dismiss(boolean all) {
		isDismissing = true;
		for (Dialog d : new ArrayList<Dialog>(openDialogs))
			d.dismiss();
	}

	/** Queues a message that ends the next waitForMessage once everything queued before it ran. */
	public static void sendCloseMyLoopMessage() {
		final int id = ++closeSent;
		BA.handler.post(new Runnable() {
			public void run() {
				closeReceived = Math.max(closeReceived, id);
			}
		});
	}

	public static void waitForMessage(boolean isDialog, boolean notUsed) {
		final int id = closeSent;
		loopUntil(() -> closeReceived >= id);
	}

	/** Takes and handles the messages of the current thread's queue until done says so. */
	private static void loopUntil(BooleanSupplier done) {
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (!done.getAsBoolean()) {
				Message m = (Message) next.invoke(queue);
				if (m == null)
					return;
				m.getTarget().dispatchMessage(m);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
