// Stand-in for the B4A runtime's Phone library (ContentChooser): written from its callers in this app.
package anywheresoftware.b4a.phone;

import java.util.HashMap;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class Phone {
	public static class ContentChooser {
		private static final HashMap<Integer, ContentChooser> pending = new HashMap<Integer, ContentChooser>();
		private static int nextRequestCode = 0x4B40;
		private String eventName;
		private BA ba;

		public void Initialize(String eventName) {
			this.eventName = eventName;
		}
		public void Show(BA ba, String mimeType, String title) {
			this.ba = ba;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType(mimeType);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			int requestCode = nextRequestCode++;
			pending.put(requestCode, this);
			BA.activity.startActivityForResult(Intent.createChooser(intent, title), requestCode);
		}
		/**
		 * Results reach a chooser here only when the activity passes its results to this method,
		 * while B4A's ContentChooser gets them through its own result hook.
		 */
		public static boolean handleResult(int requestCode, int resultCode, Intent data) {
			ContentChooser cc = pending.remove(requestCode);
			if (cc == null)
				return false;
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
				cc.ba.raiseEvent(cc, cc.eventName + "_Result", true, File.ContentDir, data.getData().toString());
			else
				cc.ba.raiseEvent(cc, cc.eventName + "_Result", false, "", "");
			return true;
		}
	}
}
