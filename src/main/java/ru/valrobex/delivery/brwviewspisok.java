/*
 * A B4XPage that lists the MobileTable rows where File = 202 and Long_01 equals _number in a paged
 * table with one permanently selected row, and shows the sum of Real_03 and the count of rows with
 * Real_01 > 0 below it. On creation it builds the column list, loads the layout, initializes the
 * table and the selections helper, and adds a menu item. Each appear reloads the table only when
 * _flagloadtable is set. A fast second click on a row, or the menu item, opens the FormTovar page
 * with the row's Tovar value. A close request sets _flagclosepage so that the following disappear
 * clears the selection and restores the saved root height.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class brwviewspisok extends B4AClass.ImplB4AClass implements BA.SubDelegator {


	/**
	 * Static, so it is shared by all instances: the first instance fills it through loadHtSubs and
	 * later instances reuse it.
	 */
	private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * The BA is created only on the first call for an instance; class_globals still runs on every
	 * call, so all fields are reset each time.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwviewspisok");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			
		}
		// In shell mode class_globals is invoked by reflection, otherwise it is raised as an
		// event.
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", brwviewspisok.class).invoke(this, new Object[] {null});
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
public anywheresoftware.b4a.objects.B4XViewWrapper _label1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _count1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _itog1 = null;
/**
 * Set by the close request and consumed by the next disappear.
 */
public boolean _flagclosepage = false;
public anywheresoftware.b4a.objects.collections.List _fields = null;
/**
 * Id of the selected table row. The value 0 means no selection and blocks the menu action.
 * class_globals sets it to 1.
 */
public int _tablerowid = 0;
/**
 * Holds the _number the table was last loaded for, so a change of _number can be detected on
 * appear.
 */
public int _currentshet = 0;
public long _lastclick = 0L;
/**
 * One-shot reload request, cleared on the next appear that sees it.
 */
public boolean _flagloadtable = false;
public int _number = 0;
public b4a.example.dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;
public String _b4xpage_appear() throws Exception{
Common.LogImpl("016908289","brwSpisok_Appear (Видимая)",0);
// The flag is cleared before loading, so later appears do not reload unless it is set again.
if (_flagloadtable) { 
_flagloadtable = false;
b4xpages._mainpage(ba)._pagebrwtload._response = 0;
// For example, if the table last showed number 5 and _number is now 7, _currentshet becomes 7 and
// the selection restarts at row 1. For the same number, the previous row id is passed on.
if (_currentshet!=_number) { 
_currentshet = _number;
_tablerowid = (int) (1);
 };
// The row id returned by showtable replaces the one passed in, and the totals are recomputed for
// the same number.
_tablerowid = mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,"","WHERE (File = 202) And (Long_01 = ?) ORDER BY 1",new String[]{BA.NumberToString(_number)});
_calcitog();
 };
return "";
}
public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
// The resumable sub runs at once. Its single state sets the close flag and returns true.
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwviewspisok parent) {
this.parent = parent;
}
ru.valrobex.delivery.brwviewspisok parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

