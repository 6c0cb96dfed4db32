/*
 * Shows the line items of one document (rows of MobileTable with File = 202 and Long_01 = _number)
 * in a b4xtable, with a total and a row count, and offers menu actions to add, delete, change and
 * copy rows and to reprice them by a price kind. _b4xpage_created builds the column list, table,
 * selections, dialog and menu, and _b4xpage_appear loads the rows when asked to. Menu clicks go
 * through the MenuClick state machine, which hands off to the ChangeItem, CopyItem or
 * ReCalcVidPrice state machines. Every edit is written to the main database and also to the
 * table's own "data" copy, then _calcitog recounts the totals. The shared state is the selected
 * cell (_tablerowid, _tablecolid), the document and price kind numbers, and _saverootheight, which
 * is used to undo keyboard-driven layout changes.
 */
package ru.valrobex.delivery;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class brwspisok extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is loaded once, by the first instance initialised, and then
     * reused by every later instance.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only on the first call for this instance, then runs _class_globals, by
     * reflection in shell mode or as an event otherwise. Either way every field gets its default
     * before any page event can use it.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwspisok");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }

        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", brwspisok.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public B4XViewWrapper _root = null;
public B4XViewWrapper.XUI _xui = null;
public bctoast _toastmessage = null;
public b4xdialog _dialog = null;
public b4xlisttemplate _listtemplate = null;
public b4xtable _b4xtable1 = null;
public b4xtableselections _xselections = null;
public ButtonWrapper _btnprev = null;
public ButtonWrapper _btnnext = null;
/**
 * Root height recorded at the end of _b4xpage_created; any later difference is treated as a
 * keyboard resize that _ime_heightchanged must undo.
 */
public int _saverootheight = 0;
/**
 * Set by the close request and consumed by _b4xpage_disappear, so the cleanup there runs only when
 * the page is closing.
 */
public boolean _flagclosepage = false;
public List _fields = null;
/**
 * rowid of the selected row in the table's data; 0 means nothing is selected, and MenuClick then
 * refuses change and copy.
 */
public int _tablerowid = 0;
public String _tablecolid = "";
/**
 * Document number last loaded; when _number differs from it, the selection is reset to row 1.
 */
public int _currentshet = 0;
/**
 * Time of the previous cell click in milliseconds, used to detect double clicks.
 */
public long _lastclick = 0L;
public b4xpagesmanager._b4amenuitem _btncopy = null;
public B4XViewWrapper _label1 = null;
public B4XViewWrapper _count1 = null;
public B4XViewWrapper _itog1 = null;
public boolean _flagloadtable = false;
public int _number = 0;
/**
 * _numbervp and _countvp are two keys for the same price kind: _b4xpage_appear maps _numbervp to
 * _countvp through Long_02 to Long_03, and ReCalcVidPrice maps back the other way. _countvp stays
 * within 1..20 and picks the price column, so 5 gives "Real_05".
 */
public int _numbervp = 0;
public int _countvp = 0;
public dateutils _dateutils = null;
public main _main = null;
public mycod _mycod = null;
public b4xpages _b4xpages = null;
public b4xcollections _b4xcollections = null;
public dbutils _dbutils = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Finishes at once with True so the page may close, after raising _flagclosepage for the following
 * disappear.
 */
public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
public ResumableSub_B4XPage_CloseRequest(brwspisok parent) {
this.parent = parent;
}
brwspisok parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case stores the next state before breaking; state -1 ends the sub.
    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this, null);
return;

case 0:
this.state = -1;
parent._flagclosepage = Common.True;
Common.ReturnFromResumableSub(this, Common.True);
return;

            }
        }
    }
}
/**
 * Runs one menu action. It first closes any open dialog and undoes a keyboard resize, then
 * branches on the item tag.
 */
