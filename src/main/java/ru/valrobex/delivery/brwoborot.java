/*
 * A B4XPages screen that lists per-product totals of sales or orders. It reads MobileTable line
 * rows (File 202) joined to their header rows (File 201). Creation builds the column list, loads
 * the layout and sets up the table with single-row selection. When _flagloadtable is set, the next
 * appearance reloads the grid and the sum and count totals for the current _zakaz value. A cell
 * click stores the selected row in _tablerowid, which the menu action uses to open FormTovar. A
 * close request sets _flagclosepage, so the next disappearance hides the root and undoes any
 * keyboard height change.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class brwoborot extends B4AClass.ImplB4AClass implements BA.SubDelegator
{
	  /**
	   * Resumable close handler: state 0 sets _flagclosepage and returns True to the caller; state
	   * -1 only ends the sub with null.
	   */
	  public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub
  {
    public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwoborot parent)
    {
      this.parent = parent;
    }
    ru.valrobex.delivery.brwoborot parent;
    @Override
    public void resume(BA ba, Object[] result) throws Exception
    {
      while(true)
      {
        switch(state)
        {
          case -1:
            Common.ReturnFromResumableSub(this, null);
            return;
          case 0:
            this.state = -1;
            this.parent._flagclosepage = parent.__c.True;
            Common.ReturnFromResumableSub(this, true);
            return;
        }
      }
    }
  }

	/**
	 * Shared by all instances; filled once by loadHtSubs on the first initialization, then reused
	 * by later instances.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public B4XViewWrapper _root = null;
	public B4XViewWrapper.XUI _xui = null;
	public bctoast _toastmessage = null;
	public b4xtable _b4xtable1 = null;
	public b4xtableselections _xselections = null;
	public ButtonWrapper _btnprev = null;
	public ButtonWrapper _btnnext = null;
	/**
	 * Root height saved right after the layout loads, so later height differences can be detected
	 * and undone.
	 */
	public int _saverootheight = 0;
	/**
	 * Set by the close request and cleared on the next disappearance, so the hide-and-restore step
	 * runs once per close.
	 */
	public boolean _flagclosepage = false;
	public List _fields = null;
	/**
	 * Id of the selected table row; 0 means no selection and blocks the menu action.
	 */
	public int _tablerowid = 0;
	/**
	 * Appear reloads data only while this is True and clears it first, so reshowing the page
	 * without a new request keeps the old grid.
	 */
	public boolean _flagloadtable = false;
	/**
	 * Passed as the Byte_04 filter in both queries; 0 and 1 also choose the page title.
	 */
	public int _zakaz = 0;
	public B4XViewWrapper _label1 = null;
	public B4XViewWrapper _count1 = null;
	public B4XViewWrapper _itog1 = null;
	public dateutils _dateutils = null;
	public ru.valrobex.delivery.main _main = null;
	public ru.valrobex.delivery.mycod _mycod = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public dbutils _dbutils = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

/**
 * Creates the BA once per instance, then resets every field through _class_globals, either by
 * reflection in shell mode or by raising the class_globals event.
 */
