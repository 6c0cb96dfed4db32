// Stand-in for the B4X library class B4XDialog (XUI Views): written from its callers in this app.
package ru.valrobex.delivery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xdialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4xdialog.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _mparent = null;
public Object _title = "";
public int _overlaycolor = 0;
public int _visibleanimationduration = 0;
public boolean _putattop = false;
public B4XViewWrapper _background = null;
public B4XViewWrapper _base = null;
public B4XViewWrapper _content = null;
public Object _template = null;
public ResumableSub_Show _pending = null;
public java.util.HashMap<Integer, Button> _buttons = null;

public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_mparent = new B4XViewWrapper();
_title = "";
_overlaycolor = 0x80000000;
_visibleanimationduration = 100;
_putattop = false;
_background = new B4XViewWrapper();
_base = new B4XViewWrapper();
_content = new B4XViewWrapper();
_template = null;
_pending = null;
_buttons = new java.util.HashMap<Integer, Button>();
return "";
}
public String  _initialize(BA _ba,B4XViewWrapper _parent) throws Exception{
innerInitialize(_ba);
_mparent = _parent;
return "";
}
public boolean  _getvisible() throws Exception{
return _pending != null;
}
/** The button of a DialogResponse, as a B4XView (not initialized when the dialog has no such button). */
public B4XViewWrapper  _getbutton(int _result) throws Exception{
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _buttons.get(_result));
}
public Common.ResumableSubWrapper  _showtemplate(Object _dialogtemplate,String _yes,String _no,String _cancel) throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this,_dialogtemplate,null,_yes,_no,_cancel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public Common.ResumableSubWrapper  _showcustom(Object _panel,String _yes,String _no,String _cancel) throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this,null,_panel,_yes,_no,_cancel);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Show extends BA.ResumableSub {
public ResumableSub_Show(ru.valrobex.delivery.b4xdialog parent,Object _dialogtemplate,Object _panel,String _yes,String _no,String _cancel) {
this.parent = parent;
this._dialogtemplate = _dialogtemplate;
this._panel = _panel;
this._yes = _yes;
this._no = _no;
this._cancel = _cancel;
}
ru.valrobex.delivery.b4xdialog parent;
Object _dialogtemplate;
Object _panel;
String _yes;
String _no;
String _cancel;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// a dialog still open is cancelled first, so that its caller goes on
if (parent._pending != null) {
parent._finish(parent._xui.DialogResponse_Cancel);}
parent._template = _dialogtemplate;
if (_dialogtemplate != null) {
_panel = ((BA.SubDelegator) _dialogtemplate).callSub("GETPANEL", parent, new Object[] {parent});}
parent._pending = this;
parent._draw(_panel,_yes,_no,_cancel);
if (_dialogtemplate != null) {
((BA.SubDelegator) _dialogtemplate).callSub("SHOW", parent, new Object[] {parent});}
return;

case 1:
this.state = -1;
Common.ReturnFromResumableSub(this,(Integer) result[0]);
return;
            }
        }
    }
}
public void  _draw(Object _panel,String _yes,String _no,String _cancel) throws Exception{
View parentView = (View) _mparent.getObject();
Context ctx = parentView.getContext();
_content = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _panel);
View contentView = (View) _content.getObject();
ViewGroup.LayoutParams clp = contentView.getLayoutParams();
int w = clp != null && clp.width > 0 ? clp.width : contentView.getWidth();
int h = clp != null && clp.height > 0 ? clp.height : contentView.getHeight();
if (contentView.getParent() != null) {
((ViewGroup) contentView.getParent()).removeView(contentView);}

FrameLayout overlay = new FrameLayout(ctx);
overlay.setBackgroundColor(_overlaycolor);
// the overlay takes the taps that would reach the page under the dialog
overlay.setClickable(true);
// raised above the page's own raised views (a button's 2 dp, 6 dp when pressed), for drawing and taps alike
overlay.setElevation(Common.DipToCurrent(8));