// State 0 runs on the first resume and sets the state to -1, so any later resume only returns
// null.
while (true) {
switch (state) {
case -1:
Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = -1;
parent._flagclosepage = true;
Common.ReturnFromResumableSub(this,true);
return;
}
}
}
}
public String _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
// The list must be filled before inittable and setalignment read it. The first argument of each
// entry is an SQL expression, so the CASE columns produce their display text in the query.
_fields.Initialize();
mycod._addlist(ba,_fields,"String250_01","Наименование","FIND",__c.DipToCurrent((int) (300)),__c.True,(int) (1));
mycod._addlist(ba,_fields,"CASE Byte_04 WHEN 1 THEN 'КГ.' ELSE String40_01 END","Ед.","TEXT",__c.DipToCurrent((int) (50)),__c.True,(int) (1));
mycod._addlist(ba,_fields,"Real_01","Кол-во","REST",__c.DipToCurrent((int) (100)),__c.True,(int) (1));
mycod._addlist(ba,_fields,"Real_02","Цена","SUMM",__c.DipToCurrent((int) (100)),__c.True,(int) (1));
mycod._addlist(ba,_fields,"Real_03","Сумма","SUMM",__c.DipToCurrent((int) (100)),__c.True,(int) (1));
mycod._addlist(ba,_fields,"CASE Byte_08 WHEN 1 THEN 'На реализации'\n"+
"\t\t\t\t\t\t\t\t\t\t     \tWHEN 2 THEN 'Под заказ'\n"+
"\t\t\t\t\t\t\t\t\t\t\t\tWHEN 3 THEN 'Под отгрузку'\n"+
"\t\t\t\t\t\t\t\t\t\t\t\tELSE '' END","Статус","TEXT",__c.DipToCurrent((int) (200)),__c.True,(int) (1));
mycod._addlist(ba,_fields,"String40_04","Артикул","STRR",0,__c.True,(int) (1));
mycod._addlist(ba,_fields,"Byte_04","Ves","LONG",0,__c.False,(int) (1));
// This entry and the next ones get width 0. The Tovar entry is where the menu and double-click
// handlers read the value they pass to FormTovar.
mycod._addlist(ba,_fields,"Long_01","Shet","LONG",0,__c.False,(int) (1));
mycod._addlist(ba,_fields,"Long_04","Tovar","LONG",0,__c.False,(int) (1));
mycod._addlist(ba,_fields,"RecID","RecID","LONG",0,__c.False,(int) (0));
// The layout is loaded before inittable because loading it binds the table, buttons and labels to
// the fields of the same names.
_root.LoadLayout("brwSpisok",ba);
mycod._inittable(ba,_b4xtable1,_fields,(int) (0));
_xselections._initialize(ba,_b4xtable1);
_xselections._setmode(_xselections._mode_single_line_permanent);
b4xpages._settitle(ba,this,(Object)(mycod._gettitle(ba,"Содержание","Просмотр")));
mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnTovar",__c.True,"view.png","Товар");
// Captured after the layout loads. Every later height restore compares against this value.
_saverootheight = _root.getHeight();
return "";
}
public String _b4xpage_disappear() throws Exception{
Common.LogImpl("016973825","brwSpisok_Disappear (Невидимая)",0);
if (_flagclosepage) { 
_xselections._clear();
// Restores the layout if the root height changed while the page was shown.
if (_root.getHeight()!=_saverootheight) {
_ime_heightchanged(_saverootheight,_root.getHeight());};
_flagclosepage = false;
 };
return "";
}
public String _b4xpage_menuclick(String _tag) throws Exception{
Common.LogImpl("017104897",_tag,0);
// The layout is restored before another page is shown.
if (_root.getHeight()!=_saverootheight) {
_ime_heightchanged(_saverootheight,_root.getHeight());};
// With no row selected, a toast is shown and no tag is handled.
if (_tablerowid==0) { 
_toastmessage._show("Выберите запись в списке !");
 }else if (_tag.equals("btnTovar")) { 
b4xpages._mainpage(ba)._pageformtovar._tovarnumber = (int) (BA.ObjectToNumber(mycod._gettable(ba,_b4xtable1,_tablerowid,(Object)("Tovar"))));
b4xpages._mainpage(ba)._pageformtovar._request = "Просмотр";
b4xpages._showpage(ba,"FormTovar");
 };
return "";
}
public String _b4xtable1_cellclicked(String _columnid,long _rowid) throws Exception{
// A repeat click on the selected row keeps the current selection.
if (_tablerowid!=_rowid) {
_xselections._cellclicked(_columnid,_rowid);
_tablerowid = (int) (_rowid);
 };
if (_tablerowid>0) { 
// a second click within 300 ms opens the product card
if (DateTime.getNow()-_lastclick<300) { 
if (_root.getHeight()!=_saverootheight) {
_ime_heightchanged(_saverootheight,_root.getHeight());};
b4xpages._mainpage(ba)._pageformtovar._tovarnumber = (int) (BA.ObjectToNumber(mycod._gettable(ba,_b4xtable1,_tablerowid,(Object)("Tovar"))));
b4xpages._mainpage(ba)._pageformtovar._request = "Просмотр";
b4xpages._showpage(ba,"FormTovar");
 };
 };
// Recorded after the check, so the next click compares against this one even when it did not
// select a new row.
_lastclick = DateTime.getNow();
return "";
}
public String _b4xtable1_dataupdated() throws Exception{
mycod._setalignment(ba,_b4xtable1,_fields);
// Button visibility follows the tags of the table's next and back labels, converted to boolean.
_btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
_btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
_xselections._refresh();
return "";
}
public String _btnnext_click() throws Exception{
// The buttons only change the page number by one; whether they are visible is set in dataupdated.
_b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()+1);
return "";
}
public String _btnprev_click() throws Exception{
_b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()-1);
return "";
}
public String _calcitog() throws Exception{
anywheresoftware.b4a.objects.collections.Map _map1 = null;
float _summ = 0f;
int _count = 0;
_map1 = new anywheresoftware.b4a.objects.collections.Map();
// executemap returns the first result row as a map, read below by position: index 0 is the sum and
// index 1 is the count.
_map1 = dbutils._executemap(ba,main._sql1,"SELECT Sum(Real_03), Count(*) FROM MobileTable WHERE File = 202 And Real_01 > 0 And Long_01 = ?",new String[]{BA.NumberToString(_number)});
_summ = 0f;
_count = (int) (0);
if (_map1.IsInitialized()) { 
// Sum() gives NULL when no row matches, so the total then stays 0.
if (_map1.GetValueAt((int) (0))!= null) {
_summ = (float) (BA.ObjectToNumber(_map1.GetValueAt((int) (0))));};
if (_map1.GetValueAt((int) (1))!= null) {
_count = (int) (BA.ObjectToNumber(_map1.GetValueAt((int) (1))));};
 };
// With grouping on and exactly two decimals, a sum of 1234.5 is shown as 1,234.50; the grouping
// character depends on the locale.
_itog1.setText(BA.ObjectToCharSequence(__c.NumberFormat2(_summ,(int) (1),(int) (2),(int) (2),__c.True)));
_count1.setText(BA.ObjectToCharSequence(__c.NumberFormat(_count,(int) (1),(int) (0))));
return "";
}
public String _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_toastmessage = new ru.valrobex.delivery.bctoast();
_b4xtable1 = new ru.valrobex.delivery.b4xtable();
_xselections = new ru.valrobex.delivery.b4xtableselections();
_btnprev = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnnext = new anywheresoftware.b4a.objects.ButtonWrapper();
_saverootheight = 0;
_label1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_count1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_itog1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_flagclosepage = false;
_fields = new anywheresoftware.b4a.objects.collections.List();
// The selection starts at row 1, not 0, so the menu works before any click.
_tablerowid = (int) (1);
_currentshet = 0;
_lastclick = 0L;
_flagloadtable = false;
_number = 0;
return "";
}
public String _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
// Skips the work when the table is not yet initialized.
if (_b4xtable1.IsInitialized()) { 
if (_root.getHeight()!=_oldheight) { 
// From menuclick with a saved height of 800 and a current height of 500: the delta is -300, so the
// labels and buttons move down 300, the table grows by 300, and the root is set back to 800.
int _deltaheight = _newheight-_oldheight;
_label1.setTop((int) (_label1.getTop()-_deltaheight));
_count1.setTop((int) (_count1.getTop()-_deltaheight));
_itog1.setTop((int) (_itog1.getTop()-_deltaheight));
_btnprev.setTop((int) (_btnprev.getTop()-_deltaheight));
_btnnext.setTop((int) (_btnnext.getTop()-_deltaheight));
_b4xtable1._mbase.setHeight(_b4xtable1._mbase.getHeight()-_deltaheight);
_b4xtable1._refreshnow();
_root.setHeight(_oldheight);
 };
 };
return "";
}
public Object _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception{
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
