/*
 * Shows and edits a single document row in MobileTable, the row with File = 201 and Long_01 =
 * _shetnumber, together with a summary of its content rows (File = 202). Page creation builds the
 * field descriptor list _fields and the form. Each appear either reloads the row when _request is
 * set, or takes in a selection made on the client page or the list page, depending on _modeclient
 * and _modespisok. Taps on form rows open dialogs or other pages. Disappear either deletes a
 * cancelled new document or writes the fields back. _response records the outcome: 2 after a close
 * request and 1 after saving.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class frmshet extends B4AClass.ImplB4AClass implements BA.SubDelegator {
/**
 * Shared by every instance; the first call to innerInitialize fills it from the class's own
 * methods, and later instances reuse it.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public bctoast _toastmessage = null;
public customlistview _customlistview1 = null;
/**
 * Field descriptors, one per form row and one per hidden value; the rest of the page finds them by
 * the display name given as the second argument to _addlist.
 */
public List _fields = null;
/**
 * Working copy of _request taken on appear; the values "Добавить", "Изменить" and "Просмотр"
 * select the save, delete and close behaviour elsewhere in the page.
 */
public String _locrequest = "";
/**
 * Root height recorded right after the layout is loaded; disappear uses it to undo any height
 * change.
 */
public int _saverootheight = 0;
/**
 * Set just before opening the client page, so the next appear reads the selected client instead of
 * reloading; appear clears it.
 */
public boolean _modeclient = false;
/**
 * Set just before opening the list page, so the next appear copies NumberVP back and recomputes
 * totals; appear clears it.
 */
public boolean _modespisok = false;
/**
 * A non-empty value makes the next appear reload the row from the database; appear empties it, so
 * a return from another page does not reload.
 */
public String _request = "";
/**
 * Appear resets it to 0, a close request sets 2, and saving in disappear sets 1; disappear deletes
 * a new document only when it is 2.
 */
public int _response = 0;
/**
 * Long_01 key shared by the document row (File 201) and its content rows (File 202).
 */
public int _shetnumber = 0;
public b4xdialog _dialog = null;
public b4xdatetemplate _datetemplate = null;
public b4xlisttemplate _optionstemplate = null;
public b4xlisttemplate _listtemplate = null;
public dateutils _dateutils = null;
public main _main = null;
public mycod _mycod = null;
public b4xpages _b4xpages = null;
public b4xcollections _b4xcollections = null;
public dbutils _dbutils = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;

/**
 * Creates the BA only once per instance. In shell mode the class globals are run through
 * reflection; otherwise they are run by raising the class_globals event.
 */
private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
        ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.frmshet");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
    }
    if (BA.isShellModeRuntimeCheck(ba))
        this.getClass().getMethod("_class_globals", frmshet.class).invoke(this, new Object[] {null});
    else
        ba.raiseEvent2(null, true, "class_globals", false);
}

// Target of the "complete" event awaited by Wait For.
public void _complete(int _result) throws Exception {
}

/**
 * Takes one of three paths: a fresh load when _request is non-empty, a client selection, or a
 * return from the list page. The title, the mode flags and _response are then reset on every path.
 */
