/*
 * Runs a B4XPages screen where the user enters quantities of goods into a table and saves them as
 * statement lines. B4XPage_Created builds the column list, layout, dialogs and menu.
 * B4XPage_Appear reloads the table whenever _flagloadtable is set, choosing the price column and
 * the pack and unit columns from setup. The menu and cell clicks open dialogs that either filter
 * the table or edit one row's quantity. Quantities stay in the table's own data table until
 * _addstatement copies each row with a positive quantity into MobileTable under _documentnumber
 * and then zeroes them. The toggle menu icons also hold the filter state, so _changefilter reads
 * the current bitmaps to build its condition.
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
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The B4XPages framework raises the B4XPage_* events and the table events on instances of this
 * page class by name, after _initialize has set them up.
 */
public class brwtload extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    /**
     * Sub lookup table shared by all instances. It is filled from the first instance's BA and
     * reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public bctoast _toastmessage = null;
    public b4xdialog _dialog = null;
    public b4xinputtemplate _input = null;
    public B4XViewWrapper _packpanel = null;
    public b4xfloattextfield _fieldfirstname = null;
    public b4xfloattextfield _fieldlastname = null;
    public b4xtable _b4xtable1 = null;
    public b4xtableselections _xselections = null;
    public ButtonWrapper _btnprev = null;
    public ButtonWrapper _btnnext = null;
    /**
     * Root height recorded at the end of B4XPage_Created. Whenever the current height differs,
     * _ime_heightchanged is called with this value as the old height to restore the layout.
     */
    public int _saverootheight = 0;
    /**
     * _numpack, _numedin and _numzena hold the positions that mycod._addlist returned for the
     * Ф-ка, Ед. and Цена columns. Appear and _reloadtable use them to rewrite those columns' SQL
     * expressions by index.
     */
    public int _numpack = 0;
    public int _numedin = 0;
    public int _numzena = 0;
    public b4xpagesmanager._b4amenuitem _btnmade = null;
    public CanvasWrapper.BitmapWrapper _icomade1 = null;
    public CanvasWrapper.BitmapWrapper _icomade2 = null;
    /**
     * Made id used by the filter. A value of 0 means no Made condition, and _btnmade shows
     * _icomade2 only while the id is above 0.
     */
    public int _intmade = 0;
    public b4xpagesmanager._b4amenuitem _btntvid = null;
    public CanvasWrapper.BitmapWrapper _icotvid1 = null;
    public CanvasWrapper.BitmapWrapper _icotvid2 = null;
    /**
     * TVid id used by the filter, with the same rules as _intmade: 0 means no condition, and
     * _icotvid2 is shown only while the id is above 0.
     */
    public int _inttvid = 0;
    public b4xpagesmanager._b4amenuitem _btnmark = null;
    public CanvasWrapper.BitmapWrapper _icoflag0 = null;
    public CanvasWrapper.BitmapWrapper _icoflag1 = null;
    /**
     * _btntnal switches among _icodisable, _icoenable and _icorball. Its current bitmap is the
     * availability filter state that _changefilter reads: no condition, non-empty Склад, or
     * non-empty Документы.
     */
    public b4xpagesmanager._b4amenuitem _btntnal = null;
    public CanvasWrapper.BitmapWrapper _icoenable = null;
    public CanvasWrapper.BitmapWrapper _icodisable = null;
    public CanvasWrapper.BitmapWrapper _icorball = null;
    /**
     * Set by the close request so that the next Disappear saves the statement. A Disappear without
     * a close request before it skips the save and the price-type write-back.
     */
    public boolean _flagclosepage = false;
    public List _fields = null;
    /**
     * Selected table row id. A value of 0 means no row is selected, and the record-bound menu
     * commands then show a toast instead. It starts at 1 in _class_globals and is replaced by the
     * value _showtable returns.
     */
    public int _tablerowid = 0;
    public b4xlisttemplate _listtemplate = null;
    public Map _mapreference = null;
    /**
     * Appear reloads the table only while this flag is true, and clears it as it does so. Setting
     * it to true is what triggers the next reload.
     */
    public boolean _flagloadtable = false;
    /**
     * Written into Long_01 of every row _addstatement saves. _response takes this value after a
     * successful save.
     */
    public int _documentnumber = 0;
    /**
     * Cleared to 0 by every Appear, and set to _documentnumber only after a save succeeds in
     * Disappear or on a price change.
     */
    public int _response = 0;
    public int _client = 0;
    public boolean _sdocum = false;
    public int _numbervp = 0;
    /**
     * _countvp is the chosen price type, always kept within 1..20. _numbervp is the value it is
     * mapped from in Appear and mapped back to in Disappear through MobileTable reference lookups.
     */
    public int _countvp = 0;
    public boolean _initimages = false;
    /**
     * Time in ms of the previous cell click, used for the 300 ms double-click test. It is updated
     * on every click.
     */
    public long _lastclick = 0L;
    /**
     * True only when the UsePack setup value equals "1". Only then do goods with a pack size other
     * than 1 get the packs-and-pieces dialog.
     */
    public boolean _flagusepack = false;
    public dateutils _dateutils = null;
    public main _main = null;
    public mycod _mycod = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public dbutils _dbutils = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Creates the BA once per instance and loads the sub table only for the first instance. It
     * then runs _class_globals, either directly through reflection in shell mode or as the
     * class_globals event otherwise, so every field has its starting value before the page is
     * used.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwtload");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", brwtload.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Close request run as a resumable sub. It marks the page for saving in Disappear and finishes
     * with true on its first pass, so the close is never refused.
     */
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        public ResumableSub_B4XPage_CloseRequest(brwtload parent) {
            this.parent = parent;
        }
        brwtload parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // State 0 is the only real step. State -1 is reached only if resume is called again
            // after the sub has already returned its value.
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);
                        return;
                    case 0:
                        this.state = -1;
                        parent._flagclosepage = true;
                        Common.ReturnFromResumableSub(this,true);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Handles one menu item by its tag as a resumable sub. Each case sets the next state and
     * breaks back to the loop. A WaitFor sets a resume state (98 to 102) and returns; the later
     * resume call copies result[0] into _closed or _result and jumps to the state that examines
     * it.
     */
    public static class ResumableSub_B4XPage_MenuClick extends BA.ResumableSub {
        public ResumableSub_B4XPage_MenuClick(brwtload parent,String _tag) {
            this.parent = parent;
            this._tag = _tag;
        }
        brwtload parent;
        String _tag;
        private boolean _closed;
        private int _result;
        private B4XViewWrapper.B4XBitmapWrapper _icon;
        private Object _sf;
        private int _savevp;
        private String _strvp;
        private int _flagimage;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        Common.LogImpl("04718593",_tag,0);
                        if (true) break;

                    case 1:
                        this.state = 4;
                        // An open dialog is closed and awaited first, because several commands
                        // below show their own templates through the same _dialog.
                        if (parent._dialog._getvisible()) {
                            this.state = 3;
                    }if (true) break;

                    case 3:
                        this.state = 4;
                        Common.WaitFor("complete", ba, this, (Object)(parent._dialog._close(parent._xui.DialogResponse_Cancel)));
                        this.state = 98;
                        return;
                    case 4:
                        this.state = 9;
                        // If the root height still differs from the saved height, the layout is
                        // restored before any dialog is placed.
                        if (parent._root.getHeight() != parent._saverootheight) {
                            this.state = 6;
                    }if (true) break;

                    case 6:
                        this.state = 9;
                        parent._ime_heightchanged(parent._saverootheight,parent._root.getHeight());
                        if (true) break;

                    case 9:
                        this.state = 10;
                        if (true) break;

                    case 10:
                        // the record-bound commands need a selected row
                        this.state = 97;
                        if (_tag.equals("btnTVid")) {
                            this.state = 12;
                        } else if (_tag.equals("btnMade")) {
                            this.state = 26;
                        } else if (_tag.equals("btnTNal")) {
                            this.state = 40;
                        } else if (_tag.equals("btnMark")) {
                            this.state = 48;
                        } else if (_tag.equals("btnDelete")) {
                            this.state = 56;
                        } else if (_tag.equals("btnPrice")) {
                            this.state = 64;
                        } else if (parent._tablerowid == 0) {
                            this.state = 86;
                        } else if (_tag.equals("btnChange")) {
                            this.state = 88;
                        } else if (_tag.equals("btnPicture")) {
                            this.state = 90;
                        }
                        if (true) break;

                    case 12:
                        this.state = 13;
                        // The reference map links each text the list template shows to its id, so
                        // state 17 can turn the chosen item back into an id.
                        parent._mapreference = mycod._createreference(ba,"MobileTable",parent._listtemplate._options,(int) (7),(int) (0));
                        parent._dialog._title = "Выберите вид товара";
                        parent._listtemplate._resize(Common.PerXToCurrent((float) (90),ba),(int) (parent._root.getHeight()*0.7));
                        // ВСЕ is the negative button and clears this filter in state 15. The
                        // cancel button leaves both the filter and the icon unchanged.
                        Common.WaitFor("complete", ba, this, (Object)(parent._dialog._showtemplate((Object)(parent._listtemplate),"","ВСЕ","ОТМЕНА")));
                        this.state = 99;
                        return;
                    case 13:
                        this.state = 24;
                        if (_result==parent._xui.DialogResponse_Negative) {
                            this.state = 15;
                        }else if(_result==parent._xui.DialogResponse_Positive) {
                            this.state = 17;
                    }if (true) break;

                    case 15:
                        this.state = 24;
                        parent._inttvid = (int) (0);
                        mycod._changebuttonico(ba,parent._btntvid,parent._icotvid1);
                        parent._changefilter(parent._inttvid,parent._intmade,parent._btntnal,parent._btnmark);
                        if (true) break;

                    case 17:
                        this.state = 18;
                        // The chosen text is looked up in the map built in state 12. An id of 0 or
                        // less is treated like ВСЕ in state 22.
                        parent._inttvid = (int) (BA.ObjectToNumber(parent._mapreference.Get(parent._listtemplate._selecteditem)));
                        if (true) break;

                    case 18:
                        this.state = 23;
                        if (parent._inttvid>0) {
                            this.state = 20;
                        }else {
                            this.state = 22;
                    }if (true) break;

                    case 20:
                        this.state = 23;
                        mycod._changebuttonico(ba,parent._btntvid,parent._icotvid2);
                        if (true) break;

                    case 22:
                        this.state = 23;
                        parent._inttvid = (int) (0);
                        mycod._changebuttonico(ba,parent._btntvid,parent._icotvid1);
                        if (true) break;

                    case 23:
                        this.state = 24;
                        // Both the positive and the negative path refilter with the current TVid
                        // and Made values together, so setting one filter keeps the other.
                        parent._changefilter(parent._inttvid,parent._intmade,parent._btntnal,parent._btnmark);
                        if (true) break;

                    case 24:
                        this.state = 97;
                        if (true) break;

                    case 26:
                        this.state = 27;
                        // Same flow as the TVid case, but with its own reference list, title,
                        // _intmade and the made icons.
                        parent._mapreference = mycod._createreference(ba,"MobileTable",parent._listtemplate._options,(int) (8),(int) (0));
                        parent._dialog._title = "Выберите производителя";
                        parent._listtemplate._resize(Common.PerXToCurrent((float) (90),ba),(int) (parent._root.getHeight()*0.7));
                        Common.WaitFor("complete", ba, this, (Object)(parent._dialog._showtemplate((Object)(parent._listtemplate),"","ВСЕ","ОТМЕНА")));
                        this.state = 100;
                        return;
                    case 27:
                        this.state = 38;
                        if (_result==parent._xui.DialogResponse_Negative) {
                            this.state = 29;
                        }else if(_result==parent._xui.DialogResponse_Positive) {
                            this.state = 31;
                    }if (true) break;

                    case 29:
                        this.state = 38;
                        parent._intmade = (int) (0);
                        mycod._changebuttonico(ba,parent._btnmade,parent._icomade1);
                        parent._changefilter(parent._inttvid,parent._intmade,parent._btntnal,parent._btnmark);
                        if (true) break;

                    case 31:
                        this.state = 32;
                        parent._intmade = (int) (BA.ObjectToNumber(parent._mapreference.Get(parent._listtemplate._selecteditem)));
                        if (true) break;

                    case 32:
                        this.state = 37;
                        if (parent._intmade>0) {
                            this.state = 34;
                        }else {
                            this.state = 36;
                    }if (true) break;

                    case 34:
                        this.state = 37;
                        mycod._changebuttonico(ba,parent._btnmade,parent._icomade2);
                        if (true) break;

                    case 36:
                        this.state = 37;
                        parent._intmade = (int) (0);
                        mycod._changebuttonico(ba,parent._btnmade,parent._icomade1);
                        if (true) break;

                    case 37:
                        this.state = 38;
                        parent._changefilter(parent._inttvid,parent._intmade,parent._btntnal,parent._btnmark);
                        if (true) break;

                    case 38:
                        this.state = 97;
                        if (true) break;

                    case 40:
                        this.state = 41;
                        if (true) break;

                    case 41:
                        this.state = 46;
                        // The toggle is decided by the current icon. From _icodisable the filter
                        // turns on, showing _icoenable when _sdocum is false and _icorball when it
                        // is true. From either on icon the filter turns off.
                        if (parent._btntnal.Bitmap.equals((parent._icodisable.getObject()))) {
                            this.state = 43;
                        }else {
                            this.state = 45;
                        }if (true) break;

                    case 43:
                        this.state = 46;
                        mycod._changebuttonico(ba,parent._btntnal,(Common.Not(parent._sdocum)?parent._icoenable:parent._icorball));
                        if (true) break;

                    case 45:
                        this.state = 46;
                        mycod._changebuttonico(ba,parent._btntnal,parent._icodisable);
                        if (true) break;

                    case 46:
                        this.state = 97;
                        parent._changefilter(parent._inttvid,parent._intmade,parent._btntnal,parent._btnmark);
                        if (true) break;

                    case 48:
                        this.state = 49;
                        if (true) break;

                    case 49:
                        this.state = 54;
                        // Mark switches between _icoflag0 and _icoflag1. With _icoflag1 the filter
                        // keeps only rows whose Mark is above 0.
                        if (parent._btnmark.Bitmap.equals((parent._icoflag0.getObject()))) {
                            this.state = 51;
                        }else {
                            this.state = 53;
                        }if (true) break;

                    case 51:
                        this.state = 54;
                        mycod._changebuttonico(ba,parent._btnmark,parent._icoflag1);
                        if (true) break;

                    case 53:
                        this.state = 54;
                        mycod._changebuttonico(ba,parent._btnmark,parent._icoflag0);
                        if (true) break;

                    case 54:
                        this.state = 97;
                        parent._changefilter(parent._inttvid,parent._intmade,parent._btntnal,parent._btnmark);
                        if (true) break;

                    case 56:
                        this.state = 57;
                        _icon = new B4XViewWrapper.B4XBitmapWrapper();
                        // The icon is loaded at 40 dip square for the confirmation box. Only the
                        // Да answer clears the quantities, and nothing is saved before they are
                        // cleared.
                        _icon = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),"delete.png",Common.DipToCurrent((int) (40)),Common.DipToCurrent((int) (40)),true);
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba,BA.ObjectToCharSequence("Удалить всю выписку товара ?"),BA.ObjectToCharSequence("Вопрос"),"Да","","Нет",(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap)(_icon.getObject())));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        this.state = 101;
                        return;
                    case 57:
                        this.state = 62;
                        if (_result==parent._xui.DialogResponse_Positive) {
                            this.state = 59;
                    }if (true) break;

                    case 59:
                        this.state = 62;
                        parent._clearkolvointable();
                        if (true) break;

                    case 62:
                        this.state = 97;
                        if (true) break;

                    case 64:
                        this.state = 65;
                        mycod._createreference(ba,"MobileTable",parent._listtemplate._options,(int) (6),(int) (20));
                        // _savevp remembers the price type in force, so state 74 can tell whether
                        // it changed.
                        _savevp = parent._countvp;
                        parent._dialog._title = "Выберите вид цен";
                        parent._listtemplate._resize(Common.PerXToCurrent((float) (90),ba),(int) (parent._root.getHeight()*0.7));
                        // There is no ВСЕ button here, so only a positive result changes anything.
                        // The price type is then read from the chosen text itself in state 67.
                        Common.WaitFor("complete", ba, this, (Object)(parent._dialog._showtemplate((Object)(parent._listtemplate),"","","ОТМЕНА")));
                        this.state = 102;
                        return;
                    case 65:
                        this.state = 84;
                        if (_result==parent._xui.DialogResponse_Positive) {
                            this.state = 67;
                    }if (true) break;

                    case 67:
                        // the selected item starts with the two-digit price type number
                        this.state = 68;
                        _strvp = parent._listtemplate._selecteditem;
                        // For an item such as "05. name" the first two characters parse to 5. A
                        // text shorter than two characters, or one that does not start with a
                        // number, throws here.
                        parent._countvp = (int) (Double.parseDouble(_strvp.substring((int) (0),(int) (2))));
                        if (true) break;

                    case 68:
                        this.state = 73;
                        // A parsed value outside 1..20, such as 0 from "00", falls back to 1. This
                        // matches the Real_01 to Real_20 columns that _reloadtable can choose.
                        if (Common.Not(mycod._inrange(ba,parent._countvp,(int) (1),(int) (20)))) {
                            this.state = 70;
                    }if (true) break;

                    case 70:
                        this.state = 73;
                        parent._countvp = (int) (1);
                        if (true) break;

                    case 73:
                        this.state = 74;
                        if (true) break;

                    case 74:
                        this.state = 83;
                        // Example: _savevp 1 and pick "05" differ, so the entered quantities are
                        // first saved at the old prices by _addstatement, which also zeroes them.
                        // _response is set only if that save succeeded.
                        if (_savevp!=parent._countvp) {
                            this.state = 76;
                    }if (true) break;

                    case 76:
                        this.state = 77;
                        if (true) break;

                    case 77:
                        this.state = 82;
                        if (parent._addstatement()) {
                            this.state = 79;
                    }if (true) break;

                    case 79:
                        this.state = 82;
                        parent._response = parent._documentnumber;
                        if (true) break;

                    case 82:
                        this.state = 83;
                        // The table is reloaded with the new price column, the title gets the
                        // chosen item text, and the table is redrawn. Reselecting the same type
                        // skips all of this.
                        parent._reloadtable(parent._countvp);
                        b4xpages._settitle(ba,parent,mycod._gettitle(ba,"Выписать",_strvp));
                        parent._b4xtable1._refreshnow();
                        if (true) break;

                    case 83:
                        this.state = 84;
                        if (true) break;

                    case 84:
                        this.state = 97;
                        if (true) break;

                    case 86:
                        this.state = 97;
                        parent._toastmessage._show("Выберите запись в списке !");
                        if (true) break;

                    case 88:
                        this.state = 97;
                        parent._changekolvo();
                        if (true) break;

                    case 90:
                        this.state = 91;
                        // A FlagImage of 0 gives a toast. Otherwise the row's Tovar number and
                        // Наименование are handed to the main page's view page before ViewImage is
                        // shown.
                        _flagimage = (int) (BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"FlagImage")));
                        if (true) break;

                    case 91:
                        this.state = 96;
                        if (_flagimage==0) {
                            this.state = 93;
                        }else {
                            this.state = 95;
                        }if (true) break;

                    case 93:
                        this.state = 96;
                        parent._toastmessage._show("Для товара нет образца !");
                        if (true) break;

                    case 95:
                        this.state = 96;
                        b4xpages._mainpage(ba)._pageviewblob._tovarnumber = (int) (BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Tovar")));
                        b4xpages._mainpage(ba)._pageviewblob._tovarname = BA.ObjectToString(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Наименование"));
                        b4xpages._showpage(ba,"ViewImage");
                        if (true) break;

                    case 96:
                        this.state = 97;
                        if (true) break;

                    case 97:
                        // State 97 is the common end of every branch. Setting -1 stops the loop
                        // through the case -1 return on the next pass.
                        this.state = -1;
                        if (true) break;
                    // Resume states: each stores the value delivered by the awaited event and
                    // continues at the state that examines it.
                    case 98:
                        this.state = 4;
                        _closed = (Boolean) result[0];
                        if (true) break;
                    case 99:
                        this.state = 13;
                        _result = (Integer) result[0];
                        if (true) break;
                    case 100:
                        this.state = 27;
                        _result = (Integer) result[0];
                        if (true) break;
                    case 101:
                        this.state = 57;
                        _result = (Integer) result[0];
                        if (true) break;
                    case 102:
                        this.state = 65;
                        _result = (Integer) result[0];
                        if (true) break;
            }
        }
        }

    }
    /**
     * Edits the quantity of the selected row through one of three dialogs. It then writes the new
     * quantity and sum into the table's data table inside a transaction.
     */
    public static class ResumableSub_ChangeKolvo extends BA.ResumableSub {
        public ResumableSub_ChangeKolvo(brwtload parent) {
            this.parent = parent;
        }
        brwtload parent;
        private int _myresult;
        private int _kk;
        private int _kp;
        private float _price;
        private float _kolvo;
        private int _ves;
        private int _pack;
        private Map _newvalue;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        parent._dialog._title = "Выписать товар ?";
                        parent._dialog._putattop = true;
                        // _myresult starts as Cancel, so state 46 writes nothing unless a dialog
                        // returned Positive.
                        _myresult = parent._xui.DialogResponse_Cancel;
                        _kk = (int) (0);
                        _kp = (int) (0);
                        // Price, quantity, Ves and pack size are read from the selected row by
                        // column name before any dialog opens. The sum written later therefore
                        // uses the price shown when editing began.
                        _price = (float) (BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Цена")));
                        _kolvo = (float) (BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Кол-во")));
                        _ves = (int) (BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Ves")));
                        _pack = (int) (BA.ObjectToNumber(mycod._gettable(ba,parent._b4xtable1,parent._tablerowid,"Ф-ка")));
                        if (true) break;

                    case 1:
                        this.state = 6;
                        // A pack size below 1, including a missing or zero value in that column,
                        // is treated as 1. This keeps the division and modulo in state 29 away
                        // from zero.
                        if (_pack<1) {
                            this.state = 3;
                    }if (true) break;

                    case 3:
                        this.state = 6;
                        _pack = (int) (1);
                        if (true) break;

                    case 6:
                        this.state = 7;
                        if (true) break;

                    case 7:
                        // weight goods ask for kilograms, packed goods for packs and pieces
                        this.state = 46;
                        if (_ves==1) {
                            this.state = 9;
                        }else if (_pack!=1 && parent._flagusepack) {
                            this.state = 29;
                        }else {
                            this.state = 19;
                        }if (true) break;

                    case 9:
                        this.state = 10;
                        parent._input._lbltitle.setText(BA.ObjectToCharSequence("ВЕС В КГ."));
                        parent._input._configurefornumbers(true,false);
                        if (true) break;

                    case 10:
                        this.state = 17;
                        if (_kolvo>0) {
                            this.state = 12;
                        }else {
                            this.state = 14;
                        }if (true) break;

                    case 12:
                        this.state = 17;
                        // Weight keeps up to three decimals, so 1.25 shows as 1.250. A quantity of
                        // 0 or less leaves the field empty.
                        parent._input._text = Common.NumberFormat2((double) (_kolvo),(int) (1),(int) (3),(int) (3),false);
                        if (true) break;

                    case 14:
                        this.state = 17;
                        parent._input._text = "";
                        if (true) break;

                    case 17:
                        this.state = 46;
                        Common.WaitFor("complete", ba, this, (Object)(parent._dialog._showtemplate((Object)(parent._input),"Да","","Нет")));
                        this.state = 86;
                        return;
                    case 19:
                        this.state = 20;
                        // The title shows the pack size, for example КОЛИЧЕСТВО (Ф-КА: 6) when the
                        // pack size is 6, or Ф-КА: 1 when the pack size was raised from 0.
                        parent._input._lbltitle.setText(BA.ObjectToCharSequence("КОЛИЧЕСТВО (Ф-КА: "+BA.NumberToString(_pack)+")"));
                        parent._input._configurefornumbers(false,false);
                        if (true) break;

                    case 20:
                        this.state = 27;
                        if (_kolvo>0) {
                            this.state = 22;
                        }else {
                            this.state = 24;
                        }if (true) break;

                    case 22:
                        this.state = 27;
                        // Whole units without decimals, so 12.0 shows as 12.
                        parent._input._text = Common.NumberFormat2((double) (_kolvo),(int) (1),(int) (0),(int) (0),false);
                        if (true) break;

                    case 24:
                        this.state = 27;
                        parent._input._text = "";
                        if (true) break;

                    case 27:
                        this.state = 46;
                        Common.WaitFor("complete", ba, this, (Object)(parent._dialog._showtemplate((Object)(parent._input),"Да","","Нет")));
                        this.state = 87;
                        return;
                    case 29:
                        this.state = 30;
                        // Both fields are updated with animation turned off before the panel
                        // opens. The hint carries the pack size, such as ФАСОВКА ( 6 ).
                        parent._fieldfirstname._hinttext = "ФАСОВКА ( "+BA.NumberToString(_pack)+" )";
                        parent._fieldfirstname._animationduration = (int) (0);
                        parent._fieldfirstname._update();
                        parent._fieldlastname._animationduration = (int) (0);
                        parent._fieldlastname._update();
                        // The stored quantity is split into whole packs and remaining pieces. For
                        // example, 17 with a pack size of 6 gives 17/6 = 2.83, cast to 2 packs,
                        // and 17 % 6 = 5 pieces.
                        _kk = (int) (_kolvo/(double)_pack);
                        _kp = (int) (_kolvo%_pack);
                        if (true) break;

                    case 30:
                        this.state = 37;
                        if (_kk>0) {
                            this.state = 32;
                        }else {
                            this.state = 34;
                        }if (true) break;

                    case 32:
                        this.state = 37;
                        parent._fieldfirstname._settext(Common.NumberFormat2((double) (_kk),(int) (1),(int) (0),(int) (0),false));
                        if (true) break;

                    case 34:
                        this.state = 37;
                        parent._fieldfirstname._settext("");
                        if (true) break;

                    case 37:
                        this.state = 38;
                        if (true) break;

                    case 38:
                        this.state = 45;
                        if (_kp>0) {
                            this.state = 40;
                        }else {
                            this.state = 42;
                        }if (true) break;

                    case 40:
                        this.state = 45;
                        parent._fieldlastname._settext(Common.NumberFormat2((double) (_kp),(int) (1),(int) (0),(int) (0),false));
                        if (true) break;

                    case 42:
                        this.state = 45;
                        parent._fieldlastname._settext("");
                        if (true) break;

                    case 45:
                        this.state = 46;
                        // The pack panel is shown as a custom dialog. All three dialog paths
                        // resume into state 46 carrying the button result.
                        Common.WaitFor("complete", ba, this, (Object)(parent._dialog._showcustom((Object)(parent._packpanel),"Да","","Нет")));
                        this.state = 88;
                        return;
                    case 46:
                        this.state = 85;
                        if (_myresult==parent._xui.DialogResponse_Positive) {
                            this.state = 48;
                        }if (true) break;

                    case 48:
                        this.state = 49;
                        if (true) break;

                    case 49:
                        this.state = 78;
                        // Repeats the choice made in state 7 to find which controls hold the
                        // answer: the two pack fields for packed goods, otherwise the single input
                        // text.
                        if (_ves!=1 && _pack!=1 && parent._flagusepack) {
                            this.state = 61;
                        }else {
                            this.state = 51;
                        }if (true) break;

                    case 51:
                        this.state = 52;
                        if (true) break;

                    case 52:
                        this.state = 59;
                        // An empty or blank text gives 0, so the row drops out of the next
                        // statement. A text that parseDouble cannot read throws here, before
                        // catchState is set, and so leaves resume.
                        if (parent._input._text.trim().equals("")) {
                            this.state = 54;
                        }else {
                            this.state = 56;
                        }if (true) break;

                    case 54:
                        this.state = 59;
                        _kolvo = (float) (0);
                        if (true) break;

                    case 56:
                        this.state = 59;
                        _kolvo = (float) (Double.parseDouble(parent._input._text));
                        if (true) break;

                    case 59:
                        this.state = 78;
                        if (true) break;

                    case 61:
                        this.state = 62;
                        if (true) break;

                    case 62:
                        this.state = 69;
                        if (parent._fieldfirstname._gettext().trim().equals("")) {
                            this.state = 64;
                        }else {
                            this.state = 66;
                        }if (true) break;

                    case 64:
                        this.state = 69;
                        _kk = (int) (0);
                        if (true) break;

                    case 66:
                        this.state = 69;
                        // Packs and pieces are parsed as doubles and cast to int, so 2.9 becomes
                        // 2.
                        _kk = (int) (Double.parseDouble(parent._fieldfirstname._gettext()));
                        if (true) break;

                    case 69:
                        this.state = 70;
                        if (true) break;

                    case 70:
                        this.state = 77;
                        if (parent._fieldlastname._gettext().trim().equals("")) {
                            this.state = 72;
                        }else {
                            this.state = 74;
                        }if (true) break;

                    case 72:
                        this.state = 77;
                        _kp = (int) (0);
                        if (true) break;

                    case 74:
                        this.state = 77;
                        _kp = (int) (Double.parseDouble(parent._fieldlastname._gettext()));
                        if (true) break;

                    case 77:
                        this.state = 78;
                        // Packs and pieces are joined back into one quantity: 2 packs of 6 plus 5
                        // pieces gives 17. Pieces above the pack size are kept as entered, so 1
                        // pack and 8 pieces gives 14.
                        _kolvo = (float) (_kk*_pack+_kp);
                        if (true) break;

                    case 78:
                        this.state = 79;
                        // The transaction starts before the try region (states 79 to 81), so state
                        // 84 ends it whether the update succeeded or the catch path ran.
                        parent._b4xtable1._sql1.BeginTransaction();
                        if (true) break;

                    case 79:
                        this.state = 84;
                        // From here any exception is routed to state 83 by the catch block at the
                        // bottom of resume.
                        this.catchState = 83;
                    case 81:
                        this.state = 84;
                        this.catchState = 83;
                        _newvalue = new Map();
                        // Сумма is stored as quantity times price, for example 3 × 45.5 = 136.5,
                        // keyed by the columns' SQLIDs. The row to update is matched by rowid
                        // equal to _tablerowid.
                        _newvalue = Common.createMap(new Object[]{(Object)(parent._b4xtable1._getcolumn("Кол-во").SQLID),(Object)(_kolvo),(Object)(parent._b4xtable1._getcolumn("Сумма").SQLID),(Object)(_kolvo*_price)});
                        dbutils._updaterecord2(ba,parent._b4xtable1._sql1,"data",_newvalue,Common.createMap(new Object[]{(Object)("rowid"),(Object)(parent._tablerowid)}));
                        parent._b4xtable1._sql1.TransactionSuccessful();
                        if (true) break;

                    case 83:
                        this.state = 84;
                        this.catchState = 0;
                        // The error is logged and shown. Because TransactionSuccessful was not
                        // reached, EndTransaction in state 84 rolls the update back.
                        Common.LogImpl("04784192",Common.LastException(ba).getMessage(),0);
                        Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка выписки кол-ва !"),ba);
                        if (true) break;

                    case 84:
                        this.state = 85;
                        this.catchState = 0;
                        // Ending the transaction and refreshing happen on both paths, so the table
                        // shows whatever value is stored.
                        parent._b4xtable1._sql1.EndTransaction();
                        parent._b4xtable1._refreshnow();
                        if (true) break;

                    case 85:
                        this.state = -1;
                        if (true) break;
                    case 86:
                        this.state = 46;
                        _myresult = (Integer) result[0];
                        if (true) break;
                    case 87:
                        this.state = 46;
                        _myresult = (Integer) result[0];
                        if (true) break;
                    case 88:
                        this.state = 46;
                        _myresult = (Integer) result[0];
                        if (true) break;
            }
                } catch (Exception e0) {
                    // With catchState 0 the exception is not handled here and leaves resume.
                    // Otherwise it is stored for LastException and execution continues at
                    // catchState.
                    if (catchState == 0) {
                        throw e0;
                    }
                    state = catchState;
                    ba.setLastException(e0);
                }
        }
        }

    }

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// Stores the sender, then handles only B4XPAGE_CREATED here, passing its root view. Any
		// other name returns SubNotFound, leaving the call to the BA's sub table loaded in
		// innerInitialize.
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
			return _b4xpage_created((B4XViewWrapper) args[0]);
		}
		return BA.SubDelegator.SubNotFound;
	}