public static class ResumableSub_B4XPage_MenuClick extends BA.ResumableSub {
public ResumableSub_B4XPage_MenuClick(brwspisok parent,String _tag) {
this.parent = parent;
this._tag = _tag;
}
brwspisok parent;
String _tag;
boolean _closeresult = false;
boolean _flag = false;
B4XViewWrapper.B4XBitmapWrapper _icon = null;
String _curr = "";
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
Common.LogImpl("016056321",_tag,0);
break;

case 1:
this.state = 4;
// An open dialog is closed with Cancel, and the sub waits for its "complete" event (state 41)
// before going on at state 4.
if (parent._dialog._getvisible()) {
this.state = 3;
}
break;

case 3:
this.state = 4;
Common.WaitFor("complete", ba, this, parent._dialog._close(parent._xui.DialogResponse_Cancel));
this.state = 41;
return;

case 4:
this.state = 9;
if (parent._root.getHeight()!=parent._saverootheight) {
this.state = 6;
}
break;

case 6:
this.state = 9;
parent._ime_heightchanged(parent._saverootheight,parent._root.getHeight());
break;

case 9:
this.state = 10;
break;

case 10:
// The order of tests matters: insert, delete and price work without a selection, and only after
// them does _tablerowid 0 stop every other tag. For example, "btnChange" with no row selected ends
// at state 33 with a toast.
this.state = 40;
if (_tag.equals("btnInsert")) {
this.state = 12;
} else if (_tag.equals("btnDelete")) {
this.state = 14;
} else if (_tag.equals("btnPrice")) {
this.state = 31;
} else if (parent._tablerowid==0) {
this.state = 33;
} else if (_tag.equals("btnChange")) {
this.state = 35;
} else if (_tag.equals("btnCopy")) {
this.state = 37;
} else {
this.state = 39;
}
break;

case 12:
this.state = 40;
// Tells the load page which document and price kind to use; when it reports back through
// _response, _b4xpage_appear reloads this table.
b4xpages._mainpage(ba)._pagebrwtload._flagloadtable = Common.True;
b4xpages._mainpage(ba)._pagebrwtload._documentnumber = parent._number;
b4xpages._mainpage(ba)._pagebrwtload._numbervp = parent._numbervp;
b4xpages._showpage(ba,"BrowseTLoad");
break;

case 14:
this.state = 15;
_flag = Common.False;
_icon = new B4XViewWrapper.B4XBitmapWrapper();
_icon = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"delete.png",Common.DipToCurrent(40),Common.DipToCurrent(40),Common.True);
_curr = "";
break;

case 15:
this.state = 20;
// Without a selected row the negative button gets an empty label, so only "ВСЕ" and "Нет" remain.
if (parent._tablerowid>0) {
this.state = 17;
}
break;

case 17:
this.state = 20;
_curr = "Текущую";
break;

case 20:
this.state = 21;
// Msgbox2Async takes positive, cancel and negative labels in that order, so "Нет" is the cancel
// button here.
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,BA.ObjectToCharSequence("Удалить строки из содержания ?"),BA.ObjectToCharSequence("Вопрос"),"ВСЕ","Нет",_curr,(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) _icon.getObject()));
// The box's result arrives at state 42, which stores it and continues at state 21.
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 42;
return;

case 21:
// "ВСЕ" removes every row of the document, the negative button removes the selected row
this.state = 26;
// "Нет", or closing the box, matches neither branch, so _flag stays False and nothing is deleted.
if (_result==parent._xui.DialogResponse_Positive) {
this.state = 23;
} else if (_result==parent._xui.DialogResponse_Negative) {
this.state = 25;
}
break;

case 23:
this.state = 26;
// Rows of this document are those with File = 202 and Long_01 = _number, the same filter used by
// _b4xpage_appear.
_flag = mycod._deleteallrow(ba,"MobileTable",parent._b4xtable1,Common.createMap(new Object[] {"File",202,"Long_01",parent._number}));
break;

case 25:
this.state = 26;
_flag = mycod._deleterow(ba,"MobileTable",parent._b4xtable1,parent._tablerowid);
break;

case 26:
this.state = 29;
// The selection is cleared only after a successful delete, but the totals are recounted either way
// at state 29.
if (_flag) {
this.state = 28;
}
break;

case 28:
this.state = 29;
parent._tablerowid = 0;
parent._tablecolid = "";
parent._xselections._clear();
break;

case 29:
this.state = 40;
parent._calcitog();
break;

case 31:
this.state = 40;
parent._recalcvidprice();
break;

case 33:
this.state = 40;
parent._toastmessage._show("Выберите запись в списке !");
break;

case 35:
this.state = 40;
parent._changeitem(parent._tablecolid);
break;

case 37:
this.state = 40;
parent._copyitem();
break;

case 39:
this.state = 40;
parent._toastmessage._show("Неизвестная операция ...");
break;

case 40:
this.state = -1;
break;

case 41:
this.state = 4;
_closeresult = (Boolean) result[0];
break;

case 42:
this.state = 21;
_result = (Integer) result[0];
break;

            }
        }
    }
}
/**
 * Edits quantity or price of the selected row through an input dialog; a click on any other column
 * ends at state 58 without a dialog.
 */
