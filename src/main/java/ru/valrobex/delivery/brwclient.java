/*
 * Runs a client list page: it builds a column list with visible and hidden columns, shows the
 * MobileTable client rows in a paged table with one permanent selected row, and offers a menu that
 * depends on an edit permission. Menu clicks and double clicks lead to the client form page (add,
 * change or view), to the history page, or to a selection mode. In selection mode the page warns
 * about blocked or indebted clients and then stores the chosen client's id, CliVP and CVid before
 * closing. _tablerowid is the shared current row. _saverootheight, captured at creation, lets each
 * exit path undo a keyboard-driven resize. On each appear the page either reloads the whole table
 * or refreshes one client row, depending on flags other pages set.
 */
package ru.valrobex.delivery;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * Page class whose subs are found by name through the BA runtime, so renaming a public sub such as
 * _b4xpage_appear or _btnnext_click detaches it from its event.
 */
public class brwclient extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances. The first instance fills it, and later instances
     * reuse it instead of scanning the class again.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only once per instance, then runs _class_globals. In shell mode it
     * goes through reflection, otherwise through an event, so all fields get their defaults before
     * _b4xpage_created.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwclient");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", brwclient.class).invoke(this, new Object[] {null});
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
 * Root height recorded at creation, used as the baseline when a keyboard shrinks the page.
 */
public int _saverootheight = 0;
/**
 * Set just before the page closes (close request or btnSelect path). _b4xpage_disappear restores
 * the layout height only when this is true.
 */
public boolean _flagclosepage = false;
public anywheresoftware.b4a.objects.collections.List _fields = null;
/**
 * Row id of the selected table row. Zero means no selection. It starts at 1 in _class_globals.
 */
public int _tablerowid = 0;
/**
 * Never set true inside this class. When it is true on appear, the whole table is reloaded, and
 * the flag is cleared.
 */
public boolean _flagloadtable = false;
/**
 * Result of a selection: the chosen client's id as text, or "" when the value is not numeric.
 */
public String _selectclientid = "";
public int _selectclientvid = 0;
public int _selectclientvp = 0;
/**
 * When true, btnSelect and a double click return a chosen client instead of opening the form.
 * Nothing in this class sets it true.
 */
public boolean _selectrequest = false;
/**
 * Time of the previous cell click in milliseconds, used for double-click detection.
 */
public long _lastclick = 0L;
/**
 * Edit permission the current menu was built for, compared on each appear to decide whether to
 * rebuild the menu.
 */
public String _cliedit = "";
public b4a.example.dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;

public void  _msgbox_result(int _result) throws Exception{
}
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("012451841","brwClient_Appear (Видимая)",0);
// Full-reload branch: reads the permission again, rebuilds the menu if needed, and reloads all
// File = 4 rows joined to their File = 6 price type.
if (_flagloadtable==anywheresoftware.b4a.keywords.Common.True) { 
_flagloadtable = anywheresoftware.b4a.keywords.Common.False;
String _editref = _mycod._getref(ba,"MobileTable",(int) (1),"Item",(int) (1),"Byte_01",anywheresoftware.b4a.keywords.Common.True);
// Rebuild the menu only when the edit permission has changed
if ((_cliedit).equals(_editref) == false) { 
_createmenu(_editref);
 };
// The row id returned by _showtable becomes the current selection.
_tablerowid = _mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,""," LEFT OUTER JOIN MobileTable As T2 On (T2.Long_02 = T1.Long_02 and T2.File = 6) WHERE T1.File = 4 ORDER BY 1",(String[])(anywheresoftware.b4a.keywords.Common.Null));
 }else {
// Response 1 from the client form refreshes only the row whose Client column equals the form's
// client number, not the whole table.
if (_b4xpages._mainpage(ba)._pageformclient._response==1) { 
_mycod._updatetable(ba,"MobileTable",_b4xtable1,_fields,"Client",_b4xpages._mainpage(ba)._pageformclient._clientnumber," LEFT OUTER JOIN MobileTable As T2 On (T2.Long_02 = T1.Long_02 and T2.File = 6) WHERE (T1.File = 4 And T1.Long_01 = ?)");
 };
 };
