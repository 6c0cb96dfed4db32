/*
 * Shows and edits one client record, a MobileTable row with File = 4 and Long_01 equal to
 * _clientnumber. A caller sets _request and _clientnumber before the page appears. B4XPage_Appear
 * then moves _request into _locrequest and has mycod fill the field list built in B4XPage_Created.
 * The OK menu item checks the name, rejects duplicates through _checkdubl, saves through
 * mycod._updateform and sets _response to 1. A close request sets _response to 2, and on disappear
 * an "Добавить" request that ended that way deletes the row for _clientnumber.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class frmclient extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Builds the BA only once per instance. htSubs is static, so the method table is loaded by the
	 * first instance and shared by later ones. Both branches then run _class_globals, by
	 * reflection in shell mode and by event otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.frmclient");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", frmclient.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public ru.valrobex.delivery.bctoast _toastmessage = null;
public b4a.example3.customlistview _customlistview1 = null;
public anywheresoftware.b4a.objects.collections.List _fields = null;
/**
 * Mode of the form now on screen; _request only carries a pending mode from the caller until the
 * next appear.
 */
public String _locrequest = "";
/**
 * Root height right after the layout loads, kept so disappear can undo a keyboard-driven resize.
 */
public int _saverootheight = 0;
public String _request = "";
/**
 * 0 while shown, 1 after a successful save, 2 after a close request; read on disappear.
 */
