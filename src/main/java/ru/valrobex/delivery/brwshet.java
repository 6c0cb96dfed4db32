/*
 * A B4XPages page that lists the rows of MobileTable with File = 201 in a B4XTable, joined with
 * three lookup rows for display names, and shows counts and sums under the table. _b4xpage_created
 * builds the column list, the layout and the menu. _b4xpage_appear reloads or updates the table
 * with what the FormShet page left in its public fields. The menu handler and a double click hand
 * a row number to FormShet, FormClient or BrowseViewSpisok through those pages' fields and then
 * show the page. Deleting runs inside one SQL transaction. _saverootheight and _itogheight let
 * several handlers put the table and paging buttons back to the layout's first height.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class brwshet extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache of sub name to Method, shared by every instance; it is filled from the first
     * instance's class and reused by later ones.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is made once per instance, so calling _initialize again only re-runs the
        // globals step below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwshet");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised as the
        // "class_globals" event. Either way the fields are set up before the page is used.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", ru.valrobex.delivery.brwshet.class).invoke(this, new Object[] {null});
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
public int _saverootheight = 0;
public int _itogheight = 0;
public ru.valrobex.delivery.b4xpagesmanager._b4amenuitem _btnfilter = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icoenable = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icodisable = null;
public boolean _flagclosepage = false;
public anywheresoftware.b4a.objects.collections.List _fields = null;
public int _tablerowid = 0;
public boolean _flagloadtable = false;
public long _lastclick = 0L;
public anywheresoftware.b4a.objects.B4XViewWrapper _count1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _count2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _itog1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _itog2 = null;
public int _formresponse = 0;
public int _formnumber = 0;
public b4a.example.dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;
/**
 * Runs each time the page becomes visible, often after FormShet closes. It reads _response and
 * _shetnumber from that page, chooses a full reload or a single row update, and then recalculates
 * the totals.
 */
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("014942209","brwShet_Appear (Видимая)",0);
_formresponse = _b4xpages._mainpage(ba)._pageformshet._response;
_formnumber = _b4xpages._mainpage(ba)._pageformshet._shetnumber;
// _flagloadtable is public and is cleared here, so a full reload happens once per time it is set
// and not on every appear.
if (_flagloadtable) { 
_flagloadtable = anywheresoftware.b4a.keywords.Common.False;
// Full reload. The value returned by _showtable replaces _tablerowid, and the joins attach the
// rows with File 4, 2 and 6 that supply the "Контрагент", "Предприятие" and "Вид цен" columns.
_tablerowid = _mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,""," LEFT OUTER JOIN MobileTable As T2 On (T1.Long_07 = T2.Long_01 and T2.File = 4) "+"LEFT OUTER JOIN MobileTable As T3 On (T1.Long_06 = T3.Long_01 and T3.File = 2) "+"LEFT OUTER JOIN MobileTable As T4 On (T1.Long_09 = T4.Long_02 and T4.File = 6) "+"WHERE T1.File = 201 "+"ORDER BY 2",(String[])(anywheresoftware.b4a.keywords.Common.Null));
// The filter state, shown by the menu icon, is applied again because the data was reloaded.
_changefilter(_btnfilter);
 }else if(_formresponse==1) { 
// A response of 1 refreshes only the document whose Long_01 equals _formnumber, bound to the
// single ? in the WHERE clause.
_mycod._updatetable(ba,"MobileTable",_b4xtable1,_fields,"Shet",_formnumber," LEFT OUTER JOIN MobileTable As T2 On (T1.Long_07 = T2.Long_01 and T2.File = 4) "+"LEFT OUTER JOIN MobileTable As T3 On (T1.Long_06 = T3.Long_01 and T3.File = 2) "+"LEFT OUTER JOIN MobileTable As T4 On (T1.Long_09 = T4.Long_02 and T4.File = 6) "+"WHERE (T1.File = 201 and T1.Long_01 = ?)");
 };
