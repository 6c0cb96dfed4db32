// Stand-in for the B4X library class B4XInputTemplate (XUI Views): written from its callers in this app.
package ru.valrobex.delivery;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xinputtemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xinputtemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4xinputtemplate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _mbase = null;
public B4XViewWrapper _lbltitle = null;
public B4XViewWrapper _textfield1 = null;
public String _text = "";
public boolean _numbers = false;
public boolean _allowdecimals = false;
public boolean _allownegative = false;
public b4xdialog _xdialog = null;

public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_mbase = new B4XViewWrapper();
_lbltitle = new B4XViewWrapper();
_textfield1 = new B4XViewWrapper();
_text = "";
_numbers = false;
_allowdecimals = false;
_allownegative = false;
_xdialog = null;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
int w = Common.DipToCurrent(300);
int m = Common.DipToCurrent(10);
// In this stub the title label and text field are built in code at fixed sizes, while
// B4XInputTemplate loads these views from a layout file.
_mbase = B4XViewWrapper.XUI.CreatePanel(ba,"");
_mbase.SetLayoutAnimated(0,0,0,w,Common.DipToCurrent(100));
Context ctx = ((View) _mbase.getObject()).getContext();
TextView lbl = new TextView(ctx);
lbl.setTextColor(Color.BLACK);
lbl.setTextSize(16);
_mbase.AddView(lbl,m,0,w - 2 * m,Common.DipToCurrent(30));
_lbltitle = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), lbl);
EditText et = new EditText(ctx);
et.setSingleLine(true);
et.setTextColor(Color.BLACK);
et.addTextChangedListener(new TextWatcher() {
public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
public void onTextChanged(CharSequence s, int start, int before, int count) {}
public void afterTextChanged(Editable s) {
try {
_validate();
} catch (Exception e) {
throw new RuntimeException(e);
}
}
});
_mbase.AddView(et,m,Common.DipToCurrent(35),w - 2 * m,Common.DipToCurrent(55));
_textfield1 = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), et);
return "";
}
public String  _configurefornumbers(boolean _decimals,boolean _negative) throws Exception{
_numbers = true;
_allowdecimals = _decimals;
_allownegative = _negative;
int type = InputType.TYPE_CLASS_NUMBER;
if (_decimals) type |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
if (_negative) type |= InputType.TYPE_NUMBER_FLAG_SIGNED;
((EditText) _textfield1.getObject()).setInputType(type);
return "";
}
public boolean  _isvalid(String _s) throws Exception{
if (!_numbers) return true;
String re = _allowdecimals ? "(\\d+(\\.\\d*)?|\\.\\d+)" : "\\d+";
if (_allownegative) re = "-?" + re;
return _s.trim().matches(re);
}
/** The Positive button is enabled only while the text is valid. */
public String  _validate() throws Exception{
if (_xdialog == null) return "";
B4XViewWrapper btn = _xdialog._getbutton(_xui.DialogResponse_Positive);
if (btn.IsInitialized()) {
((View) btn.getObject()).setEnabled(_isvalid(((EditText) _textfield1.getObject()).getText().toString()));}
return "";
}
/** Dialog protocol: the panel to show, with Text in the field. */
public B4XViewWrapper  _getpanel(b4xdialog _dialog) throws Exception{
EditText et = (EditText) _textfield1.getObject();
et.setText(_text);
et.setSelection(et.getText().length());
return _mbase;
}
public String  _show(b4xdialog _dialog) throws Exception{
_xdialog = _dialog;
_validate();
EditText et = (EditText) _textfield1.getObject();
et.requestFocus();
InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
return "";
}
public String  _dialogclosed(int _result) throws Exception{
_xdialog = null;
if (_result == _xui.DialogResponse_Positive) {
_text = ((EditText) _textfield1.getObject()).getText().toString().trim();}
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "GETPANEL")) {
return _getpanel((b4xdialog) args[0]);
}
if (BA.fastSubCompare(sub, "SHOW")) {
return _show((b4xdialog) args[0]);
}
if (BA.fastSubCompare(sub, "DIALOGCLOSED")) {
return _dialogclosed(((Number) args[0]).intValue());
}
return BA.SubDelegator.SubNotFound;
}
}