public int _response = 0;
public int _clientnumber = 0;
public b4a.example.dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;
 public String  _b4xpage_appear() throws Exception{
 // The form reloads only when a new request is pending, because _request is cleared here; coming
 // back to the page without one keeps the entered values.
 if ((_request.equals("") == false)) { 
 _locrequest = _request;
 _request = "";
 mycod._showform(ba,"MobileTable",_locrequest,_fields,"WHERE File = 4 And Long_01 = "+BA.NumberToString(_clientnumber));
 };
 b4xpages._settitle(ba,this,mycod._gettitle(ba,"Клиенты",_locrequest));
 _response = 0;
 _root.setVisible(true);
 return "";
}
/**
 * The resumable sub runs to its end at once: state 0 sets _response to 2 and returns True to the
 * page framework.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.frmclient parent) {
this.parent = parent;
}
ru.valrobex.delivery.frmclient parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = -1;
parent._response = (int) (2);
anywheresoftware.b4a.keywords.Common.LogImpl("09633794","FormClient -> CloseRequest: Response = "+BA.NumberToString(parent._response),0);
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;
            }
        }
    }
}
/**
 * The root stays hidden until Appear. _fields must be filled before mycod._initform, which
 * receives the list, and the height is read only after the layout is loaded.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.setVisible(anywheresoftware.b4a.keywords.Common.False);
_toastmessage._initialize(ba,_root);
_fields.Initialize();
mycod._addlist(ba,_fields,"String250_01","Наименование","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.True,(int) (1));
mycod._addlist(ba,_fields,"String40_03","ИНН","TEXT",(float) (0.5),anywheresoftware.b4a.keywords.Common.True,(int) (0));
mycod._addlist(ba,_fields,"Real_02","Долг","SUMM",(float) (0.5),anywheresoftware.b4a.keywords.Common.False,(int) (0));
mycod._addlist(ba,_fields,"Real_03","Кредит","SUMM",(float) (0.5),anywheresoftware.b4a.keywords.Common.False,(int) (0));
mycod._addlist(ba,_fields,"String250_03","Адрес","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.True,(int) (0));
mycod._addlist(ba,_fields,"String40_06","Сообщение","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.True,(int) (0));
mycod._addlist(ba,_fields,"String120_03","Накладная","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
_root.LoadLayout("Form02",ba);
mycod._initform(ba,_xui,_customlistview1,_fields);
mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this),"btnOK",anywheresoftware.b4a.keywords.Common.True,"ok.png","Сохранить");
_saverootheight = _root.getHeight();
return "";
}
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("09568257","FormClient -> Disappear: Response = "+BA.NumberToString(_response),0);
_root.setVisible(anywheresoftware.b4a.keywords.Common.False);
// When the keyboard left the root at a different height, the saved height is passed as the new
// one; for example, saved 800 and current 500 resize the list to 800 minus its top and set the
// root back to 800.
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());};
// An add that ended by a close request instead of OK removes the MobileTable row with File 4 and
// Long_01 equal to the client number.
if (_locrequest.equals("Добавить") && _response==2) { 
dbutils._deleterecord(ba,main._sql1,"MobileTable",anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)("File"),(Object)(4),(Object)("Long_01"),(Object)(_clientnumber)}));};
return "";
}
public String  _b4xpage_menuclick(String _itemid) throws Exception{
main._mydatatype _data = null;
if ((_itemid).equals("btnOK")) { 
if ((_locrequest).equals("Просмотр")) { 
b4xpages._closepage(ba,this);
 }else if((_locrequest).equals("Добавить") || (_locrequest).equals("Изменить")) { 
// Without a name field in _fields the page closes without saving.
_data = mycod._readlistbyfield(ba,_fields,"String250_01");
if (_data== null) { 
b4xpages._closepage(ba,this);
return "";};
// Blank or whitespace-only names are refused and focus goes back to the entry.
if (_data.EntryField._gettext().trim().equals("")) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Укажите наименование контрагента."),BA.ObjectToCharSequence("Отсутствуют данные !"),ba);
_data.EntryField._requestfocusandshowkeyboard();
 }else {
if (_checkdubl("MobileTable",(int) (4),"Long_01",_clientnumber,_data)) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("Дублирование существующей записи !"),BA.ObjectToCharSequence(_data.EntryField._gettext().trim()),ba);
_data.EntryField._requestfocusandshowkeyboard();
 }else {
// The last argument is 2 for "Добавить" and 1 for "Изменить".
mycod._updateform(ba,"MobileTable",(int) (4),"Long_01",_clientnumber,_fields,(int)(BA.ObjectToNumber((_locrequest.equals("Добавить") ? (Object)(2) : (Object)(1)))));
_response = (int) (1);
b4xpages._closepage(ba,this);
 };
 };
 };
 };
return "";
}
// Tells whether another record of the same file already holds the entered value
public boolean  _checkdubl(String _tablename,int _filenum,String _longfldname,int _id,ru.valrobex.delivery.main._mydatatype _data) throws Exception{
// Counts rows of the same File whose key column differs from _id and whose data.Field equals the
// entered text (untrimmed); for example, file 4, id 17 and "X" gives true if any other File 4 row
// has that field equal to "X".
return Double.parseDouble(main._sql1.ExecQuerySingleResult2("SELECT Count(*) FROM "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_tablename))+" WHERE File = ? And "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_longfldname))+" <> ? And "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_data.Field))+" = ?",new String[]{BA.NumberToString(_filenum),BA.NumberToString(_id),_data.EntryField._gettext()}))>0;
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_toastmessage = new ru.valrobex.delivery.bctoast();
_customlistview1 = new b4a.example3.customlistview();
_fields = new anywheresoftware.b4a.objects.collections.List();
_locrequest = "";
_saverootheight = 0;
_request = "";
_response = 0;
_clientnumber = 0;
return "";
}
/**
 * Acts only when the root is not already at _new: the list base is resized to span from its top
 * down to _new, then the root takes that height.
 */
public String  _ime_heightchanged(int _new,int _old) throws Exception{
if (_root.getHeight()!=_new) { 
if (_customlistview1.IsInitialized()) { 
_customlistview1._base_resize(_customlistview1._getbase().getWidth(),_new-_customlistview1._getbase().getTop());};
_root.setHeight(_new);
 };
return "";
}
public Object _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Only B4XPAGE_CREATED is dispatched here; any other name gets SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