public static class ResumableSub_ChangeItem extends BA.ResumableSub {
public ResumableSub_ChangeItem(brwspisok parent,String _xcolumn) {
this.parent = parent;
this._xcolumn = _xcolumn;
}
brwspisok parent;
String _xcolumn;
b4xinputtemplate _input = null;
float _price = 0f;
float _kolvo = 0f;
int _ves = 0;
int _result = 0;
Map _newvalue = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
                    return;

case 0:
this.state = 1;
break;

case 1:
this.state = 58;
if (_xcolumn.equals("Кол-во") || _xcolumn.equals("Цена")) {
this.state = 3;
}
break;

case 3:
this.state = 4;
parent._dialog._title = "Изменить выписку товара ?";
_input = new b4xinputtemplate();
_input._initialize(ba);
// Price, quantity and the Ves flag are read from the selected table row, and the value not being
// edited keeps the number read here.
_price = (float)(BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Цена")));
_kolvo = (float)(BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Кол-во")));
_ves = (int)(BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Ves")));
_input._textfield1.SetTextAlignment("CENTER","RIGHT");
break;

case 4:
this.state = 39;
if (_xcolumn.equals("Кол-во")) {
this.state = 6;
}else {
this.state = 30;
}
break;

case 6:
this.state = 7;
break;

case 7:
this.state = 28;
// Ves = 1 marks a weighed item: the dialog accepts decimals and shows 3 places (0.25 becomes
// "0.250"); other items take whole numbers.
if (_ves==1) {
this.state = 9;
}else {
this.state = 19;
}
break;

case 9:
this.state = 10;
_input._lbltitle.setText(BA.ObjectToCharSequence("ВЕС В КГ."));
_input._configurefornumbers(Common.True,Common.False);
break;

case 10:
this.state = 17;
// A zero or negative current value shows an empty field instead of a number.
if (_kolvo>0) {
this.state = 12;
}else {
this.state = 14;
}
break;

case 12:
this.state = 17;
_input._text = Common.NumberFormat2(_kolvo,1,3,3,Common.False);
break;

case 14:
this.state = 17;
_input._text = "";
break;

case 17:
this.state = 28;
break;

case 19:
this.state = 20;
_input._lbltitle.setText(BA.ObjectToCharSequence("КОЛИЧЕСТВО"));
_input._configurefornumbers(Common.False,Common.False);
break;

case 20:
this.state = 27;
if (_kolvo>0) {
this.state = 22;
}else {
this.state = 24;
}
break;

case 22:
this.state = 27;
_input._text = Common.NumberFormat2(_kolvo,1,0,0,Common.False);
break;

case 24:
this.state = 27;
_input._text = "";
break;

case 27:
this.state = 28;
break;

case 28:
this.state = 39;
break;

case 30:
this.state = 31;
_input._lbltitle.setText(BA.ObjectToCharSequence("ЦЕНА"));
_input._configurefornumbers(Common.True,Common.False);
break;

case 31:
this.state = 38;
if (_price>0) {
this.state = 33;
}else {
this.state = 35;
}
break;

case 33:
this.state = 38;
// Prices are shown with two decimals, so 120 becomes "120.00".
_input._text = Common.NumberFormat2(_price,1,2,2,Common.False);
break;

case 35:
this.state = 38;
_input._text = "";
break;

case 38:
this.state = 39;
break;

case 39:
this.state = 40;
// "Да" is the positive button and "Нет" the cancel button; the result is stored at state 59.
Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(_input,"Да","","Нет"));
this.state = 59;
return;

case 59:
this.state = 40;
_result = (Integer) result[0];
break;

case 40:
this.state = 57;
if (_result==parent._xui.DialogResponse_Positive) {
this.state = 42;
}
break;

case 42:
this.state = 43;
break;

case 43:
this.state = 50;
if (_xcolumn.equals("Кол-во")) {
this.state = 45;
}else {
this.state = 47;
}
break;

case 45:
this.state = 50;
// Only the edited value is replaced; for example, quantity 2.5 at price 120 gives a sum of 300.
_kolvo = (float)(Double.parseDouble(_input._text));
break;

case 47:
this.state = 50;
_price = (float)(Double.parseDouble(_input._text));
break;

case 50:
this.state = 51;
// The main database is changed inside a transaction. State 51 routes any exception from state 53
// to state 55, and state 56 then always ends the transaction and recounts the totals.
parent._main._sql1.BeginTransaction();
break;

case 51:
this.state = 56;
this.catchState = 55;
this.state = 53;
break;

case 53:
this.state = 56;
this.catchState = 55;
// the database record and the table's own copy of the row are updated together
_newvalue = new Map();
_newvalue = Common.createMap(new Object[] {"Real_01",_kolvo,"Real_02",_price,"Real_03",_kolvo*_price});
// The main record is found through the row's RecID column.
parent._dbutils._updaterecord2(ba,parent._main._sql1,"MobileTable",_newvalue,Common.createMap(new Object[] {"RecID",parent._mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"RecID")}));
_newvalue = new Map();
_newvalue = Common.createMap(new Object[] {parent._b4xtable1._getcolumn("Кол-во").SQLID,_kolvo,parent._b4xtable1._getcolumn("Цена").SQLID,_price,parent._b4xtable1._getcolumn("Сумма").SQLID,_kolvo*_price});
// The table's own copy is addressed by rowid and its SQL column ids, so the shown row changes
// without a reload.
parent._dbutils._updaterecord2(ba,parent._b4xtable1._sql1,"data",_newvalue,Common.createMap(new Object[] {"rowid",parent._tablerowid}));
parent._b4xtable1._refreshnow();
parent._main._sql1.TransactionSuccessful();
break;

case 55:
this.state = 56;
this.catchState = 0;
Common.LogImpl("016121910",Common.LastException(ba).getMessage(),0);
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка изменения выписки !"),ba);
break;

case 56:
this.state = 57;
this.catchState = 0;
parent._main._sql1.EndTransaction();
parent._calcitog();
break;

case 57:
this.state = 58;
break;

case 58:
this.state = -1;
break;

            }
        }
        catch (Exception e) {
            // With no handler state set the exception goes to the caller; otherwise the sub jumps
            // to the handler with the exception kept for LastException.
            if (catchState == 0)
                throw e;
            state = catchState;
            ba.setLastException(e);
        }
    }

}
}
/**
 * Copies the selected row as a new record of the same document after a confirmation that reuses
 * the copy menu icon.
 */
