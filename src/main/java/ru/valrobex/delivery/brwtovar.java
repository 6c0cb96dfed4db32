/*
 * A price-list browsing page that shows goods in a table and lets the user filter, change the
 * price type and open related pages for the selected row. Page creation defines the column list in
 * _fields, loads the layout, prepares the table, single-line selection, dialog and list template,
 * and adds the menu items. Appearing rebuilds the pack and unit column expressions from the
 * packaging setup and reloads the table when _flagloadtable is set. Menu clicks first close any
 * open dialog and restore the root height, then act on the tag. The manufacturer id in _intmade
 * and the current icon of the availability button together form the filter that _changefilter
 * applies.
 */
package ru.valrobex.delivery;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Page class; callSub routes only B4XPAGE_CREATED here, and every other name gets SubNotFound.
 */
public class brwtovar extends B4AClass.ImplB4AClass implements BA.SubDelegator {
        /**
         * Shared by all instances and filled on the first innerInitialize, so later instances
         * reuse the same sub lookup table.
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
         * Root height recorded at the end of page creation; later code compares the current height
         * with it to undo shifts made by _ime_heightchanged.
         */
        public int _saverootheight = 0;
        /**
         * Indexes into _fields returned by _addlist, so later code can rewrite the SQL expression
         * of the pack, unit and price columns in place.
         */
        public int _numpack = 0;
        public int _numedin = 0;
        public int _numzena = 0;
        //For filter
        public b4xpagesmanager._b4amenuitem _btnmade = null;
        public CanvasWrapper.BitmapWrapper _icomade1 = null;
        public CanvasWrapper.BitmapWrapper _icomade2 = null;
        /**
         * Manufacturer id taken from _mapreference; 0 means no manufacturer filter.
         */
        public int _intmade = 0;
        public String _strmade = "";
        /**
         * The availability filter state is the identity of this item's current Bitmap, compared
         * with _icodisable, _icoenable and _icorball.
         */
        public b4xpagesmanager._b4amenuitem _btntnal = null;
        public CanvasWrapper.BitmapWrapper _icoenable = null;
        public CanvasWrapper.BitmapWrapper _icodisable = null;
        public CanvasWrapper.BitmapWrapper _icorball = null;
        /**
         * Set when the page is asked to close and consumed by _b4xpage_disappear, so dialog
         * cleanup there runs only on a real close.
         */
        public boolean _flagclosepage = false;
        public List _fields = null;
        /**
         * Selected table row id; 0 means no selection, and the view, move and picture actions then
         * show a toast instead.
         */
        public int _tablerowid = 0;
        public b4xdialog _dialog = null;
        public b4xlisttemplate _listtemplate = null;
        /**
         * Maps each manufacturer list text to its id, filled when the manufacturer dialog is
         * built.
         */
        public Map _mapreference = null;
        /**
         * Price type number kept in the range 1 to 20; it selects the Real_NN column that shows
         * the price.
         */
        public int _intvp = 0;
        /**
         * Time of the previous cell click in milliseconds, used to detect a double tap.
         */
        public long _lastclick = 0L;
        /**
         * When true, the next appearance rebuilds the query and reloads the table; it is cleared
         * there so later appearances skip the reload.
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
    public brwtovar() {
	}

    /**
     * Creates the BA only once per instance and loads the sub table only for the first instance,
     * then runs class_globals by reflection in shell mode or by event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwtovar");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", ru.valrobex.delivery.brwtovar.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }
/**
 * Reload happens only when _flagloadtable was set before the page was shown.
 */
public String  _b4xpage_appear() throws Exception{
Common.LogImpl("08060929","brwTovar_Appear (Видимая)",0);
if (_flagloadtable) { 
_flagloadtable = __c.False;
String _packset = "";
_packset = _mycod._getsetup(ba,"Packaging");
Common.LogImpl("08060935","PackSet = "+_packset,0);
main._mydatatype _field1 = null;
// The entries in _fields are shared objects, so setting Field here changes the expressions that
// the next _reloadtable query uses.
_field1 = (main._mydatatype)(_fields.Get(_numpack));
main._mydatatype _field2 = null;
_field2 = (main._mydatatype)(_fields.Get(_numedin));
// The packaging setup selects which columns hold the pack size and unit
if ((_packset).equals("2")) { 
// Rows with Byte_02 = 1 always show pack 1 and unit КГ., whatever the setup.
_field1.Field = (String)("CASE WHEN Byte_02 = 1 THEN '1' \tELSE String40_16 END");
_field2.Field = (String)("CASE WHEN Byte_02 = 1 THEN 'КГ.'  ELSE String40_02 END");
 }else if((_packset).equals("3")) { 
_field1.Field = (String)("CASE WHEN Byte_02 = 1 THEN '1' \tELSE String40_17 END");
_field2.Field = (String)("CASE WHEN Byte_02 = 1 THEN 'КГ.'  ELSE String40_03 END");
 }else {
_field1.Field = (String)("CASE WHEN Byte_02 = 1 THEN '1' \tELSE String40_15 END");
_field2.Field = (String)("CASE WHEN Byte_02 = 1 THEN 'КГ.'  ELSE String40_01 END");
 };
// Reloads with the current price type so the new pack and unit expressions take effect.
_reloadtable(_intvp);
 };
return "";
}
/**
 * Sets _flagclosepage and always answers True, so closing is never refused.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * State 0 runs once and returns True at once.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwtovar parent) {
this.parent = parent;
}
ru.valrobex.delivery.brwtovar parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
parent._flagclosepage = parent.__c.True;
if (true) {
parent.__c.ReturnFromResumableSub(this,parent.__c.True);
return;};

            }
        }
        
    }
}
/**
 * Runs once when the page is created, before any appearance, so all setup needed by the other subs
 * happens here.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
// Columns are added in display order, and _addlist returns each column's index, which is kept only
// for the columns rewritten later.
_fields.Initialize();
_mycod._addlist(ba,_fields,"String250_01","Наименование","FIND",Common.DipToCurrent(300),__c.True,0);
// Real_01 is only the first value; _reloadtable replaces it with the column for the current price
// type.
_numzena = _mycod._addlist(ba,_fields,"Real_01","Цена","SUMM",Common.DipToCurrent(90),__c.True,0);
_numpack = _mycod._addlist(ba,_fields,"String40_15","Ф-ка","LONG",Common.DipToCurrent(60),__c.True,0);
_numedin = _mycod._addlist(ba,_fields,"String40_01","Ед.","TEXT",Common.DipToCurrent(50),__c.True,0);
_mycod._addlist(ba,_fields,"String40_13","Склад","REST",Common.DipToCurrent(100),__c.True,0);
_mycod._addlist(ba,_fields,"String40_14","Отдел","REST",Common.DipToCurrent(100),__c.True,0);
_mycod._addlist(ba,_fields,"String40_18","Документы","REST",Common.DipToCurrent(100),__c.True,0);
_mycod._addlist(ba,_fields,(String)("CASE Byte_08 WHEN 1 THEN 'На реализации'\n"+"\t\t\t\t\t\t\t\t\t\t     \t WHEN 2 THEN 'Под заказ'\n"+"\t\t\t\t\t\t\t\t\t\t\t\t WHEN 3 THEN 'Под отгрузку'\n"+"\t\t\t\t\t\t\t\t\t\t\t\t ELSE '' END"),"Статус","TEXT",Common.DipToCurrent(200),__c.True,0);
_mycod._addlist(ba,_fields,"String40_04","Артикул","STRR",0,__c.True,0);
// Hidden service columns
_mycod._addlist(ba,_fields,"Long_01","Tovar","LONG",0,__c.False,0);
_mycod._addlist(ba,_fields,"Long_03","Made","LONG",0,__c.False,0);
_mycod._addlist(ba,_fields,"Byte_05","FlagImage","LONG",0,__c.False,0);
_mycod._addlist(ba,_fields,"RecID","RecID","LONG",0,__c.False,0);
// The layout must be loaded before _inittable because the table and the prev and next buttons are
// views bound by it.
_root.LoadLayout("Browse02",ba);
_mycod._inittable(ba,_b4xtable1,_fields,(int) (0));
_xselections._initialize(ba,_b4xtable1);
// Exactly one row stays highlighted, which matches the single _tablerowid tracked by this page.
_xselections._setmode(_xselections._mode_single_line_permanent);
_dialog._initialize(ba,_root);
// A transparent overlay with no animation keeps the dialog from dimming or animating over the
// table.
_dialog._overlaycolor = __c.Colors.Transparent;
_dialog._visibleanimationduration = 0;
_listtemplate._initialize(ba);
// The list takes 90 percent of the width and 70 percent of the root height; it is resized again
// before each dialog because the root height can change.
_listtemplate._resize(__c.PerXToCurrent((float) (90),ba),(int) (_root.getHeight()*0.7));
_listtemplate._customlistview1._asview().SetLayoutAnimated((int) (0),(int) (0),(int) (0),_listtemplate._mbase.getWidth(),_listtemplate._mbase.getHeight());
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _listtemplate._customlistview1._designerlabel.getObject())).setFont(_xui.CreateDefaultFont((float) (26)));
// The title joins the two-digit price type, for example 1 becomes 01, with the price name found by
// a reference lookup.
_b4xpages._settitle(ba,this,_mycod._gettitle(ba,"Прайс",__c.NumberFormat(_intvp,(int) (2),(int) (0))+". "+_mycod._getref(ba,"MobileTable",(int) (6),"Long_03",_intvp,"String120_01",__c.False)));
// The tag strings given here are the ones _b4xpage_menuclick compares against.
_btntnal = _mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnTNal",__c.True,"","Наличие");
// Starts with the disabled icon, which _changefilter reads as no availability filter.
_btntnal.Bitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) _icodisable.getObject());
_btnmade = _mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnMade",__c.True,"","Производитель");
_btnmade.Bitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap) _icomade1.getObject());
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnPrice",__c.True,"tag.png","Вид цен");
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnView",__c.True,"view.png","Просмотр");
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnMove",__c.True,"move.png","Движение");
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnPicture",__c.True,"picture.png","Образец");
// Saved after the layout is loaded, so it is the height every later height restore returns to.
_saverootheight = (int) (_root.getHeight());
return "";
}
public String  _b4xpage_disappear() throws Exception{
Common.LogImpl("08192001","brwTovar_Disappear (Невидимая)",0);
// Cleanup runs only after a close request, not each time another page covers this one.
if (_flagclosepage) { 
if (_dialog._getvisible()) { 
_dialog._close(_xui.DialogResponse_Cancel);};
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,(int) (_root.getHeight()));
 };
_flagclosepage = __c.False;
 };
return "";
}
/**
 * Starts a resumable sub so the handler can wait for dialogs without blocking.
 */
public void  _b4xpage_menuclick(String _tag) throws Exception{
ResumableSub_B4XPage_MenuClick rsub = new ResumableSub_B4XPage_MenuClick(this,_tag);
rsub.resume(ba, null);
}
public static class ResumableSub_B4XPage_MenuClick extends BA.ResumableSub {
public ResumableSub_B4XPage_MenuClick(ru.valrobex.delivery.brwtovar parent,String _tag) {
this.parent = parent;
this._tag = _tag;
}
ru.valrobex.delivery.brwtovar parent;
String _tag;
boolean _closed = false;
/**
 * Dialog response, kept across the wait so later states can read it.
 */
int _result = 0;
/**
 * Price type before the dialog, used to reload only when the choice changes.
 */
int _savevp = 0;
String _strvp = "";
int _flagimage = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
Common.LogImpl("08323073",_tag,0);
if (true) break;

case 1:
this.state = 4;
if (parent._dialog._getvisible()) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 4;
// Waits for the open dialog to close with Cancel before any action runs; execution resumes in
// state 66.
parent.__c.WaitFor("complete", ba, this, parent._dialog._close(parent._xui.DialogResponse_Cancel));
this.state = 66;
return;
case 66:
this.state = 4;
_closed = (Boolean) result[0];
;
 if (true) break;

case 4:
this.state = 9;
// Restores the root height saved at creation before acting.
if (parent._root.getHeight()!=parent._saverootheight) { 
this.state = 6;
;}
if (true) break;

case 6:
this.state = 9;
parent._ime_heightchanged(parent._saverootheight,(int) (parent._root.getHeight()));
 if (true) break;

case 9:
this.state = 10;
;
if (true) break;

case 10:
this.state = 65;
// Order matters: manufacturer, availability and price work without a selection, and any other tag
// with _tablerowid 0 shows the toast. For example, btnView with no selected row never reaches
// state 54, and a tag that matches nothing goes straight to the end.
if ((_tag).equals("btnMade")) { 
this.state = 12;
}else if((_tag).equals("btnTNal")) { 
this.state = 26;
}else if((_tag).equals("btnPrice")) { 
this.state = 36;
}else if(parent._tablerowid==0) { 
this.state = 52;
}else if((_tag).equals("btnView")) { 
this.state = 54;
}else if((_tag).equals("btnMove")) { 
this.state = 56;
}else if((_tag).equals("btnPicture")) { 
this.state = 58;
}if (true) break;

case 12:
this.state = 13;
// Fills the list options and keeps the returned map from option text to id for the lookup after
// selection.
parent._mapreference = parent._mycod._createreference(ba,"MobileTable",parent._listtemplate._options,(int) (8),(int) (0));
parent._dialog._title = "Выберите производителя";
parent._listtemplate._resize(parent.__c.PerXToCurrent((float) (90),ba),(int) (parent._root.getHeight()*0.7));
// The middle button ВСЕ returns Negative and clears the filter; cancelling gives neither Positive
// nor Negative and leaves the filter unchanged.
parent.__c.WaitFor("complete", ba, this, parent._dialog._showtemplate(parent._listtemplate,"","ВСЕ","ОТМЕНА"));
this.state = 67;
return;
case 67:
this.state = 13;
_result = (Integer) result[0];
;
if (true) break;

case 13:
// "ВСЕ" (negative) resets the manufacturer filter
this.state = 24;
if (_result==parent._xui.DialogResponse_Negative) { 
this.state = 15;
}else if(_result==parent._xui.DialogResponse_Positive) { 
this.state = 17;
}if (true) break;

case 15:
this.state = 24;
parent._strmade = "";
parent._intmade = (int) (0);
parent._mycod._changebuttonico(ba,parent._btnmade,parent._icomade1);
parent._changefilter(parent._intmade,parent._btntnal);
 if (true) break;

case 17:
this.state = 18;
parent._strmade = parent._listtemplate._selecteditem;
// Converts the selected text back to its id through the map built for this dialog.
parent._intmade = (int) (BA.ObjectToNumber(parent._mapreference.Get((Object)(parent._strmade))));
 if (true) break;

case 18:
this.state = 23;
// An id of 0 or less is treated as no manufacturer and resets the icon and state.
if (parent._intmade>0) { 
this.state = 20;
}else {
this.state = 22;
}if (true) break;

case 20:
this.state = 23;
parent._mycod._changebuttonico(ba,parent._btnmade,parent._icomade2);
 if (true) break;

case 22:
this.state = 23;
parent._strmade = "";
parent._intmade = (int) (0);
parent._mycod._changebuttonico(ba,parent._btnmade,parent._icomade1);
 if (true) break;

case 23:
this.state = 24;
// Applies the manufacturer choice together with the current availability icon.
parent._changefilter(parent._intmade,parent._btntnal);
 if (true) break;

case 24:
this.state = 65;
 if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
// Cycle the availability icon: disabled -> enabled -> red ball -> disabled
this.state = 34;
// Bitmap equality here decides the state, so the item must hold one of the three loaded icon
// objects.
if (parent._btntnal.Bitmap.equals((android.graphics.Bitmap)(parent._icodisable.getObject()))) { 
this.state = 29;
}else if(parent._btntnal.Bitmap.equals((android.graphics.Bitmap)(parent._icoenable.getObject()))) { 
this.state = 31;
}else {
this.state = 33;
}if (true) break;

case 29:
this.state = 34;
parent._mycod._changebuttonico(ba,parent._btntnal,parent._icoenable);
 if (true) break;

case 31:
this.state = 34;
parent._mycod._changebuttonico(ba,parent._btntnal,parent._icorball);
 if (true) break;

case 33:
this.state = 34;
parent._mycod._changebuttonico(ba,parent._btntnal,parent._icodisable);
 if (true) break;

case 34:
this.state = 65;
// Reapplies the filter with the new availability state and the current manufacturer.
parent._changefilter(parent._intmade,parent._btntnal);
 if (true) break;

case 36:
this.state = 37;
// The returned map is not kept, because the price type is read from the start of the selected
// text.
parent._mycod._createreference(ba,"MobileTable",parent._listtemplate._options,(int) (6),(int) (20));
_savevp = parent._intvp;
parent._dialog._title = "Выберите вид цен";
parent._listtemplate._resize(parent.__c.PerXToCurrent((float) (90),ba),(int) (parent._root.getHeight()*0.7));
// Only the Positive response changes the price type; there is no middle button.
parent.__c.WaitFor("complete", ba, this, parent._dialog._showtemplate(parent._listtemplate,"","","ОТМЕНА"));
this.state = 68;
return;
case 68:
this.state = 37;
_result = (Integer) result[0];
;
if (true) break;

case 37:
this.state = 50;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
_strvp = parent._listtemplate._selecteditem;
// The first two characters of the item are the price type number
parent._intvp = (int)(Double.parseDouble(_strvp.substring((int) (0),(int) (2))));
 if (true) break;

case 40:
this.state = 45;
// Any value outside 1 to 20 falls back to price type 1.
if (parent._mycod._inrange(ba,parent._intvp,(int) (1),(int) (20))==parent.__c.False) { 
this.state = 42;
}if (true) break;

case 42:
this.state = 45;
parent._intvp = (int) (1);
 if (true) break;

case 45:
this.state = 46;
;
if (true) break;

case 46:
this.state = 49;
// The table is reloaded and retitled only when the number changed; for example, picking 03 while
// on 3 does nothing.
if (_savevp!=parent._intvp) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
parent._reloadtable(parent._intvp);
parent._b4xpages._settitle(ba,parent,parent._mycod._gettitle(ba,"Прайс",_strvp));
// Forces the table to redraw after the reload and the title change.
parent._b4xtable1._refreshnow();
 if (true) break;

case 49:
this.state = 50;
;
 if (true) break;

case 50:
this.state = 65;
;
 if (true) break;

case 52:
this.state = 65;
parent._toastmessage._show("Выберите запись в списке !");
 if (true) break;

case 54:
this.state = 65;
// Passes the selected row's Tovar id to the item card page in view mode before showing it.
parent._b4xpages._mainpage(ba)._pageformtovar._tovarnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Tovar")));
parent._b4xpages._mainpage(ba)._pageformtovar._request = "Просмотр";
parent._b4xpages._showpage(ba,"FormTovar");
 if (true) break;

case 56:
this.state = 65;
parent._b4xpages._mainpage(ba)._pagebrwmove._tovarnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Tovar")));
parent._b4xpages._mainpage(ba)._pagebrwmove._tovarname = BA.ObjectToString(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Наименование"));
// Setting this flag makes the movement page load its table for this item when it appears.
parent._b4xpages._mainpage(ba)._pagebrwmove._flagloadtable = parent.__c.True;
parent._b4xpages._showpage(ba,"BrowseMove");
 if (true) break;

case 58:
this.state = 59;
// FlagImage 0 means the item has no sample image, so only the toast is shown.
_flagimage = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"FlagImage")));
 if (true) break;

