// Stand-in for the FileProvider class module (type of main._provider): written from its callers in this app.
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class fileprovider extends B4AClass.ImplB4AClass implements BA.SubDelegator {
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.fileprovider");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba))
this.getClass().getMethod("_class_globals", fileprovider.class).invoke(this, new Object[] {null});
else
ba.raiseEvent2(null, true, "class_globals", false);
}

public anywheresoftware.b4a.keywords.Common __c = null;
public String _sharedfolder = "";

public String _class_globals() throws Exception {
_sharedfolder = "";
return "";
}
// The shared folder is served read only by sharedprovider (see AndroidManifest.xml).
public String _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
java.io.File _dir = new java.io.File(BA.applicationContext.getFilesDir(), "shared");
_dir.mkdirs();
_sharedfolder = _dir.getAbsolutePath();
return "";
}
public Object _getfileuri(String _filename) throws Exception {
return new android.net.Uri.Builder().scheme("content").authority(sharedprovider.AUTHORITY).appendPath("shared").appendPath(_filename).build();
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
