// Stand-in for the Threading library's Threading object (anywheresoftware.b4a.agraham.threading):
// runs a module's sub on the main (GUI) thread.
package anywheresoftware.b4a.agraham.threading;

import anywheresoftware.b4a.BA;

public class Threading {
	private BA ba;

	/** Binds the object to the module whose subs it runs; the event name is not used by the callers. */
	public void Initialise(BA ba, String eventName) {
		this.ba = ba;
	}

	/**
	 * Posts to the main thread a call of the sub named sub (any case) with args; returns at once.
	 * A missing sub does nothing.
	 */
	public void RunOnGuiThread(String sub, Object[] args) {
		if (ba == null)
			throw new RuntimeException("Threading should first be initialised.");
		ba.raiseEventFromUI(null, sub, args);
	}
}
