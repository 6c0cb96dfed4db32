// Stand-in for the B4A runtime's Canvas / Bitmap wrappers: written from its callers in this app.
package anywheresoftware.b4a.objects.drawable;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public void Initialize(String dir, String file) throws IOException {
			File.InputStreamWrapper in = File.OpenInput(dir, file);
			Initialize2(in.getObject());
			in.Close();
		}
		public void Initialize2(InputStream in) throws IOException {
			Bitmap bmp = BitmapFactory.decodeStream(in);
			if (bmp == null)
				throw new IOException("Error loading bitmap.");
			setObject(bmp);
		}
		public int getWidth() {
			return getObject().getWidth();
		}
		public int getHeight() {
			return getObject().getHeight();
		}
	}
}