public String  _b4xpage_appear() throws Exception{
main._mydatatype _tempfield = null;
main._mydatatype _tempclient = null;
int _vp = 0;
Common.LogImpl("06422530","frmShet_Appear (Видимая)",0);
if ((_request).equals("") == false) { 
_locrequest = _request;
_request = "";
// The joins give T2 the client row (File 4, matched on Long_07), T3 the enterprise row (File 2,
// matched on Long_06) and T4 the price kind row (File 6, matched on T4.Long_02 = T1.Long_09). The
// field expressions set up in created refer to these aliases.
mycod._showform(ba,"MobileTable",_locrequest,_fields," LEFT OUTER JOIN MobileTable As T2 On (T1.Long_07 = T2.Long_01 and T2.File = 4) LEFT OUTER JOIN MobileTable As T3 On (T1.Long_06 = T3.Long_01 and T3.File = 2) LEFT OUTER JOIN MobileTable As T4 On (T1.Long_09 = T4.Long_02 and T4.File = 6) WHERE T1.File = 201 And T1.Long_01 = "+BA.NumberToString(_shetnumber));
// Runs after _showform because it reads the Summa and CalcR values that the load just filled.
_displayitogspisok();
_tempfield = mycod._readlistbyname(ba,_fields,"Сумма оплаты");
if (__c.Not(_tempfield== null)) { 
// When payment for goods is "1", the amount follows the document total, so it is not editable; the
// same rule is kept by the switch handler.
if ((mycod._getlistbyname(ba,_fields,"ОПЛАТА ЗА ТОВАР",__c.True)).equals("1")) { 
_tempfield.EntryField._gettextfield().setEnabled(__c.False);
 }else {
_tempfield.EntryField._gettextfield().setEnabled(__c.True);
 };
 };
 }else if(_modeclient && (b4xpages._mainpage(ba)._pagebrwclient._selectclientid).equals("") == false) { 
Common.LogImpl("06422559","SelectClientID = "+b4xpages._mainpage(ba)._pagebrwclient._selectclientid,0);
_tempfield = mycod._readlistbyname(ba,_fields,"Контрагент");
_tempclient = mycod._readlistbyname(ba,_fields,"Client");
if (__c.Not(_tempfield== null) && __c.Not(_tempclient== null)) { 
_tempclient.Value = b4xpages._mainpage(ba)._pagebrwclient._selectclientid;
// The client ID goes through parseDouble, so a non-numeric ID throws here. The shown name is
// String250_01 of the File 4 row whose Long_01 equals that ID.
_tempfield.EntryField._settext(mycod._getref(ba,"MobileTable",(int) (4),"Long_01",(int)(Double.parseDouble(_tempclient.Value)),"String250_01",__c.False));
 };
_tempfield = mycod._readlistbyname(ba,_fields,"CliVid");
if (__c.Not(_tempfield== null)) { 
_tempfield.Value = BA.NumberToString(b4xpages._mainpage(ba)._pagebrwclient._selectclientvid);
 };
_vp = b4xpages._mainpage(ba)._pagebrwclient._selectclientvp;
// A client without its own price kind (0) falls back to DefaultVP. For example, a client value of
// 0 with DefaultVP "3" gives 3.
if (_vp==0) { 
_vp = (int)(Double.parseDouble(mycod._getlistbyname(ba,_fields,"DefaultVP",__c.True)));
 };
// A price kind of 0 or below leaves both the price kind text and NumberVP unchanged.
if (_vp>0) { 
_tempfield = mycod._readlistbyname(ba,_fields,"Вид цен");
if (__c.Not(_tempfield== null)) { 
_tempfield.EntryField._settext(mycod._getref(ba,"MobileTable",(int) (6),"Long_02",_vp,"String120_01",__c.False));
 };
_tempfield = mycod._readlistbyname(ba,_fields,"NumberVP");
if (__c.Not(_tempfield== null)) { 
_tempfield.Value = BA.NumberToString(_vp);
 };
 };
 }else if(_modespisok) { 
// A NumberVP of 0 from the list page is ignored, so the value already on the form is kept.
if (b4xpages._mainpage(ba)._pagebrwspisok._numbervp!=0) { 
mycod._putlistbyname(ba,_fields,"NumberVP",BA.NumberToString(b4xpages._mainpage(ba)._pagebrwspisok._numbervp));
 };
_calcitogspisok();
_displayitogspisok();
 };
b4xpages._settitle(ba,this,mycod._gettitle(ba,"Документ",_locrequest));
// Clearing the flags here stops a later appear from reusing a selection that has already been
// taken in.
_modeclient = __c.False;
_modespisok = __c.False;
_response = (int) (0);
// Created hid the root, so the form becomes visible only after its data is in place.
_root.setVisible(__c.True);
return "";
}
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
// The resumable sub finishes in its first step, so this runs to completion at once and the page is
// allowed to close.
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(frmshet parent) {
this.parent = parent;
}
frmshet parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
    return;

