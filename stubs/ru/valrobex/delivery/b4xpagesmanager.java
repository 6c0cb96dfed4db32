// Stand-in for the B4XPages library's B4XPagesManager class: written from its callers in this app.
package ru.valrobex.delivery;

import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class b4xpagesmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator {
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xpagesmanager");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba))
this.getClass().getMethod("_class_globals", b4xpagesmanager.class).invoke(this, new Object[] {null});
else
ba.raiseEvent2(null, true, "class_globals", false);
}

public static class _b4amenuitem {
public boolean IsInitialized;
public String Title;
public Object Tag;
public boolean AddToBar;
public B4XViewWrapper.B4XBitmapWrapper Bitmap;
public void Initialize() {
IsInitialized = true;
Title = "";
Tag = null;
AddToBar = false;
Bitmap = new B4XViewWrapper.B4XBitmapWrapper();
}
}
public static class _b4xpagemenu {
public boolean IsInitialized;
public List MenuItems;
public void Initialize() {
IsInitialized = true;
MenuItems = new List();
MenuItems.Initialize();
}
}
public static class _b4xpageinfo {
public boolean IsInitialized;
public String Id;
public Object B4XPage;
public B4XViewWrapper Root;
public Object Title;
public boolean IsCreated;
public _b4xpagemenu Parent;
public void Initialize() {
IsInitialized = true;
Id = "";
B4XPage = null;
Root = null;
Title = null;
IsCreated = false;
Parent = new _b4xpagemenu();
Parent.Initialize();
}
}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * This stub never reads this value, so page switches are not animated; B4XPagesManager uses
 * TransitionAnimationDuration to animate the change from one page to the next.
 */
public int _transitionanimationduration = 0;
public android.app.Activity _activity = null;
public java.util.LinkedHashMap<String, _b4xpageinfo> _pages = null;
public java.util.ArrayList<_b4xpageinfo> _stack = null;
public java.util.ArrayList<_b4amenuitem> _shownitems = null;

