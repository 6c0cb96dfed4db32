// Stand-in for the B4X library class B4XFloatTextField (XUI Views): written from its callers in this app.
package ru.valrobex.delivery;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xfloattextfield extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xfloattextfield");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4xfloattextfield.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _mbase = null;
public String _hinttext = "";
public int _animationduration = 0;
public EditText _textfield = null;
public TextView _hintlabel = null;

public String  _class_globals() throws Exception{
_mbase = new B4XViewWrapper();
_hinttext = "";
_animationduration = 200;
_textfield = null;
_hintlabel = null;
return "";
}
/** No events are raised, so the callback and event name are not kept. */
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
return "";
}
/** Props read: "Hint" (String) and "KeyboardType" ("NUMBERS", "DECIMAL" or text). */
public String  _designercreateview(Object _base,Object _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
ViewGroup base = (ViewGroup) _mbase.getObject();
Context ctx = base.getContext();
_hintlabel = new TextView(ctx);
_hintlabel.setTextSize(12);
_hintlabel.setTextColor(Color.DKGRAY);
_hintlabel.setPadding(Common.DipToCurrent(4),0,0,0);
base.addView(_hintlabel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Common.DipToCurrent(16), Gravity.TOP | Gravity.LEFT));
_textfield = new EditText(ctx);
_textfield.setSingleLine(true);
_textfield.setTextColor(Color.BLACK);
FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP | Gravity.LEFT);
lp.topMargin = Common.DipToCurrent(14);
base.addView(_textfield, lp);
_textfield.addTextChangedListener(new TextWatcher() {
public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
public void onTextChanged(CharSequence s, int start, int before, int count) {}
public void afterTextChanged(Editable s) {
_showhint();
}
});
if (_props != null && _props.IsInitialized()) {
Object hint = _props.Get((Object) "Hint");
if (hint != null) _hinttext = String.valueOf(hint);
Object kb = _props.Get((Object) "KeyboardType");
if ("NUMBERS".equals(kb)) _textfield.setInputType(InputType.TYPE_CLASS_NUMBER);
else if ("DECIMAL".equals(kb)) _textfield.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
}
_update();
return "";
}
/** The hint floats above the field while there is text, and sits in the empty field otherwise. */
public void  _showhint() {
boolean up = _textfield.getText().length() > 0;
_textfield.setHint(up ? "" : _hinttext);
_hintlabel.setText(_hinttext);
int v = up ? View.VISIBLE : View.INVISIBLE;
if (_hintlabel.getVisibility() == v) return;
_hintlabel.setVisibility(v);
// Only the floating label's alpha is animated here, and only when it appears; in XUI Views the
// hint itself moves and shrinks between the field and its place above it.
if (up && _animationduration > 0) {
_hintlabel.setAlpha(0f);
_hintlabel.animate().alpha(1f).setDuration(_animationduration);
} else {
_hintlabel.setAlpha(1f);
}
}
public String  _update() throws Exception{
_hintlabel.setVisibility(View.INVISIBLE);
_showhint();
return "";
}
public String  _settext(String _value) throws Exception{
_textfield.setText(_value);
return "";
}
public String  _gettext() throws Exception{
return _textfield.getText().toString();
}
public B4XViewWrapper  _gettextfield() throws Exception{
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _textfield);
}
public String  _requestfocusandshowkeyboard() throws Exception{
_textfield.requestFocus();
InputMethodManager imm = (InputMethodManager) _textfield.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
imm.showSoftInput(_textfield, InputMethodManager.SHOW_IMPLICIT);
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
