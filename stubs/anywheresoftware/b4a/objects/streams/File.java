// Stand-in for the runtime library's File (anywheresoftware.b4a.objects.streams): static file helpers
// over java.io and the app's Context. A folder is a path string; the folder getDirAssets() returns
// ("AssetsDir") stands for the app's read-only assets.
package anywheresoftware.b4a.objects.streams;

import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class File {
	private static final String ASSETS_DIR = "AssetsDir";

	/** The marker folder of the app's assets (readable with OpenInput, Copy and Exists). */
	public static String getDirAssets() {
		return ASSETS_DIR;
	}

	/** The app's private files folder. */
	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().getAbsolutePath();
	}

	/** The app's folder on external storage (created when missing). */
	public static String getDirDefaultExternal() {
		java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
		if (dir == null)
			throw new RuntimeException("External storage is not available.");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** True when external storage is mounted for reading and writing. */
	public static boolean getExternalWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean Exists(String dir, String fileName) {
		if (ASSETS_DIR.equals(dir)) {
			try {
				BA.applicationContext.getAssets().open(fileName).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return new java.io.File(dir, fileName).exists();
	}

	/** Creates the folder dir under parent, with any missing folders between. */
	public static void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	/** The file's length in bytes (0 when it is missing). */
	public static long Size(String dir, String fileName) {
		return new java.io.File(dir, fileName).length();
	}

	/** Deletes the file; true when it was deleted. */
	public static boolean Delete(String dir, String fileName) {
		return new java.io.File(dir, fileName).delete();
	}

	/** Copies a file (the source may be an asset), replacing the target. */
	public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
		try (InputStream in = open(dirSource, fileSource);
				OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
			in.transferTo(out);
		}
	}

	/** Opens a file (or an asset) for reading. */
	public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
		InputStreamWrapper wrapper = new InputStreamWrapper();
		wrapper.setObject(open(dir, fileName));
		return wrapper;
	}

	/** Opens a file for writing, at its end when append, else emptied first; it is created when missing. */
	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper wrapper = new OutputStreamWrapper();
		wrapper.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
		return wrapper;
	}

	private static InputStream open(String dir, String fileName) throws IOException {
		if (ASSETS_DIR.equals(dir))
			return BA.applicationContext.getAssets().open(fileName);
		return new FileInputStream(new java.io.File(dir, fileName));
	}

	/** A stream being read. */
	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
	}

	/** A stream being written. */
	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {

		/** Writes length bytes of the buffer, starting at start. */
		public void WriteBytes(byte[] buffer, int start, int length) throws IOException {
			getObject().write(buffer, start, length);
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
