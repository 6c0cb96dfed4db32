package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Page that loads a Mobile.db package into MobileTable of main.SQL1 from a chosen file, an FTP
 * server or an HTTP server, or empties that table.
 */
public class loadbase extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * State machine for B4XPage_Appear. Each Wait For saves the next state and returns, and resume
	 * is called again with the event arguments in result. State -1 ends the sub.
	 */
	public static class ResumableSub_B4XPage_Appear extends BA.ResumableSub {
		public ResumableSub_B4XPage_Appear(ru.valrobex.delivery.loadbase parent) {
			this.parent = parent;
		}
		ru.valrobex.delivery.loadbase parent;
		B4XViewWrapper _l = null;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
			switch (state) {
				case -1:
return;

case 0:
this.state = 1;
parent.__c.LogImpl("07208961","LoadBase_Appear (Видимая)",0);
parent._lastappear = this;
 //BA.debugLine="dialog.Title = \"Вариант загрузки\"";
parent._dialog._title = "Вариант загрузки";
 //BA.debugLine="optionsTemplate.Options = Array(\"Выбрать место\", \"";
parent._optionstemplate._options = parent.__c.ArrayToList(new Object[]{"Выбрать место","FTP сервер","HTTP сервер","Очистить БД"});
 //BA.debugLine="Dim l As B4XView = optionsTemplate.CustomListView";
_l = new B4XViewWrapper();
_l = (B4XViewWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), (parent._optionstemplate._customlistview1._designerlabel.getObject())));
 //BA.debugLine="l.Font = xui.CreateDefaultFont(28)";
_l.setFont(parent._xui.CreateDefaultFont((float) (28)));
 //BA.debugLine="Wait For (dialog.ShowTemplate(optionsTemplate, \"\",";
parent.__c.WaitFor("complete", ba, this, (Object)(parent._dialog._showtemplate(parent._optionstemplate,"","","ОТМЕНА")));
this.state = 15;
return;
// result[0] is the dialog response passed with the "complete" event.
case 15:
this.state = 1;
_result = (Integer) result[0];
;
 //BA.debugLine="If result = xui.DialogResponse_Positive Then";
if (true) break;

case 1:
this.state = 14;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="If optionsTemplate.SelectedItem = \"Выбрать место\"";
if (true) break;

// An item matching none of the captions falls through to state 13 and only closes the page.
case 4:
this.state = 13;
if ((parent._optionstemplate._selecteditem).equals("Выбрать место")) { 
this.state = 6;
}else if((parent._optionstemplate._selecteditem).equals("FTP сервер")) { 
this.state = 8;
}else if((parent._optionstemplate._selecteditem).equals("HTTP сервер")) { 
this.state = 10;
}else if((parent._optionstemplate._selecteditem).equals("Очистить БД")) { 
this.state = 12;
}if (true) break;

// The loaders below return once their asynchronous work has started, so ClosePage in state 14
// runs while the chooser, download or confirmation is still pending.
case 6:
this.state = 13;
 //BA.debugLine="LoadFromChoice";
parent._loadfromchoice();
 if (true) break;

case 8:
this.state = 13;
 //BA.debugLine="LoadFromFTP";
parent._loadfromftp();
 if (true) break;

case 10:
this.state = 13;
 //BA.debugLine="LoadFromHTTP";
parent._loadfromhttp();
 if (true) break;

case 12:
this.state = 13;
 //BA.debugLine="ClearDB";
parent._cleardb();
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

// Reached on every path, including cancel, so the page closes after the dialog; not when the page
// has appeared again since (a dialog left open by Back is cancelled when the next one is shown).
case 14:
this.state = -1;
;
 //BA.debugLine="B4XPages.ClosePage(Me)";
if (parent._lastappear == this) {
parent._b4xpages._closepage(ba,parent);}
 if (true) break;
            }
        }
    }
}
/**
 * Asks for confirmation before emptying MobileTable. Only the "Да" button, which is the positive
 * response, clears it.
 */