/**
 * Builds the ordered column list, loads the layout, and sets up the table, selection, dialogs,
 * list template and menu items, then records the root height. The order of the _addlist calls
 * fixes the positions stored in _numzena, _numpack and _numedin.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
_root = _root1;
_toastmessage._initialize(ba,_root);
String _strfield = "";
// SQL expression with the current _client value fixed into the text. Client 0 gives Нет клиента;
// four T2 values summing to 0 give an empty text; otherwise the values are joined, for example "2
// / 0 / 1 / 0". T2 comes from the join in _reloadtable.
_strfield = "CASE \n"+
"\t\t\t\t\t\t\t\t   WHEN "+Common.SmartStringFormatter("",(Object)(_client))+" = 0 THEN 'Нет клиента'\n"+
"\t\t\t\t\t\t\t\t   WHEN (T2.Real_01 + T2.Real_02 + T2.Real_03 + T2.Real_04) = 0 THEN ''\n"+
"\t\t\t\t\t\t\t\t   ELSE T2.Real_01 || ' / ' || T2.Real_02 || ' / ' || T2.Real_03 || ' / ' || T2.Real_04\n"+
"\t\t\t\t\t\t\t\t   END";
_fields.Initialize();
mycod._addlist(ba,_fields,"''","!","ICON",(float) (Common.DipToCurrent((int) (60))),Common.True,(int) (0));
mycod._addlist(ba,_fields,"T1.String250_01","Наименование","FIND",(float) (Common.DipToCurrent((int) (220))),Common.True,(int) (0));
mycod._addlist(ba,_fields,"''","Кол-во","REST",(float) (Common.DipToCurrent((int) (90))),Common.True,(int) (0));
// The index returned for Цена is kept so _reloadtable can switch this field to another Real_NN
// column.
_numzena = mycod._addlist(ba,_fields,"T1.Real_01","Цена","SUMM",(float) (Common.DipToCurrent((int) (90))),Common.True,(int) (0));
mycod._addlist(ba,_fields,"T1.String40_13","Склад","REST",(float) (Common.DipToCurrent((int) (90))),Common.True,(int) (0));
mycod._addlist(ba,_fields,"''","Сумма","SUMM",(float) (Common.DipToCurrent((int) (90))),Common.True,(int) (0));
_numpack = mycod._addlist(ba,_fields,"T1.String40_15","Ф-ка","LONG",(float) (Common.DipToCurrent((int) (60))),Common.True,(int) (0));
_numedin = mycod._addlist(ba,_fields,"T1.String40_01","Ед.","TEXT",(float) (Common.DipToCurrent((int) (50))),Common.True,(int) (0));
mycod._addlist(ba,_fields,"T1.String40_18","Документы","REST",(float) (Common.DipToCurrent((int) (100))),Common.True,(int) (0));
mycod._addlist(ba,_fields,_strfield,"История продаж","TEXT",(float) (Common.DipToCurrent((int) (200))),Common.True,(int) (0));
mycod._addlist(ba,_fields,"T1.String40_14","Отдел","REST",(float) (Common.DipToCurrent((int) (100))),Common.True,(int) (0));
mycod._addlist(ba,_fields,"CASE T1.Byte_08 WHEN 1 THEN 'На реализации'\n"+
"\t\t\t\t\t\t\t\t\t\t      \t   WHEN 2 THEN 'Под заказ'\n"+
"\t\t\t\t\t\t\t\t\t\t\t\t   WHEN 3 THEN 'Под отгрузку'\n"+
"\t\t\t\t\t\t\t\t\t\t\t\t   ELSE '' END","Статус","TEXT",(float) (Common.DipToCurrent((int) (200))),Common.True,(int) (0));
mycod._addlist(ba,_fields,"T1.String40_04","Артикул","FIND",(float) (0),Common.True,(int) (0));
// From here on the columns have width 0 and False. The code reads them by name: Tovar for the
// other pages, Mark in _b4xtable1_dataupdated, TVid and Made in _changefilter, Ves in ChangeKolvo,
// and Status in _addstatement.
mycod._addlist(ba,_fields,"T1.Long_01","Tovar","LONG",(float) (0),Common.False,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_02","TVid","LONG",(float) (0),Common.False,(int) (0));
mycod._addlist(ba,_fields,"T1.Long_03","Made","LONG",(float) (0),Common.False,(int) (0));
mycod._addlist(ba,_fields,"T1.Byte_10","Mark","LONG",(float) (0),Common.False,(int) (0));
mycod._addlist(ba,_fields,"T1.Byte_02","Ves","LONG",(float) (0),Common.False,(int) (0));
mycod._addlist(ba,_fields,"T1.Byte_08","Status","LONG",(float) (0),Common.False,(int) (0));
mycod._addlist(ba,_fields,"T1.Byte_05","FlagImage","LONG",(float) (0),Common.False,(int) (0));
mycod._addlist(ba,_fields,"T1.RecID","RecID","LONG",(float) (0),Common.False,(int) (0));
_root.LoadLayout("Browse02",ba);
// The table is set up from the field list after the layout is loaded. The icon column's width is
// then set to the row height, and _b4xtable1_dataupdated sizes its image views from that width.
mycod._inittable(ba,_b4xtable1,_fields,(int) (2));
((main._mydatatype)_fields.Get((int) (0))).Column.Width = _b4xtable1._rowheight;
_xselections._initialize(ba,_b4xtable1);
// Single-line permanent mode keeps one highlighted row, which _b4xtable1_cellclicked moves to the
// clicked row.
_xselections._setmode(_xselections._mode_single_line_permanent);
_dialog._initialize(ba,_root);
_dialog._overlaycolor = Colors.Transparent;
_dialog._visibleanimationduration = (int) (0);
_input._initialize(ba);
_input._textfield1.SetTextAlignment("CENTER","RIGHT");
Common.LogImpl("04390970","Orientation = "+BA.NumberToString(main._orientation),0);
// The pack dialog panel is created at 300 × 130 dip and filled from the PackDialog layout.
// ChangeKolvo shows it through _dialog._showcustom.
_packpanel = B4XViewWrapper.XUI.CreatePanel(ba,"");
_packpanel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),Common.DipToCurrent((int) (300)),Common.DipToCurrent((int) (130)));
_packpanel.LoadLayout("PackDialog",ba);
_listtemplate._initialize(ba);
// The list template is sized to 90% of the width and 70% of the root height, so a 1000 px root
// gives 700 px. MenuClick resizes it the same way before each use.
_listtemplate._resize(Common.PerXToCurrent((float) (90),ba),(int) (_root.getHeight()*0.7));
_listtemplate._customlistview1._asview().SetLayoutAnimated((int) (0),(int) (0),(int) (0),_listtemplate._mbase.getWidth(),_listtemplate._mbase.getHeight());
((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _listtemplate._customlistview1._designerlabel.getObject())).setFont(B4XViewWrapper.XUI.CreateDefaultFont(26.0F));
b4xpages._settitle(ba,this,"Выписать");
// Each toggle item starts on its off icon. This matches _inttvid and _intmade of 0 and no Склад,
// Документы or Mark condition in _changefilter.
_btntnal = mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnTNal",Common.True,"","Наличие");
_btntnal.Bitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_icodisable.getObject()));
_btnmark = mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnMark",Common.True,"","Отметка");
_btnmark.Bitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_icoflag0.getObject()));
_btntvid = mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnTVid",Common.True,"","Вид товара");
_btntvid.Bitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_icotvid1.getObject()));
_btnmade = mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnMade",Common.True,"","Производитель");
_btnmade.Bitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_icomade1.getObject()));
// These four items hold no state; MenuClick handles them by tag.
mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnPrice",Common.True,"tag.png","Вид цен");
mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnChange",Common.True,"Change.png","Выписать");
mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnDelete",Common.True,"delete.png","Удалить");
mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnPicture",Common.True,"picture.png","Образец");
_saverootheight = _root.getHeight();
return "";
}
/**
 * Acts only when _flagloadtable is set. It chooses the pack and unit columns, matches the _btntnal
 * icon to _sdocum, maps _numbervp to a price type, sets the title and reloads the table.
 */
