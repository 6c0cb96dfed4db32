// Stand-in for the B4A runtime's File object: written from its callers in this app.
package anywheresoftware.b4a.objects.streams;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class File {
	public static final String AssetsDir = "AssetsDir";
	public static final String ContentDir = "ContentDir";

	public static String getDirAssets() {
		return AssetsDir;
	}
	public static String getDirInternal() {
		return BA.applicationContext.getFilesDir().getAbsolutePath();
	}
	public static String getDirInternalCache() {
		return BA.applicationContext.getCacheDir().getAbsolutePath();
	}
	public static String Combine(String dir, String file) {
		return new java.io.File(dir, file).toString();
	}
	public static boolean Exists(String dir, String file) {
		if (dir.equals(AssetsDir)) {
			try {
				BA.applicationContext.getAssets().open(file).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return new java.io.File(dir, file).exists();
	}
	public static boolean Delete(String dir, String file) {
		return new java.io.File(dir, file).delete();
	}
	public static long Size(String dir, String file) throws IOException {
		if (dir.equals(AssetsDir)) {
			InputStream in = openStream(dir, file);
			long size = 0;
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				size += n;
			in.close();
			return size;
		}
		return new java.io.File(dir, file).length();
	}
	public static void Copy(String dirSrc, String fileSrc, String dirDst, String fileDst) throws IOException {
		InputStream in = openStream(dirSrc, fileSrc);
		OutputStream out = new FileOutputStream(new java.io.File(dirDst, fileDst));
		Copy2(in, out);
		in.close();
		out.close();
	}
	public static void Copy2(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		out.flush();
	}
	public static InputStreamWrapper OpenInput(String dir, String file) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(openStream(dir, file));
		return w;
	}
	public static OutputStreamWrapper OpenOutput(String dir, String file, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(new java.io.File(dir, file), append));
		return w;
	}
	private static InputStream openStream(String dir, String file) throws IOException {
		if (dir.equals(AssetsDir))
			return BA.applicationContext.getAssets().open(file);
		if (dir.equals(ContentDir))
			return BA.applicationContext.getContentResolver().openInputStream(Uri.parse(file));
		return new FileInputStream(new java.io.File(dir, file));
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void InitializeFromBytesArray(byte[] buffer, int start, int length) {
			setObject(new ByteArrayInputStream(buffer, start, length));
		}
		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}
}