public static class ResumableSub_ClearDB extends BA.ResumableSub {
	public ResumableSub_ClearDB(ru.valrobex.delivery.loadbase parent) {
		this.parent = parent;
	}
	ru.valrobex.delivery.loadbase parent;
	B4XViewWrapper.B4XBitmapWrapper _icon = null;
	Object _sf = null;
	int _result = 0;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
			switch (state) {
				case -1:
return;

case 0:
this.state = 1;
 //BA.debugLine="Dim icon As B4XBitmap = xui.LoadBitmapResize(File";
_icon = new B4XViewWrapper.B4XBitmapWrapper();
// The icon is scaled to 40x40 dip, keeping its aspect ratio.
_icon = parent._xui.LoadBitmapResize(parent.__c.File.getDirAssets(),"delete.png",parent.__c.DipToCurrent((int) (40)),parent.__c.DipToCurrent((int) (40)),parent.__c.True);
 //BA.debugLine="Dim sf As Object = xui.Msgbox2Async(\"Удалить всю";
_sf = parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence("Удалить всю информацию из БД приложения ?"),BA.ObjectToCharSequence("Вопрос"),"Да","","Нет",(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), _icon.getObject())));
 //BA.debugLine="Wait For (sf) Msgbox_Result (Result As Int)";
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 5;
return;
case 5:
this.state = 1;
_result = (Integer) result[0];
;
 //BA.debugLine="If Result = xui.DialogResponse_Positive Then";
if (true) break;

case 1:
this.state = 4;
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

// Only MobileTable is recreated. Values already written to main.setup are left as they are.
case 3:
this.state = 4;
 //BA.debugLine="MyCod.CreateEmptyTable(main.SQL1, \"MobileTable\"";
parent._mycod._createemptytable(ba,parent._main._sql1,"MobileTable");
 //BA.debugLine="toastMessage.Show(\"Информация удалена из БД при";
parent._toastmessage._show("Информация удалена из БД приложения !");
 if (true) break;

case 4:
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;
            }
        }
    }
}
/**
 * Downloads xlink into a uniquely named file in the internal cache, loads it, then removes it.
 */