case 0:
this.state = -1;
// Response 2 means the page was closed without saving.
parent._response = (int) (2);
Common.LogImpl("06553602","FormShet -> CloseRequest: Response = "+BA.NumberToString(parent._response),(int) (0));
Common.ReturnFromResumableSub(this, true);
return;
            }
        }
    }
}
/**
 * Order matters: the dialog and templates are set up first, then _fields is filled, and only then
 * are the layout loaded and _initform called with the list view and the descriptors. The root
 * stays hidden until appear.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
B4XViewWrapper _label = null;
_root = _root1;
_root.setVisible(__c.False);
_toastmessage._initialize(ba,_root);
_dialog._initialize(ba,_root);
_dialog._overlaycolor = Colors.Transparent;
_dialog._visibleanimationduration = (int) (0);
_datetemplate._initialize(ba);
// Limits the years the date picker offers when changing the document date.
_datetemplate._minyear = (int) (2016);
_datetemplate._maxyear = (int) (2030);
_optionstemplate._initialize(ba);
_listtemplate._initialize(ba);
// The list dialog takes 90% of the width and 80% of the height; the inner list view is then laid
// out to fill the template's base.
_listtemplate._resize(__c.PerXToCurrent((float) (90),ba),__c.PerYToCurrent((float) (80),ba));
_listtemplate._customlistview1._asview().SetLayoutAnimated((int) (0),(int) (0),(int) (0),_listtemplate._mbase.getWidth(),_listtemplate._mbase.getHeight());
_label = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _listtemplate._customlistview1._designerlabel.getObject());
_label.setFont(B4XViewWrapper.XUI.CreateDefaultFont((float)(26)));
// Sets the process-wide date format that DateParse and Date use when the document date is changed
// through the dialog.
DateTime.setDateFormat("dd.MM.yyyy");
_fields.Initialize();
// Each entry takes an SQL expression over the aliases T1–T4 used in the join passed to _showform,
// a display name used for lookups, and a kind such as INFO, SNAP, CHECK, SUMM, TEXT or SKIP.
mycod._addlist(ba,_fields,"INFO1","ОПЕРАЦИЯ","INFO",(float) (0),__c.False,(int) (0));
// The tap handler for "Накладная (заказ)" rebuilds this same "№ … от … г." text after the date
// changes.
mycod._addlist(ba,_fields,"'№ ' || Trim(T1.Long_04) || ' от ' || Trim(T1.String40_06) || ' г.'","Накладная (заказ)","SNAP",(float) (0),__c.False,(int) (2));
// Loaded as an empty string; _displayitogspisok fills it with the row count and sum.
mycod._addlist(ba,_fields,"''","Содержание","SNAP",(float) (0),__c.False,(int) (4));
mycod._addlist(ba,_fields,"CASE T1.Byte_05 WHEN 2 THEN 'ВОЗВРАТ' ELSE 'ПРОДАЖА' END","Действие","SNAP",(float) (0),__c.False,(int) (3));
mycod._addlist(ba,_fields,"T1.Byte_04","ЗАКАЗ","CHECK",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"INFO2","ПАРАМЕТРЫ","INFO",(float) (0),__c.False,(int) (0));
mycod._addlist(ba,_fields,"T3.String250_01","Предприятие","SNAP",(float) (0),__c.False,(int) (1));
mycod._addlist(ba,_fields,"T2.String250_01","Контрагент","SNAP",(float) (0),__c.False,(int) (1));
mycod._addlist(ba,_fields,"T4.String120_01","Вид цен","SNAP",(float) (0),__c.False,(int) (1));
mycod._addlist(ba,_fields,"T1.Byte_02","ДОКУМЕНТ","CHECK",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"INFO3","ОПЛАТА","INFO",(float) (0),__c.False,(int) (0));
mycod._addlist(ba,_fields,"CASE T1.Byte_03 WHEN 2 THEN 'БАНК'    ELSE 'НАЛИЧНЫЕ' END","Форма оплаты","SNAP",(float) (0),__c.False,(int) (3));
mycod._addlist(ba,_fields,"T1.Real_02","Сумма оплаты","SUMM",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Byte_06","ОПЛАТА ЗА ТОВАР","CHECK",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"INFO4","ДОПОЛНЕНИЕ","INFO",(float) (0),__c.False,(int) (0));
mycod._addlist(ba,_fields,"T1.String120_01","Основание","TEXT",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.String120_02","Примечание","TEXT",(float) (0),__c.True,(int) (0));
// Hidden fields that hold the raw values of the document row.
mycod._addlist(ba,_fields,"T1.String40_06","Date","SKIP",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_04","Nomer","SKIP",(float) (0),__c.False,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_06","Enterprise","SKIP",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_07","Client","SKIP",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_08","CalcR","SKIP",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_09","NumberVP","SKIP",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_41","DefaultVP","SKIP",(float) (0),__c.False,(int) (0));
mycod._addlist(ba,_fields,"T1.Byte_01","CliVid","SKIP",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Byte_03","FormOplata","SKIP",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Byte_05","Action","SKIP",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Real_01","Summa","SKIP",(float) (0),__c.True,(int) (0));
_root.LoadLayout("Form02",ba);
mycod._initform(ba,_xui,_customlistview1,_fields);
// Adds the save item whose tag "btnOK" is handled in _b4xpage_menuclick.
mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnOK",__c.True,"ok.png","Сохранить");
_saverootheight = _root.getHeight();
return "";
}
/**
 * Hides the page, cancels any open dialog and restores the root height before choosing between
 * deletion and saving.
 */