public static class ResumableSub_CopyItem extends BA.ResumableSub {
public ResumableSub_CopyItem(brwspisok parent) {
this.parent = parent;
}
brwspisok parent;
Object _sf = null;
int _result = 0;
Map _maprowdata = null;
Map _onerecord = null;
List _listrecords = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
                    return;

case 0:
this.state = 1;
_sf = B4XViewWrapper.XUI.Msgbox2Async(ba,BA.ObjectToCharSequence("Сделать копию текущей строки ?"),BA.ObjectToCharSequence("Вопрос"),"Да","","Нет",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) parent._btncopy.Bitmap.getObject()));
Common.WaitFor("msgbox_result", ba, this, _sf);
this.state = 15;
return;

case 15:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 14;
if (_result==parent._xui.DialogResponse_Positive) {
this.state = 3;
}
break;

case 3:
this.state = 4;
_maprowdata = new Map();
_maprowdata = parent._b4xtable1._getrow(parent._tablerowid);
break;

case 4:
this.state = 13;
// A row map that is missing or empty skips the copy and leaves the database unchanged.
if (_maprowdata.IsInitialized() && _maprowdata.getSize()>0) {
this.state = 6;
}
break;

case 6:
this.state = 7;
parent._main._sql1.BeginTransaction();
break;

case 7:
this.state = 12;
this.catchState = 11;
this.state = 9;
break;

case 9:
this.state = 12;
this.catchState = 11;
_onerecord = new Map();
// Only the listed columns are carried over from the row map; File, Item, Byte_40 and Long_01 are
// set explicitly.
_onerecord = Common.createMap(new Object[] {"File",202,"Item",1,"Byte_40",1,"Long_01",parent._number,"String250_01",_maprowdata.Get("Наименование"),"String40_01",_maprowdata.Get("Ед."),"Real_01",_maprowdata.Get("Кол-во"),"Real_02",_maprowdata.Get("Цена"),"Real_03",_maprowdata.Get("Сумма"),"String40_04",_maprowdata.Get("Артикул"),"Long_04",_maprowdata.Get("Tovar"),"Byte_08",_maprowdata.Get("Status"),"Byte_04",_maprowdata.Get("Ves")});
_listrecords = new List();
_listrecords.Initialize();
_listrecords.Add(_onerecord.getObject());
parent._dbutils._insertmaps(ba,parent._main._sql1,"MobileTable",_listrecords);
// duplicate the row in the table's in-memory data as well, with the new record's RecID
parent._b4xtable1._sql1.ExecNonQuery("INSERT INTO data SELECT * FROM data WHERE rowid = "+BA.NumberToString(parent._tablerowid));
// last_insert_rowid on the main connection supplies the value stored in the copy's RecID column.
parent._b4xtable1._sql1.ExecNonQuery2("UPDATE data SET "+parent._b4xtable1._getcolumn("RecID").SQLID+" = ? WHERE rowid = last_insert_rowid()",Common.ArrayToList(new Object[]{parent._main._sql1.ExecQuerySingleResult("SELECT last_insert_rowid()")}));
parent._b4xtable1._refreshnow();
parent._main._sql1.TransactionSuccessful();
break;

