// Stand-in for the B4X library class CustomListView (xCustomListView): written from its callers in this app.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.example3.customlistview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", customlistview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public BA _callbackba = null;
public Object _mcallback = null;
public String _meventname = "";
public B4XViewWrapper _mbase = null;
public B4XViewWrapper _designerlabel = null;
public ScrollView _sv = null;
public LinearLayout _items = null;
public List _values = null;

public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_callbackba = null;
_mcallback = null;
_meventname = "";
_mbase = new B4XViewWrapper();
_designerlabel = new B4XViewWrapper();
_values = new List();
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_callbackba = _ba;
_mcallback = _callback;
_meventname = _eventname;
_values.Initialize();
return "";
}
public String  _designercreateview(Object _base,Object _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
FrameLayout base = (FrameLayout) _mbase.getObject();
_sv = new ScrollView(base.getContext());
base.addView(_sv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
_items = new LinearLayout(base.getContext());
_items.setOrientation(LinearLayout.VERTICAL);
_sv.addView(_items, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
_designerlabel = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _lbl != null ? _lbl : new TextView(base.getContext()));
return "";
}
/** Appends an item panel, which keeps the height it was given. */
public String  _add(B4XViewWrapper _pnl,Object _value) throws Exception{
View p = (View) _pnl.getObject();
int height = _pnl.getHeight();
if (p.getParent() != null) ((ViewGroup) p.getParent()).removeView(p);
final int index = _values.getSize();
_values.Add(_value);
p.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
_callbackba.raiseEvent(customlistview.this, _meventname + "_ItemClick", index, _values.Get(index));
}
});
// No divider goes between the items here, while xCustomListView draws a divider of a height and
// color set in the designer.
_items.addView(p, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
return "";
}
public String  _clear() throws Exception{
_items.removeAllViews();
_values.Clear();
return "";
}
public int  _getsize() throws Exception{
return _values.getSize();
}
public B4XViewWrapper  _getpanel(int _index) throws Exception{
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _items.getChildAt(_index));
}
public Object  _getvalue(int _index) throws Exception{
return _values.Get(_index);
}
public B4XViewWrapper  _getbase() throws Exception{
return _mbase;
}
public B4XViewWrapper  _asview() throws Exception{
return _mbase;
}
/** Gives the list the new size; the items follow its width. */
public String  _base_resize(double _width,double _height) throws Exception{
_sv.setLayoutParams(new FrameLayout.LayoutParams((int) _width, (int) _height));
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