private void innerInitialize(BA _ba) throws Exception {
	if (ba == null) {
		ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwoborot");
		if (htSubs == null) {
			ba.loadHtSubs(this.getClass());
			htSubs = ba.htSubs;
		}
	}
	if (BA.isShellModeRuntimeCheck(ba))
		this.getClass().getMethod("_class_globals", ru.valrobex.delivery.brwoborot.class).invoke(this, new Object[] {null});
	else
		ba.raiseEvent2(null, true, "class_globals", false);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	BA.senderHolder.set(sender);
	if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
		return _b4xpage_created((B4XViewWrapper) args[0]);
	return BA.SubDelegator.SubNotFound;
}
public String  _b4xpage_appear() throws Exception{
int _t1 = 0;
float _tt = 0f;
Map _mymap1 = null;
__c.LogImpl("010092545","brwOborot_Appear (Видимая)",0);
if (_flagloadtable==__c.True) { 
_flagloadtable = __c.False;
if (_zakaz==0) { 
b4xpages._settitle(ba,this,"Продажи");
 }else 
{ if (_zakaz==1) { 
b4xpages._settitle(ba,this,"Заказы");
 }}
;
// Groups lines by product (T1.Long_04) over headers with Byte_05 = 1 and the given Byte_04, and
// orders by the second column; the select columns come from _fields, and the returned id becomes
// the current selection.
_tablerowid = mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,""," LEFT OUTER JOIN MobileTable As T2 On (T1.Long_01 = T2.Long_01 and T2.File = 201 and T2.Byte_05 = 1) WHERE (T1.File = 202 and T2.Byte_04 = ?) GROUP BY T1.Long_04 ORDER BY 2",new String[]{BA.NumberToString(_zakaz)});
_tt = 0f;
_mymap1 = new anywheresoftware.b4a.objects.collections.Map();
// Totals row: sum and count of lines for the selected document kind
_mymap1 = dbutils._executemap(ba,main._sql1,"SELECT Sum(T1.Real_03), Count(*) FROM MobileTable As T1 LEFT OUTER JOIN MobileTable As T2 On (T1.Long_01 = T2.Long_01) WHERE (T1.File = 202 and T2.Byte_05 = 1 and T2.File = 201 and T2.Byte_04 = ?)",new String[]{BA.NumberToString(_zakaz)});
// Sum yields null when no rows match, so the null checks keep _tt and _t1 at 0; an empty result
// shows total 0.00 and count 0.
if (_mymap1.IsInitialized()) { 
if (_mymap1.GetValueAt((int) (0))!= null) { 
_tt = (float) (BA.ObjectToNumber(_mymap1.GetValueAt((int) (0))));};
if (_mymap1.GetValueAt((int) (1))!= null) { 
_t1 = (int) (BA.ObjectToNumber(_mymap1.GetValueAt((int) (1))));};
 };
// Total is shown with at least one integer digit, exactly two decimals and grouping; count has no
// decimals.
_itog1.setText(BA.ObjectToCharSequence(__c.NumberFormat2(_tt,(int) (1),(int) (2),(int) (2),__c.True)));
_count1.setText(BA.ObjectToCharSequence(__c.NumberFormat(_t1,(int) (1),(int) (0))));
// The root is hidden at creation and on close, and is shown only after data has loaded.
_root.setVisible(__c.True);
 };
return "";
}
public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
		 ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
		 rsub.resume(ba, null);
		 return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Hides the root until the first load and builds the column list in display order; the last two
 * columns are hidden, and Tovar is read later by the menu action.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.setVisible(__c.False);
_toastmessage._initialize(ba,_root);
_fields.Initialize();
mycod._addlist(ba,_fields,"T1.String250_01","Товар","FIND",__c.DipToCurrent((int) (300)),__c.True,(int) (0));
mycod._addlist(ba,_fields,"Count(*)","Позиций","LONG",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"Sum(T1.Real_01)","Кол-во","REST",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"Sum(T1.Real_03)","Сумма","SUMM",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.String40_04","Артикул","LONG",(float) (0),__c.True,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_04","Tovar","LONG",(float) (0),__c.False,(int) (0));
mycod._addlist(ba,_fields,"T1.RecID","RecID","LONG",(float) (0),__c.False,(int) (0));
// Must run before _inittable and the label writes, because the layout sets up the table and label
// views.
_root.LoadLayout("brwSpisok",ba);
mycod._inittable(ba,_b4xtable1,_fields,(int) (1));
_xselections._initialize(ba,_b4xtable1);
_xselections._setmode(_xselections._mode_single_line_permanent);
if (_zakaz==0) { 
b4xpages._settitle(ba,this,"Продажи");
 }else 
{ if (_zakaz==1) { 
b4xpages._settitle(ba,this,"Заказы");
 }}
