/*
 * Implements a B4XPages settings page. On creation it builds `_fields`, an ordered list of row
 * descriptors, and renders it into `_customlistview1` through the `mycod` helpers. On appear it
 * fills the rows from stored settings, but only when `_flagloadsetup` is true, and then clears the
 * flag. The OK menu item writes the rows back into `main._setup` and closes the page. `_response`
 * records how the page was left: 0 while shown, 1 after saving, 2 after a close request. The root
 * height saved at creation lets the disappear handler undo keyboard resizing.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class frmsetup extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Cache of this class's sub methods by name, shared by all instances. The first instance to
	 * initialize fills it, and later instances reuse it.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;

	public B4XViewWrapper _root = null;
	public B4XViewWrapper.XUI _xui = null;
	public bctoast _toastmessage = null;
	public customlistview _customlistview1 = null;
	public List _fields = null;
	public int _response = 0;
	public int _saverootheight = 0;
	public boolean _flagloadsetup = false;
	public dateutils _dateutils = null;
	public main _main = null;
	public mycod _mycod = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public dbutils _dbutils = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	/**
	 * The BA context is created only once per instance. After that, `_class_globals` runs on each
	 * call, by reflection in shell mode or through the event path otherwise.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "ru.valrobex.delivery.frmsetup");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", frmsetup.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	public String _b4xpage_appear() throws Exception{

		Common.LogImpl("018481154","FormSetup -> Appear",0);
		// The load happens once per raised flag, so values a user has edited are not overwritten
		// each time the page reappears.
		if (_flagloadsetup) {
			_loadsetup();
			_flagloadsetup = false;
		}

	    // Zero marks the page as open. It is changed to 1 by saving or to 2 by a close request.
	    _response = 0;
	    _root.setVisible(true);
		return "";
	}
	/**
	 * The resumable sub completes on its first `resume` call. It sets `_response` to 2 and returns
	 * true.
	 */
	public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
		ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public String _b4xpage_created(B4XViewWrapper _b4x_parent) throws Exception{
		_root = _b4x_parent;
		_root.setVisible(false);
		// The toast is attached to the page's native parent view rather than to `_root`.
		_toastmessage._initialize(ba, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), b4xpages._getnativeparent(ba,this).getObject()));

		// Row order here is display order. `_loadsetup` and `_savesetup` walk `_fields` by index
		// and act on each row's Field key and Input kind (INFO, TEXT, SNAP, CHECK).
		_fields.Initialize();
		mycod._addlist(ba,_fields,"SoftName", "Программа и версия","TEXT",0f,false,0);
		mycod._addlist(ba,_fields,"INFO1", "УКАЖИТЕ НАСТРОЙКИ ПРИЛОЖЕНИЯ","INFO",0f,false,0);
		mycod._addlist(ba,_fields,"FtpStr", "FTP://Пользователь:Пароль@Сервер[:Порт]/[Папка/]","TEXT",0f,true,0);
		mycod._addlist(ba,_fields,"HttpLink", "HTTP://Сервер/[Папка/]","TEXT",0f,true,0);
		mycod._addlist(ba,_fields,"NEMail", "E-Mail для пакетов и квитанций","TEXT",0f,true,0);
		mycod._addlist(ba,_fields,"Packaging", "Уровень фасовки (1 - 3)","SNAP",0f,false,3);
		mycod._addlist(ba,_fields,"UsePack", "Выписка фасовкой","CHECK",0f,false,0);
		mycod._addlist(ba,_fields,"INFO2", "ПАРАМЕТРЫ ЗАГРУЖЕННОГО ПАКЕТА","INFO",0f,false,0);
		mycod._addlist(ba,_fields,"PacketGUID","Номер загруженного пакета","TEXT",0f,false,0);
		mycod._addlist(ba,_fields,"WorkDate","Дата остатков и маршрут","TEXT",0f,false,0);
		mycod._addlist(ba,_fields,"CreateDate","Дата и время создания пакета","TEXT",0f,false,0);
		mycod._addlist(ba,_fields,"LoadDate","Дата и время загрузки пакета","TEXT",0f,false,0);
		mycod._addlist(ba,_fields,"OtdelName","Наименование торгового отдела","TEXT",0f,false,0);
		mycod._addlist(ba,_fields,"OtdelPrior","Номер торгового отдела","TEXT",0f,false,0);
		mycod._addlist(ba,_fields,"NameVP","Вид цен по умолчанию","TEXT",0f,false,0);
	
		// The layout is loaded before `mycod._initform` receives `_customlistview1` and the rows.
		_root.LoadLayout("Form02",ba);

		mycod._initform(ba,_xui,_customlistview1,_fields);
		b4xpages._settitle(ba,this,"Изменить настройку");
		// The tag "btnOK" is the value `_b4xpage_menuclick` checks for.
		mycod._addmenu(ba, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this), "btnOK", true, "ok.png","Сохранить");

		// The height is captured after the layout loads, before any keyboard change, and restored
		// in `_b4xpage_disappear`.
		_saverootheight = _root.getHeight();

		return "";
	}

	public String _b4xpage_disappear() throws Exception{
		Common.LogImpl("018546689","FormSetup -> Disappear",0);
		_root.setVisible(false);
	
		// Вернуть исходную высоту формы, если её изменила клавиатура
		// The saved height is passed as the new height. For example, saved 1200 with the keyboard
		// leaving 700 sets the form back to 1200.
		if (_root.getHeight()!=_saverootheight) {
			_ime_heightchanged(_saverootheight, _root.getHeight());
		}
		
		return "";
	}
	public String _b4xpage_menuclick(String _tag) throws Exception{
	
		// Saving happens before `_response` becomes 1 and the page closes. Other tags do nothing.
		if (_tag.equals("btnOK")) {
			_savesetup();
			_response = 1;
			b4xpages._closepage(ba,this);
		}
		return "";
	}
	/**
	 * Switch changes are handed to `mycod` together with the rows and list, so the matching row
	 * can be found there.
	 */
	public String _b4xswitch1_valuechanged(boolean _value) throws Exception{
		mycod._form_valuechanged(ba, _fields, _customlistview1,_value);
		return "";
	}

	public String _button1_click() throws Exception{
		main._mydatatype _mydatatype1;
		
		// Returns the row whose button was pressed, or null, in which case nothing happens.
		_mydatatype1 = mycod._form_button1_click(ba, _fields,_customlistview1);
		if (Common.Not(_mydatatype1==null)) {
			// The FtpStr text is logged as *** because its format carries a user name and
			// password.
			Common.LogImpl("018939910",_mydatatype1.Field + " = " + (_mydatatype1.Field.equals("FtpStr") ? "***" : _mydatatype1.EntryField._gettext()),0);
			switch (BA.switchObjectToInt(_mydatatype1.Field,"Packaging")) {
				case 0:
					// Перебор уровня фасовки по кругу: 1 -> 2 -> 3 -> 1
					if (Common.IsNumber(_mydatatype1.Value) && mycod._inrange(ba, (int)(Double.parseDouble(_mydatatype1.Value)),1,2)) {
						_mydatatype1.Value = BA.NumberToString(Double.parseDouble(_mydatatype1.Value) + 1.0d);
					} else {
						_mydatatype1.Value = BA.NumberToString(1);
					}
					// The new Value is also kept in the row, and `_savesetup` stores Packaging
					// from Value, not from the entry text.
					_mydatatype1.EntryField._settext(_mydatatype1.Value);
					break;
			}
		}
		return "";
	}
	/**
	 * Resets every page field to a fresh object or zero. `innerInitialize` invokes this on each
	 * initialization.
	 */
	public String _class_globals() throws Exception{
		_root = new B4XViewWrapper();
		_xui = new B4XViewWrapper.XUI();
		_toastmessage = new bctoast();
		_customlistview1 = new customlistview();
		_fields = new List();
		_response = 0;
		_saverootheight = 0;
		_flagloadsetup = false;
		return "";
	}

	// Подгонка высоты формы и списка под появившуюся клавиатуру
	public String _ime_heightchanged(int newHeight, int oldHeight) throws Exception{
		// Only the list is resized, filling from its top down to the new height. For example, a
		// new height of 700 with the list top at 100 gives a list height of 600.
		if (_root.getHeight() != newHeight) {
			if (_customlistview1.IsInitialized()) {
				_customlistview1._base_resize(_customlistview1._getbase().getWidth(),newHeight-_customlistview1._getbase().getTop());
			}
			
			_root.setHeight(newHeight);
		}
	return "";
	}
	public Object _initialize(BA ba) throws Exception {
		innerInitialize(ba);
return this;
	}

	/**
	 * INFO rows are header captions and are skipped. SoftName is built from `main._softversion`,
	 * and every other row reads its stored value by Field key.
	 */
	public String _loadsetup() throws Exception{
		main._mydatatype _mydatatype1 = null;

		Common.LogImpl("018743297","Загрузка настройки !",0);

		for(int i=0;i < _fields.getSize(); i++){
			_mydatatype1 = (main._mydatatype)_fields.Get(i);
			if (Common.Not(_mydatatype1.Input.equals("INFO"))){
				if (_mydatatype1.Field.equals("SoftName")){
					_mydatatype1.Value = "MD4x4 \"Доставка\" от " + Common.SmartStringFormatter("",main._softversion) + " г. Android";
				} else {
					_mydatatype1.Value = mycod._getsetup(ba,_mydatatype1.Field);
				}
				if(_mydatatype1.Field.equals("Packaging")){
					// An empty Packaging value, or one outside 1..3, is replaced by "1". For
					// example, "5" becomes "1".
					if (_mydatatype1.Value.trim().equals("")) {
						_mydatatype1.Value = "1";
					}
					int _levelpack = (int)(Double.parseDouble(_mydatatype1.Value));
					if (!mycod._inrange(ba,_levelpack,1,3)) {
						_mydatatype1.Value = "1";
					}
				}
				// CHECK rows show "1" as on and any other value as off. Other rows update their
				// entry only if it exists and take their enabled state from Enable.
				if (_mydatatype1.Input.equals("CHECK")){
					_mydatatype1.Switch._setvalue(_mydatatype1.Value.equals("1"));
				}else{
					if (Common.Not(_mydatatype1.EntryField == null)) {
						_mydatatype1.EntryField._settext(_mydatatype1.Value);
						_mydatatype1.EntryField._gettextfield().setEnabled(_mydatatype1.Enable);
					}
				}
			}
    	}
		return "";
	}
	/**
	 * CHECK rows and Packaging save the row's Value. Other rows save the entry text only when
	 * Enable is true and the entry exists, so read-only package details are not written back.
	 */
	public String _savesetup() throws Exception{
		main._mydatatype _mydatatype1 = null;
		Common.LogImpl("018808833","Сохранение настройки !",0);
		for(int i=0;i < _fields.getSize(); i++){
			_mydatatype1 = (main._mydatatype)_fields.Get(i);
			if (_mydatatype1.Input.equals("CHECK") || _mydatatype1.Field.equals("Packaging")){
				
				main._setup._put(_mydatatype1.Field,_mydatatype1.Value);
				Common.LogImpl("018808839",_mydatatype1.Field + " =1= " + _mydatatype1.Value,0);
			} else {
				if (_mydatatype1.Enable && Common.Not(_mydatatype1.EntryField == null)) {
					main._setup._put(_mydatatype1.Field,_mydatatype1.EntryField._gettext());
					Common.LogImpl("018808843",_mydatatype1.Field + " =2= " + (_mydatatype1.Field.equals("FtpStr") ? "***" : _mydatatype1.EntryField._gettext()),0);
				}
			}
    	}
		return "";
	}

	/**
	 * Only B4XPAGE_CREATED is dispatched directly. Any other name returns SubNotFound.
	 */
	@Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper)args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

	/**
	 * State 0 runs the body once and moves to -1. A later resume in state -1 returns null.
	 */
	public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
		frmsetup parent;

		public ResumableSub_B4XPage_CloseRequest(frmsetup parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return;
					case 0:
						this.state = -1;
						parent._response = 2;
						Common.LogImpl("018612226","FormSetup -> CloseRequest: Response = " + BA.NumberToString(parent._response),0);
						Common.ReturnFromResumableSub(this,true);
						return;
				}
			}
		}
	}
}
