/*
 * Implements a read-only product card as a B4XPages page. On creation it builds rows for name,
 * article, units, stock and ten prices, then renders them into `_customlistview1`. On appear, a
 * non-empty `_request` is moved into `_locrequest` and cleared. `mycod._showform` then fills the
 * rows from MobileTable for the product in `_tovarnumber`. The title is rebuilt on every appear
 * from the last request, so reappearing without a new request keeps the previous data and title.
 * `_response` is 0 while shown and 2 after a close request.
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

public class frmtovar extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Sub-method cache shared by all instances and filled by the first one to initialize.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public B4XViewWrapper _root = null;
	public B4XViewWrapper.XUI _xui = null;
	public customlistview _customlistview1 = null;
	public List _fields = null;
	public String _locrequest = "";
	public String _request = "";
	public int _response = 0;
	public int _tovarnumber = 0;
	public dateutils _dateutils = null;
	public main _main = null;
	public mycod _mycod = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public dbutils _dbutils = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	/**
	 * The BA context is built once per instance. `_class_globals` then runs on each call, by
	 * reflection in shell mode or by event otherwise.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "ru.valrobex.delivery.frmtovar");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", frmtovar.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	public String _b4xpage_appear() throws Exception{
		if (Common.Not(_request.equals(""))) {
			_locrequest = _request;
			// Clearing the request means a later appear, for example when returning from another
			// page, does not reload the rows.
			_request = "";
			// For example, product number 42 gives the filter "WHERE File = 9 And Long_01 = 42".
			mycod._showform(ba,"MobileTable",_locrequest,_fields,"WHERE File = 9 And Long_01 = " + BA.NumberToString(_tovarnumber));
		}
		// The title uses `_locrequest`, which keeps the last request after `_request` is cleared.
		b4xpages._settitle(ba,this,mycod._gettitle(ba,"Ассортимент",_locrequest));
		_response = 0;
		_root.setVisible(true);
		return "";
	}

	/**
	 * Completes on the first resume, setting `_response` to 2 and allowing the close.
	 */
	public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception{
		ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}
	/**
	 * State 0 runs once and sets state -1. Resuming again in state -1 returns null.
	 */
	public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
		public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.frmtovar parent) {
			this.parent = parent;
		}
		ru.valrobex.delivery.frmtovar parent;
		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this,null);
						return;
					case 0:
						this.state = -1;
						parent._response = (int) (2);
						Common.LogImpl("09175042","FormTovar -> CloseRequest: Response = " + BA.NumberToString(parent._response),0);
						Common.ReturnFromResumableSub(this,true);
						return;
				}
			}
		}
	}
public String _b4xpage_created(B4XViewWrapper _b4x_parent) throws Exception{
		
		_root = _b4x_parent;
		_root.setVisible(false);
		_fields.Initialize();
		// All rows pass false. INFO rows act as section headers in the card.
		mycod._addlist(ba,_fields, "String250_01", "Наименование","TEXT",0f,false,0);
		mycod._addlist(ba,_fields, "String40_04", "Артикул","TEXT",0.5f,false,0);
		mycod._addlist(ba,_fields, "String40_15", "Ф-ка","LONG",0.5f,false,0);
		mycod._addlist(ba,_fields, "String40_01", "Ед.","TEXT",0.5f,false,0);
		mycod._addlist(ba,_fields, "INFO1", "ОСТАТОК","INFO",0f,false,0);
		mycod._addlist(ba,_fields, "String40_14", "Отдел","TEXT",0.5f,false,0);
		mycod._addlist(ba,_fields, "String40_13", "Склад","TEXT",0.5f,false,0);
		mycod._addlist(ba,_fields, "String40_18", "Документы","TEXT",0.5f,false,0);
		mycod._addlist(ba,_fields, "INFO2", "ПРАЙС - ЛИСТ","INFO",0f,false,0);
		mycod._addlist(ba,_fields, "Real_01", "Цена 01","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_02", "Цена 02","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_03", "Цена 03","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_04", "Цена 04","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_05", "Цена 05","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_06", "Цена 06","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_07", "Цена 07","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_08", "Цена 08","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_09", "Цена 09","SUMM",0.5f,false,0);
		mycod._addlist(ba,_fields, "Real_10", "Цена 10","SUMM",0.5f,false,0);
		// The same layout as the settings page is loaded before `_initform` receives the list.
		_root.LoadLayout("Form02",ba);

		mycod._initform(ba,_xui,_customlistview1,_fields);

		return "";
	}

	/**
	 * The log shows whether the page was left by a close request (2) or otherwise.
	 */
	public String _b4xpage_disappear() throws Exception{
		_root.setVisible(false);
		 Common.LogImpl("09109506","FormTovar -> Disappear: Response = " + BA.NumberToString(_response),0);
		return "";
	}

	
	/**
	 * Resets every page field to a fresh object, an empty string or zero.
	 */
	public String _class_globals() throws Exception{
		_root = new B4XViewWrapper();
		_xui = new B4XViewWrapper.XUI();
		_customlistview1 = new customlistview();
		_fields = new List();
		_locrequest = "";
		_request = "";
		_response = 0;
		_tovarnumber = 0;
		return "";
	}
	
	// Подгонка списка под высоту, оставшуюся над клавиатурой
	public String _ime_heightchanged(int newHeight, int oldHeight) throws Exception{
// The list's base is laid out again and then resized, filling from its top down to the new height.
// For example, a new height of 900 with the top at 120 gives 780. Unlike the settings page, the
// root height is left unchanged.
if (_customlistview1.IsInitialized()) {
_customlistview1._getbase().SetLayoutAnimated((int) (0),_customlistview1._getbase().getLeft(),_customlistview1._getbase().getTop(),_customlistview1._getbase().getWidth(),(int) (newHeight-_customlistview1._getbase().getTop()));
_customlistview1._base_resize(_customlistview1._getbase().getWidth(),(int) (newHeight-_customlistview1._getbase().getTop()));
 };
return "";
}
public Object _initialize(BA ba) throws Exception {
		innerInitialize(ba);
return this;
	}

	/**
	 * Only B4XPAGE_CREATED is dispatched directly. Other names return SubNotFound.
	 */
	@Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper)args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }
}