public String  _b4xpage_appear() throws Exception{
Common.LogImpl("04456449","brwTLoad_Appear (Видимая)",0);
if (_flagloadtable) {
_flagloadtable = Common.False;
String _packset = "";
_packset = mycod._getsetup(ba,"Packaging");
Common.LogImpl("04456456","PackSet = "+_packset,0);
_flagusepack = mycod._getsetup(ba,"UsePack").equals("1");
Common.LogImpl("04456459","FlagUsePack = "+BA.ObjectToString(_flagusepack),0);
// the packaging setup selects which pack size and unit columns are shown
((main._mydatatype)_fields.Get(_numpack)).Field = "CASE WHEN T1.Byte_02 = 1 THEN '1'    ELSE T1.String40_15 END";
((main._mydatatype)_fields.Get(_numedin)).Field = "CASE WHEN T1.Byte_02 = 1 THEN 'КГ.'  ELSE T1.String40_01 END";
// Packaging "2" selects String40_16 and String40_02, "3" selects String40_17 and String40_03, and
// any other value keeps String40_15 and String40_01 set just above. Rows with Byte_02 = 1 always
// show 1 and КГ.
switch (BA.switchObjectToInt(_packset,"2","3")) {
case 0:
((main._mydatatype)_fields.Get(_numpack)).Field = "CASE WHEN T1.Byte_02 = 1 THEN '1'    ELSE T1.String40_16 END";
((main._mydatatype)_fields.Get(_numedin)).Field = "CASE WHEN T1.Byte_02 = 1 THEN 'КГ.'  ELSE T1.String40_02 END";
break;
case 1:
((main._mydatatype)_fields.Get(_numpack)).Field = "CASE WHEN T1.Byte_02 = 1 THEN '1'    ELSE T1.String40_17 END";
((main._mydatatype)_fields.Get(_numedin)).Field = "CASE WHEN T1.Byte_02 = 1 THEN 'КГ.'  ELSE T1.String40_03 END";
break;
}
;
// While the availability filter is on, its icon follows _sdocum: true shows _icorball and false
// shows _icoenable. The off icon is left unchanged.
if ((_btntnal.Bitmap).equals((_icoenable.getObject())) && _sdocum) {
mycod._changebuttonico(ba,_btntnal,_icorball);
 }else if((_btntnal.Bitmap).equals((_icorball.getObject())) && Common.Not(_sdocum)) {
mycod._changebuttonico(ba,_btntnal,_icoenable);
 };
// The price type is looked up from _numbervp, and a result outside 1..20 becomes 1. The title
// shows it as two digits with its name, so type 5 gives "05. " followed by the name.
_countvp = (int) (Double.parseDouble(mycod._getref(ba,"MobileTable",(int) (6),"Long_02",_numbervp,"Long_03",true)));
if (Common.Not(mycod._inrange(ba,_countvp,(int) (1),(int) (20)))) {
_countvp = (int) (1);};
b4xpages._settitle(ba,this,mycod._gettitle(ba,"Выписать",Common.NumberFormat(_countvp,(int) (2),(int) (0))+". "+BA.ObjectToString(mycod._getref(ba,"MobileTable",(int) (6),"Long_03",_countvp,"String120_01",false))));
_reloadtable(_countvp);
 };
// Runs on every appearance, whether or not the table was reloaded.
_response = (int) (0);
return "";
}
/**
 * Starts the close-request state machine, which finishes in its first resume, and wraps it so the
 * caller can wait for its result.
 */