case 11:
this.state = 12;
this.catchState = 0;
Common.LogImpl("016187430",Common.LastException(ba).getMessage(),0);
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка изменения выписки !"),ba);
break;

case 12:
this.state = 13;
this.catchState = 0;
parent._main._sql1.EndTransaction();
parent._calcitog();
break;

case 13:
this.state = 14;
break;

case 14:
this.state = -1;
break;

            }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            ba.setLastException(e);
        }
    }

}
}
/**
 * Lets the user pick a price kind from a list, then sets each row's price from that kind and
 * recomputes each row's sum.
 */
public static class ResumableSub_ReCalcVidPrice extends BA.ResumableSub {
public ResumableSub_ReCalcVidPrice(brwspisok parent) {
this.parent = parent;
}
brwspisok parent;
int _result = 0;
String _strvp = "";
List _listrecords = null;
SQL.ResultSetWrapper _resultset1 = null;
float _price = 0f;
float _kolvo = 0f;
Map _newvalue = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            switch (state) {
                case -1:
                    return;

case 0:
this.state = 1;
parent._mycod._createreference(ba,"MobileTable",parent._listtemplate._options,6,20);
parent._dialog._title = "Выполнить пересчёт стоимости на вид цен";
parent._listtemplate._resize(Common.PerXToCurrent(90f,ba),(int) (parent._root.getHeight()*0.7));
// Only a cancel button is shown; a Positive result comes from picking an item in the list.
Common.WaitFor("complete", ba, this, parent._dialog._showtemplate(parent._listtemplate,"","","ОТМЕНА"));
this.state = 27;
return;

case 27:
this.state = 1;
_result = (Integer) result[0];
break;

case 1:
this.state = 26;
if (_result==parent._xui.DialogResponse_Positive) {
this.state = 3;
}
break;

case 3:
this.state = 4;
// the first two characters of the selected item hold the price kind number
_strvp = parent._listtemplate._selecteditem;
// For example, an item starting with "05" gives 5; a value outside 1..20 falls back to 1.
parent._countvp = (int)(Double.parseDouble(_strvp.substring(0,2)));
break;

case 4:
this.state = 9;
if (!parent._mycod._inrange(ba,parent._countvp,1,20)) {
this.state = 6;
}
break;

case 6:
this.state = 9;
parent._countvp = 1;
break;

case 9:
this.state = 10;
parent._numbervp = (int)(Double.parseDouble(parent._mycod._getref(ba,"MobileTable",6,"Long_03",parent._countvp,"Long_02",Common.True)));
_listrecords = new List();
_listrecords.Initialize();
_resultset1 = new SQL.ResultSetWrapper();
// Reads every row of the table's data, not only the visible page, together with its RecID, Tovar
// and quantity.
_resultset1 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), parent._b4xtable1._sql1.ExecQuery("SELECT rowid, "+Common.SmartStringFormatter("",parent._b4xtable1._getcolumn("RecID").SQLID)+", "+Common.SmartStringFormatter("",parent._b4xtable1._getcolumn("Tovar").SQLID)+", "+"\n"+Common.SmartStringFormatter("",parent._b4xtable1._getcolumn("Кол-во").SQLID)+" FROM data"));
Common.LogImpl("016252955","ResultSet1.RowCount = "+BA.NumberToString(_resultset1.getRowCount()),0);
break;

case 10:
this.state = 25;
if (_resultset1.getRowCount()>0) {
this.state = 12;
}else {
this.state = 24;
}
break;

case 12:
this.state = 13;
_price = 0f;
_kolvo = 0f;
// One transaction covers the whole loop, so an exception on any row goes to state 21 before
// TransactionSuccessful is reached.
parent._main._sql1.BeginTransaction();
break;

case 13:
this.state = 22;
this.catchState = 21;
this.state = 15;
break;

case 15:
this.state = 16;
this.catchState = 21;
break;

case 16:
this.state = 19;
if (_resultset1.NextRow()) {
this.state = 18;
}
break;

