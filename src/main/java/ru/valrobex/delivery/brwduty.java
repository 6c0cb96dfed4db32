/*
 * Shows a paged, selectable table of debt rows for the Долги page, lets the user filter it to one
 * client, open that client's form, or record a payment. The page framework calls the created,
 * appear, disappear, close-request and menu-click handlers, and the table and buttons raise the
 * click and data events. The handlers share the selected row id, the current filter client and the
 * bitmap on the filter menu item, which works as the filter's on/off flag. Payment runs as a
 * resumable sub: a dialog, then one database transaction, then a table refresh.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class brwduty extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one name-to-method table; it is filled by reflection only
     * for the first instance and reused after that.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds the BA context once per instance, then runs _class_globals so every field gets its
     * starting object before any event handler touches it.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwduty");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is called through reflection; otherwise it is raised as an
        // event through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", brwduty.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public bctoast _toastmessage = null;
public b4xtable _b4xtable1 = null;
public b4xtableselections _xselections = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnprev = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnext = null;
/**
 * Root height taken at the end of page creation, before any keyboard has shrunk the page; later
 * height changes are measured against it.
 */
public int _saverootheight = 0;
public b4xpagesmanager._b4amenuitem _btnfilter = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icoenable = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icodisable = null;
/**
 * Client number the table is filtered by; 0 while no filter is active.
 */
public int _client = 0;
/**
 * Set by the close request and read by the disappear handler, so the dialog close and height
 * restore run only when the page is closing.
 */
public boolean _flagclosepage = false;
/**
 * Column definitions shared by table setup, alignment and row loading; hidden columns are read
 * back by title through _gettable.
 */
public anywheresoftware.b4a.objects.collections.List _fields = null;
public b4xdialog _dialog = null;
/**
 * Row id of the selected table row, or 0 when no row is selected; it starts at 1 and is passed to
 * and replaced by _showtable.
 */
public int _tablerowid = 0;
/**
 * Public request to reload the table on the next appear; it is cleared before loading so one
 * request gives one load.
 */
public boolean _flagloadtable = false;
public dateutils _dateutils = null;
public main _main = null;
public mycod _mycod = null;
public b4xpages _b4xpages = null;
public b4xcollections _b4xcollections = null;
public dbutils _dbutils = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Reloads the table only when a reload was requested, then applies the filter again because the
 * new data view starts unfiltered.
 */
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("013238273","brwDuty_Appear (Видимая)",0);
if (_flagloadtable) { 
_flagloadtable = anywheresoftware.b4a.keywords.Common.False;
// Loads debt rows (File 12) joined to their client row (File 4) for the client name, sorted by the
// third column; the returned row id becomes the new selection.
_tablerowid = mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,""," LEFT OUTER JOIN MobileTable As T2 On (T1.Long_05 = T2.Long_01 and T2.File = 4)  WHERE (T1.File = 12) ORDER BY 3",(String[])(anywheresoftware.b4a.keywords.Common.Null));
_changefilter(_btnfilter);
 };