public Common.ResumableSubWrapper  _b4xpage_closerequest() throws Exception{
ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Acts only after a close request. It closes an open dialog, restores the layout height, saves the
 * statement, and writes the price type back into _numbervp through the reverse lookup from Long_03
 * to Long_02.
 */
public String  _b4xpage_disappear() throws Exception{
Common.LogImpl("04587521","brwTLoad_Disappear (Невидимая)",0);
if (_flagclosepage) {
_flagclosepage = Common.False;
if (_dialog._getvisible()) {
_dialog._close(_xui.DialogResponse_Cancel);};
if (_root.getHeight()!=_saverootheight) {
_ime_heightchanged(_saverootheight,_root.getHeight());};
// A successful save sets _response to the document number.
if (_addstatement()) {
_response = _documentnumber;};
_numbervp = (int) (Double.parseDouble(mycod._getref(ba,"MobileTable",(int) (6),"Long_03",_countvp,"Long_02",true)));
 };
return "";
}
public void  _b4xpage_menuclick(String _tag) throws Exception{
ResumableSub_B4XPage_MenuClick rsub = new ResumableSub_B4XPage_MenuClick(this,_tag);
rsub.resume(ba, null);
}
/**
 * Moves the selection to the clicked row, then treats a second click within 300 ms as a double
 * click. A double click on Наименование opens FormTovar for the row's product; on any other column
 * it opens the quantity editor.
 */
public String  _b4xtable1_cellclicked(String _columnid,long _rowid) throws Exception{
// The row id is narrowed to int, and the selection is updated only when the row changes.
if (_tablerowid!=_rowid) {
_xselections._cellclicked(_columnid,_rowid);
_tablerowid = (int) (_rowid);
 };
if (_tablerowid>0) {
// a second click within 300 ms counts as a double click
if (DateTime.getNow()-_lastclick<300) {
// The layout height is restored before leaving for the product form.
if ((_columnid).equals("Наименование")) {
if (_root.getHeight()!=_saverootheight) {
_ime_heightchanged(_saverootheight,_root.getHeight());};
b4xpages._mainpage(ba)._pageformtovar._tovarnumber = (int) (BA.ObjectToNumber(mycod._gettable(ba,_b4xtable1,_tablerowid,"Tovar")));
b4xpages._mainpage(ba)._pageformtovar._request = "Просмотр";
b4xpages._showpage(ba,"FormTovar");
 }else {
_changekolvo();
 };
 };
 };
// _lastclick is updated on every click, not just on double clicks. Clicks at 0, 250 and 500 ms
// make both later clicks double clicks, and two clicks on different rows within 300 ms also count.
_lastclick = DateTime.getNow();
return "";
}
/**
 * Draws the mark flags in the icon column for the visible rows. It then shows the paging buttons
 * according to the tags of the table's next and back labels and refreshes the selection highlight.
 */
public String  _b4xtable1_dataupdated() throws Exception{
main._mydatatype _layout1 = null;
int _i = 0;
B4XViewWrapper _cell = null;
ImageViewWrapper _mask = null;
long _rowid = 0L;
int _flag = 0;
B4XViewWrapper _cellmark = null;
B4XViewWrapper _vll = null;
String _flagname = "";
_layout1 = (main._mydatatype)(_fields.Get(0));
if (Common.Not(_initimages)) {
_initimages = Common.True;
// each cell of the first column gets an image view for the mark flag
{
final int limit8 = (int) (_layout1.Column.CellsLayouts.getSize()-1);
// Index 0 of CellsLayouts is skipped, so visible row i uses cell i+1. This runs only
// once, because the added views stay in the cells across pages.
for (_i = (int) (1); _i <= limit8; _i++) {
_cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _layout1.Column.CellsLayouts.Get(_i));
_mask = new ImageViewWrapper();
_mask.Initialize(ba,"");
// Each image view fills its cell with a 5 dip margin on every side, so its width is the column
// width minus 10 dip and its height the row height minus 10 dip.
_cell.AddView((android.view.View)(_mask.getObject()),Common.DipToCurrent((int) (5)),Common.DipToCurrent((int) (5)),_layout1.Column.Width-Common.DipToCurrent((int) (10)),_b4xtable1._rowheight-Common.DipToCurrent((int) (10)));
 }
};
 };
mycod._setalignment(ba,_b4xtable1,_fields);
{
final int limit18 = (int) (_b4xtable1._visiblerowids.getSize()-1);
for (_i = (int) (0); _i <= limit18; _i++) {
_rowid = BA.ObjectToLongNumber(_b4xtable1._visiblerowids.Get(_i));
// Visible row i is drawn in cell i+1, matching the loop above. GetView(1) takes the cell's second
// child, which is used as the flag image view.
_cellmark = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _layout1.Column.CellsLayouts.Get((int) (_i+1)));
_vll = _cellmark.GetView((int) (1));
// Rows with id 0 or less are empty slots and have their bitmap cleared, so no flag from an earlier
// page stays visible.
if (_rowid>0) {
_flag = (int) (BA.ObjectToNumber(_b4xtable1._getrow(_rowid).Get("Mark")));
if (_flag==0) {
_vll.SetBitmap((Bitmap)(Common.Null));}
else {
// Mark values map to assets: 2 gives Flag3.png, 3 gives Flag1.png, 4 gives Flag4.png, and any
// other nonzero value, such as 1 or 5, gives Flag2.png. Each image is scaled to the view's size.
_flagname = _flag==2 ? "Flag3.png" : _flag==3 ? "Flag1.png" : _flag==4 ? "Flag4.png" : "Flag2.png";
_vll.SetBitmap(B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(),_flagname,_vll.getWidth(),_vll.getHeight(),true).getObject());
 };
 }else {
_vll.SetBitmap((Bitmap)(Common.Null));
 }
;
 }
};
_btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
_btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
_xselections._refresh();
return "";
}
/**
 * The button is visible only while the tag of the table's next label reads true, as set in
 * _b4xtable1_dataupdated.
 */
