// Stand-in for the B4A runtime's StringBuilder wrapper: written from its callers in this app.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
	public void Initialize() {
		setObject(new StringBuilder());
	}
	public int getLength() {
		return getObject().length();
	}
	public StringBuilderWrapper Append(String text) {
		getObject().append(text);
		return this;
	}
	public String ToString() {
		return getObject().toString();
	}
}
