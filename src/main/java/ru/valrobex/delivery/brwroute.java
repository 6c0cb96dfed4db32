/*
 * Shows a paged table of records from MobileTable where File is 11 and Item is 1. From it the user
 * can select a row, open a client or route form for that row, and switch a per-row mark flag.
 * B4XPage_Created builds the column list, loads the layout and sets up the table, selection helper
 * and menu. Appear reloads the data when _flagloadtable is set, and DataUpdated draws a flag icon
 * in the first column of each visible row. Clicks and menu actions share _tablerowid as the
 * current row. Several handlers restore the root height saved at creation before they leave the
 * page, using IME_HeightChanged.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class brwroute extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * A sub-name-to-method map that is static, so it is loaded once and then reused by every
     * instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds the BA context only on the first call. It then runs Class_Globals, through reflection
     * in shell mode or as an event otherwise, which resets every global to its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwroute");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ru.valrobex.delivery.brwroute.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public ru.valrobex.delivery.bctoast _toastmessage = null;
public ru.valrobex.delivery.b4xtable _b4xtable1 = null;
public ru.valrobex.delivery.b4xtableselections _xselections = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnprev = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnext = null;
/**
 * The root height captured right after the layout loads; later height restores go back to this
 * value.
 */
public int _saverootheight = 0;
/**
 * Set by CloseRequest and cleared by Disappear, so only a real close restores the height on
 * disappear.
 */
public boolean _flagclosepage = false;
/**
 * The B4XTable row id of the current selection. Class_Globals starts it at 1 rather than 0, so
 * menu actions are not blocked before the first click.
 */
public int _tablerowid = 0;
public anywheresoftware.b4a.objects.collections.List _fields = null;
/**
 * Makes sure the icon ImageViews are added to the first column's cells only once.
 */
public boolean _initimages = false;
/**
 * The time of the previous cell click, used for double-click detection.
 */
public long _lastclick = 0L;
/**
 * Only when this is true does Appear reload the table.
 */
public boolean _flagloadtable = false;
public b4a.example.dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("03670017","brwRoute_Appear (Видимая)",0);
if (_flagloadtable) { 
_flagloadtable = anywheresoftware.b4a.keywords.Common.False;
// ShowTable's return value becomes the new current row id. The filter and order are passed as one
// SQL tail.
_tablerowid = _mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,"","WHERE File = 11 And Item = 1 ORDER BY 2",(String[]) anywheresoftware.b4a.keywords.Common.Null);
 };