public String  _b4xpage_disappear() throws Exception{
Common.LogImpl("06488066","FormShet -> Disappear: Response = "+BA.NumberToString(_response),(int) (0));
_root.setVisible(__c.False);
if (_dialog._getvisible()) { 
_dialog._close(_xui.DialogResponse_Cancel);
 };
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
// A new document that was cancelled is removed together with its rows.
if ((_locrequest).equals("Добавить") && _response==2) { 
// Both deletes share one transaction. If either throws, TransactionSuccessful is skipped, so
// EndTransaction rolls back and the error is logged and shown.
main._sql1.BeginTransaction();
try {
dbutils._deleterecord(ba,main._sql1,"MobileTable",__c.createMap(new Object[] {(Object)("File"),(Object)(202),(Object)("Long_01"),(Object)(_shetnumber)}));
dbutils._deleterecord(ba,main._sql1,"MobileTable",__c.createMap(new Object[] {(Object)("File"),(Object)(201),(Object)("Long_01"),(Object)(_shetnumber)}));
Common.LogImpl("06488079","FormShet: Удалили ShetNumber = "+BA.NumberToString(_shetnumber),(int) (0));
main._sql1.TransactionSuccessful();
 } 
       catch (Exception e34) {
			ba.setLastException(e34);
Common.LogImpl("06488082",__c.LastException(ba).getMessage(),(int) (0));
__c.MsgboxAsync(BA.ObjectToCharSequence(__c.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка удаления при отказе от добавления !"),ba);
 };
main._sql1.EndTransaction();
 }else if((_locrequest).equals("Добавить") || (_locrequest).equals("Изменить")) { 
_calcitogspisok();
mycod._updateform(ba,"MobileTable",(int) (201),"Long_01",_shetnumber,_fields,(int) (1));
_response = (int) (1);
 };
return "";
}
public String  _b4xpage_menuclick(String _tag) throws Exception{
switch (BA.switchObjectToInt(_tag,"btnOK")) {
case 0: {
// View mode closes at once; add and edit modes need a client first.
if ((_locrequest).equals("Просмотр")) { 
b4xpages._closepage(ba,this);
 }else if((_locrequest).equals("Добавить") || (_locrequest).equals("Изменить")) { 
// A Client value of "0" means no client has been chosen, so the page stays open and a message is
// shown.
if ((mycod._getlistbyname(ba,_fields,"Client",__c.True)).equals("0")) { 
__c.MsgboxAsync(BA.ObjectToCharSequence("Выберите контрагента из списка."),BA.ObjectToCharSequence("Отсутствуют данные !"),ba);
 }else {
b4xpages._closepage(ba,this);
 };
 };
 break; }
}
;
return "";
}
public String  _b4xswitch1_valuechanged(boolean _value) throws Exception{
main._mydatatype _tempfield = null;
// _form_valuechanged returns the name of the switch that changed; only "ОПЛАТА ЗА ТОВАР" needs
// extra handling here.
switch (BA.switchObjectToInt(mycod._form_valuechanged(ba,_fields,_customlistview1,_value),"ОПЛАТА ЗА ТОВАР")) {
case 0: {
_tempfield = mycod._readlistbyname(ba,_fields,"Сумма оплаты");
if (__c.Not(_tempfield== null)) { 
// Turning the switch on locks the amount and copies in Summa with two decimals and no grouping.
// For example, a Summa of "1234.5" becomes "1234.50". Turning it off only unlocks the field.
_tempfield.EntryField._gettextfield().setEnabled(__c.Not(_value));
if (_value) { 
_tempfield.EntryField._settext(__c.NumberFormat2(Double.parseDouble(mycod._getlistbyname(ba,_fields,"Summa",__c.True)),(int) (1),(int) (2),(int) (2),__c.False));};
 };
 break; }
}
;
return "";
}
public void  _button1_click() throws Exception{
ResumableSub_Button1_Click rsub = new ResumableSub_Button1_Click(this);
rsub.resume(ba, null);
}
/**
 * Keeps the tapped field and the dialog results in fields, so they survive each Wait For. Each
 * state number marks the point where resume continues.
 */
public static class ResumableSub_Button1_Click extends BA.ResumableSub {
public ResumableSub_Button1_Click(frmshet parent) {
this.parent = parent;
}
frmshet parent;
main._mydatatype _myfield = null;
main._mydatatype _tempfield = null;
int _result = 0;
String _strvp = "";
int _countvp = 0;
int _tempclient = 0;
int _tempsdocum = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
    return;

case 0:
this.state = 1;
break;

case 1:
this.state = 6;
// Any dialog still open is cancelled before the tapped row is handled.
if (parent._dialog._getvisible()) { 
this.state = 3;
}
break;

case 3:
this.state = 6;
parent._dialog._close(parent._xui.DialogResponse_Cancel);
break;

case 6:
this.state = 7;
// Returns the descriptor of the tapped row, or null, in which case nothing more happens.
_myfield = mycod._form_button1_click(ba,parent._fields,parent._customlistview1);
break;

case 7:
this.state = 92;
if (parent.__c.Not(_myfield== null)) { 
this.state = 9;
}
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 91;
// Dispatches on the tapped field's name; names not listed here are only logged at state 90.
switch (BA.switchObjectToInt(_myfield.Name,"Накладная (заказ)","Действие","Форма оплаты","Предприятие","Контрагент","Вид цен","Содержание")) {
case 0:
    this.state = 12;
    break;
case 1:
    this.state = 22;
    break;
case 2:
    this.state = 34;
    break;
case 3:
    this.state = 46;
    break;
case 4:
    this.state = 60;
    break;
case 5:
    this.state = 62;
    break;
case 6:
    this.state = 82;
    break;
default:
    this.state = 90;
    break;
}
break;

case 12:
this.state = 13;
_tempfield = mycod._readlistbyname(ba,parent._fields,"Date");
break;

case 13:
this.state = 20;
if (parent.__c.Not(_tempfield== null)) { 
this.state = 15;
}
break;

case 15:
this.state = 16;
parent._dialog._title = "Выберите дату";
// Starts the picker at the stored date, which is parsed with the "dd.MM.yyyy" format set in
// created. The dialog result comes back in result[0] at state 93.
parent._datetemplate._setdate(DateTime.DateParse(_tempfield.Value));
Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(parent._datetemplate,"","","ОТМЕНА"));
this.state = 93;
return;
case 93:
this.state = 16;
_result = (Integer) result[0];
break;

case 16:
this.state = 19;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
// Stores the picked date and rebuilds the label from Nomer and the new date.
_tempfield.Value = DateTime.Date(parent._datetemplate._getdate());
_myfield.EntryField._settext("№ "+parent.__c.SmartStringFormatter("",mycod._getlistbyname(ba,parent._fields,"Nomer",parent.__c.True))+" от "+parent.__c.SmartStringFormatter("",(Object)(_tempfield.Value))+" г.");
break;

case 19:
this.state = 20;
break;

case 20:
this.state = 91;
break;

case 22:
this.state = 23;
_tempfield = mycod._readlistbyname(ba,parent._fields,"Action");
break;

case 23:
this.state = 32;
if (parent.__c.Not(_tempfield== null)) { 
this.state = 25;
}
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 31;
// Toggles Action between "1" and "2"; any value other than "1" becomes "1". This matches the load
// expression, where Byte_05 = 2 shows as "ВОЗВРАТ".
if ((_tempfield.Value).equals("1")) { 
this.state = 28;
}else {
this.state = 30;
}
break;

case 28:
this.state = 31;
_tempfield.Value = "2";
_myfield.EntryField._settext("ВОЗВРАТ");
break;

case 30:
this.state = 31;
_tempfield.Value = "1";
_myfield.EntryField._settext("ПРОДАЖА");
break;

case 31:
this.state = 32;
break;

case 32:
this.state = 91;
break;

case 34:
this.state = 35;
_tempfield = mycod._readlistbyname(ba,parent._fields,"FormOplata");
break;

case 35:
this.state = 44;
if (parent.__c.Not(_tempfield== null)) { 
this.state = 37;
}
break;

case 37:
this.state = 38;
break;

case 38:
this.state = 43;
// Toggles FormOplata between "1" and "2" in the same way; 2 shows as "БАНК", as in the load
// expression over Byte_03.
if ((_tempfield.Value).equals("1")) { 
this.state = 40;
}else {
this.state = 42;
}
break;

case 40:
this.state = 43;
_tempfield.Value = "2";
_myfield.EntryField._settext("БАНК");
break;

case 42:
this.state = 43;
_tempfield.Value = "1";
_myfield.EntryField._settext("НАЛИЧНЫЕ");
break;

case 43:
this.state = 44;
break;

case 44:
this.state = 91;
break;

case 46:
this.state = 47;
_tempfield = mycod._readlistbyname(ba,parent._fields,"Enterprise");
break;

case 47:
this.state = 58;
if (parent.__c.Not(_tempfield== null)) { 
this.state = 49;
}
break;

case 49:
this.state = 50;
// Fills the list options from the File 2 rows and sizes the dialog to 70% of the root height.
mycod._createreference(ba,"MobileTable",parent._listtemplate._options,(int) (2),(int) (0));
parent._dialog._title = "Выберите предприятие";
parent._listtemplate._resize(parent.__c.PerXToCurrent((float) (90),ba),(int) (parent._root.getHeight()*0.7));
break;

case 50:
this.state = 53;
// The current enterprise is preselected only when the stored value is numeric. For example, value
// "7" with text "Name" gives "007. Name".
if (parent.__c.IsNumber(_tempfield.Value)) { 
this.state = 52;
}
break;

case 52:
this.state = 53;
// List items look like "NNN. Name".
parent._listtemplate._selecteditem = parent.__c.NumberFormat(Double.parseDouble(_tempfield.Value),(int) (3),(int) (0))+". "+_myfield.EntryField._gettext();
break;

case 53:
this.state = 54;
Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(parent._listtemplate,"","","ОТМЕНА"));
this.state = 94;
return;
case 94:
this.state = 54;
_result = (Integer) result[0];
break;

case 54:
this.state = 57;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 56;
}
break;

