// Stand-in for the runtime library's RuntimePermissions (anywheresoftware.b4a.objects): here only the
// app's own external folder, which needs no permission.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.objects.streams.File;

public class RuntimePermissions {

	/** The app's external files folder, or its sub folder when subFolder is not empty; created when missing. */
	public String GetSafeDirDefaultExternal(String subFolder) {
		java.io.File dir = new java.io.File(File.getDirDefaultExternal(), subFolder);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