// Clears the selection result and the form's request, response and number. This stops a stale
// response from updating the row again on the next appear. A caller must therefore read the
// selection before this page appears again.
_selectclientid = "";
_selectclientvid = (int) (0);
_selectclientvp = (int) (0);
_b4xpages._mainpage(ba)._pageformclient._request = "";
_b4xpages._mainpage(ba)._pageformclient._response = (int) (0);
_b4xpages._mainpage(ba)._pageformclient._clientnumber = (int) (0);
return "";
}
/**
 * Always allows the page to close. It first sets _flagclosepage so that the following disappear
 * restores the root height.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwclient parent) {
this.parent = parent;
}
ru.valrobex.delivery.brwclient parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
Common.ReturnFromResumableSub(this, null);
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
 * Defines every table column through _addlist before loading the layout and initializing the
 * table. The titles given here ("Client", "Долг", "Кредит", "Накладная", "Сообщение", "StopZakaz",
 * "CliVP", "CVid") are the keys _gettable uses later, so renaming a title breaks those lookups.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
// The toast is bound to the root view, so it needs _root assigned first.
_toastmessage._initialize(ba,_root);
_fields.Initialize();
_mycod._addlist(ba,_fields,"T1.String250_01","Наименование","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.String40_03","ИНН","FIND",(float) (0),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.Real_02","Долг","SUMM",(float) (0),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"T1.Real_03","Кредит","SUMM",(float) (0),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"T1.String250_03","Адрес","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.String40_06","Сообщение","TEXT",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.String120_03","Накладная","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (0));
_mycod._addlist(ba,_fields,"T2.String120_01","Вид цен","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (0));
// Hidden service columns
_mycod._addlist(ba,_fields,"T1.Long_02","CliVP","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
// Hidden Client column: the number passed to the client form and the history page, and the key
// used by the single-row update in _b4xpage_appear.
_mycod._addlist(ba,_fields,"T1.Long_01","Client","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
_mycod._addlist(ba,_fields,"T1.Byte_01","StopZakaz","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
_mycod._addlist(ba,_fields,"T1.Byte_40","CVid","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (1));
_mycod._addlist(ba,_fields,"T1.RecID","RecID","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
// The layout must load before _inittable, because it supplies _b4xtable1, _btnprev and _btnnext.
_root.LoadLayout("Browse02",ba);
_mycod._inittable(ba,_b4xtable1,_fields,(int) (1));
_xselections._initialize(ba,_b4xtable1);
_xselections._setmode(_xselections._mode_single_line_permanent);
_b4xpages._settitle(ba,this,"Клиенты");
// Builds the first menu, and _createmenu also records the permission in _cliedit for later
// comparisons.
_createmenu(_mycod._getref(ba,"MobileTable",(int) (1),"Item",(int) (1),"Byte_01",anywheresoftware.b4a.keywords.Common.True));
// Taken after the layout loads, while no keyboard is shown, so it serves as the undisturbed
// height.
_saverootheight = _root.getHeight();
return "";
}
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("012517377","brwClient_Disappear (Невидимая)",0);
// Only a real close, not a switch to another page, restores the height. The flag is cleared so it
// acts once.
if (_flagclosepage==anywheresoftware.b4a.keywords.Common.True) { 
_flagclosepage = anywheresoftware.b4a.keywords.Common.False;
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
 };
return "";
}
/**
 * Starts the menu handler without waiting. The handler runs until its first message box and then
 * continues when the box is answered.
 */
public void  _b4xpage_menuclick(String _tag) throws Exception{
ResumableSub_B4XPage_MenuClick rsub = new ResumableSub_B4XPage_MenuClick(this,_tag);
rsub.resume(ba, null);
}
/**
 * The state numbers are resume points. States 59 and 61 are where the message boxes return, and
 * they then continue at 24 and 46; state 60 belongs to the skipped second note (25-27).
 */
