// Stand-in for the B4A runtime's object wrapper base: written from its callers in this app.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }

    @SuppressWarnings("unchecked")
    public static AbsObjectWrapper ConvertToWrapper(AbsObjectWrapper wrapper, Object o) {
        if (o instanceof AbsObjectWrapper) o = ((AbsObjectWrapper) o).getObject();
        wrapper.setObject(o);
        return wrapper;
    }

    public static Object unwrap(Object o) {
        return o instanceof AbsObjectWrapper ? ((AbsObjectWrapper) o).getObject() : o;
    }

    @Override
    public boolean equals(Object o) {
        Object other = unwrap(o);
        return object == null ? other == null : object.equals(other);
    }

    @Override
    public int hashCode() {
        return object == null ? 0 : object.hashCode();
    }

    @Override
    public String toString() {
        // Prints only the wrapped object, unlike B4A, whose wrappers put a type prefix such as
        // (ArrayList) in front of it.
        return String.valueOf(object);
    }
}
