/*
 * Shows one client's purchase history as a paged, single-selection table page and lets the user
 * open the selected product's card. On creation it builds column definitions, labelling the four
 * quantity columns with weekly date ranges before the configured work date, then loads the layout
 * and initializes the table. Each later appearance reloads rows only when _flagloadtable is set,
 * filtering by _clientnumber. Cell clicks keep _tablerowid in step with the selection, and the
 * menu handler needs that value before it opens FormTovar. The root height saved at creation lets
 * the menu and disappear handlers undo height changes caused by the soft keyboard.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class brwhistory extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first instance to initialize fills it and
     * later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created only on the first call, but class_globals below runs on every
        // call, so initializing again resets all fields.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwhistory");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			  this.getClass().getMethod("_class_globals", ru.valrobex.delivery.brwhistory.class).invoke(this, new Object[] {null});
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
 * Root height captured at the end of page creation and compared with the current height to detect
 * a keyboard-resized layout.
 */
public int _saverootheight = 0;
public boolean _flagclosepage = false;
public anywheresoftware.b4a.objects.collections.List _fields = null;
/**
 * Row id of the selected row, with 0 meaning no selection; class_globals sets it to 1, and every
 * reload replaces it with the value _showtable returns.
 */
public int _tablerowid = 0;
public int _clientnumber = 0;
/**
 * One-shot reload request for the next appearance, so returning to the page keeps the rows already
 * shown.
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
anywheresoftware.b4a.keywords.Common.LogImpl("014155777","brwHistory_Appear (Видимая)",0);
if (_flagloadtable) { 
// The flag is cleared before loading, so if _showtable throws, the page does not retry on later
// appearances unless the flag is set again.
_flagloadtable = __c.False;
// purchase history of the current client, joined with the goods table
_tablerowid = _mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,""," LEFT OUTER JOIN MobileTable As T2 On (T1.Long_02 = T2.Long_01 and T2.File = 9) WHERE T1.File = 10 and T1.Long_01 = ? ORDER BY 2",new String[]{BA.NumberToString(_clientnumber)});
 };
return "";
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
// The state machine finishes on its first resume, so the caller gets a wrapper already completed
// with true and the page is always allowed to close.
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwhistory parent) {
this.parent = parent;
}
ru.valrobex.delivery.brwhistory parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
// Marks that the page is closing, so the disappear handler restores the height only in that case.
parent._flagclosepage = parent.__c.True;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,true);
return;
}
}
}
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
// These defaults stay as headers when the WorkDate setting is blank.
String _period1 = "Период 1";
String _period2 = "Период 2";
String _period3 = "Период 3";
String _period4 = "Период 4";
try { String _str = _mycod._getsetup(ba,"WorkDate");
// DateParse uses the format set on the next line; a result of 0 falls back to the current time.
if (_str.trim().equals("")==__c.False) { 
__c.DateTime.setDateFormat("dd.MM.yyyy");
long _datelong = __c.DateTime.DateParse(_str.trim());
if (_datelong==0) { 
_datelong = __c.DateTime.getNow();};
anywheresoftware.b4a.keywords.Common.LogImpl("014090257","WorkDate = "+_str,0);
anywheresoftware.b4a.keywords.Common.LogImpl("014090258","DateLong = "+BA.NumberToString(_datelong),0);
// four weekly periods ("dd.MM - dd.MM") preceding the work date
long _y1 = __c.DateTime.Add(_datelong,(int) (0),(int) (0),(int) (-28));
long _y2 = __c.DateTime.Add(_datelong,(int) (0),(int) (0),(int) (-22));
// The ranges are days -28..-22, -21..-15, -14..-8 and -7..-1 from the work date, seven days each,
// ending the day before it; with format dd.MM.yyyy the first five characters are day and month.
String _msgstr = __c.DateTime.Date(_y1).substring((int) (0),(int) (5))+" - ";
_msgstr = _msgstr+__c.DateTime.Date(_y2).substring((int) (0),(int) (5));
_period1 = _msgstr;
_y1 = __c.DateTime.Add(_datelong,(int) (0),(int) (0),(int) (-21));
_y2 = __c.DateTime.Add(_datelong,(int) (0),(int) (0),(int) (-15));
_msgstr = __c.DateTime.Date(_y1).substring((int) (0),(int) (5))+" - ";
_msgstr = _msgstr+__c.DateTime.Date(_y2).substring((int) (0),(int) (5));
_period2 = _msgstr;
_y1 = __c.DateTime.Add(_datelong,(int) (0),(int) (0),(int) (-14));
_y2 = __c.DateTime.Add(_datelong,(int) (0),(int) (0),(int) (-8));
_msgstr = __c.DateTime.Date(_y1).substring((int) (0),(int) (5))+" - ";
_msgstr = _msgstr+__c.DateTime.Date(_y2).substring((int) (0),(int) (5));
_period3 = _msgstr;
_y1 = __c.DateTime.Add(_datelong,(int) (0),(int) (0),(int) (-7));
_y2 = __c.DateTime.Add(_datelong,(int) (0),(int) (0),(int) (-1));
_msgstr = __c.DateTime.Date(_y1).substring((int) (0),(int) (5))+" - ";
_msgstr = _msgstr+__c.DateTime.Date(_y2).substring((int) (0),(int) (5));
_period4 = _msgstr;
 }
;
 } 
       catch (Exception e38) {
			// If a step throws, periods already computed keep their dates and the rest keep their
			// defaults; page creation then continues after the message box.
			ba.setLastException(e38);
anywheresoftware.b4a.keywords.Common.LogImpl("014090279",__c.LastException(ba).getMessage(),(int) (0));
__c.MsgboxAsync(BA.ObjectToCharSequence(__c.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка расчёта периода !"),ba);
 };
// The header "Tovar" is the name the menu handler passes to _gettable to read the product number,
// so the two strings must stay identical.
_fields.Initialize();
_mycod._addlist(ba,_fields,"T2.String250_01","Товар","FIND",(float) (__c.DipToCurrent((int) (300))),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"T1.Real_01",_period1,"REST",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"T1.Real_02",_period2,"REST",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"T1.Real_03",_period3,"REST",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"T1.Real_04",_period4,"REST",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"T1.Long_02","Tovar","LONG",(float) (0),__c.False,(int) (0));
_mycod._addlist(ba,_fields,"T1.RecID","RecID","LONG",(float) (0),__c.False,(int) (0));
// The layout supplies b4xtable1 and the paging buttons, so it must load before _inittable and the
// selection setup.
_root.LoadLayout("Browse02",ba);
_mycod._inittable(ba,_b4xtable1,_fields,(int) (1));
_xselections._initialize(ba,_b4xtable1);
// One row stays highlighted, which matches the single _tablerowid kept by the click handler.
_xselections._setmode(_xselections._mode_single_line_permanent);
_b4xpages._settitle(ba,this,"История покупок");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnView",__c.True,"view.png","Просмотр");
// Recorded last so the saved height reflects the page after the layout and menu are in place.
_saverootheight = _root.getHeight();
return "";
}
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("014221313","brwHistory_Disappear (Невидимая)",0);
// Only a close request triggers the restore; leaving for another page such as FormTovar leaves the
// layout as it is.
if (_flagclosepage) { 
_flagclosepage = __c.False;
// restore the layout if the keyboard changed the page height
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
 };
return "";
}
public String  _b4xpage_menuclick(String _action) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("014352385",_action,0);
// Undoes any keyboard resize before acting, so the table is full height when the user comes back.
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
// A zero row id means nothing is selected, so only a toast is shown; otherwise the product number
// and request are set on FormTovar before _showpage.
if (_tablerowid==0) { 
_toastmessage._show("Выберите запись в списке !");
 }else 
{if (_action.equals("btnView")) {
_b4xpages._mainpage(ba)._pageformtovar._tovarnumber = (int) (BA.ObjectToNumber(_mycod._gettable(ba,_b4xtable1,_tablerowid,"Tovar")));
_b4xpages._mainpage(ba)._pageformtovar._request /*String*/  = "Просмотр";
_b4xpages._showpage(ba,"FormTovar");
 }}