case 18:
this.state = 16;
_kolvo = (float)(Double.parseDouble(_resultset1.GetString(parent._b4xtable1._getcolumn("Кол-во").SQLID)));
// The price is looked up by the row's Tovar in the column "Real_NN", where NN is _countvp with two
// digits.
_price = (float)(Double.parseDouble(parent._mycod._getref(ba,"MobileTable",9,"Long_01",(int) Double.parseDouble(_resultset1.GetString(parent._b4xtable1._getcolumn("Tovar").SQLID)),"Real_"+Common.NumberFormat(parent._countvp,2,0),Common.True)));
_newvalue = new Map();
_newvalue = Common.createMap(new Object[] {"Real_01",_kolvo,"Real_02",_price,"Real_03",_kolvo*_price});
parent._dbutils._updaterecord2(ba,parent._main._sql1,"MobileTable",_newvalue,Common.createMap(new Object[] {"RecID",_resultset1.GetString(parent._b4xtable1._getcolumn("RecID").SQLID)}));
_newvalue = new Map();
_newvalue = Common.createMap(new Object[] {parent._b4xtable1._getcolumn("Кол-во").SQLID,_kolvo,parent._b4xtable1._getcolumn("Цена").SQLID,_price,parent._b4xtable1._getcolumn("Сумма").SQLID,_kolvo*_price});
parent._dbutils._updaterecord2(ba,parent._b4xtable1._sql1,"data",_newvalue,Common.createMap(new Object[] {"rowid",_resultset1.GetString("rowid")}));
break;

case 19:
this.state = 22;
parent._main._sql1.TransactionSuccessful();
break;

case 21:
this.state = 22;
this.catchState = 0;
Common.LogImpl("016252992",Common.LastException(ba).getMessage(),0);
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка изменения выписки !"),ba);
break;

case 22:
this.state = 25;
this.catchState = 0;
parent._main._sql1.EndTransaction();
break;

case 24:
this.state = 25;
Common.LogImpl("016252998","Нет выписки товара !",0);
break;

case 25:
this.state = 26;
_resultset1.Close();
// Runs whether or not rows were found: the result set is closed, the title shows the chosen list
// item, and the table and totals are refreshed.
b4xpages._settitle(ba,parent,parent._mycod._gettitle(ba,"Содержание",_strvp));
parent._b4xtable1._refreshnow();
parent._calcitog();
break;

case 26:
this.state = -1;
break;

            }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            ba.setLastException(e);
        }
    }

}
}
/**
 * Reloads only when _flagloadtable is set or the load page returns this document's number in
 * _response. Resetting _response to 0 stops later appears from reloading again.
 */
public String  _b4xpage_appear() throws Exception{
__c.LogImpl("015859713","brwSpisok_Appear (Видимая)",0);
if (_flagloadtable || _b4xpages._mainpage(ba)._pagebrwtload._response==_number) { 
_flagloadtable = __c.False;
if (_b4xpages._mainpage(ba)._pagebrwtload._response==_number) { 
_numbervp = _b4xpages._mainpage(ba)._pagebrwtload._numbervp;
 };
_b4xpages._mainpage(ba)._pagebrwtload._response = 0;
if (_currentshet!=_number) { 
_currentshet = _number;
_tablerowid = 1;
 };
// A missing or out-of-range price kind falls back to 1.
_countvp = (int)(Double.parseDouble(_mycod._getref(ba,"MobileTable",6,"Long_02",_numbervp,"Long_03",__c.True)));
if (__c.Not(_mycod._inrange(ba,_countvp,1,20))) { 
_countvp = 1;};
// The title shows _countvp with two digits and the kind's name, for example "03. " followed by it.
_b4xpages._settitle(ba,this,_mycod._gettitle(ba,"Содержание",__c.NumberFormat(_countvp,2,0)+". "+_mycod._getref(ba,"MobileTable",6,"Long_03",_countvp,"String120_01",__c.False)));
// _showtable returns the rowid to keep selected, which becomes the new selection.
_tablerowid = _mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,_tablecolid,"WHERE (File = 202) And (Long_01 = ?) ORDER BY 1",new String[]{BA.NumberToString(_number)});
_calcitog();
 };
return "";
}
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Column definitions must be complete before _inittable. Entries passed False (Ves, Status, Shet,
 * Tovar, RecID) are hidden but are read by caption in the edit and copy code.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