public static class ResumableSub_B4XPage_MenuClick extends BA.ResumableSub {
public ResumableSub_B4XPage_MenuClick(ru.valrobex.delivery.brwclient parent,String _tag) {
this.parent = parent;
this._tag = _tag;
}
ru.valrobex.delivery.brwclient parent;
String _tag;
/**
 * Locals kept as fields so their values survive between resumes of the state machine.
 */
String _message = "";
Object _sf = null;
int _result = 0;
float _dolg = 0f;
float _credit = 0f;
String _docinfo = "";
int _stopzakaz = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("012648449",_tag,0);
break;

case 1:
// Goes to state 3 only when the root height differs from the saved one, so the layout is restored
// before a page switch or close.
this.state = 6;
if (parent._root.getHeight()!=parent._saverootheight) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
parent._ime_heightchanged(parent._saverootheight,parent._root.getHeight());
break;

case 6:
this.state = 7;
break;

case 7:
// btnInsert is tested before the row check, so adding works with no selection. Every other tag,
// including an unknown one, first needs a selected row: with _tablerowid 0 an unknown tag shows
// the "select a record" toast, not "unknown operation".
this.state = 58;
if ((_tag).equals("btnInsert")) { 
this.state = 9;
}else if (parent._tablerowid==0) { 
this.state = 11;
}else if ((_tag).equals("btnChange")) { 
this.state = 13;
}else if ((_tag).equals("btnView")) { 
this.state = 15;
}else if ((_tag).equals("btnSelect")) { 
this.state = 17;
}else if ((_tag).equals("btnHistory")) { 
this.state = 55;
}else {
this.state = 57;
}
break;

case 9:
this.state = 58;
// A new empty record is created before the form opens, and the value it returns becomes the form's
// client number.
parent._b4xpages._mainpage(ba)._pageformclient._clientnumber = parent._mycod._addemptyrecord(ba,"MobileTable",4,"Long_01");
parent._b4xpages._mainpage(ba)._pageformclient._request = "Добавить";
parent._b4xpages._showpage(ba,"FormClient");
break;

case 11:
this.state = 58;
parent._toastmessage._show("Выберите запись в списке !");
break;

case 13:
this.state = 58;
parent._b4xpages._mainpage(ba)._pageformclient._clientnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client")));
parent._b4xpages._mainpage(ba)._pageformclient._request = "Изменить";
parent._b4xpages._showpage(ba,"FormClient");
break;

case 15:
this.state = 58;
parent._b4xpages._mainpage(ba)._pageformclient._clientnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client")));
parent._b4xpages._mainpage(ba)._pageformclient._request = "Просмотр";
parent._b4xpages._showpage(ba,"FormClient");
break;

case 17:
this.state = 18;
break;

case 18:
// Without _selectrequest, btnSelect skips all checks and goes straight to state 53, which closes
// the page and leaves the selection fields empty.
this.state = 53;
if (parent._selectrequest) { 
this.state = 20;
}
break;

case 20:
this.state = 21;
_message = BA.ObjectToString(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Сообщение"));
break;

case 21:
this.state = 24;
// The client's note is shown only when it is not blank, and the handler waits until it is
// acknowledged.
if ((_message.trim()).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 23;
}
break;

case 23:
this.state = 24;
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence("Сообщение"),"Прочитал(-а)","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
Common.WaitFor("msgbox_result", ba, this, _sf);
// Resumes at state 59, which continues at 24 once the box is dismissed.
this.state = 59;
return;

case 24:
// the message was shown above; states 25-27 would show it a second time
this.state = 28;
_dolg = (float) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Долг")));
_credit = (float) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Кредит")));
_docinfo = BA.ObjectToString(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Накладная"));
_stopzakaz = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"StopZakaz")));
break;

case 25:
this.state = 28;
if ((_message.trim()).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 27;
}
break;

case 27:
this.state = 28;
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence("Сообщение"),"Прочитал(-а)","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 60;
return;

case 28:
// Warn only when shipping is stopped, the credit limit is exceeded or an unpaid invoice exists
this.state = 46;
// Example: credit 5000 and Долг -6000 give a sum of -1000, which is below zero, so the warning is
// built. Credit 5000 with Долг -4000 gives 1000 and no warning.
if (_stopzakaz!=0 || (_credit+_dolg)<0 || (_docinfo.trim()).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 30;
}
break;

case 30:
this.state = 31;
_message = "Заявка клиента не будет обработана по причинам:"+anywheresoftware.b4a.keywords.Common.CRLF;
break;

