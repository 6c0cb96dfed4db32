// Stand-in for the B4A runtime's IME (soft keyboard) object: written from its callers in this app.
package anywheresoftware.b4a.objects;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import anywheresoftware.b4a.BA;

public class IME {
	private String eventName;
	private int lastHeight = -1;

	public void Initialize(String eventName) {
		this.eventName = eventName;
	}
	public void AddHeightChangedEvent(final BA ba) {
		final View content = BA.activity.getWindow().getDecorView().findViewById(android.R.id.content);
		content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				content.getWindowVisibleDisplayFrame(r);
				int[] location = new int[2];
				content.getLocationOnScreen(location);
				int height = Math.min(content.getHeight(), r.bottom - location[1]);
				if (lastHeight == -1) {
					lastHeight = height;
				} else if (height != lastHeight) {
					int old = lastHeight;
					lastHeight = height;
					ba.raiseEvent(IME.this, eventName + "_HeightChanged", height, old);
				}
			}
		});
	}
}