_fields.Initialize();
_mycod._addlist(ba,_fields,"String250_01","Наименование","FIND",__c.DipToCurrent(300),__c.True,1);
_mycod._addlist(ba,_fields,"CASE Byte_04 WHEN 1 THEN 'КГ.' ELSE String40_01 END","Ед.","TEXT",__c.DipToCurrent(50),__c.True,1);
_mycod._addlist(ba,_fields,"Real_01","Кол-во","REST",__c.DipToCurrent(90),__c.True,1);
_mycod._addlist(ba,_fields,"Real_02","Цена","SUMM",__c.DipToCurrent(90),__c.True,1);
_mycod._addlist(ba,_fields,"Real_03","Сумма","SUMM",__c.DipToCurrent(100),__c.True,1);
_mycod._addlist(ba,_fields,"CASE Byte_08 WHEN 1 THEN 'На реализации'\n\t\t\t\t\t\t\t\t\t\t     \tWHEN 2 THEN 'Под заказ'\n\t\t\t\t\t\t\t\t\t\t\t\tWHEN 3 THEN 'Под отгрузку'\n\t\t\t\t\t\t\t\t\t\t\t\tELSE '' END","Статус","TEXT",__c.DipToCurrent(200),__c.True,1);
_mycod._addlist(ba,_fields,"String40_04","Артикул","STRR",(float) (0),__c.True,1);
_mycod._addlist(ba,_fields,"Byte_04","Ves","LONG",(float) (0),__c.False,1);
_mycod._addlist(ba,_fields,"Byte_08","Status","LONG",(float) (0),__c.False,1);
_mycod._addlist(ba,_fields,"Long_01","Shet","LONG",(float) (0),__c.False,1);
_mycod._addlist(ba,_fields,"Long_04","Tovar","LONG",(float) (0),__c.False,1);
_mycod._addlist(ba,_fields,"RecID","RecID","LONG",(float) (0),__c.False,0);
_root.LoadLayout("brwSpisok",ba);
_mycod._inittable(ba,_b4xtable1,_fields,0);
// The starting selected column is the second entry of the table's visible columns.
_tablecolid = ((b4xtable._b4xtablecolumn)(_b4xtable1._visiblecolumns.Get(1))).Id;
_xselections._initialize(ba,_b4xtable1);
_xselections._setmode(_xselections._mode_single_cell_permanent);
_dialog._initialize(ba,_root);
_dialog._overlaycolor = Colors.Transparent;
_listtemplate._initialize(ba);
_listtemplate._resize(__c.PerXToCurrent(90f,ba),(int) (_root.getHeight()*0.7));
_listtemplate._customlistview1._asview().SetLayoutAnimated(0,0,0,_listtemplate._mbase.getWidth(),_listtemplate._mbase.getHeight());
B4XViewWrapper _lbl = (B4XViewWrapper)(AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _listtemplate._customlistview1._designerlabel.getObject()));
_lbl.setFont(B4XViewWrapper.XUI.CreateDefaultFont(26f));
_b4xpages._settitle(ba,this,"Содержание");
// The menu tags here are the same strings that MenuClick branches on.
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnInsert",__c.True,"insert.png","Добавить");
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnChange",__c.True,"Change.png","Изменить");
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnDelete",__c.True,"delete.png","Удалить");
_mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnPrice",__c.True,"tag.png","Вид цен");
_btncopy = _mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnCopy",__c.True,"copy.png","Копия");
// Taken after the layout is loaded, as the reference height for later keyboard checks.
_saverootheight = _root.getHeight();
return "";
}
/**
 * Does its cleanup only when the page is closing, and clears the flag so an ordinary hide skips
 * it.
 */
public String  _b4xpage_disappear() throws Exception{
__c.LogImpl("015925249","brwSpisok_Disappear (Невидимая)",0);
if (_flagclosepage) { 
_xselections._clear();
if (_dialog._getvisible()) { 
_dialog._close(_xui.DialogResponse_Cancel);
 };
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());};
_flagclosepage = __c.False;
 };
return "";
}
public void  _b4xpage_menuclick(String _tag) throws Exception{
ResumableSub_B4XPage_MenuClick rsub = new ResumableSub_B4XPage_MenuClick(this,_tag);
rsub.resume(ba, null);
}
/**
 * The selection is updated only when the row or column changes. A second click within 300 ms on
 * "Наименование" or "Артикул" opens the product page in view mode; on any other column it calls
 * _changeitem. For example, clicks at 1000 ms and 1200 ms are 200 ms apart and count as a double
 * click.
 */
public String  _b4xtable1_cellclicked(String _columnid,long _rowid) throws Exception{
if (_tablerowid!=_rowid || !_tablecolid.equals(_columnid)) { 
_xselections._cellclicked(_columnid,_rowid);
_tablerowid = (int) (_rowid);
_tablecolid = _columnid;
 };
if (_tablerowid>0) { 
// a second click within 300 ms counts as a double click
if (DateTime.getNow()-_lastclick<300) { 
if (_columnid.equals("Наименование") || _columnid.equals("Артикул")) { 
if (_root.getHeight()!=_saverootheight) { 
_ime_heightchanged(_saverootheight,_root.getHeight());};
_b4xpages._mainpage(ba)._pageformtovar._tovarnumber = (int) (BA.ObjectToNumber(_mycod._gettable(ba,_b4xtable1,_tablerowid,"Tovar")));
_b4xpages._mainpage(ba)._pageformtovar._request = "Просмотр";
_b4xpages._showpage(ba,"FormTovar");
 }else {
_changeitem(_tablecolid);
 };
 };
 };
// Updated on every click, so the second click of a pair is also the start of the next interval.
_lastclick = DateTime.getNow();
return "";
}
/**
 * Re-applies column alignment and shows the paging buttons according to the tags of the table's
 * own next and back labels.
 */