case 31:
this.state = 36;
if (_stopzakaz!=0) { 
this.state = 33;
}
break;

case 33:
this.state = 36;
_message = _message+anywheresoftware.b4a.keywords.Common.CRLF+"- Клиенту запрещена отгрузка товара;";
break;

case 36:
this.state = 37;
break;

case 37:
this.state = 40;
if ((_credit+_dolg)<0) { 
this.state = 39;
}
break;

case 39:
this.state = 40;
// Долг is negated for display, and NumberFormat2 forces two decimals without grouping. For
// example, -6000 is shown as "6000.00".
_message = _message+anywheresoftware.b4a.keywords.Common.CRLF+"- У клиента есть долг: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(-_dolg,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+" руб."+anywheresoftware.b4a.keywords.Common.CRLF+"  при разрешённом кредите: "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_credit,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)+" руб.;";
break;

case 40:
this.state = 45;
if ((_docinfo).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 42;
}
break;

case 42:
this.state = 45;
_message = _message+anywheresoftware.b4a.keywords.Common.CRLF+"- Есть неоплаченная накладная: "+_docinfo;
break;

case 45:
this.state = 46;
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence(_message),BA.ObjectToCharSequence("ВНИМАНИЕ !!!"),"Прочитал(-а)","","",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null));
Common.WaitFor("msgbox_result", ba, this, _sf);
// Resumes at state 61, which continues at 46, so selection goes on after the warning. The warning
// informs but does not block.
this.state = 61;
return;

case 46:
this.state = 47;
// The Client value is read as text, and a non-numeric value is replaced by "" in state 49.
parent._selectclientid = BA.ObjectToString(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client"));
break;

case 47:
this.state = 52;
if (anywheresoftware.b4a.keywords.Common.IsNumber(parent._selectclientid)==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 49;
}
break;

case 49:
this.state = 52;
parent._selectclientid = "";
break;

case 52:
this.state = 53;
// CliVP and CVid are stored even when the id was cleared to "".
parent._selectclientvp = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"CliVP")));
parent._selectclientvid = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"CVid")));
break;

case 53:
this.state = 58;
// Both selection and plain btnSelect end here. The flag makes _b4xpage_disappear restore the
// height after the close.
parent._flagclosepage = anywheresoftware.b4a.keywords.Common.True;
parent._b4xpages._closepage(ba,parent);
break;

case 55:
this.state = 58;
parent._b4xpages._mainpage(ba)._pagebrwhistory._clientnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client")));
// The history page is told to reload for this client before it is shown.
parent._b4xpages._mainpage(ba)._pagebrwhistory._flagloadtable = anywheresoftware.b4a.keywords.Common.True;
parent._b4xpages._showpage(ba,"BrowseHistory");
break;

case 57:
this.state = 58;
parent._toastmessage._show("Неизвестная операция ...");
break;

case 58:
// Ends the handler without a return value, because _b4xpage_menuclick does not wait for it.
this.state = -1;
break;

case 59:
this.state = 24;
_result = (Integer) result[0];
break;

case 60:
this.state = 28;
_result = (Integer) result[0];
break;

case 61:
this.state = 46;
_result = (Integer) result[0];
break;
}
}
}
}
/**
 * Moves the permanent selection to the clicked row, then treats a second click within 300 ms as a
 * double click. Example: clicks at 10000 and 10250 differ by 250, so the row opens. Since the row
 * changes first, quick clicks on two different rows also open the second row.
 */
public String  _b4xtable1_cellclicked(String _column,long _rowid) throws Exception{
if (_tablerowid!=_rowid) { 
_xselections._cellclicked(_column,_rowid);
_tablerowid = (int) (_rowid);
 };
if (_tablerowid>0) { 
// Two clicks within 300 ms count as a double click
if (anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastclick<300) { 
// In selection mode a double click acts exactly like the btnSelect menu item.
if (_selectrequest==anywheresoftware.b4a.keywords.Common.True) { 
_b4xpage_menuclick("btnSelect");
 }else {
// The height is restored before leaving for the form, as the menu handler does.
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
_b4xpages._mainpage(ba)._pageformclient._clientnumber = (int) (BA.ObjectToNumber(_mycod._gettable(ba,_b4xtable1,_tablerowid,"Client")));
_b4xpages._mainpage(ba)._pageformclient._request = "Просмотр";
_b4xpages._showpage(ba,"FormClient");
 };
 };
 };
// Updated on every click, including when no row is selected, so the next click always compares
// against the latest one.
_lastclick = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
return "";
}
/**
 * Runs after each table data change: it reapplies column alignment, shows the page buttons
 * according to the tags the table sets on its next and back labels, and redraws the selection.
 */