case 59:
this.state = 64;
if (_flagimage==0) { 
this.state = 61;
}else {
this.state = 63;
}if (true) break;

case 61:
this.state = 64;
parent._toastmessage._show("Для товара нет образца !");
 if (true) break;

case 63:
this.state = 64;
// Passes the item id and name to the image page before showing it.
parent._b4xpages._mainpage(ba)._pageviewblob._tovarnumber = (int) (BA.ObjectToNumber(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Tovar")));
parent._b4xpages._mainpage(ba)._pageviewblob._tovarname = BA.ObjectToString(parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Наименование"));
parent._b4xpages._showpage(ba,"ViewImage");
 if (true) break;

case 64:
this.state = 65;
;
 if (true) break;

case 65:
this.state = -1;
;
if (true) break;

            }
        }
        
    }
}
/**
 * A click within 300 ms of the previous click opens the item card. For example, clicks at 1000 and
 * 1200 give a gap of 200, so the card opens. A first click on a new row also counts, because the
 * selection moves to that row before the time check.
 */
public String  _b4xtable1_cellclicked(String _columnname,long _rowid) throws Exception{
// Updates the selection only when the row changes, so a repeated click on the same row keeps it
// selected.
if (_tablerowid!=_rowid) { 
_xselections._cellclicked(_columnname,_rowid);
_tablerowid = (int) (_rowid);
 };
if (_tablerowid>0) { 
// A second click within 300 ms opens the item card
if (__c.DateTime.getNow()-_lastclick<300) { 
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,(int) (_root.getHeight()));
 };
_b4xpages._mainpage(ba)._pageformtovar._tovarnumber = (int) (BA.ObjectToNumber(_mycod._gettable(ba,_b4xtable1,_tablerowid,"Tovar")));
_b4xpages._mainpage(ba)._pageformtovar._request = "Просмотр";
_b4xpages._showpage(ba,"FormTovar");
 };
 };
