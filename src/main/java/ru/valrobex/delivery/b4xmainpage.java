/*
 * Runs the app's home screen: it gives the menu buttons their icons and captions, registers the
 * app's other pages with the page manager under string IDs, and turns a button's numeric tag into
 * the page to show. Initialization builds the runtime context and new field objects through
 * _class_globals. _b4xpage_created then loads the layout, and it must run before any button or
 * menu action, because those actions use the pages it registers. Navigation goes through
 * _mainpageoper, which blocks data pages until the MobileTable table exists and raises each target
 * page's load flag before showing it. Exit requests from the close event, the menu and operation
 * 12 all open an asynchronous yes/no dialog driven by a resumable state machine.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.CSBuilder;

public class b4xmainpage 
    extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method lookup table shared by all instances. It is filled by reflection on the first
     * initialization and handed to each later BA, so the scan runs once.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call builds the runtime context. A repeated call keeps the existing ba
        // but still reruns the globals setup below, which replaces every field with a new object.
        if (ba == null) {
			ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xmainpage");
            if (htSubs == null) {
			    ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is invoked reflectively; otherwise it is raised as the
        // class_globals event. Either way it finishes before _initialize goes on to set the
        // transition duration.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[] {null});
        }
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The placeholder made in _class_globals is replaced by the root handed to _b4xpage_created.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.IME _ime = null;
/**
 * Initialized on the root in _b4xpage_created; _mainpageoper uses it to warn when the database
 * table is missing.
 */
public ru.valrobex.delivery.bctoast _toastmessage = null;
/**
 * Twelve home buttons that get an asset icon and a caption in _b4xpage_created; _buttons_click
 * reads the pressed one's tag as a number.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _button1 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button2 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button3 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button4 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button5 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button6 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button7 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button8 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button9 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button10 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button11 = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button12 = null;
/**
 * Page objects are constructed in _class_globals and initialized and registered in
 * _b4xpage_created; _mainpageoper sets their public flags before showing them.
 */
public ru.valrobex.delivery.brwtovar _pagebrwtovar = null;
public ru.valrobex.delivery.webtovar _pagewebtovar = null;
public ru.valrobex.delivery.frmtovar _pageformtovar = null;
public ru.valrobex.delivery.brwmove _pagebrwmove = null;
public ru.valrobex.delivery.brwclient _pagebrwclient = null;
public ru.valrobex.delivery.frmclient _pageformclient = null;
public ru.valrobex.delivery.brwshet _pagebrwshet = null;
public ru.valrobex.delivery.frmshet _pageformshet = null;
public ru.valrobex.delivery.brwspisok _pagebrwspisok = null;
public ru.valrobex.delivery.brwviewspisok _pageviewspisok = null;
public ru.valrobex.delivery.brwtload _pagebrwtload = null;
public ru.valrobex.delivery.brwroute _pagebrwroute = null;
public ru.valrobex.delivery.frmroute _pageformroute = null;
public ru.valrobex.delivery.brwduty _pagebrwduty = null;
public ru.valrobex.delivery.brwhistory _pagebrwhistory = null;
public ru.valrobex.delivery.brwoborot _pagebrwoborot = null;
public ru.valrobex.delivery.loadbase _pageloadbase = null;
public ru.valrobex.delivery.savebase _pagesavebase = null;
public ru.valrobex.delivery.frmsetup _pageformsetup = null;
public ru.valrobex.delivery.viewblob _pageviewblob = null;
public b4a.example.dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;
/**
 * Returns as soon as the dialog is shown and the state machine is waiting; the answer arrives
 * later through resume.
 */
public void  _askexit() throws Exception{
ResumableSub_AskExit rsub = new ResumableSub_AskExit(this);
rsub.resume(ba, null);
}
public static class ResumableSub_AskExit extends BA.ResumableSub {
public ResumableSub_AskExit(ru.valrobex.delivery.b4xmainpage parent) {
this.parent = parent;
}
ru.valrobex.delivery.b4xmainpage parent;
/**
 * Loaded from the assets as a 40 dip square and passed to the dialog as its icon.
 */
anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _icon = null;
Object _sf = null;
/**
 * Dialog answer kept across the wait and compared with DialogResponse_Positive.
 */
int _result = 0;

// Asks for confirmation and closes the main page when the answer is "yes"
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before it breaks or returns, so the loop walks 0, wait, 7, 1,
    // then 3 on yes, then 6 and -1, where it leaves.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_icon = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
_icon = parent._xui.LoadBitmapResize(parent.__c.File.getDirAssets(),"exit.png",parent.__c.DipToCurrent((int) (40)),parent.__c.DipToCurrent((int) (40)),parent.__c.True);
// The positive button is "Да", the cancel text is left empty and the negative button is "Нет".
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence("Завершить работу ?"),BA.ObjectToCharSequence("Вопрос"),"Да","","Нет",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(_icon.getObject()))));
// WaitFor registers this sub for the msgbox_result event of _sf. State 7 is set before returning,
// so the next resume reads the answer.
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 7;
return;
case 7:
this.state = 1;
// The event's first argument is the response code.
_result = ((Number)result[0]).intValue();
;
if (true) break;