public static class ResumableSub_DownloadPacketHTTP extends BA.ResumableSub {
	public ResumableSub_DownloadPacketHTTP(ru.valrobex.delivery.loadbase parent,String _xlink) {
		this.parent = parent;
		this._xlink = _xlink;
	}
	ru.valrobex.delivery.loadbase parent;
	String _xlink;
	String _downloadfilename = "";
	httpjob _j = null;
	anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
			switch (state) {
				case -1:
return;

case 0:
this.state = 1;
 //BA.debugLine="Dim downloadFileName As String = MyCod.Guid & \".d";
_downloadfilename = parent._mycod._guid(ba)+".db";
 //BA.debugLine="Dim j As HttpJob";
_j = new httpjob();
 //BA.debugLine="j.Initialize(\"\", Me)";
_j._initialize(ba,"",parent);
 //BA.debugLine="j.Download(xlink)";
_j._download(_xlink);
 //BA.debugLine="Wait For (j) JobDone(j As HttpJob)";
parent.__c.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 13;
return;
case 13:
this.state = 1;
_j = (httpjob) result[0];
;
 //BA.debugLine="If j.Success Then";
if (true) break;

case 1:
this.state = 8;
if (_j._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="Dim out As OutputStream = File.OpenOutput(File.D";
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is False, so any existing file with this name is truncated.
_out = parent.__c.File.OpenOutput(parent.__c.File.getDirInternalCache(),_downloadfilename,parent.__c.False);
 //BA.debugLine="File.Copy2(j.GetInputStream, out)";
parent.__c.File.Copy2((java.io.InputStream)(_j._getinputstream().getObject()),(java.io.OutputStream)(_out.getObject()));
 //BA.debugLine="out.Close";
_out.Close();
 if (true) break;

case 4:
this.state = 7;
 //BA.debugLine="If File.Exists(File.DirInternalCache, download";
if (parent.__c.File.Exists(parent.__c.File.getDirInternalCache(),_downloadfilename)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 //BA.debugLine="LoadFromPath(File.DirInternalCache, downloadFil";
parent._loadfrompath(parent.__c.File.getDirInternalCache(),_downloadfilename);
 //BA.debugLine="Log(\"Загрузили: \"&downloadFileName)";
parent.__c.LogImpl("07536656","Загрузили: "+_downloadfilename,0);
 if (true) break;

case 7:
this.state = 8;
;
 if (true) break;

// Reached whether or not the job succeeded, so the job is always released.
case 8:
this.state = 9;
 //BA.debugLine="j.Release";
_j._release();
 if (true) break;

// The cache file is deleted after a successful load and also after a failed or partial download.
case 9:
this.state = 12;
 //BA.debugLine="If File.Exists(File.DirInternalCache, download";
if (parent.__c.File.Exists(parent.__c.File.getDirInternalCache(),_downloadfilename)) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
 //BA.debugLine="File.Delete(File.DirInternalCache, downloadFile";
parent.__c.File.Delete(parent.__c.File.getDirInternalCache(),_downloadfilename);
 //BA.debugLine="Log(\"Удалили: \"&downloadFileName)";
parent.__c.LogImpl("07536664","Удалили: "+_downloadfilename,0);
 if (true) break;

case 12:
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;
            }
        }
    }
}
public static class ResumableSub_LoadFromChoice extends BA.ResumableSub {
	public ResumableSub_LoadFromChoice(ru.valrobex.delivery.loadbase parent) {
		this.parent = parent;
	}
	ru.valrobex.delivery.loadbase parent;
	anywheresoftware.b4a.phone.Phone.ContentChooser _cc = null;
	boolean _success = false;
	String _dir = "";
	String _filename = "";

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
			switch (state) {
				case -1:
return;

case 0:
this.state = 1;
 //BA.debugLine="Private CC As ContentChooser";
_cc = new anywheresoftware.b4a.phone.Phone.ContentChooser();
 //BA.debugLine="CC.Initialize(\"CC\")";
_cc.Initialize("CC");
 //BA.debugLine="CC.Show(\"*/*\", \"Выберите пакет для загрузки\")";
_cc.Show(ba,"*/*","Выберите пакет для загрузки");
 //BA.debugLine="Wait For CC_Result (Success As Boolean, Dir As St";
parent.__c.WaitFor("cc_result", ba, this, null);
this.state = 16;
return;
// Arguments of the cc_result event in order: success flag, directory, file name.
case 16:
this.state = 1;
_success = (Boolean) result[0];
_dir = (String) result[1];
_filename = (String) result[2];
;
 //BA.debugLine="If Success Then";
if (true) break;

case 1:
this.state = 15;
if (_success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="Log(Dir)";
parent.__c.LogImpl("07602183",_dir,0);
 //BA.debugLine="Log(FileName)";
parent.__c.LogImpl("07602184",_filename,0);
 //BA.debugLine="LoadFileName = MyCod.Guid & \".db\"";
parent._loadfilename = parent._mycod._guid(ba)+".db";
 if (true) break;

case 4:
this.state = 7;
 //BA.debugLine="If File.Exists(File.DirInternalCache, LoadFileNa";
if (parent.__c.File.Exists(parent.__c.File.getDirInternalCache(),parent._loadfilename)) { 
this.state = 6;
}if (true) break;

// A leftover file with the same name is removed first, so the copy check in state 7 passes.
case 6:
this.state = 7;
 //BA.debugLine="File.Delete(File.DirInternalCache, LoadFileName)";
parent.__c.File.Delete(parent.__c.File.getDirInternalCache(),parent._loadfilename);
 if (true) break;

case 7:
this.state = 14;
 //BA.debugLine="If Not(File.Exists(File.DirInternalCache, LoadFil";
if (parent.__c.Not(parent.__c.File.Exists(parent.__c.File.getDirInternalCache(),parent._loadfilename))) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
 //BA.debugLine="File.Copy(Dir, FileName, File.DirInternalCache,";
parent.__c.File.Copy(_dir,_filename,parent.__c.File.getDirInternalCache(),parent._loadfilename);
 if (true) break;

case 10:
this.state = 13;
 //BA.debugLine="If File.Exists(File.DirInternalCache, LoadFileNa";
if (parent.__c.File.Exists(parent.__c.File.getDirInternalCache(),parent._loadfilename)) { 
this.state = 12;
}if (true) break;

// The copy is deleted right after loading, whatever LoadFromPath reported.
case 12:
this.state = 13;
 //BA.debugLine="LoadFromPath(File.DirInternalCache, LoadFileName)";
parent._loadfrompath(parent.__c.File.getDirInternalCache(),parent._loadfilename);
 //BA.debugLine="File.Delete(File.DirInternalCache, LoadFileName)";
parent.__c.File.Delete(parent.__c.File.getDirInternalCache(),parent._loadfilename);
 if (true) break;

case 13:
this.state = 14;
;
 if (true) break;

case 14:
this.state = 15;
;
 if (true) break;

case 15:
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;
            }
        }
    }
}

	/**
	 * Shared by all instances. It is filled once from the first instance's class.
	 */
	private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        // The BA is built once per instance, so repeated _initialize calls keep the first context.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.loadbase");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode Class_Globals is invoked through reflection, otherwise as an event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			this.getClass().getMethod("_class_globals", ru.valrobex.delivery.loadbase.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		// Only B4XPage_Created is dispatched directly here. Any other name returns SubNotFound.
		if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
			return _b4xpage_created((B4XViewWrapper) args[0]);
		return BA.SubDelegator.SubNotFound;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Runs once when the page is created. toastMessage, dialog and optionsTemplate must be initialized
 * here before B4XPage_Appear uses them.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
 //BA.debugLine="Sub B4XPage_Created (Root1 As B4XView)";
 //BA.debugLine="Root = Root1";