public String  _btnnext_click() throws Exception{
_b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()+1);
return "";
}
/**
 * The button is visible only while the tag of the table's back label reads true.
 */
public String  _btnprev_click() throws Exception{
_b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()-1);
return "";
}
/**
 * Builds a filter from up to four conditions joined with " and ": TVid and Made when above 0, a
 * non-empty Склад or Документы depending on the _itemnal icon, and Mark above 0 when _itemmark
 * shows _icoflag1. For example, tvid 3, made 0, _icoenable and _icoflag0 give "<TVid SQLID> = 3
 * and <Склад SQLID> <> """.
 */
public String  _changefilter(int _tvid,int _made,b4xpagesmanager._b4amenuitem _itemnal,b4xpagesmanager._b4amenuitem _itemmark) throws Exception{
String _fltr = "";
if (_tvid>0) {
_fltr = Common.SmartStringFormatter("",(Object)(_b4xtable1._getcolumn("TVid").SQLID))+" = "+Common.SmartStringFormatter("",(Object)(_tvid));};
if (_made>0) {
// The separator is added only when a condition already precedes it, so the first condition has no
// leading " and ".
if (_fltr.equals("")==Common.False) {
_fltr = _fltr+" and ";};
_fltr = _fltr+Common.SmartStringFormatter("",(Object)(_b4xtable1._getcolumn("Made").SQLID))+" = "+Common.SmartStringFormatter("",(Object)(_made));
 };
// The icon passed in decides the condition: _icoenable requires Склад, _icorball requires
// Документы, and any other icon adds nothing.
if ((_itemnal.Bitmap).equals((_icoenable.getObject()))) {
if (_fltr.equals("")==Common.False) {
_fltr = _fltr+" and ";};
_fltr = _fltr+Common.SmartStringFormatter("",(Object)(_b4xtable1._getcolumn("Склад").SQLID))+" <> \"\"";
 }else if ((_itemnal.Bitmap).equals((_icorball.getObject()))) {
if (_fltr.equals("")==Common.False) {
_fltr = _fltr+" and ";};
_fltr = _fltr+Common.SmartStringFormatter("",(Object)(_b4xtable1._getcolumn("Документы").SQLID))+" <> \"\"";
 }
;
if ((_itemmark.Bitmap).equals((_icoflag1.getObject()))) {
if (_fltr.equals("")==Common.False) {
_fltr = _fltr+" and ";};
_fltr = _fltr+Common.SmartStringFormatter("",(Object)(_b4xtable1._getcolumn("Mark").SQLID))+" > 0";
 };
Common.LogImpl("04980764","Filtr = "+_fltr,0);
// An empty filter clears the data view, so every row shows again.
if (_fltr.equals("")) {
_b4xtable1._cleardataview();}
else {
_b4xtable1._createdataview(_fltr);};
return "";
}
public void  _changekolvo() throws Exception{
ResumableSub_ChangeKolvo rsub = new ResumableSub_ChangeKolvo(this);
rsub.resume(ba, null);
}
/**
 * Sets the starting value of every field. The icons are loaded here from the assets at 50 dip
 * square and serve both as menu images and as toggle state, compared with equals against the
 * button bitmaps.
 */
