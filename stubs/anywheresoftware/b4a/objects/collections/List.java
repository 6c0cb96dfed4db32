// Stand-in for the B4A runtime's List wrapper: written from its callers in this app.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;

public class List extends AbsObjectWrapper<java.util.List<Object>> {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}
	@SuppressWarnings("unchecked")
	public void Initialize2(java.util.List<?> items) {
		setObject((java.util.List<Object>) items);
	}
	public int getSize() {
		return getObject().size();
	}
	public Object Get(int index) {
		return getObject().get(index);
	}
	public void Set(int index, Object value) {
		getObject().set(index, value);
	}
	public void Add(Object value) {
		getObject().add(value);
	}
	public void RemoveAt(int index) {
		getObject().remove(index);
	}
	public int IndexOf(Object value) {
		return getObject().indexOf(value);
	}
	public void Clear() {
		getObject().clear();
	}
}