_root = _root1;
 //BA.debugLine="toastMessage.Initialize(B4XPages.GetNativeParent(";
_toastmessage._initialize(ba,(anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_b4xpages._getnativeparent(ba,this).getObject()))));
 //BA.debugLine="dialog.Initialize(Root)";
_dialog._initialize(ba,_root);
 //BA.debugLine="dialog.OverlayColor = xui.Color_Transparent";
_dialog._overlaycolor = __c.Colors.Transparent;
 //BA.debugLine="dialog.VisibleAnimationDuration = 0";
_dialog._visibleanimationduration = (int) (0);
 //BA.debugLine="optionsTemplate.Initialize";
_optionstemplate._initialize(ba);
 //BA.debugLine="B4XPages.SetTitle(Me, mycod.getTitle(\"Загрузить\"";
_b4xpages._settitle(ba,this,_mycod._gettitle(ba,"Загрузить","файл Mobile.db"));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Starts the resumable sub. This returns at the first Wait For.
 */
public void  _b4xpage_appear() throws Exception{
ResumableSub_B4XPage_Appear rsub = new ResumableSub_B4XPage_Appear(this);
rsub.resume(ba, null);
}
/**
 * Empty. The cc_result event is taken by the Wait For in ResumableSub_LoadFromChoice.
 */
public void  _cc_result(boolean _success,String _dir,String _filename) throws Exception{
}
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public Object _lastappear = null;
public ru.valrobex.delivery.bctoast _toastmessage = null;
public ru.valrobex.delivery.b4xdialog _dialog = null;
public ru.valrobex.delivery.b4xlisttemplate _optionstemplate = null;
public anywheresoftware.b4a.net.FTPWrapper _readftp = null;
/**
 * Name of the temporary package in the internal cache. An empty string means no FTP download is
 * pending.
 */