// The hand-off fields are reset so that a later appear without a new FormShet result neither
// repeats the update nor reuses a stale number.
_b4xpages._mainpage(ba)._pageformshet._request = "";
_b4xpages._mainpage(ba)._pageformshet._response = (int) (0);
_b4xpages._mainpage(ba)._pageformshet._shetnumber = (int) (0);
_calcitogdoc();
return "";
}
/**
 * Wraps the resumable sub so B4XPages can wait for its answer before it closes the page.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwshet parent) {
this.parent = parent;
}
ru.valrobex.delivery.brwshet parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;

// Marks that the page is closing, which _b4xpage_disappear checks, and returns True so the close
// goes ahead.
case 0:
                    state = -1;
parent._flagclosepage = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.True));return;
}
 }
}
}
/**
 * Called once when the page is created. The column list must be complete before _inittable, and
 * _root must hold the loaded layout before the heights are saved.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
_fields.Initialize();
// Each column gets the SQL expression, the column title, a type tag, a width in dip, a visibility
// flag and a trailing int. Other methods find a cell by its title, for example "Shet", "Client",
// "Duty" and "Оплата".
_mycod._addlist(ba,_fields,"T1.Long_04","№","LONG",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.String40_06","Дата","DATE",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.Real_01","Сумма","SUMM",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"CASE \n\t\t\t\t\t\t\t\t\tWHEN T1.Long_08 = 0 THEN 'Оплата'\n\t\t\t\t\t\t\t\t\tWHEN T1.Byte_04 = 1 THEN 'Заказ'\n\t\t\t\t\t\t\t\t\tWHEN T1.Byte_05 = 2 THEN 'Возврат'\n\t\t\t\t\t\t\t\t\t\t\t\t\t\tELSE 'Продажа'\n\t\t\t\t\t\t\t\t\tEND","Статус","TEXT",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.Real_02","Оплата","SUMM",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T2.String250_01","Контрагент","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (250)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.Long_08","Строк","LONG",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"CASE T1.Byte_03 WHEN 1 THEN 'Наличные' WHEN 2 THEN 'Банк' ELSE '' END","Форма","TEXT",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"CASE T1.Byte_08 WHEN 1 THEN 'Да' ELSE '' END","Выгрузка","TEXT",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T3.String250_01","Предприятие","TEXT",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T4.String120_01","Вид цен","TEXT",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.String120_01","Основание","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
_mycod._addlist(ba,_fields,"T1.String120_02","Примечание","FIND",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)),anywheresoftware.b4a.keywords.Common.True,(int) (1));
// These columns have width 0 and are not visible. They carry the keys that the menu actions read
// through _gettable: "Client", "Duty" and the document number "Shet".
_mycod._addlist(ba,_fields,"T1.Long_06","Enterprise","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (1));
_mycod._addlist(ba,_fields,"T1.Long_09","VidPrice","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (1));
_mycod._addlist(ba,_fields,"T1.Long_07","Client","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (1));
_mycod._addlist(ba,_fields,"T1.Long_10","Duty","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (1));
_mycod._addlist(ba,_fields,"T1.Long_01","Shet","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
_mycod._addlist(ba,_fields,"T1.RecID","RecID","LONG",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
_root.LoadLayout("brwShet",ba);
_mycod._inittable(ba,_b4xtable1,_fields,(int) (1));
_xselections._initialize(ba,_b4xtable1);
_xselections._setmode(_xselections._mode_single_line_permanent);
_b4xpages._settitle(ba,this,"Документы");
// The filter item gets no image file here; its bitmap is set to _icodisable below. Its bitmap then
// holds the filter state, and both the menu handler and _changefilter test it.
_btnfilter = _mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnFlt",anywheresoftware.b4a.keywords.Common.True,"","Фильтр");
_btnfilter.Bitmap = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(_icodisable.getObject())));
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnInsert",anywheresoftware.b4a.keywords.Common.True,"insert.png","Добавить");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnChange",anywheresoftware.b4a.keywords.Common.True,"Change.png","Изменить");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnSpisok",anywheresoftware.b4a.keywords.Common.True,"list.png","Содержание");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnDelete",anywheresoftware.b4a.keywords.Common.True,"delete.png","Удалить");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnClient",anywheresoftware.b4a.keywords.Common.True,"client1.png","Клиент");
// Saved right after the layout loads. _itogheight is the part of the root that the table does not
// cover, for example 1000 - 880 = 120 px for the totals area.
_saverootheight = _root.getHeight();
_itogheight = (int) (_root.getHeight()-_b4xtable1._mbase.getHeight());
return "";
}
/**
 * When the page is hidden because of a close request, the flag is cleared and the layout is put
 * back to its saved height, so the page shows its normal layout when it opens again.
 */
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("015007745","brwShet_Disappear (Невидимая)",0);
if (_flagclosepage==anywheresoftware.b4a.keywords.Common.True) { 
_flagclosepage = anywheresoftware.b4a.keywords.Common.False;
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
 };