case 1:
//if
this.state = 6;
// Any answer other than positive, including the negative button, goes straight to state 6 and ends
// without closing anything.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// The yes branch closes the main page itself.
parent._b4xpages._closepage(ba,parent._b4xpages._mainpage(ba));
 if (true) break;

case 6:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public String  _b4xpage_appear() throws Exception{
__c.LogImpl("011206657","MainPage_Appear (Видимая)",__c.Colors.Yellow);
return "";
}
public String  _b4xpage_background() throws Exception{
__c.LogImpl("011075585","MainPage_Background (Фоновый режим)",__c.Colors.Yellow);
return "";
}
/**
 * Wraps the resumable sub so the page manager can wait for its boolean result.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.b4xmainpage parent) {
this.parent = parent;
}
ru.valrobex.delivery.b4xmainpage parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);return;

case 0:
this.state = -1;
// This only starts the dialog. When False is returned the user has not answered yet, so this close
// request is refused no matter what is chosen later.
parent._askexit();
// the page is never closed directly, the exit dialog decides
parent.__c.ReturnFromResumableSub(this,parent.__c.False);
return;

            }
        }
    }
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
// The IME prefix routes keyboard height changes to _ime_heightchanged.
_ime.Initialize("IME");
_ime.AddHeightChangedEvent(ba);
// _root must be set before LoadLayout and the toast setup, because both use it.
_root = _root1;
_root.LoadLayout("MainPage",ba);
_toastmessage._initialize(ba,_root);
CSBuilder _cs = new CSBuilder();
// The title is a red MD4x4 followed by a black «ДОСТАВКА»; PopAll closes both color spans.
_cs.Initialize().Color(__c.Colors.Red).Append(BA.ObjectToCharSequence("MD4x4")).Color(__c.Colors.Black).Append(BA.ObjectToCharSequence(" «ДОСТАВКА»")).PopAll();
_b4xpages._settitle(ba,this,(Object)(_cs.getObject()));
_mycod._setbuttontext(ba,_button1,"cart.png","Документы");
_mycod._setbuttontext(ba,_button2,"wallet.png","Долги");
_mycod._setbuttontext(ba,_button3,"sales.png","Продажи");
_mycod._setbuttontext(ba,_button4,"inventory.png","Заказы");
_mycod._setbuttontext(ba,_button5,"client1.png","Клиенты");
_mycod._setbuttontext(ba,_button6,"trip.png","Маршрут");
_mycod._setbuttontext(ba,_button7,"tag.png","Прайс - лист");
_mycod._setbuttontext(ba,_button8,"tovar.png","Товар");
_mycod._setbuttontext(ba,_button9,"download.png","Загрузить");
_mycod._setbuttontext(ba,_button10,"upload.png","Выгрузить");
_mycod._setbuttontext(ba,_button11,"tools.png","Настройка");
_mycod._setbuttontext(ba,_button12,"exit.png","Выход");
// IDs MyPage01 to MyPage11 match _mainpageoper, which builds the ID from the operation number
// padded to two digits. No MyPage04 is registered because operation 4 is redirected to MyPage03,
// and operation 12 opens no page.
_pagebrwshet._initialize(ba);
_b4xpages._addpage(ba,"MyPage01",(Object)(_pagebrwshet));
_pagebrwduty._initialize(ba);
_b4xpages._addpage(ba,"MyPage02",(Object)(_pagebrwduty));
_pagebrwoborot._initialize(ba);
_b4xpages._addpage(ba,"MyPage03",(Object)(_pagebrwoborot));
_pagebrwclient._initialize(ba);
_b4xpages._addpage(ba,"MyPage05",(Object)(_pagebrwclient));
_pagebrwroute._initialize(ba);
_b4xpages._addpage(ba,"MyPage06",(Object)(_pagebrwroute));
_pagebrwtovar._initialize(ba);
_b4xpages._addpage(ba,"MyPage07",(Object)(_pagebrwtovar));
_pagewebtovar._initialize(ba);
_b4xpages._addpage(ba,"MyPage08",(Object)(_pagewebtovar));
_pageloadbase._initialize(ba);
_b4xpages._addpage(ba,"MyPage09",(Object)(_pageloadbase));
_pagesavebase._initialize(ba);
_b4xpages._addpage(ba,"MyPage10",(Object)(_pagesavebase));
_pageformsetup._initialize(ba);
_b4xpages._addpage(ba,"MyPage11",(Object)(_pageformsetup));
// The pages from here on use named IDs that _mainpageoper never builds, so the home buttons do not
// open them.
_pageformtovar._initialize(ba);
_b4xpages._addpage(ba,"FormTovar",(Object)(_pageformtovar));
_pageformclient._initialize(ba);
_b4xpages._addpage(ba,"FormClient",(Object)(_pageformclient));
_pageformshet._initialize(ba);
_b4xpages._addpage(ba,"FormShet",(Object)(_pageformshet));
_pagebrwspisok._initialize(ba);
_b4xpages._addpage(ba,"BrowseSpisok",(Object)(_pagebrwspisok));
_pageviewspisok._initialize(ba);
_b4xpages._addpage(ba,"BrowseViewSpisok",(Object)(_pageviewspisok));
_pagebrwtload._initialize(ba);
_b4xpages._addpage(ba,"BrowseTLoad",(Object)(_pagebrwtload));
_pageformroute._initialize(ba);
_b4xpages._addpage(ba,"FormRoute",(Object)(_pageformroute));
_pagebrwhistory._initialize(ba);
_b4xpages._addpage(ba,"BrowseHistory",(Object)(_pagebrwhistory));
_pagebrwmove._initialize(ba);
_b4xpages._addpage(ba,"BrowseMove",(Object)(_pagebrwmove));
_pageviewblob._initialize(ba);
_b4xpages._addpage(ba,"ViewImage",(Object)(_pageviewblob));
// Adds two menu items whose tags, btnSets and btnExit, are handled in _b4xpage_menuclick.
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this)),"btnSets",__c.True,"tools.png","Настройка");
_mycod._addmenu(ba,(anywheresoftware.b4a.objects.B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), this)),"btnExit",__c.True,"exit.png","Выход");
return "";
}
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("011010049","MainPage_Disappear (Невидимая)",__c.Colors.Yellow);
return "";
}
public String  _b4xpage_foreground() throws Exception{
__c.LogImpl("011141121","MainPage_Foreground (Передний план)",__c.Colors.Yellow);
return "";
}
/**
 * Mirrors operations 11 and 12: settings raises the setup page's load flag before showing it, and
 * exit asks first. Any other tag is only logged.
 */