return "";
}
/**
 * Sets the closing flag and returns True at once, so the close is allowed and the next disappear
 * knows the page is closing and not just covered.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwduty parent) {
this.parent = parent;
}
ru.valrobex.delivery.brwduty parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
parent._flagclosepage = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;
            }
        }
    }
}
/**
 * Builds the page in a fixed order: columns before _inittable, layout before the table it holds is
 * used, icons before the filter item's bitmap is set, and the root height last.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
_fields.Initialize();
// Each entry gives the SQL field, column title, type, width, visibility and a last integer flag,
// which is 1 only for the Оплачено column.
mycod._addlist(ba,_fields,"T1.String40_02","Дата","DATE",anywheresoftware.b4a.keywords.Common.DipToCurrent(100),anywheresoftware.b4a.keywords.Common.True,(int)(0));
mycod._addlist(ba,_fields,"T1.String40_01","№","LONG",anywheresoftware.b4a.keywords.Common.DipToCurrent(100),anywheresoftware.b4a.keywords.Common.True,(int)(0));
mycod._addlist(ba,_fields,"T2.String250_01","Клиент","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent(150),anywheresoftware.b4a.keywords.Common.True,(int)(0));
mycod._addlist(ba,_fields,"T1.Real_01","Долг","SUMM",anywheresoftware.b4a.keywords.Common.DipToCurrent(90),anywheresoftware.b4a.keywords.Common.True,(int)(0));
mycod._addlist(ba,_fields,"T1.Real_02","Оплачено","SUMM",anywheresoftware.b4a.keywords.Common.DipToCurrent(90),anywheresoftware.b4a.keywords.Common.True,(int)(1));
mycod._addlist(ba,_fields,"T1.String120_01","Основание","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent(300),anywheresoftware.b4a.keywords.Common.True,(int)(0));
// Hidden columns used for lookups
mycod._addlist(ba,_fields,"T1.Long_04","Enterprise","LONG",(float)(0),anywheresoftware.b4a.keywords.Common.False,(int)(0));
mycod._addlist(ba,_fields,"T1.Long_05","Client","LONG",(float)(0),anywheresoftware.b4a.keywords.Common.False,(int)(0));
mycod._addlist(ba,_fields,"T1.Long_01","Number","LONG",(float)(0),anywheresoftware.b4a.keywords.Common.False,(int)(0));
mycod._addlist(ba,_fields,"T1.RecID","RecID","LONG",(float)(0),anywheresoftware.b4a.keywords.Common.False,(int)(0));
// Loading the layout is what binds _b4xtable1 and the paging buttons, so every table call must
// come after it.
_root.LoadLayout("Browse02",ba);
mycod._inittable(ba,_b4xtable1,_fields,(int)(1));
_icoenable = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Enable.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(50)),anywheresoftware.b4a.keywords.Common.True);
_icodisable = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Disable.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(50)),anywheresoftware.b4a.keywords.Common.True);
_xselections._initialize(ba,_b4xtable1);
// Single-line permanent mode keeps one row marked, which _tablerowid tracks through the cell-click
// handler.
_xselections._setmode(_xselections._mode_single_line_permanent);
_dialog._initialize(ba,_root);
_dialog._overlaycolor = anywheresoftware.b4a.keywords.Common.Colors.Transparent;
b4xpages._settitle(ba,this,"Долги");
// The filter item keeps its handle so its bitmap can be switched; it starts with the disabled
// icon, meaning no filter.
_btnfilter = mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this)),"btnFlt",anywheresoftware.b4a.keywords.Common.True,"","Фильтр");
_btnfilter.Bitmap = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(_icodisable.getObject())));
mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this)),"btnClient",anywheresoftware.b4a.keywords.Common.True,"client1.png","Клиент");
mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this)),"btnModem",anywheresoftware.b4a.keywords.Common.True,"modem.png","Связь");
mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this)),"btnMoney",anywheresoftware.b4a.keywords.Common.True,"money.png","Оплата");
// Recorded after layout and menus so it holds the full page height used to undo keyboard resizing.
_saverootheight = _root.getHeight();
return "";
}
/**
 * When the page is closing, cancels any open dialog and puts the root height back if the keyboard
 * changed it, then clears the flag.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("013303809","brwDuty_Disappear (Невидимая)",0);
if (_flagclosepage) { 
if (_dialog._getvisible()) { 
_dialog._close(_xui.DialogResponse_Cancel);};
if (_root.getHeight()!=_saverootheight) { 
// The saved height is passed as the old height, so the handler resizes the table and buttons back
// to the layout taken at creation.
_ime_heightchanged(_saverootheight,_root.getHeight());};
_flagclosepage = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Starts the menu state machine; it runs to its first wait and returns, and the rest of the
 * handler runs later.
 */
public void  _b4xpage_menuclick(String _tag) throws Exception{
ResumableSub_B4XPage_MenuClick rsub = new ResumableSub_B4XPage_MenuClick(this,_tag);
rsub.resume(ba, null);
}
/**
 * Each case is one step; setting state and breaking moves to the next case, while a WaitFor
 * followed by return suspends until the awaited event calls resume again.
 */