return "";
}
/**
 * Menu clicks run as a resumable sub so that the delete confirmation can wait for the dialog
 * without blocking.
 */
public void  _b4xpage_menuclick(String _tag) throws Exception{
ResumableSub_B4XPage_MenuClick rsub = new ResumableSub_B4XPage_MenuClick(this,_tag);
rsub.resume(ba, null);
}
/**
 * A state machine: each break goes back to the switch with the new state, and a return leaves it
 * until BA resumes it. Locals that must survive the wait are kept as fields.
 */
public static class ResumableSub_B4XPage_MenuClick extends BA.ResumableSub {
public ResumableSub_B4XPage_MenuClick(ru.valrobex.delivery.brwshet parent,String _tag) {
this.parent = parent;
this._tag = _tag;
}
ru.valrobex.delivery.brwshet parent;
String _tag;
Object _sf = null;
int _result = 0;
int _dutynumber = 0;
Object _dutyoplata = null;
float _shetoplata = 0f;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
try {

        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent.__c.LogImpl("015204353",_tag,0);
if (true) break;

// Any menu action first restores the saved layout height if the root height has changed.
case 1:
this.state = 6;
if (parent._root.getHeight()!=parent._saverootheight) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
parent._ime_heightchanged(parent._saverootheight,parent._root.getHeight());
 if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
// Insert and filter need no selection and are tested first. Any other tag, including unknown ones,
// shows the "select a row" toast while _tablerowid is 0.
this.state = 52;
if (_tag.equals("btnInsert")) { 
this.state = 9;
}else if(_tag.equals("btnFlt")) { 
this.state = 11;
}else if(parent._tablerowid==0) { 
// every other operation needs a selected row
this.state = 19;
}else if(_tag.equals("btnClient")) { 
this.state = 21;
}else if(_tag.equals("btnSpisok")) { 
this.state = 23;
}else if(_tag.equals("btnChange")) { 
this.state = 25;
}else if(_tag.equals("btnDelete")) { 
this.state = 27;
}else {
this.state = 51;
}if (true) break;

case 9:
this.state = 52;
// A new empty row with File 201 is added and its Long_01 value is given to FormShet with the
// request "Добавить". _b4xpage_appear picks up the result when this page shows again.
parent._b4xpages._mainpage(ba)._pageformshet._shetnumber = parent._mycod._addemptyrecord(ba,"MobileTable",(int) (201),"Long_01");
parent._b4xpages._mainpage(ba)._pageformshet._request = "Добавить";
parent._b4xpages._showpage(ba,"FormShet");
 if (true) break;

case 11:
this.state = 12;
if (true) break;

case 12:
this.state = 17;
// Toggles the icon between the two bitmaps. _changefilter, called at state 17, then reads the new
// icon to decide whether to filter.
if (parent._btnfilter.Bitmap.equals((android.graphics.Bitmap)(parent._icodisable.getObject()))) { 
this.state = 14;
}else {
this.state = 16;
}if (true) break;

case 14:
this.state = 17;
parent._mycod._changebuttonico(ba,parent._btnfilter,parent._icoenable);
 if (true) break;

case 16:
this.state = 17;
parent._mycod._changebuttonico(ba,parent._btnfilter,parent._icodisable);
 if (true) break;

case 17:
this.state = 52;
parent._changefilter(parent._btnfilter);
 if (true) break;

case 19:
this.state = 52;
parent._toastmessage._show("Выберите запись в списке !");
 if (true) break;

case 21:
this.state = 52;
// The client key comes from the hidden "Client" column of the selected row and is opened read-only
// ("Просмотр").
parent._b4xpages._mainpage(ba)._pageformclient._clientnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Client")));
parent._b4xpages._mainpage(ba)._pageformclient._request = "Просмотр";
parent._b4xpages._showpage(ba,"FormClient");
 if (true) break;

case 23:
this.state = 52;
parent._b4xpages._mainpage(ba)._pageviewspisok._flagloadtable = anywheresoftware.b4a.keywords.Common.True;
// _flagloadtable on the target page is set so that page reloads for this document number.
parent._b4xpages._mainpage(ba)._pageviewspisok._number = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Shet")));
parent._b4xpages._showpage(ba,"BrowseViewSpisok");
 if (true) break;

case 25:
this.state = 52;
parent._b4xpages._mainpage(ba)._pageformshet._shetnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Shet")));
parent._b4xpages._mainpage(ba)._pageformshet._request = "Изменить";
parent._b4xpages._showpage(ba,"FormShet");
 if (true) break;

case 27:
this.state = 28;
// Yes, no button and No. The answer comes back through the msgbox_result event, and resume then
// runs again with the result in result[0] at state 53.
_sf = parent._xui.Msgbox2Async(ba, BA.ObjectToCharSequence("Удалить выбранную в списке запись ?"), BA.ObjectToCharSequence("Вопрос"), "Да", "", "Нет", (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null))));
parent.__c.WaitFor("msgbox_result", ba, this, (_sf));
this.state = 53;
return;
case 53:
this.state = 28;
_result = (Integer) result[0];
if (true) break;