case 56:
this.state = 57;
// Splits the chosen item by position: the first three characters become the value and the text
// after index 5 becomes the label. For example, "012. Name" gives "012" and "Name".
_tempfield.Value = parent._listtemplate._selecteditem.substring((int) (0),(int) (3));
_myfield.EntryField._settext(parent._listtemplate._selecteditem.substring((int) (5)));
break;

case 57:
this.state = 58;
break;

case 58:
this.state = 91;
break;

case 60:
this.state = 91;
// The client page is told to reload and to act as a selector. Appear consumes its selection
// through the _modeclient branch when this page returns.
parent._modeclient = parent.__c.True;
b4xpages._mainpage(ba)._pagebrwclient._flagloadtable = parent.__c.True;
b4xpages._mainpage(ba)._pagebrwclient._selectrequest = parent.__c.True;
b4xpages._showpage(ba,"MyPage05");
break;

case 62:
this.state = 63;
_tempfield = mycod._readlistbyname(ba,parent._fields,"NumberVP");
break;

case 63:
this.state = 80;
if (parent.__c.Not(_tempfield== null)) { 
this.state = 65;
}
break;

case 65:
this.state = 66;
// Fills the options from the File 6 rows for the price kind choice.
mycod._createreference(ba,"MobileTable",parent._listtemplate._options,(int) (6),(int) (20));
parent._dialog._title = "Выберите вид цен";
parent._listtemplate._resize(parent.__c.PerXToCurrent((float) (90),ba),(int) (parent._root.getHeight()*0.7));
Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(parent._listtemplate,"","","ОТМЕНА"));
this.state = 95;
return;
case 95:
this.state = 66;
_result = (Integer) result[0];
break;

