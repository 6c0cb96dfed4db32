// Stand-in for the B4X library class B4XListTemplate (XUI Views): written from its callers in this app.
package ru.valrobex.delivery;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xlisttemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xlisttemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4xlisttemplate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _mbase = null;
public b4a.example3.customlistview _customlistview1 = null;
public List _options = null;
public String _selecteditem = "";
public b4xdialog _xdialog = null;

public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_mbase = new B4XViewWrapper();
_customlistview1 = new b4a.example3.customlistview();
_options = new List();
_selecteditem = "";
_xdialog = null;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
_options.Initialize();
// In this stub the list panel is built in code at a fixed size, while B4XListTemplate loads it
// from a layout file.
_mbase = B4XViewWrapper.XUI.CreatePanel(ba,"");
_mbase.SetLayoutAnimated(0,0,0,Common.DipToCurrent(300),Common.DipToCurrent(300));
_customlistview1._initialize(ba,this,"CustomListView1");
B4XViewWrapper p = B4XViewWrapper.XUI.CreatePanel(ba,"");
_mbase.AddView((View) p.getObject(),0,0,_mbase.getWidth(),_mbase.getHeight());
Map props = new Map();
props.Initialize();
_customlistview1._designercreateview(p,null,props);
return "";
}
public String  _resize(int _width,int _height) throws Exception{
_mbase.SetLayoutAnimated(0,0,0,_width,_height);
_customlistview1._asview().SetLayoutAnimated(0,0,0,_width,_height);
_customlistview1._base_resize(_width,_height);
return "";
}
/** Dialog protocol: fills the list with Options, marks SelectedItem, and gives the panel to show. */
public B4XViewWrapper  _getpanel(b4xdialog _dialog) throws Exception{
_xdialog = _dialog;
_customlistview1._clear();
TextView designer = (TextView) _customlistview1._designerlabel.getObject();
float textSize = designer.getTextSize();
int h = Math.max(Common.DipToCurrent(40), (int) (textSize * 2));
for (int i = 0; i < _options.getSize(); i++) {
String item = String.valueOf(_options.Get(i));
B4XViewWrapper pnl = B4XViewWrapper.XUI.CreatePanel(ba,"");
pnl.SetLayoutAnimated(0,0,0,_mbase.getWidth(),h);
TextView lbl = new TextView(((View) pnl.getObject()).getContext());
lbl.setText(item);
lbl.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
lbl.setTypeface(designer.getTypeface());
lbl.setTextColor(designer.getCurrentTextColor());
lbl.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
lbl.setPadding(Common.DipToCurrent(10),0,Common.DipToCurrent(10),0);
pnl.AddView(lbl,0,0,_mbase.getWidth(),h);
if (item.equals(_selecteditem)) {
pnl.setColor(Color.rgb(0xD0,0xE4,0xF8));}
_customlistview1._add(pnl,item);
}
return _mbase;
}
public String  _dialogclosed(int _result) throws Exception{
_xdialog = null;
return "";
}
public String  _customlistview1_itemclick(int _index,Object _value) throws Exception{
if (_xdialog == null) return "";
_selecteditem = String.valueOf(_value);
_xdialog._close(_xui.DialogResponse_Positive);
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "GETPANEL")) {
return _getpanel((b4xdialog) args[0]);
}
if (BA.fastSubCompare(sub, "DIALOGCLOSED")) {
return _dialogclosed(((Number) args[0]).intValue());
}
return BA.SubDelegator.SubNotFound;
}
}