case 28:
this.state = 49;
// Any answer other than the positive one goes to state 49 and ends the sub without touching the
// database.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
// Every write that follows happens in one transaction. It is committed only if state 45 is
// reached, because EndTransaction without TransactionSuccessful rolls the changes back.
parent._main._sql1.BeginTransaction();
if (true) break;

case 31:
this.state = 48;
// From here until state 48, an exception is caught below and sends control to state 47 instead of
// leaving the sub.
this.catchState = 47;
this.state = 33;
if (true) continue;

case 33:
this.state = 34;
this.catchState = 47;
_dutynumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Duty")));
if (true) break;

case 34:
this.state = 41;
// A "Duty" of 0 or less means there is no linked debt row to adjust, so the step goes straight to
// the deletes.
if (_dutynumber>0) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
// Reads Real_02 of the row with File 12, Item 1 and Long_01 equal to the duty number. A null
// result means no such row, and the adjustment is skipped.
_dutyoplata = parent._main._sql1.ExecQuerySingleResult("Select Real_02 FROM MobileTable WHERE File = 12 And Item = 1 And Long_01 = "+BA.NumberToString(_dutynumber));
if (true) break;

case 37:
this.state = 40;
if (_dutyoplata!= null) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
parent.__c.LogImpl("015204407","DutyOplata = "+BA.ObjectToString(_dutyoplata),0);
_shetoplata = (float) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Оплата")));
// the deleted document's payment is taken back from the debt record
parent._dbutils._updaterecord(ba,parent._main._sql1,"MobileTable","Real_02",(Object)(BA.ObjectToNumber(_dutyoplata)-_shetoplata),anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("File"),(Object)(12),(Object)("Item"),(Object)(1),(Object)("Long_01"),(Object)(_dutynumber)}));
 if (true) break;

case 40:
this.state = 41;
if (true) break;