return "";
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * A single-state resumable that flags the page as closing and then returns True, so the close goes
 * ahead.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwroute parent) {
this.parent = parent;
}
ru.valrobex.delivery.brwroute parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
// Mark the page as closing so Disappear restores the root height
parent._flagclosepage = anywheresoftware.b4a.keywords.Common.True;
if (true) {
    // Returning True lets B4XPages close the page.
    anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);return;};

            }
        }
    }

}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
_fields.Initialize();
_mycod._addlist(ba,_fields,"''","!","ICON",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_04","Дата","DATE",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"String250_01","Наименование","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"String250_02","Адрес","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_01","Телефон","FIND",(float) (0),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_03","Мобильный","FIND",(float) (0),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_02","Контакт","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"String120_01","Примечание","TEXT",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"Long_01","Client","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
_mycod._addlist(ba,_fields,"Byte_30","Mark","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (1));
_mycod._addlist(ba,_fields,"RecID","RecID","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
_root.LoadLayout("Browse02",ba);
_mycod._inittable(ba,_b4xtable1,_fields,(int) (1));
((ru.valrobex.delivery.main._mydatatype) _fields.Get((int) (0))).Column.Width = _b4xtable1._rowheight;
// The selection helper is tied to the table only after InitTable. Single-line permanent mode keeps
// one row highlighted.
_xselections._initialize(ba,_b4xtable1);
_xselections._setmode(_xselections._mode_single_line_permanent);
_b4xpages._settitle(ba,this,"Маршрут");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnMark",anywheresoftware.b4a.keywords.Common.True,"Flag2.png","Отметка");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnClient",anywheresoftware.b4a.keywords.Common.True,"client1.png","Клиент");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnView",anywheresoftware.b4a.keywords.Common.True,"view.png","Просмотр");
// Read after LoadLayout so that the laid-out height is stored, not the height before loading.
_saverootheight = _root.getHeight();
return "";
}
/**
 * Logs on every disappear. The layout is restored only when CloseRequest ran first.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("03735553","brwRoute_Disappear (Невидимая)",0);
if (_flagclosepage) { 
_flagclosepage = anywheresoftware.b4a.keywords.Common.False;
// Restores the layout only if the height actually changed, for example after the keyboard shrank
// the root.
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
 };
return "";
}
public void  _b4xpage_menuclick(String _tag) throws Exception{
new ResumableSub_B4XPage_MenuClick(this,_tag).resume(ba, null);
}
/**
 * A state machine for the menu. States 1–3 restore the layout. State 7 dispatches on the tag, or
 * shows a toast when no row is selected. States 15–27 ask whether to switch the mark and then
 * update it inside a transaction. State 26 ends. A tag that matches no branch goes straight to 26.
 */
public static class ResumableSub_B4XPage_MenuClick extends BA.ResumableSub {
public ResumableSub_B4XPage_MenuClick(ru.valrobex.delivery.brwroute parent,String _tag) {
this.parent = parent;
this._tag = _tag;
}
ru.valrobex.delivery.brwroute parent;
String _tag;
int _curmark = 0;
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _icon = null;
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("04128769",_tag,0);
if (true) break;

case 1:
this.state = 6;
// The layout is restored before any branch, since two branches open another page.
if (parent._root.getHeight()!=parent._saverootheight) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._ime_heightchanged(parent._saverootheight,parent._root.getHeight());
 if (true) break;

case 6:
this.state = 7;
;
if (true) break;

case 7:
this.state = 26;
// Row id 0 means nothing is selected, so no action runs.
if (parent._tablerowid==0) { 
this.state = 9;
}else 
{ 
if ((_tag).equals("btnClient")) { 
this.state = 11;
}else 
{ 
if ((_tag).equals("btnView")) { 
this.state = 13;
}else 
{ 
if ((_tag).equals("btnMark")) { 
this.state = 15;
}}}}
if (true) break;

case 9:
this.state = 26;
parent._toastmessage._show("Выберите запись в списке !");
 if (true) break;

case 11:
this.state = 26;
parent._b4xpages._mainpage(ba)._pageformclient._clientnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client")));
parent._b4xpages._mainpage(ba)._pageformclient._request = "Просмотр";
parent._b4xpages._showpage(ba,"FormClient");
 if (true) break;

case 13:
this.state = 26;
parent._b4xpages._mainpage(ba)._pageformroute._routenumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client")));
parent._b4xpages._mainpage(ba)._pageformroute._request = "Просмотр";
parent._b4xpages._showpage(ba,"FormRoute");
 if (true) break;

case 15:
this.state = 16;
// Reads the row's current mark before the dialog, so the question text and the toggle both use the
// value as it was before.
_curmark = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Mark")));
_icon = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_icon = parent._xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Flag2.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)),anywheresoftware.b4a.keywords.Common.True);
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence(((_curmark==0)?"Установить":"Снять")+" отметку ?"),BA.ObjectToCharSequence("Вопрос"),"Да","","Нет",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_icon.getObject()))));
// Wait for the dialog answer; execution resumes at state 27
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, _sf);
// The dialog's answer arrives in result[0] when resumed at state 27.
this.state = 27;
return;
case 27:
this.state = 16;
_result = (int) result[0];
;
if (true) break;

case 16:
this.state = 25;
// Only the positive answer changes data. Any other response skips to state 25 with no transaction.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
parent._main._sql1.BeginTransaction();
if (true) break;