public String _loadfilename = "";
public void  _cleardb() throws Exception{
ResumableSub_ClearDB rsub = new ResumableSub_ClearDB(this);
rsub.resume(ba, null);
}
/**
 * Empty. The "complete" event is taken by the Wait For in ResumableSub_B4XPage_Appear.
 */
public void  _complete(int _result) throws Exception{
}
public void  _downloadpackethttp(String _xlink) throws Exception{
ResumableSub_DownloadPacketHTTP rsub = new ResumableSub_DownloadPacketHTTP(this,_xlink);
rsub.resume(ba, null);
}
/**
 * FTP download callback for LoadFromFTP, named from the "EventReadFTP" prefix. It loads the
 * package on success, then always closes the connection and removes the temporary file.
 */
public String  _eventreadftp_downloadcompleted(String _serverpath,boolean _success) throws Exception{
 //BA.debugLine="Sub EventReadFTP_DownloadCompleted (ServerPath As";
 //BA.debugLine="Log(ServerPath & \", Success=\" & Success)";
__c.LogImpl("07405569",_serverpath+", Success="+BA.ObjectToString(_success),0);
 //BA.debugLine="If Success Then";
if (_success) { 
 //BA.debugLine="If LoadFileName.Equals(\"\") = False Then";
if (_loadfilename.equals("")==__c.False) { 
 //BA.debugLine="If File.Exists(File.DirInternalCache, LoadFileNa";
if (__c.File.Exists(__c.File.getDirInternalCache(),_loadfilename)) { 
 //BA.debugLine="LoadFromPath(File.DirInternalCache, LoadFileNam";
_loadfrompath(__c.File.getDirInternalCache(),_loadfilename);
 };
 };
 }else {
 //BA.debugLine="Log(LastException.Message)";
__c.LogImpl("07405575",__c.LastException(ba).getMessage(),0);
 //BA.debugLine="MsgboxAsync(LastException.Message, \"Ошибка загру";
__c.MsgboxAsync(BA.ObjectToCharSequence(__c.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка загрузки FTP !"),ba);
 };
 //BA.debugLine="readFTP.Close";
_readftp.Close();
 //BA.debugLine="If LoadFileName.Trim.Equals(\"\") = False Then";
if (_loadfilename.trim().equals("")==__c.False) { 
 //BA.debugLine="If File.Exists(File.DirInternalCache, LoadFileNa";
if (__c.File.Exists(__c.File.getDirInternalCache(),_loadfilename)) { 
 //BA.debugLine="File.Delete(File.DirInternalCache, LoadFileName";
__c.File.Delete(__c.File.getDirInternalCache(),_loadfilename);
 //BA.debugLine="LoadFileName = \"\"";
_loadfilename = "";
 };
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Creates the wrapper objects only. The XUI-based ones are initialized in B4XPage_Created.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private Root As B4XView";
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
 //BA.debugLine="Private xui As XUI";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
 //BA.debugLine="Private toastMessage As bcToast";
_toastmessage = new ru.valrobex.delivery.bctoast();
 //BA.debugLine="Private dialog As B4XDialog";
_dialog = new ru.valrobex.delivery.b4xdialog();
 //BA.debugLine="Private optionsTemplate As B4XListTemplate";
_optionstemplate = new ru.valrobex.delivery.b4xlisttemplate();
 //BA.debugLine="Private readFTP As FTP";
_readftp = new anywheresoftware.b4a.net.FTPWrapper();
 //BA.debugLine="Private LoadFileName As String";
_loadfilename = "";
 //BA.debugLine="End Sub";
return "";
}
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;
}
/**
 * Empty. The jobdone event is taken by the Wait For in ResumableSub_DownloadPacketHTTP.
 */
public void  _jobdone(ru.valrobex.delivery.httpjob _j) throws Exception{
}
public dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;
public void  _loadfromchoice() throws Exception{
ResumableSub_LoadFromChoice rsub = new ResumableSub_LoadFromChoice(this);
rsub.resume(ba, null);
}
/**
 * Starts an asynchronous FTP download. The result arrives in EventReadFTP_DownloadCompleted.
 */
public String  _loadfromftp() throws Exception{
Object _ftpserver = null;
 //BA.debugLine="Sub LoadFromFTP";
 //BA.debugLine="Dim ftpServer As Object = MyCod.ConnectFTP(readFT";
_ftpserver = _mycod._connectftp(ba,_readftp,"EventReadFTP");
 //BA.debugLine="If ftpServer <> Null Then";
if (_ftpserver!= null) { 
 //BA.debugLine="LoadFileName = MyCod.Guid & \".db\"";
_loadfilename = _mycod._guid(ba)+".db";
 //BA.debugLine="readFTP.DownloadFile(ftpServer & \"mobile.db\", False, File.DirInternalCache, LoadFileName)";
_readftp.DownloadFile(ba,BA.ObjectToString(_ftpserver)+"mobile.db",__c.False,__c.File.getDirInternalCache(),_loadfilename);
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Downloads "mobile.db" from the HttpLink setting. An empty setting only shows a message.
 */
public String  _loadfromhttp() throws Exception{
String _xlink = "";
 //BA.debugLine="Sub LoadFromHTTP";
 //BA.debugLine="Dim xlink As String = MyCod.getSetup(\"HttpLink\")";
_xlink = _mycod._getsetup(ba,"HttpLink");
 //BA.debugLine="If xlink.Equals(\"\") = True Then";
if (_xlink.equals("")==__c.True) { 
 //BA.debugLine="MsgboxAsync(\"В настройке нет строки подключения";
__c.MsgboxAsync(BA.ObjectToCharSequence("В настройке нет строки подключения к HTTP серверу"),BA.ObjectToCharSequence("Ошибка загрузки HTTP !"),ba);
 }else {
 //BA.debugLine="Log(\"LoadFromHTTP: \" & xlink)";
__c.LogImpl("07471111","LoadFromHTTP: "+_xlink,0);
 //BA.debugLine="DownloadPacketHTTP(xlink & \"mobile.db\")";
_downloadpackethttp(_xlink+"mobile.db");
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Attaches the file as schema FS and, if its MobileTable passes the GetRef check, replaces the
 * local MobileTable with its rows and fills main.setup from the package parameters.
 */
public String  _loadfrompath(String _ldir,String _lfile) throws Exception{
anywheresoftware.b4a.objects.collections.Map _pz = null;
int _idref = 0;
 //BA.debugLine="Sub LoadFromPath(LDir As String, LFile As String)";
 //BA.debugLine="If File.Exists(LDir, LFile) = False Then";
if (__c.File.Exists(_ldir,_lfile)==__c.False) { 
 //BA.debugLine="MsgboxAsync(\"В папке \" & LDir & \" нет файла: \" &";
__c.MsgboxAsync(BA.ObjectToCharSequence("В папке "+_ldir+" нет файла: "+_lfile),BA.ObjectToCharSequence("У нас проблема !"),ba);
 }else {
 //BA.debugLine="Log(\"ФАЙЛ НАЙДЕН: \" & File.Combine(LDir, LFile))";
__c.LogImpl("07274501","ФАЙЛ НАЙДЕН: "+__c.File.Combine(_ldir,_lfile),0);
 //BA.debugLine="main.SQL1.ExecNonQuery(\"ATTACH DATABASE \"\"\" & Fi";
 // A file that is no packet fails here or in GetRef; it is shown in the same box as a failed copy,
 // and FS, once attached, is always detached. A file that is no SQLite database is not attached at
 // all: Android would take the app's own database for corrupt, close it and delete it.
 try {
java.io.InputStream _in = new java.io.FileInputStream(__c.File.Combine(_ldir,_lfile));
byte[] _head = new byte[16];
int _n = _in.read(_head);
_in.close();
if (_n<16 || !new String(_head,java.nio.charset.StandardCharsets.ISO_8859_1).equals("SQLite format 3\0")) {
throw new Exception("В указанном файле нет данных для загрузки !");}
_main._sql1.ExecNonQuery("ATTACH DATABASE \""+__c.File.Combine(_ldir,_lfile)+"\" As FS;");
 try {
 //BA.debugLine="If MyCod.GetRef(\"FS.MobileTable\", 1, \"Item\", 1, \"Byte_12\", True) = \"1\" Then";
if (_mycod._getref(ba,"FS.MobileTable",(int) (1),"Item",(int) (1),"Byte_12",__c.True).equals("1")) { 
 //BA.debugLine="main.SQL1.BeginTransaction";
_main._sql1.BeginTransaction();
 // TransactionSuccessful follows the INSERT directly, so an exception while filling setup or
 // sending mail still commits the copied rows.
 try {
 //BA.debugLine="MyCod.CreateEmptyTable(main.SQL1, \"MobileTable\"";
_mycod._createemptytable(ba,_main._sql1,"MobileTable");
 //BA.debugLine="main.SQL1.ExecNonQuery(\"INSERT INTO MobileTable SELEC";
_main._sql1.ExecNonQuery("INSERT INTO MobileTable SELECT * FROM FS.MobileTable;");
 //BA.debugLine="main.SQL1.TransactionSuccessful";
_main._sql1.TransactionSuccessful();
 //BA.debugLine="Dim pz As Map";
_pz = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="pz = MyCod.LoadParam(\"MobileTable\")";
_pz = _mycod._loadparam(ba,"MobileTable");
 //BA.debugLine="If pz.IsInitialized Then";
if (_pz.IsInitialized()) { 
 //BA.debugLine="setup.Put(\"CreateDate\", pz.Get(\"string40_06\") &";
_main._setup._put("CreateDate",BA.ObjectToString(_pz.Get((Object)("string40_06")))+" "+BA.ObjectToString(_pz.Get((Object)("string40_07"))));
 //BA.debugLine="setup.Put(\"PacketGUID\", pz.get(\"string40_02\"))";
_main._setup._put("PacketGUID",_pz.Get((Object)("string40_02")));
 //BA.debugLine="setup.Put(\"OtdelName\", pz.get(\"string40_01\"))";
_main._setup._put("OtdelName",_pz.Get((Object)("string40_01")));
 //BA.debugLine="setup.Put(\"OtdelPrior\", pz.get(\"long_07\"))";
_main._setup._put("OtdelPrior",_pz.Get((Object)("long_07")));
 //BA.debugLine="setup.Put(\"WorkDate\", pz.get(\"string40_05\"))";
_main._setup._put("WorkDate",_pz.Get((Object)("string40_05")));
 //BA.debugLine="idRef = pz.get(\"long_03\")";
_idref = (int)(BA.ObjectToNumber(_pz.Get((Object)("long_03"))));
 //BA.debugLine="setup.Put(\"NameVP\", MyCod.GetRef(\"MobileTable\",";
_main._setup._put("NameVP",_mycod._getref(ba,"MobileTable",(int) (6),"Long_01",_idref,"String120_01",__c.False));
 //BA.debugLine="DateTime.DateFormat = \"dd.MM.yyyy\"";
__c.DateTime.setDateFormat("dd.MM.yyyy");
 //BA.debugLine="setup.Put(\"LoadDate\", $\"$DateTime{DateTime.Now}\"$)";
_main._setup._put("LoadDate",""+__c.SmartStringFormatter("datetime",(Object)(__c.DateTime.getNow())));
 //BA.debugLine="If MyCod.getSetup(\"NEMail\").Equals(\"\") = False";
if (_mycod._getsetup(ba,"NEMail").equals("")==__c.False) { 
 //BA.debugLine="SendConfirmation";
_sendconfirmation();
 };
 //BA.debugLine="toastMessage.Show(\"Пакет mobile.db успешно з";
_toastmessage._show("Пакет mobile.db успешно загружен !");
 }else {
 //BA.debugLine="toastMessage.Show(\"В пакете mobile.db нет пара";
_toastmessage._show("В пакете mobile.db нет параметров мобильного отдела !");
 };
 } 
       catch (Exception e41) {
			ba.setLastException(e41); //BA.debugLine="Log(LastException.Message)";
__c.LogImpl("07274542",__c.LastException(ba).getMessage(),0);
 //BA.debugLine="MsgboxAsync(LastException.Message, \"Ошибка загр";
__c.MsgboxAsync(BA.ObjectToCharSequence(__c.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка загрузки !"),ba);
 };
 //BA.debugLine="main.SQL1.EndTransaction";
_main._sql1.EndTransaction();
 }else {
 //BA.debugLine="MsgboxAsync(\"В указанном файле нет данных для з";
__c.MsgboxAsync(BA.ObjectToCharSequence("В указанном файле нет данных для загрузки !"),BA.ObjectToCharSequence("У нас проблема"),ba);
 };
 } finally {
 //BA.debugLine="main.SQL1.ExecNonQuery(\"DETACH DATABASE FS;\")";
_main._sql1.ExecNonQuery("DETACH DATABASE FS;");
 }
 } catch (Exception e50) {
			ba.setLastException(e50);
__c.LogImpl("07274543",__c.LastException(ba).getMessage(),0);
__c.MsgboxAsync(BA.ObjectToCharSequence(__c.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка загрузки !"),ba);
 };
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Empty. The msgbox_result event is taken by the Wait For in ResumableSub_ClearDB.
 */
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Sends a receipt to the NEMail setting. It is called only when that setting is not empty and uses
 * the setup values written just before.
 */
public String  _sendconfirmation() throws Exception{
String _msg = "";
 //BA.debugLine="Sub SendConfirmation";
 //BA.debugLine="DateTime.DateFormat = \"dd.MM.yyyy\"";
__c.DateTime.setDateFormat("dd.MM.yyyy");
 //BA.debugLine="Dim msg As String = \"Программа MD4x4 \"\"Доставка\"";
_msg = "Программа MD4x4 \"Доставка\"\n"+"Версия от "+__c.SmartStringFormatter("",(Object)(_main._softversion))+" г. для Android\n"+"----------------------\n"+"Пакет успешно загружен в БД мобильного торгового отдела.\n"+"Дата и время загрузки: "+__c.SmartStringFormatter("datetime",(Object)(__c.DateTime.getNow()))+"\n"+"Номер пакета (GUID): "+__c.SmartStringFormatter("",(Object)(_mycod._getsetup(ba,"PacketGUID")))+"\n"+"Мобильный торговый отдел: "+__c.SmartStringFormatter("",(Object)(_mycod._getsetup(ba,"OtdelName")))+"\n"+"Номер отдела: "+__c.SmartStringFormatter("",(Object)(_mycod._getsetup(ba,"OtdelPrior")))+"\n"+"----------------------";
 //BA.debugLine="mycod.SendHideEmail(\"Квитанция MD4x4. Отдел: \"&m";
_mycod._sendhideemail(ba,"Квитанция MD4x4. Отдел: "+_mycod._getsetup(ba,"OtdelName"),_msg,"",_mycod._getsetup(ba,"NEMail"),"MD4x4");
 //BA.debugLine="End Sub";
return "";
}
/**
 * Reports a failed send to the user. A successful send shows nothing.
 */
public String  _smtpeventresponse_messagesent(boolean _success) throws Exception{
 //BA.debugLine="Sub SMTPEventResponse_MessageSent (Success As Bool";
 //BA.debugLine="If Success = False Then";
if (_success==__c.False) { 
 //BA.debugLine="Log(LastException.Message)";
__c.LogImpl("07733250",__c.LastException(ba).getMessage(),0);
 //BA.debugLine="MsgboxAsync(LastException.Message, \"Ошибка отпра";
__c.MsgboxAsync(BA.ObjectToCharSequence(__c.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка отправки квитанции по E-Mail !"),ba);
 };
 //BA.debugLine="End Sub";
return "";
}
}