public String  _b4xtable1_dataupdated() throws Exception{
_mycod._setalignment(ba,_b4xtable1,_fields);
_btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
_btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
_xselections._refresh();
return "";
}
/**
 * Moves one page forward. _b4xtable1_dataupdated then updates button visibility.
 */
public String  _btnnext_click() throws Exception{
_b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()+1);
return "";
}
public String  _btnprev_click() throws Exception{
_b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()-1);
return "";
}
/**
 * Sets default values before _b4xpage_created runs. The row id starts at 1, so until the table
 * loads a row is treated as selected.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_toastmessage = new ru.valrobex.delivery.bctoast();
_b4xtable1 = new ru.valrobex.delivery.b4xtable();
_xselections = new ru.valrobex.delivery.b4xtableselections();
_btnprev = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnnext = new anywheresoftware.b4a.objects.ButtonWrapper();
_saverootheight = 0;
_flagclosepage = false;
_fields = new anywheresoftware.b4a.objects.collections.List();
_tablerowid = (int) (1);
_flagloadtable = false;
_selectclientid = "";
_selectclientvid = (int) (0);
_selectclientvp = (int) (0);
_selectrequest = false;
_lastclick = 0L;
// "?" marks that no menu has been built yet
_cliedit = "?";
return "";
}
/**
 * Builds the menu for a permission value: Select and History always, plus Insert and Change when
 * the value is "1", or View otherwise. A rebuild clears the old items first and then refreshes the
 * button panel, which the first build does not need.
 */
public String  _createmenu(String _editref) throws Exception{
boolean _flagrefresh = anywheresoftware.b4a.keywords.Common.False;
// An earlier menu exists: clear its items before rebuilding
if ((_cliedit).equals("?") == false) { 
_b4xpages._getmanager(ba)._getpageinfofromroot(_root).Parent.MenuItems.Clear();
_flagrefresh = anywheresoftware.b4a.keywords.Common.True;
 };
// Stored before adding items so _b4xpage_appear can detect a later permission change.
_cliedit = _editref;
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnSelect",anywheresoftware.b4a.keywords.Common.True,"select.png","Выбор");
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnHistory",anywheresoftware.b4a.keywords.Common.True,"history.png","История");
if ((_cliedit).equals("1")) { 
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnInsert",anywheresoftware.b4a.keywords.Common.True,"insert.png","Добавить");
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnChange",anywheresoftware.b4a.keywords.Common.True,"Change.png","Изменить");
 }else {
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnView",anywheresoftware.b4a.keywords.Common.True,"view.png","Просмотр");
 };
if (_flagrefresh) { 
_mycod._buttonpanelrefresh(ba);};
return "";
}
/**
 * Undoes a height change by shifting the page buttons and resizing the table by the difference,
 * then resetting the root. Example: old 1000 and new 700 give -300, so the buttons move down by
 * 300, the table grows by 300, and the root returns to 1000. Nothing happens if the table is not
 * initialized or the root already has the old height.
 */
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
if (_b4xtable1.IsInitialized()) { 
if (_root.getHeight()!=_oldheight) { 
_btnprev.setTop(_btnprev.getTop()-(_newheight-_oldheight));
_btnnext.setTop(_btnnext.getTop()-(_newheight-_oldheight));
_b4xtable1._mbase.setHeight(_b4xtable1._mbase.getHeight()-(_newheight-_oldheight));
_b4xtable1._refreshnow();
_root.setHeight(_oldheight);
 };
 };
return "";
}
/**
 * Returns the instance so the caller can chain initialization with use.
 */
public Object _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender so the called sub can read it as its event sender.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