public static class ResumableSub_B4XPage_MenuClick extends BA.ResumableSub {
public ResumableSub_B4XPage_MenuClick(ru.valrobex.delivery.brwduty parent,String _tag) {
this.parent = parent;
this._tag = _tag;
}
ru.valrobex.delivery.brwduty parent;
String _tag;
boolean _closed = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("013500417",_tag,0);
 if (true) break;

case 1:
// Close an open dialog before handling the command
this.state = 4;
if (parent._dialog._getvisible()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Waits for the dialog's close to finish; the result is stored in _closed but does not change what
// runs next.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._dialog._close(parent._xui.DialogResponse_Cancel));
this.state = 34;
return;
case 34:
this.state = 4;
_closed = (Boolean) result[0];
 if (true) break;

case 4:
this.state = 9;
// Same height restore as in the disappear handler, so the command runs with the table at its full
// size.
if (parent._root.getHeight()!=parent._saverootheight) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
parent._ime_heightchanged(parent._saverootheight,parent._root.getHeight());
 if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
// Every command except the filter needs a selected row
this.state = 33;
// The filter is tested before the empty-selection check so an active filter can be turned off with
// no row selected.
if (_tag.equals("btnFlt")) { 
this.state = 12;
}else if (parent._tablerowid==0) { 
this.state = 26;
}else if (_tag.equals("btnClient")) { 
this.state = 28;
}else if (_tag.equals("btnMoney")) { 
this.state = 30;
}else {
this.state = 32;
}if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
this.state = 24;
// The filter item's current bitmap is the filter state: the disabled icon means off, so the click
// turns it on, and any other bitmap means on, so the click turns it off.
if (parent._btnfilter.Bitmap.equals((android.graphics.Bitmap)(parent._icodisable.getObject()))) { 
this.state = 15;
}else {
this.state = 23;
}if (true) break;

case 15:
this.state = 16;
if (true) break;

case 16:
this.state = 21;
if (parent._tablerowid>0) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
// The client comes from the hidden Client column of the selected row, and the icon is switched
// before _changefilter, which reads the icon to decide.
parent._client = (int)(BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client")));
mycod._changebuttonico(ba,parent._btnfilter,parent._icoenable);
parent._changefilter(parent._btnfilter);
 if (true) break;

case 20:
this.state = 21;
parent._toastmessage._show("Выберите запись в списке !");
 if (true) break;

case 21:
this.state = 24;
 if (true) break;

case 23:
this.state = 24;
// Clears the client and swaps back to the disabled icon, which makes _changefilter remove the data
// view.
parent._client = (int)(0);
mycod._changebuttonico(ba,parent._btnfilter,parent._icodisable);
parent._changefilter(parent._btnfilter);
 if (true) break;

case 24:
this.state = 33;
 if (true) break;

case 26:
this.state = 33;
parent._toastmessage._show("Выберите запись в списке !");
 if (true) break;

case 28:
this.state = 33;
// The client number and request mode are stored on the client form page before it is shown, so
// they are in place when it opens.
b4xpages._mainpage(ba)._pageformclient._clientnumber = (int)(BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client")));
b4xpages._mainpage(ba)._pageformclient._request = "Просмотр";
b4xpages._showpage(ba,"FormClient");
 if (true) break;

case 30:
this.state = 33;
// Runs the payment flow; _tablerowid is non-zero here, because the zero case was handled earlier
// in the dispatch.
parent._paythedebt();
 if (true) break;

case 32:
this.state = 33;
parent._toastmessage._show("Неизвестная операция ...");
 if (true) break;

case 33:
this.state = -1;
if (true) break;

            }
        }
        
    }
}
/**
 * Lets the selections helper toggle the mark first, then stores the row id only if the row is
 * still selected, so clicking a marked row again clears the selection to 0.
 */
public String  _b4xtable1_cellclicked(String _columnid,long _rowid) throws Exception{
_xselections._cellclicked(_columnid,_rowid);
if (_xselections._getisselected()) { 
_tablerowid = (int)(_rowid);
 }else {
_tablerowid = (int)(0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("013828104","TableRowId = "+BA.NumberToString(_tablerowid),0);
return "";
}
/**
 * After each data change, columns are realigned, each paging button is shown from the boolean tag
 * on the table's next or back label, and the selection mark is drawn again.
 */
public String  _b4xtable1_dataupdated() throws Exception{
mycod._setalignment(ba,_b4xtable1,_fields);
_btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
_btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
_xselections._refresh();
return "";
}
public String  _btnnext_click() throws Exception{
// Moves one page forward; the button is only visible while the table's next label tag is true.
_b4xtable1._setcurrentpage((int)(_b4xtable1._getcurrentpage()+1));
return "";
}
public String  _btnprev_click() throws Exception{
_b4xtable1._setcurrentpage((int)(_b4xtable1._getcurrentpage()-1));
return "";
}
/**
 * Filters or clears the table according to the item's bitmap, so callers must set the icon and
 * _client before calling it.
 */
public String  _changefilter(b4xpagesmanager._b4amenuitem _b4amenuitem) throws Exception{
// The enabled icon means the table is filtered by the current client
if (_b4amenuitem.Bitmap.equals((android.graphics.Bitmap)(_icoenable.getObject()))) { 
// Builds a condition from the Client column's SQL id and the client number; client 42 gives the
// column id followed by " = 42".
_b4xtable1._createdataview(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_b4xtable1._getcolumn("Client").SQLID))+" = "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_client)));
 }else {
_b4xtable1._cleardataview();
 };