case 66:
this.state = 79;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 68;
}
break;

case 68:
this.state = 69;
_strvp = parent._listtemplate._selecteditem;
_countvp = (int) (1);
break;

case 69:
this.state = 78;
// The first two characters of the chosen item are read as a number. A non-numeric prefix keeps 1,
// and a number outside 1..20 is reset to 1. For example, "05…" gives 5 and "25…" gives 1.
if (parent.__c.IsNumber(_strvp.substring((int) (0),(int) (2)))) { 
this.state = 71;
}
break;

case 71:
this.state = 72;
_countvp = (int) (Double.parseDouble(_strvp.substring((int) (0),(int) (2))));
break;

case 72:
this.state = 77;
if (mycod._inrange(ba,_countvp,(int) (1),(int) (20))==parent.__c.False) { 
this.state = 74;
}
break;

case 74:
this.state = 77;
_countvp = (int) (1);
break;

case 77:
this.state = 78;
break;

case 78:
this.state = 79;
// Stores the Long_02 of the File 6 row whose Long_03 equals that number, and takes the label from
// index 4 of the chosen item.
_tempfield.Value = mycod._getref(ba,"MobileTable",(int) (6),"Long_03",_countvp,"Long_02",parent.__c.True);
_myfield.EntryField._settext(parent._listtemplate._selecteditem.substring((int) (4)));
break;