public String _class_globals() throws Exception {
_transitionanimationduration = 0;
_activity = null;
_pages = new java.util.LinkedHashMap<String, _b4xpageinfo>();
_stack = new java.util.ArrayList<_b4xpageinfo>();
_shownitems = new java.util.ArrayList<_b4amenuitem>();
return "";
}
public String _initialize(BA _ba, android.app.Activity _act) throws Exception {
innerInitialize(_ba);
_activity = _act;
return "";
}
public String _addpage(String _id, Object _page) throws Exception {
_b4xpageinfo _pi = new _b4xpageinfo();
_pi.Initialize();
_pi.Id = _id;
_pi.B4XPage = _page;
_pages.put(_id.toLowerCase(), _pi);
return "";
}
private _b4xpageinfo _top() {
return _stack.isEmpty() ? null : _stack.get(_stack.size() - 1);
}
private _b4xpageinfo _findinfo(Object _page) {
if (_page instanceof AbsObjectWrapper) _page = ((AbsObjectWrapper<?>) _page).getObject();
for (_b4xpageinfo _pi : _pages.values()) {
if (_pi.B4XPage == _page) return _pi;
}
return null;
}
private static BA _pageba(_b4xpageinfo _pi) {
return ((B4AClass.ImplB4AClass) _pi.B4XPage).ba;
}
private ViewGroup _content() {
return (ViewGroup) _activity.findViewById(android.R.id.content);
}
public Object _gettoppage() {
_b4xpageinfo _pi = _top();
return _pi == null ? null : _pi.B4XPage;
}
public List _getmenuitems(Object _page) {
return _findinfo(_page).Parent.MenuItems;
}
public _b4xpageinfo _getpageinfofromroot(B4XViewWrapper _root) {
for (_b4xpageinfo _pi : _pages.values()) {
if (_pi.Root != null && _pi.Root.getObject() == _root.getObject()) return _pi;
}
return null;
}
public B4XViewWrapper _getnativeparent() {
return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _content());
}
public String _raiseevent(Object _page, String _sub, Object[] _args) throws Exception {
if (_page instanceof AbsObjectWrapper) _page = ((AbsObjectWrapper<?>) _page).getObject();
BA _b = ((B4AClass.ImplB4AClass) _page).ba;
if (_b.subExists(_sub)) _b.raiseEvent(null, _sub, _args);
return "";
}
public String _raiseontop(String _event) {
_b4xpageinfo _pi = _top();
if (_pi != null) _pageba(_pi).raiseEvent(null, _event);
return "";
}
public String _settitle(Object _page, Object _title) {
_b4xpageinfo _pi = _findinfo(_page);
_pi.Title = _title;
if (_pi == _top()) _activity.setTitle(BA.ObjectToCharSequence(_title));
return "";
}
public String _refreshmenu() {
_activity.invalidateOptionsMenu();
return "";
}
// The page's root: a panel with the size of the content area (the screen below the action bar).
private void _createpage(_b4xpageinfo _pi) throws Exception {
android.util.DisplayMetrics _dm = _activity.getResources().getDisplayMetrics();
int _height = _dm.heightPixels;
android.util.TypedValue _tv = new android.util.TypedValue();
if (_activity.getActionBar() != null && _activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, _tv, true))
_height -= android.util.TypedValue.complexToDimensionPixelSize(_tv.data, _dm);
_pi.Root = B4XViewWrapper.XUI.CreatePanel(_pageba(_pi), "");
View _v = (View) _pi.Root.getObject();
FrameLayout.LayoutParams _lp = new FrameLayout.LayoutParams(_dm.widthPixels, _height);
_lp.gravity = Gravity.TOP | Gravity.LEFT;
// The page shows and hides its root itself; the manager shows and hides the frame that holds it.
FrameLayout _frame = new FrameLayout(_activity);
_frame.setVisibility(View.INVISIBLE);
_frame.addView(_v, _lp);
_content().addView(_frame, new FrameLayout.LayoutParams(_lp));
_pi.IsCreated = true;
((BA.SubDelegator) _pi.B4XPage).callSub("B4XPAGE_CREATED", null, new Object[] {_pi.Root});
}
private static View _frame(_b4xpageinfo _pi) {
return (View) ((View) _pi.Root.getObject()).getParent();
}
private void _showtop() {
_b4xpageinfo _pi = _top();
View _v = _frame(_pi);
_v.setVisibility(View.VISIBLE);
_v.bringToFront();
_activity.setTitle(_pi.Title == null ? "" : BA.ObjectToCharSequence(_pi.Title));
_activity.invalidateOptionsMenu();
_pageba(_pi).raiseEvent(null, "B4XPage_Appear");
}
public String _showpage(String _id) throws Exception {
_b4xpageinfo _pi = _pages.get(_id.toLowerCase());
_b4xpageinfo _old = _top();
if (_pi == _old) return "";
if (!_pi.IsCreated) _createpage(_pi);
if (_old != null) {
_pageba(_old).raiseEvent(null, "B4XPage_Disappear");
_frame(_old).setVisibility(View.INVISIBLE);
}
_stack.remove(_pi);
_stack.add(_pi);
_showtop();
return "";
}
public String _closepage(Object _page) throws Exception {
_b4xpageinfo _pi = _findinfo(_page);
if (_pi.Id.equalsIgnoreCase("MainPage")) {
_activity.finish();
return "";
}
if (_pi != _top()) {
_stack.remove(_pi);
return "";
}
_pageba(_pi).raiseEvent(null, "B4XPage_Disappear");
_stack.remove(_pi);
_frame(_pi).setVisibility(View.INVISIBLE);
_showtop();
return "";
}
public String _createmenu(Menu _menu) {
_menu.clear();
_shownitems.clear();
_b4xpageinfo _pi = _top();
if (_pi == null) return "";
List _items = _pi.Parent.MenuItems;
for (int _i = 0; _i < _items.getSize(); _i++) {
_b4amenuitem _mi = (_b4amenuitem) _items.Get(_i);
MenuItem _item = _menu.add(Menu.NONE, _i, _i, BA.ObjectToCharSequence(_mi.Title));
if (_mi.Bitmap != null && _mi.Bitmap.IsInitialized())
_item.setIcon(new android.graphics.drawable.BitmapDrawable(_activity.getResources(), _mi.Bitmap.getObject()));
if (_mi.AddToBar) _item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
_shownitems.add(_mi);
}
return "";
}
public String _menuclick(int _index) {
_b4xpageinfo _pi = _top();
_pageba(_pi).raiseEvent(null, "B4XPage_MenuClick", BA.ObjectToString(_shownitems.get(_index).Tag));
return "";
}
public String _backpressed() throws Exception {
_b4xpageinfo _pi = _top();
if (!_pageba(_pi).subExists("B4XPage_CloseRequest")) {
_closepage(_pi.B4XPage);
return "";
}
Common.ResumableSubWrapper _rs = (Common.ResumableSubWrapper) _pageba(_pi).raiseEvent(null, "B4XPage_CloseRequest");
new ResumableSub_CloseRequest(this, _pi, _rs).resume(ba, null);
return "";
}
// Waits for the page's B4XPage_CloseRequest and closes the page when it completes with True.
public static class ResumableSub_CloseRequest extends BA.ResumableSub {
public ResumableSub_CloseRequest(b4xpagesmanager parent, _b4xpageinfo _pi, Common.ResumableSubWrapper _rs) {
this.parent = parent;
this._pi = _pi;
this._rs = _rs;
}
b4xpagesmanager parent;
_b4xpageinfo _pi;
Common.ResumableSubWrapper _rs;

@Override
public void resume(BA ba, Object[] result) throws Exception {
while (true) {
switch (state) {
case -1:
return;
case 0:
this.state = 1;
Common.WaitFor("complete", ba, this, _rs);
return;
case 1:
this.state = -1;
if (Boolean.TRUE.equals(result[0])) parent._closepage(_pi.B4XPage);
break;
}
}
}
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
