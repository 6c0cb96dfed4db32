/*
 * Lists products as an HTML table in a WebView and opens the product form when a row link is
 * clicked. Creation fills _fields with column, header and type entries and loads the layout. On
 * appearance, when _flagloadtable is true, the table is rendered from a query built by
 * _getwebquery and _rowidlist is refilled with Long_01 codes for the same File and Item filter.
 * Clicks reach _webview1_overrideurl, which takes a row index from the url, maps it to a product
 * code through _rowidlist and passes it to the FormTovar page. Clearing the flag means later
 * appearances keep the table already shown.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.util.Arrays;

public class webtovar extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.webtovar");
if (htSubs == null) {
			ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
		}
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", webtovar.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public ru.valrobex.delivery.bctoast _toastmessage = null;
public anywheresoftware.b4a.objects.WebViewWrapper _webview1 = null;
public anywheresoftware.b4a.objects.collections.List _fields = null;
public int _currentindex = 0;
public anywheresoftware.b4a.objects.collections.List _rowidlist = null;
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
anywheresoftware.b4a.keywords.Common.LogImpl("020512769","webTovar_Appear (Видимая)",0);
// The table is reloaded only when a reload has been requested
if (_flagloadtable==__c.True) { 
_flagloadtable = __c.False;
// The index goes back to -1 so that, until a row is clicked, _gettovarcod returns 0.
_currentindex = (int) (-1);
// The query is run on the shared main._sql1 connection and its HTML result replaces the WebView
// content.
_webview1.LoadHtml(_dbutils._executehtml(ba,_main._sql1,_getwebquery((int) (9),_fields),(String[]) __c.Null,(int) (0),__c.True));
// The row index from a clicked link selects the entry at the same position here, so this list must
// come from the same filter and in the same order as the table rows.
_readdatabaserowids(_currentindex,_rowidlist);
 };
return "";
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
// The entries are added in display order. Their order sets the column order of the generated
// SELECT.
_fields.Initialize();
_mycod._addlist(ba,_fields,_geticon("view.png"),_geticon("view.png"),"ICON",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"String250_01","[Наименование]","TEXT",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_04","[Артикул]","TEXT",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"Real_01","[Цена]","REAL",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_15","[Ф-ка]","LONG",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_01","[Ед.]","TEXT",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_13","[Склад]","TEXT",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_14","[Отдел]","TEXT",(float) (0),__c.True,(int) (0));
_mycod._addlist(ba,_fields,"String40_18","[Документы]","TEXT",(float) (0),__c.True,(int) (0));
_root.LoadLayout("Browse01",ba);
_b4xpages._settitle(ba,this,"Товар");
return "";
}
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("020578305","webTovar_Disappear (Невидимая)",0);
return "";
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_toastmessage = new ru.valrobex.delivery.bctoast();
_webview1 = new anywheresoftware.b4a.objects.WebViewWrapper();
_fields = new anywheresoftware.b4a.objects.collections.List();
// -1 marks that no table row has been chosen yet.
_currentindex = (int) (-1);
_rowidlist = new anywheresoftware.b4a.objects.collections.List();
_flagloadtable = __c.False;
return "";
}
// Quoted HTML image tag pointing to an icon in the assets folder
public String  _geticon(String _filename) throws Exception{
String _name = "";
_name = _filename.toLowerCase();
// The file name is lowercased before it is turned into an asset uri. The surrounding quotes let
// the tag stand as a quoted constant in the SELECT list that _getwebquery builds, so every table
// row carries the icon.
return (""+__c.QUOTE+"<img src='"+_xui.FileUri(__c.File.getDirAssets(),_name)+"' width='25' height='25' border='0'/>"+__c.QUOTE+"");
}
/**
 * Returns the code stored at the given position of the row id list, or 0 when the list is empty or
 * the index is -1. For example, a list of 15 and 22 with index 1 gives 22. An index past the end
 * throws inside the try. That error is logged and shown in a message box, and the result stays 0.
 */