LinearLayout box = new LinearLayout(ctx);
box.setOrientation(LinearLayout.VERTICAL);
int pad = Common.DipToCurrent(8);
box.setPadding(pad, pad, pad, pad);
GradientDrawable bg = new GradientDrawable();
bg.setColor(Color.WHITE);
bg.setStroke(Common.DipToCurrent(1), Color.GRAY);
bg.setCornerRadius(Common.DipToCurrent(4));
box.setBackground(bg);
box.setElevation(Common.DipToCurrent(8));
box.setClickable(true);

String title = _title == null ? "" : String.valueOf(_title);
// The title is plain bold text on the white box here, while B4XDialog puts it in a title bar with
// its own color.
if (title.length() > 0) {
TextView lbl = new TextView(ctx);
lbl.setText(title);
lbl.setTextColor(Color.BLACK);
lbl.setTextSize(18);
lbl.setTypeface(Typeface.DEFAULT_BOLD);
lbl.setGravity(Gravity.CENTER_HORIZONTAL);
lbl.setPadding(0, 0, 0, pad);
box.addView(lbl, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
}
FrameLayout holder = new FrameLayout(ctx);
holder.addView(contentView, new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT));
box.addView(holder, new LinearLayout.LayoutParams(w, h));

_buttons.clear();
LinearLayout row = new LinearLayout(ctx);
row.setOrientation(LinearLayout.HORIZONTAL);
row.setGravity(Gravity.END);
String[] texts = new String[] {_cancel, _no, _yes};
int[] codes = new int[] {_xui.DialogResponse_Cancel, _xui.DialogResponse_Negative, _xui.DialogResponse_Positive};
for (int i = 0; i < texts.length; i++) {
if (texts[i] == null || texts[i].length() == 0) continue;
final int code = codes[i];
Button btn = new Button(ctx);
btn.setText(texts[i]);
btn.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
try {
_finish(code);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
});
row.addView(btn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
_buttons.put(code, btn);
}
if (row.getChildCount() > 0) {
box.addView(row, new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));}

FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        _putattop ? Gravity.TOP | Gravity.CENTER_HORIZONTAL : Gravity.CENTER);
if (_putattop) blp.topMargin = Common.DipToCurrent(10);
overlay.addView(box, blp);
((ViewGroup) parentView).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
_background = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), overlay);
_base = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), box);
if (_visibleanimationduration > 0) {
box.setAlpha(0f);
box.animate().alpha(1f).setDuration(_visibleanimationduration);
}
}
/** Takes the dialog away and completes the pending Show with the result. Returns false when no dialog is open. */
public boolean  _finish(int _result) throws Exception{
if (_pending == null) return false;
ResumableSub_Show rs = _pending;
_pending = null;
if (_template != null) {
((BA.SubDelegator) _template).callSub("DIALOGCLOSED", this, new Object[] {_result});}
View overlay = (View) _background.getObject();
InputMethodManager imm = (InputMethodManager) overlay.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
imm.hideSoftInputFromWindow(overlay.getWindowToken(), 0);
View contentView = (View) _content.getObject();
((ViewGroup) contentView.getParent()).removeView(contentView);
((ViewGroup) overlay.getParent()).removeView(overlay);
_buttons.clear();
_template = null;
rs.resume(ba, new Object[] {_result});
return true;
}
public Common.ResumableSubWrapper  _close(int _result) throws Exception{
ResumableSub_Close rsub = new ResumableSub_Close(this,_result);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_Close extends BA.ResumableSub {
public ResumableSub_Close(ru.valrobex.delivery.b4xdialog parent,int _result) {
this.parent = parent;
this._result = _result;
}
ru.valrobex.delivery.b4xdialog parent;
int _result;

@Override
public void resume(BA ba, Object[] result) throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
Common.ReturnFromResumableSub(this,Boolean.valueOf(parent._finish(_result)));
return;
            }
        }
    }
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