public String  _b4xpage_menuclick(String _tag) throws Exception{
__c.LogImpl("011403265",_tag,(int) (0));
if ((_tag).equals("btnSets")) { 
_pageformsetup._flagloadsetup = __c.True;
_b4xpages._showpage(ba,"MyPage11");
 }else if((_tag).equals("btnExit")) { 
_askexit();
 };
return "";
}
public String  _buttons_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
// The sender is the pressed button, and its tag is converted to a number; for example, tag 7 leads
// to MyPage07.
_b.setObject((android.widget.Button)(__c.Sender(ba)));
_mainpageoper((int)(BA.ObjectToNumber(_b.getTag())));
return "";
}
/**
 * Empty; it names the event that the exit dialog's WaitFor waits on.
 */
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Creates a new object for each field. The pages are only constructed here and are not initialized
 * until _b4xpage_created runs.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_ime = new anywheresoftware.b4a.objects.IME();
_toastmessage = new ru.valrobex.delivery.bctoast();
_button1 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button2 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button3 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button4 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button5 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button6 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button7 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button8 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button9 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button10 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button11 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button12 = new anywheresoftware.b4a.objects.B4XViewWrapper();
_pagebrwtovar = new ru.valrobex.delivery.brwtovar();
_pagewebtovar = new ru.valrobex.delivery.webtovar();
_pageformtovar = new ru.valrobex.delivery.frmtovar();
_pagebrwmove = new ru.valrobex.delivery.brwmove();
_pagebrwclient = new ru.valrobex.delivery.brwclient();
_pageformclient = new ru.valrobex.delivery.frmclient();
_pagebrwshet = new ru.valrobex.delivery.brwshet();
_pageformshet = new ru.valrobex.delivery.frmshet();
_pagebrwspisok = new ru.valrobex.delivery.brwspisok();
_pageviewspisok = new ru.valrobex.delivery.brwviewspisok();
_pagebrwtload = new ru.valrobex.delivery.brwtload();
_pagebrwroute = new ru.valrobex.delivery.brwroute();
_pageformroute = new ru.valrobex.delivery.frmroute();
_pagebrwduty = new ru.valrobex.delivery.brwduty();
_pagebrwhistory = new ru.valrobex.delivery.brwhistory();
_pagebrwoborot = new ru.valrobex.delivery.brwoborot();
_pageloadbase = new ru.valrobex.delivery.loadbase();
_pagesavebase = new ru.valrobex.delivery.savebase();
_pageformsetup = new ru.valrobex.delivery.frmsetup();
_pageviewblob = new ru.valrobex.delivery.viewblob();
return "";
}
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
// Passes the old and new keyboard heights on to whichever page is currently on top.
_b4xpages._getmanager(ba)._raiseevent(_b4xpages._getmanager(ba)._gettoppage(),"IME_HeightChanged",new Object[]{(Object)(_oldheight),(Object)(_newheight)});
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// A zero duration switches pages without animation. This must come after innerInitialize because
// it needs ba.
_b4xpages._getmanager(ba)._transitionanimationduration = (int) (0);
return "";
}
public String  _mainpageoper(int _oper) throws Exception{
__c.LogImpl("011337730","MainPageOper: "+BA.NumberToString(_oper),(int) (0));
// switchObjectToInt returns the index of the matching value: 11 gives 0, 9 gives 1, 12 gives 2,
// and anything else goes to default.
switch (BA.switchObjectToInt(_oper,(int) (11),(int) (9),(int) (12))) {
case 0: {
_pageformsetup._flagloadsetup = __c.True;
 }
// Case 0 has no break, so operation 11 sets the flag and then falls into this branch to show
// MyPage11. Operation 9 comes here directly; NumberFormat(9, 2, 0) gives "09". Neither one checks
// the database, so both work before it is loaded.
case 1: {
_b4xpages._showpage(ba,"MyPage"+__c.NumberFormat(_oper,(int) (2),(int) (0)));
 break; }
case 2: {
_askexit();
 break; }
default: {
// every other page needs the loaded database
if (__c.Not(_dbutils._tableexists(ba,_main._sql1,"MobileTable"))) { 
_toastmessage._show("Нет данных - загрузите пакет mobile.db !");
// Returning here shows no page, and the toast is the only feedback.
if (true) return "";
 }else {
// Operations 1 to 8 map to indexes 0 to 7, each of which raises a page's load flag. Operation 10
// matches none of them and shows MyPage10 with no flag set.
switch (BA.switchObjectToInt(_oper,(int) (1),(int) (2),(int) (3),(int) (4),(int) (5),(int) (6),(int) (7),(int) (8))) {
case 0: {
_pagebrwshet._flagloadtable = __c.True;
 break; }
case 1: {
_pagebrwduty._flagloadtable = __c.True;
 break; }
case 2: {
// _zakaz tells operation 3 (value 0) apart from operation 4 (value 1), since both show MyPage03.
_pagebrwoborot._zakaz = (int) (0);
_pagebrwoborot._flagloadtable = __c.True;
 break; }
case 3: {
_pagebrwoborot._zakaz = (int) (1);
_pagebrwoborot._flagloadtable = __c.True;
// orders are shown on the same page as sales
_oper = (int) (3);
 break; }
case 4: {
_pagebrwclient._flagloadtable = __c.True;
// When the client list is opened from the home screen, _selectrequest is cleared.
_pagebrwclient._selectrequest = __c.False;
 break; }
case 5: {
_pagebrwroute._flagloadtable = __c.True;
 break; }
case 6: {
_pagebrwtovar._flagloadtable = __c.True;
 break; }
case 7: {
_pagewebtovar._flagloadtable = __c.True;
 break; }
}
;
// Uses _oper as possibly rewritten above; for example, 4 becomes "MyPage03".
_b4xpages._showpage(ba,"MyPage"+__c.NumberFormat(_oper,(int) (2),(int) (0)));
 };
 break; }
}
;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender for Sender() before dispatching. Only B4XPAGE_CREATED is matched here, and any
// other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