public int  _gettovarcod(anywheresoftware.b4a.objects.collections.List _rowids,int _currentindex) throws Exception{
int _cod = 0;
if (_rowids.getSize()>0 && _currentindex>-1) { 
try {
_cod = (int) (BA.ObjectToNumber(_rowids.Get(_currentindex)));
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("020709384",__c.LastException(ba).getMessage(),0);
__c.MsgboxAsync(BA.ObjectToCharSequence(__c.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка получения кода товара !"),ba);
 };
 };
return _cod;
}
/**
 * Joins the enabled entries as "Field As Name" separated by commas. Two enabled entries with Field
 * A and Name X, and Field B and Name Y, give "A As X, B As Y". Disabled entries are skipped. If no
 * entry is enabled, nothing is left between SELECT and FROM.
 */
public String  _getwebquery(int _file,anywheresoftware.b4a.objects.collections.List _usefields) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _fieldlist = null;
int _i = 0;
ru.valrobex.delivery.main._mydatatype _field = null;
_fieldlist = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_fieldlist.Initialize();
{
final int step7 = 1;
final int limit7 = (int) (_usefields.getSize()-1);
for (_i = (int) (0) ; (step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7); _i = ((int)(0 + _i + step7)) ) {
_field = (ru.valrobex.delivery.main._mydatatype)(_usefields.Get(_i));
if (_field.Enable==__c.True) { 
if (_fieldlist.getLength()>0) { 
_fieldlist.Append(", ");};
_fieldlist.Append(_field.Field+" As "+_field.Name);
 };
 }
};
// NumberFormat pads to two digits, so file 9 gives "File = 09", which SQL reads as the number
// 9.
return "SELECT "+_fieldlist.ToString()+" FROM MobileTable AS T1 WHERE File = "+__c.NumberFormat(_file,(int) (2),(int) (0))+" And Item = 1";
}
public Object  _initialize(BA ba) throws Exception{
        innerInitialize(ba);
        
    return this;}
/**
 * The list is initialized on first use and cleared on later calls, so it always holds only the
 * latest rows. A toast reports an empty result.
 */
public String  _readdatabaserowids(int _currentindex,anywheresoftware.b4a.objects.collections.List _rowidlist) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs = (anywheresoftware.b4a.sql.SQL.ResultSetWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.ResultSetWrapper(), (android.database.Cursor)(_main._sql1.ExecQuery("SELECT Long_01 FROM MobileTable AS T1 WHERE File = 9 And Item = 1"))));
if (_rowidlist.IsInitialized()==__c.False) { 
_rowidlist.Initialize();}
else {
_rowidlist.Clear();};
while (_rs.NextRow()) {
_rowidlist.Add((Object)(_rs.GetInt2((int) (0))));
 }
;
_rs.Close();
if (_rowidlist.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("В списке нет записей !"),__c.False);
 };
return "";
}
public boolean  _webview1_overrideurl(String _url) throws Exception{
String[] _command = null;
int _message = 0;
_command = new String[(int) (0)];
Arrays.fill(_command,"");
// After the first 7 characters the url holds the command and the row index separated by a dot
_command = __c.Regex.Split("[.]",_url.substring((int) (7)));
// Both parts go through Double parsing and are then cut to int. A text of "0.3" after the first
// seven characters gives command 0 and row index 3. A url with no dot has no second part and
// throws.
_message = (int)(Double.parseDouble(_command[(int) (0)]));
_currentindex = (int)(Double.parseDouble(_command[(int) (1)]));
switch (_message) {
case 0:
// Command 0 is the only one handled. The target page's fields are set before it is shown, so it
// reads them when it appears.
_b4xpages._mainpage(ba)._pageformtovar._tovarnumber = _gettovarcod(_rowidlist,_currentindex);
_b4xpages._mainpage(ba)._pageformtovar._request = "Просмотр";
_b4xpages._showpage(ba,"FormTovar");
 break;
}
;
// Returning true tells the WebView that the url was handled, so it does not navigate away from the
// table.
return true;
}
/**
 * Only B4XPAGE_CREATED is dispatched directly; any other name returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}
}
