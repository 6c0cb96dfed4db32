// Stand-in for the B4A runtime's class-module base: written from its callers in this app.
package anywheresoftware.b4a;

public interface B4AClass {
    boolean IsInitialized();

    public static class ImplB4AClass implements B4AClass {
        public BA ba;

        @Override
        public boolean IsInitialized() {
            return ba != null;
        }
    }
}
