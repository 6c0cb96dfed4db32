// Stand-in for the B4X library class B4XSwitch (XUI Views): written from its callers in this app.
package ru.valrobex.delivery;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xswitch extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xswitch");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4xswitch.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _mbase = null;
public BA _callbackba = null;
public String _meventname = "";
public Switch _sw = null;
public boolean _settingvalue = false;

public String  _class_globals() throws Exception{
_mbase = new B4XViewWrapper();
_callbackba = null;
_meventname = "";
_sw = null;
_settingvalue = false;
return "";
}
/** ValueChanged is raised on the BA given here (the callback's module). */
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
// Events go to the BA passed here, and _callback is never used; B4XSwitch itself calls
// ValueChanged on the callback object it is given.
_callbackba = _ba;
_meventname = _eventname;
return "";
}
public String  _designercreateview(Object _base,Object _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
ViewGroup base = (ViewGroup) _mbase.getObject();
_sw = new Switch(base.getContext());
_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
if (_settingvalue) return;
_callbackba.raiseEvent(b4xswitch.this, _meventname + "_ValueChanged", isChecked);
}
});
base.addView(_sw, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT));
return "";
}
public boolean  _getvalue() throws Exception{
return _sw.isChecked();
}
/** Does not raise ValueChanged: only a user toggle does. */
public String  _setvalue(boolean _value) throws Exception{
_settingvalue = true;
try {
_sw.setChecked(_value);
} finally {
_settingvalue = false;
}
return "";
}
public String  _setenabled(boolean _enabled) throws Exception{
_sw.setEnabled(_enabled);
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