case 79:
this.state = 80;
break;

case 80:
this.state = 91;
break;

case 82:
this.state = 83;
// Both values go through parseDouble, so an empty or non-numeric value throws here.
_tempclient = (int) (Double.parseDouble(mycod._getlistbyname(ba,parent._fields,"Client",parent.__c.True)));
_tempsdocum = (int) (Double.parseDouble(mycod._getlistbyname(ba,parent._fields,"ДОКУМЕНТ",parent.__c.True)));
break;

case 83:
this.state = 88;
if (_tempclient==0) { 
this.state = 85;
}else {
this.state = 87;
}
break;

case 85:
this.state = 88;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Выберите контрагента из списка."),BA.ObjectToCharSequence("Отсутствуют данные !"),ba);
break;

case 87:
this.state = 88;
// Passes the document number, price kind, client and the ДОКУМЕНТ flag (any non-zero value counts
// as true) to the list pages. It then shows BrowseSpisok, and the _modespisok branch of appear
// picks up the result.
parent._modespisok = parent.__c.True;
b4xpages._mainpage(ba)._pagebrwspisok._flagloadtable = parent.__c.True;
b4xpages._mainpage(ba)._pagebrwspisok._number = parent._shetnumber;
b4xpages._mainpage(ba)._pagebrwspisok._numbervp = (int) (Double.parseDouble(mycod._getlistbyname(ba,parent._fields,"NumberVP",parent.__c.True)));
b4xpages._mainpage(ba)._pagebrwtload._client = _tempclient;
b4xpages._mainpage(ba)._pagebrwtload._sdocum = _tempsdocum!=0;
b4xpages._showpage(ba,"BrowseSpisok");
break;

case 88:
this.state = 91;
break;

case 90:
this.state = 91;
Common.LogImpl("06750331",_myfield.Name+" = "+_myfield.Value,(int) (0));
break;

case 91:
this.state = 92;
break;

case 92:
this.state = -1;
break;

            }
        }
    }
}
/**
 * Counts and sums Real_03 over the content rows of this document that have Real_01 > 0. The
 * results are stored in Summa and CalcR; the amount field is also updated when payment for goods
 * is on.
 */