case 19:
this.state = 24;
// catchState 23 sends an exception from state 21 to the handler. State 24 then runs in both
// outcomes.
this.catchState = 23;
this.state = 21;
if (true) break;

case 21:
this.state = 24;
this.catchState = 23;
// Switches the mark: 0 becomes 1, and any other value becomes 0.
_curmark = (int) (BA.ObjectToNumber(((_curmark==0)? (Object)(1) : (Object)(0))));
// Stores the new mark in MobileTable, on the record found by the row's RecID.
parent._dbutils._updaterecord(ba,parent._main._sql1,"MobileTable","Byte_30",(Object)(_curmark),anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("RecID"),parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"RecID")}));
// Writes the same value into the table's own data store by rowid, so the shown row matches without
// reloading MobileTable.
parent._dbutils._updaterecord(ba,parent._b4xtable1._sql1,"data",parent._b4xtable1._getcolumn("Mark").SQLID,(Object)(_curmark),anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("rowid"),(Object)(parent._tablerowid)}));
// Reached only if both updates succeed, so EndTransaction commits only in that case.
parent._main._sql1.TransactionSuccessful();
 if (true) break;

case 23:
this.state = 24;
this.catchState = 0;
// The handler logs and shows the exception text. It leaves the transaction unmarked, so
// EndTransaction rolls it back.
anywheresoftware.b4a.keywords.Common.LogImpl("04128811",anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage(),0);
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка оплаты долга !"),ba);
 if (true) break;

case 24:
this.state = 25;
this.catchState = 0;
// Runs after success and after failure alike, closing the transaction and redrawing the table.
parent._main._sql1.EndTransaction();
parent._b4xtable1._refreshnow();
 if (true) break;

case 25:
this.state = 26;
;
 if (true) break;

case 26:
this.state = -1;
;
if (true) break;

            }
        }
        catch (Exception e0) {
            // catchState 0 means the current state has no handler, so the exception propagates.
            // Otherwise execution jumps to the handler state and the exception is kept for
            // LastException.
            if (this.catchState == 0)
                throw e0;
            this.state = this.catchState;
            ba.setLastException(e0);
        }
    }
}
}
public String  _b4xtable1_cellclicked(String _column,long _rowid) throws Exception{
// Selection changes only when a different row is clicked. Clicking the selected row again leaves
// the helper untouched.
if (_tablerowid!=_rowid) { 
_xselections._cellclicked(_column,_rowid);
_tablerowid = (int) (_rowid);
 };
if (_tablerowid>0) { 
// A second click within 300 ms counts as a double click and opens the route
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastclick<300) { 
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
_b4xpages._mainpage(ba)._pageformroute._routenumber = (int) (BA.ObjectToNumber(_mycod._gettable(ba,_b4xtable1,_tablerowid,"Client")));
_b4xpages._mainpage(ba)._pageformroute._request = "Просмотр";
_b4xpages._showpage(ba,"FormRoute");
 };
 };
// Updated on every click, including one that opens the form.
_lastclick = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
return "";
}
/**
 * Redraws the mark icons after the table data changes. The ImageViews are added once on the first
 * call. After that, each visible row gets the flag image if its Mark is 1, and no image otherwise.
 */
public String  _b4xtable1_dataupdated() throws Exception{
ru.valrobex.delivery.main._mydatatype _t = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xpan = null;
anywheresoftware.b4a.objects.B4XViewWrapper _xpanicon = null;
int _i = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _cellleft = null;
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
int _n = 0;
long _rowid = 0L;
_t = (ru.valrobex.delivery.main._mydatatype) _fields.Get((int) (0));
if (anywheresoftware.b4a.keywords.Common.Not(_initimages)) { 
_initimages = anywheresoftware.b4a.keywords.Common.True;
{
final int step11 = 1;
final int limit11 = (int) (_t.Column.CellsLayouts.getSize()-1);
for (_i = (int) (1) ; (step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11); _i = ((int)(0 + _i + step11)) ) {
_cellleft = new anywheresoftware.b4a.objects.B4XViewWrapper();
_cellleft = (anywheresoftware.b4a.objects.B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _t.Column.CellsLayouts.Get(_i)));
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv.Initialize(ba,"");
// The image is inset 5dip on each side. With a row height and column width of 100 px, and 5dip
// equal to 5 px, the view is 90 by 90 px.
_cellleft.AddView((android.view.View)(_iv.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_t.Column.Width-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),_b4xtable1._rowheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));
 }
};
 };