return "";
}
/**
 * Gives every field a fresh object or its starting value; innerInitialize runs it before any
 * handler.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_toastmessage = new bctoast();
_b4xtable1 = new b4xtable();
_xselections = new b4xtableselections();
_btnprev = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnnext = new anywheresoftware.b4a.objects.ButtonWrapper();
_saverootheight = 0;
_btnfilter = new b4xpagesmanager._b4amenuitem();
_icoenable = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_icodisable = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_client = 0;
_flagclosepage = false;
_fields = new anywheresoftware.b4a.objects.collections.List();
_dialog = new b4xdialog();
_tablerowid = (int)(1);
_flagloadtable = false;
return "";
}
/**
 * Does nothing until the table exists. If the root height differs from the old height, it moves
 * the paging buttons and resizes the table by the difference, then sets the root back to the old
 * height.
 */
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
if (_b4xtable1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
if (_root.getHeight()!=_oldheight) { 
// Move the paging buttons and resize the table by the height difference
int _shift = (int)(_newheight-_oldheight);
// Example: old 1000, new 700 gives a shift of -300, so the buttons move 300 down and the table
// grows by 300.
_btnprev.setTop((int)(_btnprev.getTop()-_shift));
_btnnext.setTop((int)(_btnnext.getTop()-_shift));
_b4xtable1._mbase.setHeight((int)(_b4xtable1._mbase.getHeight()-_shift));
_b4xtable1._refreshnow();
// Setting the root back to the old height matches the new button and table positions, so a later
// height check finds no difference.
_root.setHeight(_oldheight);
 };
return "";
}
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Starts the payment state machine; it returns at the first dialog wait and goes on when the
 * answer arrives.
 */
public void  _paythedebt() throws Exception{
ResumableSub_PayTheDebt rsub = new ResumableSub_PayTheDebt(this);
rsub.resume(ba, null);
}
/**
 * Fast dispatch handles only B4XPAGE_CREATED; any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
// Event subs awaited by Wait For
public void  _complete(boolean _result) throws Exception{
}
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * A payment sum of 0 means nothing is saved. Only the Yes and Amount answers can set a positive
 * sum, and only a positive sum opens the database transaction.
 */