// Updated on every click, so each click is timed against the one just before it.
_lastclick = __c.DateTime.getNow();
return "";
}
/**
 * Runs after the table data changes; the prev and next buttons follow the visibility flags that
 * the table keeps in its paging labels' tags.
 */
public String  _b4xtable1_dataupdated() throws Exception{
_mycod._setalignment(ba,_b4xtable1,_fields);
_btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
_btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
_xselections._refresh();
return "";
}
public String  _btnnext_click() throws Exception{
// Moves one page forward; the button is visible only when the table marks a next page as
// available.
_b4xtable1._setcurrentpage((int) (_b4xtable1._getcurrentpage()+1));
return "";
}
public String  _btnprev_click() throws Exception{
_b4xtable1._setcurrentpage((int) (_b4xtable1._getcurrentpage()-1));
return "";
}
/**
 * Builds the table's data view from the manufacturer id and the availability icon. With id 7 and
 * the enable icon the filter is Made = 7 And Склад <> "", and with the red ball icon it uses
 * Документы instead of Склад. With id 0 only the icon counts, and the disabled icon with no id
 * clears the filter.
 */
public String  _changefilter(int _fintmade,b4xpagesmanager._b4amenuitem _btncolor) throws Exception{
String _filter = "";
if (_fintmade>0 && _btncolor.Bitmap.equals((android.graphics.Bitmap)(_icoenable.getObject()))) { 
// Column SQL ids are looked up by column title, because the filter must use the table's own column
// ids; the value written is the field _intmade, which every caller passes as the first argument.
_filter = ("("+__c.SmartStringFormatter("",_b4xtable1._getcolumn("Made").SQLID)+" = "+__c.SmartStringFormatter("",(Object)(_intmade))+") And\n"+"\t\t\t\t\t\t\t\t   ("+__c.SmartStringFormatter("",_b4xtable1._getcolumn("Склад").SQLID)+" <> \"\")");
_b4xtable1._createdataview(_filter);
 }else if(_fintmade>0 && _btncolor.Bitmap.equals((android.graphics.Bitmap)(_icorball.getObject()))) { 
_filter = ("("+__c.SmartStringFormatter("",_b4xtable1._getcolumn("Made").SQLID)+" = "+__c.SmartStringFormatter("",(Object)(_intmade))+") And\n"+"\t\t\t\t\t\t\t\t   ("+__c.SmartStringFormatter("",_b4xtable1._getcolumn("Документы").SQLID)+" <> \"\")");
_b4xtable1._createdataview(_filter);
 }else if(_fintmade>0) { 
_b4xtable1._createdataview(__c.SmartStringFormatter("",_b4xtable1._getcolumn("Made").SQLID)+" = "+__c.SmartStringFormatter("",(Object)(_intmade)));
 }else if(_btncolor.Bitmap.equals((android.graphics.Bitmap)(_icoenable.getObject()))) { 
_b4xtable1._createdataview(__c.SmartStringFormatter("",_b4xtable1._getcolumn("Склад").SQLID)+" <> \"\"");
 }else if(_btncolor.Bitmap.equals((android.graphics.Bitmap)(_icorball.getObject()))) { 
_b4xtable1._createdataview(__c.SmartStringFormatter("",_b4xtable1._getcolumn("Документы").SQLID)+" <> \"\"");
 }else {
_b4xtable1._cleardataview();
 };
return "";
}
/**
 * Resets every field to its default and loads the filter icons from the assets at 50 dip.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_toastmessage = new bctoast();
_b4xtable1 = new b4xtable();
_xselections = new b4xtableselections();
_btnprev = new ButtonWrapper();
_btnnext = new ButtonWrapper();
_saverootheight = 0;
_numpack = 0;
_numedin = 0;
_numzena = 0;
_btnmade = new b4xpagesmanager._b4amenuitem();
_icomade1 = new CanvasWrapper.BitmapWrapper();
_icomade1 = __c.LoadBitmapResize(__c.File.getDirAssets(),"made1.png",__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)),__c.True);
_icomade2 = new CanvasWrapper.BitmapWrapper();
_icomade2 = __c.LoadBitmapResize(__c.File.getDirAssets(),"made2.png",__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)),__c.True);
_intmade = 0;
_strmade = "";
_btntnal = new b4xpagesmanager._b4amenuitem();
_icoenable = new CanvasWrapper.BitmapWrapper();
_icoenable = __c.LoadBitmapResize(__c.File.getDirAssets(),"Enable.png",__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)),__c.True);
_icodisable = new CanvasWrapper.BitmapWrapper();
_icodisable = __c.LoadBitmapResize(__c.File.getDirAssets(),"Disable.png",__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)),__c.True);
_icorball = new CanvasWrapper.BitmapWrapper();
_icorball = __c.LoadBitmapResize(__c.File.getDirAssets(),"RBall.png",__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)),__c.True);
_flagclosepage = __c.False;
_fields = new List();
_tablerowid = (int) (1);
_dialog = new b4xdialog();
_listtemplate = new b4xlisttemplate();
_mapreference = new Map();
// Price type 1 is the default until the user picks another.
_intvp = (int) (1);
_lastclick = (long) (0);
_flagloadtable = __c.False;
return "";
}
/**
 * Moves the buttons and the table height by the difference between the two heights, then sets root
 * back to _oldheight. For example, with old 800 and new 500, dif is -300, so the buttons move down
 * 300 and the table grows 300.
 */
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
// Returns early when the table is not initialized yet, so this can be called before page creation
// without touching missing views.
if (_b4xtable1.IsInitialized()==__c.False) { 
if (true) return "";
 };