case 41:
this.state = 42;
// Deletes the File 202 rows whose Long_01 matches this document's "Shet" number before the
// document row itself is removed.
parent._dbutils._deleterecord(ba,parent._main._sql1,"MobileTable",anywheresoftware.b4a.keywords.Common.createMap(new Object[]{(Object)("File"),(Object)(202),(Object)("Long_01"),parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Shet")}));
if (true) break;

case 42:
this.state = 45;
// The selection is cleared only when _deleterow reports success. Otherwise _tablerowid still
// points at the row.
if (parent._mycod._deleterow(ba,"MobileTable",parent._b4xtable1,parent._tablerowid)) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
parent._tablerowid = (int) (0);
parent._xselections._clear();
 if (true) break;

case 45:
this.state = 48;
parent._calcitogdoc();
// Commit point, reached only when nothing above threw.
parent._main._sql1.TransactionSuccessful();
 if (true) break;

// Error path: the message is logged and shown. Because TransactionSuccessful was not called, state
// 48 ends the transaction with a rollback.
case 47:
this.state = 48;
this.catchState = 0;
parent.__c.LogImpl("015204430",parent.__c.LastException(ba).getMessage(),0);
parent.__c.MsgboxAsync(BA.ObjectToCharSequence(parent.__c.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка удаления документа !"),ba);
 if (true) break;

// Runs on both the success path and the error path, so the transaction is always closed.
// catchState is reset so later errors are thrown to the caller.
case 48:
this.state = 49;
this.catchState = 0;
parent._main._sql1.EndTransaction();
 if (true) break;

case 49:
this.state = 52;
 if (true) break;

case 51:
this.state = 52;
parent._toastmessage._show("Неизвестная операция ...");
 if (true) break;

case 52:
this.state = -1;
 if (true) break;
}
}
catch (Exception e0) {

// An exception thrown outside the guarded states goes to the caller. Inside them it jumps to
// catchState and is kept for LastException.
if (catchState == 0) {
    throw e0;
}
else {
    state = catchState;
ba.setLastException(e0);}
            }
        }
}
}
/**
 * A click on a new row moves the permanent selection to it. Any click that comes less than 300 ms
 * after the previous one on this table, even on another row, opens the selected document for
 * editing.
 */
public String  _b4xtable1_cellclicked(String _columnid,long _rowid) throws Exception{
if (_tablerowid!=_rowid) { 
_xselections._cellclicked(_columnid,_rowid);
_tablerowid = (int) (_rowid);
 };
if (_tablerowid>0) { 
// a second click within 300 ms opens the document
if ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_lastclick)<300) { 
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
_b4xpages._mainpage(ba)._pageformshet._shetnumber = (int) (BA.ObjectToNumber(_mycod._gettable(ba,_b4xtable1,_tablerowid,"Shet")));
_b4xpages._mainpage(ba)._pageformshet._request = "Изменить";
_b4xpages._showpage(ba,"FormShet");
 };
 };
// Updated on every click, including the one that opened the form, so a third quick click is timed
// from the second.
_lastclick = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
return "";
}
/**
 * After each data load or page change, the paging buttons are shown only when the table's own next
 * and back labels are tagged as visible.
 */
public String  _b4xtable1_dataupdated() throws Exception{
_mycod._setalignment(ba,_b4xtable1,_fields);
_btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
_btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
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
/**
 * Fills the four total labels. Count and sum of Real_01 are taken over File 201 rows with Long_08
 * > 0, and count and sum of Real_02 over File 201 rows whose Real_02 is not ''. A null count or a
 * null SUM, as when no rows match, leaves the value at 0.
 */
public String  _calcitogdoc() throws Exception{
int _countdoc = 0;
float _summdoc = 0f;
int _countoplata = 0;
float _summoplata = 0f;
anywheresoftware.b4a.objects.collections.Map _resultk1 = null;
anywheresoftware.b4a.objects.collections.Map _result = null;
_countdoc = 0;
_countoplata = 0;
_summdoc = 0f;
_summoplata = 0f;
_resultk1 = new anywheresoftware.b4a.objects.collections.Map();
_resultk1 = _dbutils._executemap(ba,_main._sql1,"SELECT Count(*), Sum(Real_01) FROM MobileTable WHERE (File = 201 And Long_08 > 0)",(String[])(anywheresoftware.b4a.keywords.Common.Null));
if (_resultk1.IsInitialized()) { 
if (_resultk1.GetValueAt((int) (0))!= null) { 
_countdoc = (int) (BA.ObjectToNumber(_resultk1.GetValueAt((int) (0))));};
if (_resultk1.GetValueAt((int) (1))!= null) { 
_summdoc = (float) (BA.ObjectToNumber(_resultk1.GetValueAt((int) (1))));};
 };
_result = new anywheresoftware.b4a.objects.collections.Map();
_result = _dbutils._executemap(ba,_main._sql1,"SELECT Count(*), Sum(Real_02) FROM MobileTable WHERE (File = 201 And Real_02 <> '')",(String[])(anywheresoftware.b4a.keywords.Common.Null));
if (_result.IsInitialized()) { 
if (_result.GetValueAt((int) (0))!= null) { 
_countoplata = (int) (BA.ObjectToNumber(_result.GetValueAt((int) (0))));};
if (_result.GetValueAt((int) (1))!= null) { 
_summoplata = (float) (BA.ObjectToNumber(_result.GetValueAt((int) (1))));};
 };
_count1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_countdoc,(int) (1),(int) (0))));
_count2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat(_countoplata,(int) (1),(int) (0))));
// Sums are shown with exactly two decimals and digit grouping, for example 12345.5 becomes
// "12,345.50" under a locale that uses commas.
_itog1.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_summdoc,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
_itog2.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.NumberFormat2(_summoplata,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.True)));
return "";
}
/**
 * The filter is on when the item's bitmap is _icoenable. The data view then keeps only rows whose
 * "Оплата" column is not empty, and otherwise the view is cleared to show every row.
 */