;
return "";
}
public String  _b4xtable1_cellclicked(String _columnid,long _rowid) throws Exception{
_xselections._cellclicked(_columnid,_rowid);
// Clicking the selected row again deselects it, and _tablerowid then drops to 0 so the menu is
// blocked.
if (_xselections._getisselected()==__c.True) { 
_tablerowid = (int) (_rowid);
 }else {
_tablerowid = (int) (0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("014614536","TableRowId = "+BA.NumberToString(_tablerowid),0);
return "";
}
public String  _b4xtable1_dataupdated() throws Exception{
_mycod._setalignment(ba,_b4xtable1,_fields);
// The paging buttons follow the boolean flags the table keeps in the tags of its own next and back
// labels.
_btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
_btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
// Refreshes the selection after new data so the highlight is redrawn.
_xselections._refresh();
return "";
}
public String  _btnnext_click() throws Exception{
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
_flagclosepage = __c.False;
_fields = new anywheresoftware.b4a.objects.collections.List();
// Starting at 1 instead of 0 means the menu is not blocked before the first load.
_tablerowid = (int) (1);
_clientnumber = (int) (0);
_flagloadtable = __c.False;
return "";
}
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
int _hc = 0;
if (_b4xtable1.IsInitialized()) { 
// Nothing to undo when the root already has the expected height.
if (_root.getHeight()==_oldheight) { 
if (true) return "";};
// shift the buttons and resize the table by the height difference
_hc = (int) (_newheight-_oldheight);
// Example: saved height 800 and current height 500 give hc = -300, so the buttons move down 300,
// the table grows by 300 and the root is set back to 800.
_btnprev.setTop((int) (_btnprev.getTop()-_hc));
_btnnext.setTop((int) (_btnnext.getTop()-_hc));
_b4xtable1._mbase.setHeight((int) (_b4xtable1._mbase.getHeight()-_hc));
_b4xtable1._refreshnow();
_root.setHeight(_oldheight);
 };
return "";
}
public Object _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only B4XPAGE_CREATED is dispatched directly here; any other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