_mycod._setalignment(ba,_b4xtable1,_fields);
{
final int step21 = 1;
final int limit21 = (int) (_b4xtable1._visiblerowids.getSize()-1);
for (_n = (int) (0) ; (step21 > 0 && _n <= limit21) || (step21 < 0 && _n >= limit21); _n = ((int)(0 + _n + step21)) ) {
_rowid = BA.ObjectToLongNumber(_b4xtable1._visiblerowids.Get(_n));
_xpan = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xpanicon = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xpan = (anywheresoftware.b4a.objects.B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _t.Column.CellsLayouts.Get((int) (_n+1))));
// Expects the ImageView added above to be the cell's second child.
_xpanicon = _xpan.GetView((int) (1));
// Visible slots with no data carry a row id of 0 or less, and their icon is cleared.
if (_rowid>0) { 
if ((int) (BA.ObjectToNumber(_b4xtable1._getrow(_rowid).Get((Object)("Mark"))))==1) { 
_xpanicon.SetBitmap((android.graphics.Bitmap)(_xui.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Flag2.png",_xpanicon.getWidth(),_xpanicon.getHeight(),anywheresoftware.b4a.keywords.Common.True).getObject()));
 }else {
_xpanicon.SetBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
 }else {
_xpanicon.SetBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 };
 }
};
// The table's next and back labels hold a boolean tag, which the two buttons copy for visibility.
_btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
_btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
// Reapplies the selection highlight to the newly drawn rows.
_xselections._refresh();
return "";
}
public String  _btnnext_click() throws Exception{
// Paging is handed to the table. DataUpdated then sets the buttons' visibility for the new page.
_b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()+1);
return "";
}
public String  _btnprev_click() throws Exception{
_b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()-1);
return "";
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_toastmessage = new ru.valrobex.delivery.bctoast();
_b4xtable1 = new ru.valrobex.delivery.b4xtable();
_xselections = new ru.valrobex.delivery.b4xtableselections();
_btnprev = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnnext = new anywheresoftware.b4a.objects.ButtonWrapper();
_saverootheight = (int) (0);
_flagclosepage = false;
_tablerowid = (int) (1);
_fields = new anywheresoftware.b4a.objects.collections.List();
_initimages = false;
_lastclick = (long) (0);
_flagloadtable = false;
return "";
}
/**
 * Shifts the layout by the difference between the two heights and then resets the root to
 * _oldheight. Example: the saved height is 1000 and the current height is 600. Then dif is -400,
 * the buttons move down 400, the table grows by 400 and the root goes back to 1000.
 */
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
int _dif = 0;
// Calls that come before B4XPage_Created has set up the table do nothing.
if (_b4xtable1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// When the root is already at the target height, nothing is moved, so a repeated call does not
// shift the views twice.
if (_root.getHeight()==_oldheight) { 
if (true) return "";};
_dif = (int) (_newheight-_oldheight);
_btnprev.setTop((int) (_btnprev.getTop()-_dif));
_btnnext.setTop((int) (_btnnext.getTop()-_dif));
_b4xtable1._mbase.setHeight((int) (_b4xtable1._mbase.getHeight()-_dif));
// Redraws at once so the new table height takes effect before the root is resized.
_b4xtable1._refreshnow();
_root.setHeight(_oldheight);
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Only B4XPAGE_CREATED is dispatched here. Every other name returns SubNotFound.
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
// Target of the "msgbox_result" event awaited in B4XPage_MenuClick
public void  _msgbox_result(int _result) throws Exception{
}
}