;
_label1.setText(BA.ObjectToCharSequence("ИТОГО"));
mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnView",__c.True,"view.png","Просмотр");
// Measured after the layout loads, before any keyboard can change the root height.
_saverootheight = _root.getHeight();
return "";
}
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("010158081","brwOborot_Disappear (Невидимая)",0);
if (_flagclosepage==__c.True) { 
_root.setVisible(__c.False);
// If the keyboard left the root resized, restores the saved layout before the page is hidden.
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
_flagclosepage = __c.False;
 };
return "";
}
public String  _b4xpage_menuclick(String _tag) throws Exception{
__c.LogImpl("010289153",_tag,0);
// Restores the layout before any navigation or toast.
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());
 };
if (_tablerowid==0) { 
_toastmessage._show("Выберите запись в списке !");
 }else {
if (_tag.equals("btnView")) { 
// Reads the product id from the hidden Tovar column of the selected row and sets the target page's
// fields before showing it.
b4xpages._mainpage(ba)._pageformtovar._tovarnumber = (int) (BA.ObjectToNumber(mycod._gettable(ba,_b4xtable1,_tablerowid,"Tovar")));
b4xpages._mainpage(ba)._pageformtovar._request = "Просмотр";
b4xpages._showpage(ba,"FormTovar");
 };
 };
return "";
}
public String  _b4xtable1_cellclicked(String _colid,long _rowid) throws Exception{
// Clicking toggles the selection, so the state is read back afterwards; deselecting sets the row
// id to 0.
_xselections._cellclicked(_colid,_rowid);
if (_xselections._getisselected()) { 
_tablerowid = (int) (_rowid);
 }else {
_tablerowid = (int) (0);
 };
__c.LogImpl("010551304","TableRowId = "+BA.NumberToString(_tablerowid),0);
return "";
}
public String  _b4xtable1_dataupdated() throws Exception{
mycod._setalignment(ba,_b4xtable1,_fields);
// The table's own next and back labels carry the visibility flags in their tags.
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
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_toastmessage = new bctoast();
_b4xtable1 = new b4xtable();
_xselections = new b4xtableselections();
_btnprev = new ButtonWrapper();
_btnnext = new ButtonWrapper();
_saverootheight = 0;
_flagclosepage = false;
_fields = new List();
// Starts at 1, so the menu action is not blocked before the first table load sets the real
// selection.
_tablerowid = (int) (1);
_flagloadtable = false;
_zakaz = (int) (0);
_label1 = new B4XViewWrapper();
_count1 = new B4XViewWrapper();
_itog1 = new B4XViewWrapper();
return "";
}
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
int _delta = 0;
// Returns early until the table view exists, because the steps below resize it.
if (_b4xtable1.IsInitialized()==__c.False) { 
if (true) return "";};
if (_root.getHeight()!=_oldheight) { 
_delta = 0;
// Called as (saved, current): saved 1000 and current 700 give delta -300, so the labels and
// buttons move down 300, the table grows 300 and the root returns to 1000.
_delta = (int) (_newheight-_oldheight);
_label1.setTop((int) (_label1.getTop()-_delta));
_count1.setTop((int) (_count1.getTop()-_delta));
_itog1.setTop((int) (_itog1.getTop()-_delta));
_btnprev.setTop((int) (_btnprev.getTop()-_delta));
_btnnext.setTop((int) (_btnnext.getTop()-_delta));
_b4xtable1._mbase.setHeight((int) (_b4xtable1._mbase.getHeight()-_delta));
_b4xtable1._refreshnow();
_root.setHeight(_oldheight);
 };
return "";
}
/**
 * Returns the instance so the caller can use it right after initialization.
 */
public Object _initialize(BA _ba) throws Exception {
	innerInitialize(_ba);
	return this;
}
}