public String  _calcitogspisok() throws Exception{
Map _rowdocum = null;
String _str = "";
float _itogsumma = 0f;
int _itogcount = 0;
main._mydatatype _tempfield = null;
_rowdocum = dbutils._executemap(ba,main._sql1,"SELECT Sum(Real_03), Count(*) FROM MobileTable WHERE File = 202 And Real_01 > 0 And Long_01 = ?",new String[]{BA.NumberToString(_shetnumber)});
_str = "";
_itogsumma = (float) (0);
_itogcount = (int) (0);
// With no matching rows the SQL sum is null, so the null and IsNumber checks leave the total at 0.
// The values are read by position, so they depend on the column order of the SELECT.
if (_rowdocum.IsInitialized()) { 
if (_rowdocum.GetValueAt((int) (0))!= null) { 
_str = BA.ObjectToString(_rowdocum.GetValueAt((int) (0)));
if (__c.IsNumber(_str)) { 
_itogsumma = (float) (Double.parseDouble(_str));};
 };
if (_rowdocum.GetValueAt((int) (1))!= null) { 
_str = BA.ObjectToString(_rowdocum.GetValueAt((int) (1)));
if (__c.IsNumber(_str)) { 
_itogcount = (int) (Double.parseDouble(_str));};
 };
 };
mycod._putlistbyname(ba,_fields,"Summa",BA.NumberToString(_itogsumma));
mycod._putlistbyname(ba,_fields,"CalcR",BA.NumberToString(_itogcount));
if ((mycod._getlistbyname(ba,_fields,"ОПЛАТА ЗА ТОВАР",__c.True)).equals("1")) { 
_tempfield = mycod._readlistbyname(ba,_fields,"Сумма оплаты");
if (__c.Not(_tempfield== null)) { 
_tempfield.EntryField._settext(__c.NumberFormat2(_itogsumma,(int) (1),(int) (2),(int) (2),__c.False));
 };
 };
return "";
}
/**
 * Gives every working field a new object or its starting value; innerInitialize runs it through
 * the class_globals event.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_toastmessage = new bctoast();
_customlistview1 = new customlistview();
_fields = new List();
_locrequest = "";
_saverootheight = 0;
_modeclient = false;
_modespisok = false;
_request = "";
_response = 0;
_shetnumber = 0;
_dialog = new b4xdialog();
_datetemplate = new b4xdatetemplate();
_optionstemplate = new b4xlisttemplate();
_listtemplate = new b4xlisttemplate();
return "";
}
/**
 * Builds the summary text from the stored Summa and CalcR rather than querying the database, so it
 * shows whatever _calcitogspisok or the load last stored.
 */
public String  _displayitogspisok() throws Exception{
main._mydatatype _tempfield = null;
float _itogsumma = 0f;
int _itogcount = 0;
_tempfield = mycod._readlistbyname(ba,_fields,"Содержание");
if (__c.Not(_tempfield== null)) { 
_itogsumma = (float) (Double.parseDouble(mycod._getlistbyname(ba,_fields,"Summa",__c.True)));
_itogcount = (int) (Double.parseDouble(mycod._getlistbyname(ba,_fields,"CalcR",__c.True)));
// A count of 0 shows "НЕТ СОДЕРЖАНИЯ" even if Summa is non-zero; otherwise the sum is shown with
// two decimals and grouping, unlike the amount field.
if (_itogcount==0) { 
_tempfield.EntryField._settext("НЕТ СОДЕРЖАНИЯ");
 }else {
_tempfield.EntryField._settext("СТРОК: "+__c.SmartStringFormatter("",(Object)(_itogcount))+", СУММА: "+__c.SmartStringFormatter("",(Object)(__c.NumberFormat2(_itogsumma,(int) (1),(int) (2),(int) (2),__c.True)))+" руб.");
 };
 };
return "";
}
/**
 * Restores the root to _oldheight and resizes the list view to fill it, with its height set to
 * _oldheight minus its top. The _newheight argument is not read.
 */
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
if (_root.getHeight()!=_oldheight) { 
if (_customlistview1.IsInitialized()) { 
_customlistview1._base_resize(_customlistview1._getbase().getWidth(),_oldheight-_customlistview1._getbase().getTop());
 };
_root.setHeight(_oldheight);
 };
return "";
}
public Object _initialize(BA ba) throws Exception{
innerInitialize(ba);
return this;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
