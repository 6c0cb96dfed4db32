/*
 * Shows one route record, a MobileTable row with File = 11 and Long_01 equal to _routenumber. A
 * caller sets _request and _routenumber before the page appears, and Appear loads the form through
 * mycod only when a request is pending. Unlike the client page it adds no menu item and has no
 * save path or delete on disappear. A close request just sets _response to 2.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class frmroute extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * The BA is built once per instance, and the static method table is loaded once for the class.
	 * _class_globals then runs by reflection in shell mode and by event otherwise.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.frmroute");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", frmroute.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public b4a.example3.customlistview _customlistview1 = null;
public anywheresoftware.b4a.objects.collections.List _fields = null;
public String _locrequest = "";
public String _request = "";
/**
 * Set to 0 on appear and to 2 by a close request; no code here sets any other value.
 */
public int _response = 0;
public int _routenumber = 0;
public b4a.example.dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;
 public String  _b4xpage_appear() throws Exception{
 // Clearing _request means a later appear with no new request keeps the form as it is.
 if ((_request.equals("") == false)) { 
 _locrequest = _request;
 _request = "";
 mycod._showform(ba,"MobileTable",_locrequest,_fields,"WHERE File = 11 And Long_01 = "+BA.NumberToString(_routenumber));
 };
 b4xpages._settitle(ba,this,mycod._gettitle(ba,"Маршруты",_locrequest));
 _response = 0;
 _root.setVisible(true);
 return "";
}
/**
 * State 0 runs at once, records response 2 and returns True so the page may close.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.frmroute parent) {
this.parent = parent;
}
ru.valrobex.delivery.frmroute parent;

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
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;
            }
        }
    }
}
/**
 * The field list is filled before the layout loads and before mycod._initform, which builds the
 * list view from it. Every field here passes False where the client page passes True for some.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.setVisible(anywheresoftware.b4a.keywords.Common.False);
_fields.Initialize();
mycod._addlist(ba,_fields,"String40_04","Дата","DATE",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
mycod._addlist(ba,_fields,"String250_01","Наименование","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
mycod._addlist(ba,_fields,"String250_02","Адрес","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
mycod._addlist(ba,_fields,"String40_01","Телефон","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
mycod._addlist(ba,_fields,"String40_03","Мобильный","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
mycod._addlist(ba,_fields,"String40_02","Контакт","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
mycod._addlist(ba,_fields,"String120_01","Примечание","TEXT",(float) (0),anywheresoftware.b4a.keywords.Common.False,(int) (0));
_root.LoadLayout("Form02",ba);
mycod._initform(ba,_xui,_customlistview1,_fields);
return "";
}
public String  _b4xpage_disappear() throws Exception{
_root.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_customlistview1 = new b4a.example3.customlistview();
_fields = new anywheresoftware.b4a.objects.collections.List();
_locrequest = "";
_request = "";
_response = 0;
_routenumber = 0;
return "";
}
/**
 * Runs on every height change and leaves the root height alone. It sets the list base to height
 * _new minus its top with a zero-length animation, then calls _base_resize so the list's contents
 * follow. For example, _new 600 with top 100 gives height 500.
 */
public String  _ime_heightchanged(int _new,int _old) throws Exception{
if (_customlistview1.IsInitialized()) { 
_customlistview1._getbase().SetLayoutAnimated((int) (0),_customlistview1._getbase().getLeft(),_customlistview1._getbase().getTop(),_customlistview1._getbase().getWidth(),(int) (_new-_customlistview1._getbase().getTop()));
_customlistview1._base_resize(_customlistview1._getbase().getWidth(),_new-_customlistview1._getbase().getTop());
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
