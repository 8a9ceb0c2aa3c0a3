// Stand-in for the runtime library's RuntimePermissions (anywheresoftware.b4a.objects): here only the
// app's own external folder, which needs no permission.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {

	/** The app's external files folder, or its sub folder when subFolder is not empty; created when missing. */
	public String GetSafeDirDefaultExternal(String subFolder) {
		java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
		if (dir == null)
			throw new RuntimeException("External storage is not available.");
		if (subFolder != null && subFolder.length() > 0)
			dir = new java.io.File(dir, subFolder);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
