// Stand-in for the B4A runtime's Intent wrapper: written from its callers in this app.
package anywheresoftware.b4a.objects;

import java.io.Serializable;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	public void Initialize(String action, String uri) {
		Intent intent = new Intent(action);
		if (uri.length() > 0)
			intent.setData(Uri.parse(uri));
		setObject(intent);
	}
	public void SetType(String type) {
		Intent intent = getObject();
		if (intent.getData() != null)
			intent.setDataAndType(intent.getData(), type);
		else
			intent.setType(type);
	}
	public void PutExtra(String name, Object value) {
		if (value instanceof Parcelable)
			getObject().putExtra(name, (Parcelable) value);
		else if (value instanceof String)
			getObject().putExtra(name, (String) value);
		else
			getObject().putExtra(name, (Serializable) value);
	}
	public void setFlags(int flags) {
		getObject().setFlags(flags);
	}
}