public static class ResumableSub_PayTheDebt extends BA.ResumableSub {
public ResumableSub_PayTheDebt(ru.valrobex.delivery.brwduty parent) {
this.parent = parent;
}
ru.valrobex.delivery.brwduty parent;
float _summa = 0f;
float _dolg = 0f;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _icon = null;
Object _sf = null;
int _result = 0;
b4xinputtemplate _input = null;
anywheresoftware.b4a.objects.collections.Map _wherefields = null;
anywheresoftware.b4a.objects.collections.Map _whererow = null;
anywheresoftware.b4a.objects.collections.List _listofmaps = null;
anywheresoftware.b4a.objects.collections.Map _onerecord = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_summa = (float) (0);
// Reads the debt from the selected row; the caller has already made sure a row is selected.
_dolg = (float)(BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Долг")));
_icon = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_icon = parent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"money.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(40)),anywheresoftware.b4a.keywords.Common.True);
// The message shows the debt with at least one integer digit, exactly two decimals and no
// grouping, so 1500.5 shows as 1500.50; the buttons are positive, cancel and negative, in that
// order.
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence("Создать оплату на сумму: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_dolg,(int)(1),(int)(2),(int)(2),anywheresoftware.b4a.keywords.Common.False)+" руб. ?"),BA.ObjectToCharSequence("Вопрос"),"Да","Сумма","Нет",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_icon.getObject()))));
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 20;
return;
case 20:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
// "Yes" pays the whole debt, "Amount" asks for the sum
this.state = 10;
// Positive means pay the whole debt and Cancel is the Amount button, which asks for a sum; the
// negative answer matches neither branch, so the sum stays 0.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}else if (_result==parent._xui.DialogResponse_Cancel) { 
this.state = 5;
}if (true) break;

case 3:
this.state = 10;
// The absolute value is used, so a debt of -1500.5 pays 1500.5.
_summa = (float) (anywheresoftware.b4a.keywords.Common.Abs(_dolg));
 if (true) break;

case 5:
this.state = 6;
parent._dialog._title = "Оплатить долг ?";
_input = new b4xinputtemplate();
_input._initialize(ba);
_input._lbltitle.setText(BA.ObjectToCharSequence("Сумма:"));
_input._configurefornumbers(anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
_input._textfield1.SetTextAlignment("CENTER","RIGHT");
_input._text = "";
// The input is set up for numbers, and the typed text is read only if the dialog ends with the
// positive answer.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(_input,"Да","","Нет"));
this.state = 21;
return;
case 21:
this.state = 6;
_result = (Integer) result[0];
if (true) break;

case 6:
this.state = 9;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// The typed amount is also made positive, so entering -200 records 200.
_summa = (float) (Double.parseDouble(_input._text));
_summa = (float) (anywheresoftware.b4a.keywords.Common.Abs(_summa));
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 19;
// A zero sum skips the whole save, so cancelling either dialog leaves the data as it was.
if (_summa>0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// The transaction opens before the try region, so the EndTransaction step always has one to close,
// whether the save succeeds or fails.
main._sql1.BeginTransaction();
if (true) break;

case 13:
this.state = 18;
// From here an exception moves to the catch step through catchState, and the end step runs after
// either path.
this.catchState = 17;
this.state = 15;
if (true) break;

case 15:
// Store the paid sum in the database and in the table view, then add a payment record
this.state = 18;
this.catchState = 17;
_wherefields = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("RecID"),mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"RecID")});
// Writes the paid sum into Real_02 of the source record, which is found by the RecID held in the
// hidden column.
dbutils._updaterecord(ba,main._sql1,"MobileTable","Real_02",(Object)(_summa),_wherefields);
_whererow = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("rowid"),(Object)(parent._tablerowid)});
// Also updates the Оплачено cell of the displayed row in the table's own data store, so the change
// shows without reloading.
dbutils._updaterecord(ba,parent._b4xtable1._sql1,"data",parent._b4xtable1._getcolumn("Оплачено").SQLID,(Object)(_summa),_whererow);
_listofmaps = new anywheresoftware.b4a.objects.collections.List();
_listofmaps.Initialize();
// DateTime's format is process-wide, so this day.month.year pattern also applies to other Date
// calls in the app.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_onerecord = anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("File"),(Object)(201),(Object)("Item"),(Object)(1),(Object)("Byte_40"),(Object)(1)});
// Both numbers are the next free values for File 201 records, taken before the insert so the new
// record gets them.
_onerecord.Put((Object)("Long_01"),mycod._getnextnomer(ba,"MobileTable",201,"Long_01"));
_onerecord.Put((Object)("Long_04"),mycod._getnextnomer(ba,"MobileTable",201,"Long_04"));
_onerecord.Put((Object)("String40_06"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_onerecord.Put((Object)("Real_01"),(Object)(""));
_onerecord.Put((Object)("Long_08"),(Object)(0));
_onerecord.Put((Object)("Real_02"),(Object)(_summa));
_onerecord.Put((Object)("String120_01"),mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Основание"));
_onerecord.Put((Object)("String120_02"),(Object)("Оплата долга"));
_onerecord.Put((Object)("Byte_02"),(Object)(0));
_onerecord.Put((Object)("Byte_03"),(Object)(1));
_onerecord.Put((Object)("Byte_04"),(Object)(0));
_onerecord.Put((Object)("Byte_05"),(Object)(1));
_onerecord.Put((Object)("Byte_06"),(Object)(0));
_onerecord.Put((Object)("Byte_07"),(Object)(0));
_onerecord.Put((Object)("Byte_08"),(Object)(0));
_onerecord.Put((Object)("Long_06"),mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Enterprise"));
_onerecord.Put((Object)("Long_07"),mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client"));
_onerecord.Put((Object)("Long_09"),(Object)(0));
// Links the payment to the debt row's enterprise, client and number, all read from its hidden
// columns.
_onerecord.Put((Object)("Long_10"),mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Number"));
_onerecord.Put((Object)("String40_03"),(Object)(mycod._guid(ba)));
_onerecord.Put((Object)("String40_04"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_onerecord.Put((Object)("String40_05"),(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
_listofmaps.Add(_onerecord.getObject());
dbutils._insertmaps(ba,main._sql1,"MobileTable",_listofmaps);
// Marked successful only after the insert, so any earlier exception leaves the transaction to be
// rolled back when it ends.
main._sql1.TransactionSuccessful();
 if (true) break;

// Catch step: clears catchState so a second failure is thrown, then logs the error and shows it in
// a message box.
case 17:
this.state = 18;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("013566035",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка оплаты долга !"),ba);
 if (true) break;

case 18:
this.state = 19;
this.catchState = 0;
// Ends the transaction on both paths and redraws the table so the updated cell is visible.
main._sql1.EndTransaction();
parent._b4xtable1._refreshnow();
 if (true) break;

case 19:
this.state = -1;
if (true) break;
            }
        } 
        catch (Exception e) {
			// With catchState 0 the exception leaves the sub; otherwise the machine goes to the
			// catch step with the exception kept for LastException.
			if (catchState == 0) throw e;
			state = catchState;
			ba.setLastException(e);}
    }
}
}
}