public String  _class_globals() throws Exception{
_root = new B4XViewWrapper();
_xui = new B4XViewWrapper.XUI();
_toastmessage = new bctoast();
_dialog = new b4xdialog();
_input = new b4xinputtemplate();
_packpanel = new B4XViewWrapper();
_fieldfirstname = new b4xfloattextfield();
_fieldlastname = new b4xfloattextfield();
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
_icomade1 = Common.LoadBitmapResize(File.getDirAssets(),"made1.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_icomade2 = new CanvasWrapper.BitmapWrapper();
_icomade2 = Common.LoadBitmapResize(File.getDirAssets(),"made2.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_intmade = (int) (0);
_btntvid = new b4xpagesmanager._b4amenuitem();
_icotvid1 = new CanvasWrapper.BitmapWrapper();
_icotvid1 = Common.LoadBitmapResize(File.getDirAssets(),"TVid1.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_icotvid2 = new CanvasWrapper.BitmapWrapper();
_icotvid2 = Common.LoadBitmapResize(File.getDirAssets(),"TVid2.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_inttvid = (int) (0);
_btnmark = new b4xpagesmanager._b4amenuitem();
_icoflag0 = new CanvasWrapper.BitmapWrapper();
_icoflag0 = Common.LoadBitmapResize(File.getDirAssets(),"Flag0.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_icoflag1 = new CanvasWrapper.BitmapWrapper();
_icoflag1 = Common.LoadBitmapResize(File.getDirAssets(),"Flag9.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_btntnal = new b4xpagesmanager._b4amenuitem();
_icoenable = new CanvasWrapper.BitmapWrapper();
_icoenable = Common.LoadBitmapResize(File.getDirAssets(),"Enable.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_icodisable = new CanvasWrapper.BitmapWrapper();
_icodisable = Common.LoadBitmapResize(File.getDirAssets(),"Disable.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_icorball = new CanvasWrapper.BitmapWrapper();
_icorball = Common.LoadBitmapResize(File.getDirAssets(),"RBall.png",Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (50)),Common.True);
_flagclosepage = false;
_fields = new List();
// _tablerowid starts at 1 rather than 0, and _countvp starts at 1, the lowest valid price type.
_tablerowid = (int) (1);
_listtemplate = new b4xlisttemplate();
_mapreference = new Map();
_flagloadtable = false;
_documentnumber = 0;
_response = 0;
_client = 0;
_sdocum = Common.False;
_numbervp = 0;
_countvp = (int) (1);
_initimages = false;
_lastclick = 0L;
_flagusepack = false;
return "";
}
/**
 * Zeroes Кол-во and Сумма in every row of the data table with a positive quantity, then redraws.
 * Nothing is written to MobileTable.
 */
public String  _clearkolvointable() throws Exception{
_b4xtable1._sql1.ExecNonQuery("UPDATE data SET "+_b4xtable1._getcolumn("Кол-во").SQLID+" = 0, "+_b4xtable1._getcolumn("Сумма").SQLID+" = 0 WHERE "+_b4xtable1._getcolumn("Кол-во").SQLID+" > 0");
_b4xtable1._refreshnow();
return "";
}
/**
 * Undoes a root height change. Callers pass the saved height as the old value and the current
 * height as the new one.
 */
public String  _ime_heightchanged(int _oldheight,int _newheight) throws Exception{
int _dif = 0;
// Returns without change if the table is not initialized yet or the root already has the old
// height.
if (_b4xtable1.IsInitialized()!=Common.True) {
if (true) return "";};
if (_root.getHeight()==_oldheight) {
if (true) return "";};
// move the paging buttons and shrink the table by the keyboard height change
_dif = (int) (_newheight-_oldheight);
_btnprev.setTop(_btnprev.getTop()-_dif);
_btnnext.setTop(_btnnext.getTop()-_dif);
_b4xtable1._mbase.setHeight(_b4xtable1._mbase.getHeight()-_dif);
_b4xtable1._refreshnow();
// The root is set back to the old height, so the callers' height checks stop triggering until it
// changes again.
_root.setHeight(_oldheight);
return "";
}
/**
 * Sets up the BA and the field values, then returns this instance.
 */
public Object  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return this;}
public String  _reloadtable(int _fcountvp) throws Exception{
// The price column is chosen by number: price kind 5 selects T1.Real_05. Any value outside 1..20
// falls back to 1, giving T1.Real_01.
int _vp = Common.Not(mycod._inrange(ba,_fcountvp,(int) (1),(int) (20))) ? 1 : _fcountvp;
((main._mydatatype)_fields.Get(_numzena)).Field = "T1.Real_"+Common.NumberFormat(_vp,(int) (2),(int) (0));
// The query takes T1 rows with File 9 and left-joins the T2 rows of the same product that have
// File 10 and Long_01 equal to _client, the only parameter. It orders by the second column. The
// returned row id becomes the selected row.
_tablerowid = mycod._showtable(ba,"MobileTable",_b4xtable1,_xselections,_fields,_tablerowid,""," LEFT OUTER JOIN MobileTable As T2 On (T1.Long_01 = T2.Long_02 and T2.File = 10 and T2.Long_01 = ?) WHERE (T1.File = 9) ORDER BY 2",new String[]{BA.NumberToString(_client)});
// The filter is applied again after the reload, so the current TVid, Made, availability and mark
// toggles still hold.
_changefilter(_inttvid,_intmade,_btntnal,_btnmark);
return "";
}
/**
 * Copies every data row whose Кол-во, cast to REAL, is above 0 into MobileTable as a new row tied
 * to _documentnumber, inside one transaction on main._sql1. It then zeroes the quantities and
 * returns true only when the insert committed.
 */
public boolean  _addstatement() throws Exception{
SQL.ResultSetWrapper _rset = null;
float _summa = 0f;
Map _item = null;
List _newdata = null;
boolean _saved = false;
_newdata = new List();
_newdata.Initialize();
_rset = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), _b4xtable1._sql1.ExecQuery("SELECT * FROM data WHERE CAST("+_b4xtable1._getcolumn("Кол-во").SQLID+" As REAL) > 0"));
if (_rset.getRowCount()>0) {
while (_rset.NextRow()) {
// The sum is quantity times price read as doubles, so 2.5 × 120 = 300, and it is stored as
// Real_03. Quantity and price themselves are copied as strings.
_summa = (float) (_rset.GetDouble(_b4xtable1._getcolumn("Кол-во").SQLID)*_rset.GetDouble(_b4xtable1._getcolumn("Цена").SQLID));
// Each row gets fixed File, Item and Byte_40 values, with the source columns mapped to MobileTable
// columns and Long_01 linking it to the document.
_item = Common.createMap(new Object[]{(Object)("File"),(Object)(202),(Object)("Item"),(Object)(1),(Object)("Byte_40"),(Object)(1)});
_item.Put((Object)("String250_01"),(Object)(_rset.GetString(_b4xtable1._getcolumn("Наименование").SQLID)));
_item.Put((Object)("String40_01"),(Object)(_rset.GetString(_b4xtable1._getcolumn("Ед.").SQLID)));
_item.Put((Object)("Real_01"),(Object)(_rset.GetString(_b4xtable1._getcolumn("Кол-во").SQLID)));
_item.Put((Object)("Real_02"),(Object)(_rset.GetString(_b4xtable1._getcolumn("Цена").SQLID)));
_item.Put((Object)("Real_03"),(Object)(_summa));
_item.Put((Object)("String40_04"),(Object)(_rset.GetString(_b4xtable1._getcolumn("Артикул").SQLID)));
_item.Put((Object)("Long_01"),(Object)(_documentnumber));
_item.Put((Object)("Long_04"),(Object)(_rset.GetString(_b4xtable1._getcolumn("Tovar").SQLID)));
_item.Put((Object)("Byte_04"),(Object)(_rset.GetString(_b4xtable1._getcolumn("Ves").SQLID)));
_item.Put((Object)("Byte_08"),(Object)(_rset.GetString(_b4xtable1._getcolumn("Status").SQLID)));
_newdata.Add((Object)(_item.getObject()));
 }
;
if (_newdata.getSize()>0) {
main._sql1.BeginTransaction();
// On failure the error is logged and shown, and _saved stays false. EndTransaction then discards
// the inserts, because TransactionSuccessful was not reached.
try {
dbutils._insertmaps(ba,main._sql1,"MobileTable",_newdata);
main._sql1.TransactionSuccessful();
_toastmessage._show("Выписка сохранена в содержание !");
_saved = true;
 }
       catch (Exception e155) {
			ba.setLastException(e155);
Common.LogImpl("04915243",Common.LastException(ba).getMessage(),0);
Common.MsgboxAsync(BA.ObjectToCharSequence(Common.LastException(ba).getMessage()),BA.ObjectToCharSequence("Ошибка записи выписки !"),ba);
 };
main._sql1.EndTransaction();
 }else {
Common.LogImpl("04915249","Нет строк для добавления !",0);
 };
// Quantities are zeroed after any insert attempt, including a failed one, so the table holds no
// quantities afterwards either way.
_clearkolvointable();
 }else {
Common.LogImpl("04915254","Нет выписки товара !",0);
 };
// The result set is closed on both branches before the result is returned.
_rset.Close();
return _saved;
}
/**
 * Empty handlers named after the events the resumable subs wait for, complete and msgbox_result.
 * The values themselves reach the subs through resume.
 */
public void _complete(boolean _value) throws Exception {}
public void _msgbox_result(int _result) throws Exception {}
}