public String  _changefilter(ru.valrobex.delivery.b4xpagesmanager._b4amenuitem _btn) throws Exception{
if (_btn.Bitmap.equals((android.graphics.Bitmap)(_icoenable.getObject()))) { 
_b4xtable1._createdataview(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_b4xtable1._getcolumn("Оплата").SQLID)+" <> \"\"");
 }else {
_b4xtable1._cleardataview();
 };
return "";
}
/**
 * Field setup, run from innerInitialize before the page is created. The two filter icons are
 * loaded from assets at 50x50 dip keeping the aspect ratio.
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
_itogheight = 0;
_btnfilter = new ru.valrobex.delivery.b4xpagesmanager._b4amenuitem();
_icoenable = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_icoenable = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Enable.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.True);
_icodisable = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_icodisable = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Disable.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),anywheresoftware.b4a.keywords.Common.True);
_flagclosepage = false;
_fields = new anywheresoftware.b4a.objects.collections.List();
// _tablerowid starts at 1, not 0, so row-dependent menu actions pass the selection check before
// any click.
_tablerowid = (int) (1);
_flagloadtable = false;
_lastclick = 0L;
_count1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_count2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_itog1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_itog2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_formresponse = 0;
_formnumber = 0;
return "";
}
/**
 * Does nothing unless the root height differs from _oldheight, and always ends by setting the root
 * back to _oldheight. Callers pass the saved height as _oldheight and the current height as
 * _newheight.
 */
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
int _deltah = 0;
// shifts the table and paging buttons by the keyboard height change, keeping the totals area
if (_b4xtable1.IsInitialized()) { 
if (_root.getHeight()!=_oldheight) { 
_deltah = (int) (_newheight-_oldheight);
// The delta is moved toward zero by _itogheight. For example, old 1000 and new 600 give -400, then
// -400 + 120 = -280; the buttons move 280 px down and the table grows by 280 px.
_deltah = (int) (_deltah-(double)(BA.ObjectToNumber((_deltah>0 ?_itogheight : -_itogheight))));
_btnprev.setTop((int) (_btnprev.getTop()-_deltah));
_btnnext.setTop((int) (_btnnext.getTop()-_deltah));
_b4xtable1._mbase.setHeight((int) (_b4xtable1._mbase.getHeight()-_deltah));
_b4xtable1._refreshnow();
_root.setHeight(_oldheight);
 };
 };
return "";
}
/**
 * Only B4XPAGE_CREATED is dispatched here. Any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
/**
 * Returns the instance itself, so creating and initializing the page can be done in a single
 * expression.
 */
public Object  _initialize(BA _ba) throws Exception{
        innerInitialize(_ba);
        return this;
    }
public void  _msgbox_result(int _result) throws Exception{
}
}
