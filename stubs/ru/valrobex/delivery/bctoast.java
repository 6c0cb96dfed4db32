// Stand-in for the BCToast library class: written from its callers in this app.
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class bctoast extends B4AClass.ImplB4AClass implements BA.SubDelegator {
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.bctoast");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba))
this.getClass().getMethod("_class_globals", bctoast.class).invoke(this, new Object[] {null});
else
ba.raiseEvent2(null, true, "class_globals", false);
}

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _parent = null;

public String _class_globals() throws Exception {
_parent = new B4XViewWrapper();
return "";
}
public String _initialize(BA _ba, B4XViewWrapper _parentview) throws Exception {
innerInitialize(_ba);
_parent = _parentview;
return "";
}
public String _show(String _text) throws Exception {
// Shows a system Toast on BA.activity and never uses _parent; BCToast itself draws its message in
// a panel on the parent view.
android.widget.Toast.makeText(BA.activity, _text, android.widget.Toast.LENGTH_SHORT).show();
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