// Does nothing when the root already has the old height, so repeated calls do not shift the views
// twice.
if (_root.getHeight()!=_oldheight) { 
int _dif = (int) (_newheight-_oldheight);
_btnprev.setTop((int) (_btnprev.getTop()-_dif));
_btnnext.setTop((int) (_btnnext.getTop()-_dif));
_b4xtable1._mbase.setHeight((int) (_b4xtable1._mbase.getHeight()-_dif));
// updates the size of the slave panels
_b4xtable1._refreshnow();
// Sets the root back to the old height after its children have been moved.
_root.setHeight(_oldheight);
 };
return "";
}
/**
 * Runs the one-time setup and returns the instance itself.
 */
public Object  _initialize(BA _ba) throws Exception{
        innerInitialize(_ba);
        return this;
    }
/**
 * Keeps the price type in range, for example 25 becomes 1, then points the price column at
 * Real_NN, for example 3 gives Real_03.
 */
public String  _reloadtable(int _fintvp) throws Exception{
if (_mycod._inrange(ba,_fintvp,(int) (1),(int) (20))==__c.False) { 
_fintvp = (int) (1);};
((main._mydatatype)(_fields.Get(_numzena))).Field = (String)("Real_"+__c.NumberFormat(_fintvp,(int) (2),(int) (0)));
// The query rebuilds the table, and the row id it returns becomes the new selection.
_tablerowid = _mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,"","WHERE File = 9 And Item = 1 ORDER BY 1",(String[])(__c.Null));
// The filter is applied again because the reload builds a new table view.
_changefilter(_intmade,_btntnal);
return "";
}
/**
 * Only writes a log entry for the click.
 */
public String  _zoomimageview1_click() throws Exception{
Common.LogImpl("08781825","Click",0);
return "";
}
public void _complete(boolean _value) throws Exception {
}
}