public String  _b4xtable1_dataupdated() throws Exception{
_mycod._setalignment(ba,_b4xtable1,_fields);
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
/**
 * Counts only rows with Real_01 > 0 and sums their Real_03 from the main database. With no
 * matching rows the SUM is null, so the total stays 0 while the count is 0.
 */
public String  _calcitog() throws Exception{
Map _map1 = null;
int _count = 0;
float _itog = 0f;
_map1 = new Map();
_map1 = _dbutils._executemap(ba,_main._sql1,"SELECT Sum(Real_03), Count(*) FROM MobileTable WHERE File = 202 And Real_01 > 0 And Long_01 = ?",new String[]{BA.NumberToString(_number)});
if (_map1.IsInitialized()) { 
if (_map1.GetValueAt(0)!= null) { 
_itog = (float)(BA.ObjectToNumber(_map1.GetValueAt(0)));};
if (_map1.GetValueAt(1)!= null) { 
_count = (int) (BA.ObjectToNumber(_map1.GetValueAt(1)));};
 };
_itog1.setText(BA.ObjectToCharSequence(__c.NumberFormat2(_itog,1,2,2,__c.True)));
_count1.setText(BA.ObjectToCharSequence(__c.NumberFormat(_count,1,0)));
return "";
}
public void  _changeitem(String _xcolumn) throws Exception{
ResumableSub_ChangeItem rsub = new ResumableSub_ChangeItem(this,_xcolumn);
rsub.resume(ba, null);
}
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_toastmessage = new bctoast();
_dialog = new b4xdialog();
_listtemplate = new b4xlisttemplate();
_b4xtable1 = new b4xtable();
_xselections = new b4xtableselections();
_btnprev = new ButtonWrapper();
_btnnext = new ButtonWrapper();
_saverootheight = 0;
_flagclosepage = false;
_fields = new List();
// The selection starts on row 1, not 0, so a fresh page has a row selected.
_tablerowid = 1;
_tablecolid = "";
_currentshet = 0;
_lastclick = 0L;
_btncopy = new b4xpagesmanager._b4amenuitem();
_label1 = new B4XViewWrapper();
_count1 = new B4XViewWrapper();
_itog1 = new B4XViewWrapper();
_flagloadtable = false;
_number = 0;
_numbervp = 0;
_countvp = 1;
return "";
}
public void  _copyitem() throws Exception{
ResumableSub_CopyItem rsub = new ResumableSub_CopyItem(this);
rsub.resume(ba, null);
}
/**
 * With old 800 and new 500, dif is -300: each control moves 300 down, the table grows by 300, and
 * the root is set back to 800. Nothing happens if the root already has the old height or the table
 * is not initialised.
 */
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
int _dif = 0;
// shift the bottom controls and shrink the table by the height change, then restore the root height
if (_b4xtable1.IsInitialized() && _root.getHeight()!=_oldheight) { 
_dif = _newheight-_oldheight;
_label1.setTop(_label1.getTop()-_dif);
_count1.setTop(_count1.getTop()-_dif);
_itog1.setTop(_itog1.getTop()-_dif);
_btnprev.setTop(_btnprev.getTop()-_dif);
_btnnext.setTop(_btnnext.getTop()-_dif);
_b4xtable1._mbase.setHeight(_b4xtable1._mbase.getHeight()-_dif);
_b4xtable1._refreshnow();
_root.setHeight(_oldheight);
 };
return "";
}
/**
 * Must be called before the page is used; it returns this instance.
 */
public Object  _initialize(BA _ba) throws Exception {
innerInitialize(_ba);
return this;
}
public void  _recalcvidprice() throws Exception{
ResumableSub_ReCalcVidPrice rsub = new ResumableSub_ReCalcVidPrice(this);
rsub.resume(ba, null);
}
/**
 * Only B4XPAGE_CREATED is dispatched directly; any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
/**
 * Named like the events awaited with WaitFor and left empty; the values reach the waiting state
 * machines through their result arrays.
 */
public void  _complete(boolean _closeresult) throws Exception{
}
public void  _msgbox_result(int _result) throws Exception{
}
}
