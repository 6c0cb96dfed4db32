/*
 * Shows a paged, single-selection table of MobileTable records with File 202 whose Long_04 matches
 * _tovarnumber, joined to File 201 and File 4 records, with a sum and a count below it.
 * _b4xpage_created builds the column list in _fields, loads the layout and sets up the table.
 * _b4xpage_appear reloads the rows only when _flagloadtable is set, then recomputes the totals
 * through _calcitog. Two quick clicks on a row, or the menu item, read the Client column of the
 * selected row and open FormClient. If the on-screen keyboard changed the root height,
 * _ime_heightchanged puts the saved layout back before the page is left.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

/**
 * Event subs are found through the method table in htSubs. callSub dispatches only B4XPAGE_CREATED
 * directly.
 */
public class brwmove
    extends B4AClass.ImplB4AClass
    implements BA.SubDelegator
{

    /**
     * Method table shared by all instances. The first instance's innerInitialize fills it once,
     * and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;

    public Common __c = null;

    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;

    public bctoast _toastmessage = null;
    public b4xtable _b4xtable1 = null;
    public b4xtableselections _xselections = null;
    public ButtonWrapper _btnprev = null;
    public ButtonWrapper _btnnext = null;
    /**
     * Root height captured at the end of _b4xpage_created. It is the baseline for undoing
     * keyboard-driven resizes.
     */
    public int _saverootheight = 0;
    /**
     * Time in ms of the previous cell click. The current time is compared against it to detect a
     * second click within 300 ms.
     */
    public long _lastclick = 0L;
    public B4XViewWrapper _label1 = null;
    public B4XViewWrapper _count1 = null;
    public B4XViewWrapper _itog1 = null;
    /**
     * Set by the close request and consumed by _b4xpage_disappear, so the height restore there
     * runs only when the page is closing.
     */
    public boolean _flagclosepage = false;
    /**
     * Column specs built in _b4xpage_created and shared by _inittable, _showtable and
     * _setalignment. Their SQL expressions rely on the T1/T2/T3 aliases of the join in
     * _b4xpage_appear.
     */
    public List _fields = null;
    /**
     * Selected row id, where 0 blocks menu actions. It starts at 1 and is replaced by whatever
     * _showtable returns.
     */
    public int _tablerowid = 0;
    /**
     * Product number bound as the ? parameter of both the table query and the totals query.
     */
    public int _tovarnumber = 0;
    public String _tovarname = "";
    /**
     * When true, the next appear reloads the table. It is cleared there before loading.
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

    /**
     * Creates the BA only once per instance and loads the method table only for the first
     * instance. It then applies field defaults through class_globals, by reflection in shell mode
     * and by a raised event otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.brwmove");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }

        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", ru.valrobex.delivery.brwmove.class)
                    .invoke(this, new Object[] {null});
        }
        else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public String _b4xpage_appear() throws Exception {
        Common.LogImpl("05570561", "brwMove_Appear (Видимая)", 0);
        _b4xpages._settitle(ba,this,_tovarname);
        if (_flagloadtable) {
            // Cleared before loading, so the table is queried once per request rather than on
            // every return to the page.
            _flagloadtable = false;
            Common.LogImpl("05570566", "TovarNumber = " + BA.NumberToString(_tovarnumber), 0);
            // _showtable receives the current row id, and its return value becomes the new
            // selection.
            _tablerowid = mycod._showtable(
                    ba,
                    "MobileTable",
                    _b4xtable1,
                    _xselections,
                    _fields,
                    _tablerowid,
                    "",
                    " LEFT OUTER JOIN MobileTable As T2 On (T2.Long_01 = T1.Long_01 and T2.File = 201) LEFT OUTER JOIN MobileTable As T3 On (T3.Long_01 = T2.Long_07 and T3.File = 4) WHERE (T1.File = 202) And (T1.Long_04 = ?) ORDER BY 1",
                    new String[] { BA.NumberToString(_tovarnumber) });
             // Totals are recomputed only together with a reload.
             _calcitog();
        };
        return "";
    }

    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        // The resumable sub finishes inside its first resume call, so the returned wrapper already
        // holds true and the page is allowed to close.
        ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        public ResumableSub_B4XPage_CloseRequest(ru.valrobex.delivery.brwmove parent) {
            this.parent = parent;
        }
        ru.valrobex.delivery.brwmove parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        state = -1;
                        // Marks the pending close for _b4xpage_disappear before returning true.
                        parent._flagclosepage = true;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                }
            }
        }
    }
    /**
     * Order matters here. _fields is filled before _inittable reads it, and the layout is loaded
     * before the table, buttons and labels are used. Selections are bound only after the table is
     * initialized.
     */
    public String _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        _toastmessage._initialize(ba,_root);
        _fields.Initialize();
        mycod._addlist(ba,_fields,"T2.Long_04","№","LONG",Common.DipToCurrent(102),Common.True,0);
        mycod._addlist(ba,_fields,"T2.String40_06","Дата","DATE",Common.DipToCurrent(100),Common.True,0);
        mycod._addlist(ba,_fields,"T1.Real_01","Кол-во","REST",Common.DipToCurrent(100),Common.True,0);
        mycod._addlist(ba,_fields,"CASE T1.Byte_04 WHEN 1 THEN 'КГ.' ELSE T1.String40_01 END","Ед.","TEXT",Common.DipToCurrent(50),Common.True,0);
        mycod._addlist(ba,_fields,"T1.Real_02","Цена","SUMM",Common.DipToCurrent(100),Common.True,0);
        mycod._addlist(ba,_fields,"T1.Real_03","Сумма","SUMM",Common.DipToCurrent(100),Common.True,0);
        mycod._addlist(ba,_fields,"CASE\n" +
"\t\t\t\t\t\t\t\t\tWHEN T2.Long_08 = 0 THEN 'Оплата'\n" +
"\t\t\t\t\t\t\t\t\tWHEN T2.Byte_04 = 1 THEN 'Заказ'\n" +
"\t\t\t\t\t\t\t\t\tWHEN T2.Byte_05 = 2 THEN 'Возврат'\n" +
"\t\t\t\t\t\t\t\t\t\t\t\t\t\tELSE 'Продажа'\n" +
"\t\t\t\t\t\t\t\t\tEND","Статус","TEXT",Common.DipToCurrent(100),Common.True,0);
        mycod._addlist(ba,_fields,"T3.String250_01","Контрагент","FIND",(float) (0),Common.True,0);
        // The Shet and Client columns are passed False, unlike the rest. Client holds the client
        // number that the menu and the double click read through _gettable.
        mycod._addlist(ba,_fields,"T1.Long_01","Shet","LONG",(float) (0),Common.False,0);
        mycod._addlist(ba,_fields,"T2.Long_07","Client","LONG",(float) (0),Common.False,0);
        _root.LoadLayout("brwSpisok",ba);
        mycod._inittable(ba,_b4xtable1,_fields,0);
        _xselections._initialize(ba,_b4xtable1);
        _xselections._setmode(_xselections._mode_single_line_permanent);
        _b4xpages._settitle(ba,this,_tovarname);
        mycod._addmenu(ba,(B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), this),"btnClient",Common.True,"client1.png","Клиент");
        // Taken once everything is laid out, before any keyboard can resize the root.
        _saverootheight = _root.getHeight();
        return "";
    }

    public String _b4xpage_disappear() throws Exception {
        Common.LogImpl("05636097", "brwMove_Disappear (Невидимая)", 0);
        // Only on close is the root put back to its saved height, so the next appearance does not
        // start with a shifted layout.
        if (_flagclosepage) {
            if (_root.getHeight() != _saverootheight) {
                _ime_heightchanged(_saverootheight,_root.getHeight());
            };
            _flagclosepage = false;
        };
        return "";
    }

    public String _b4xpage_menuclick(String _tag) throws Exception {
        Common.LogImpl("05767169", _tag, 0);
        // The height is restored before any check, so the layout is right even when the action is
        // refused.
        if (_root.getHeight() != _saverootheight) {
            _ime_heightchanged(_saverootheight,_root.getHeight());
        };
        // With no selected row, the action stops with a toast.
        if (_tablerowid == 0) {
            _toastmessage._show("Выберите запись в списке !");
            return "";
        };
        // Only the btnClient tag is handled. Any other tag shows a toast instead.
        switch (BA.switchObjectToInt(_tag,"btnClient")) {
            case 0: {
                _b4xpages._mainpage(ba)._pageformclient._clientnumber = (int) (BA.ObjectToNumber(_mycod._gettable(ba,_b4xtable1,_tablerowid,"Client")));
                _b4xpages._mainpage(ba)._pageformclient._request = "Просмотр";
                _b4xpages._showpage(ba,"FormClient");
                break; }
            default: {
                _toastmessage._show("Неизвестная операция ...");
                break; }
        }
        return "";
    }

    public String _b4xtable1_cellclicked(String _columnid,long _rowid) throws Exception {
        // A click on a new row moves the permanent selection and stores its id. Clicks on the row
        // already selected skip this.
        if (_tablerowid != _rowid) {
            _xselections._cellclicked(_columnid,_rowid);
            _tablerowid = (int) _rowid;
        };
        if (_tablerowid > 0) {
            // a second click within 300 ms opens the client card
            if (Common.DateTime.getNow()-_lastclick<300) {
                if (_root.getHeight() != _saverootheight) {
                    _ime_heightchanged(_saverootheight,_root.getHeight());
                };
                _b4xpages._mainpage(ba)._pageformclient._clientnumber = (int) (BA.ObjectToNumber(_mycod._gettable(ba,_b4xtable1,_tablerowid,"Client")));
                _b4xpages._mainpage(ba)._pageformclient._request = "Просмотр";
                _b4xpages._showpage(ba,"FormClient");
            };
        };
        // Stored after the check, so the comparison above always uses the previous click.
        _lastclick = Common.DateTime.getNow();
        return "";
    }

    public String _b4xtable1_dataupdated() throws Exception {
        _mycod._setalignment(ba,_b4xtable1,_fields);
        // The table's next and back labels carry a boolean tag saying whether that page exists,
        // and the custom buttons mirror it.
        _btnnext.setVisible(BA.ObjectToBoolean(_b4xtable1._lblnext.getTag()));
        _btnprev.setVisible(BA.ObjectToBoolean(_b4xtable1._lblback.getTag()));
        // Refreshed after each data change so the highlight matches the rows now shown.
        _xselections._refresh();
        return "";
    }

    public String _btnnext_click() throws Exception {
        // There is no bounds check here. _b4xtable1_dataupdated hides the button when no such page
        // exists.
        _b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()+1);
        return "";
    }

    public String _btnprev_click() throws Exception {
        _b4xtable1._setcurrentpage(_b4xtable1._getcurrentpage()-1);
        return "";
    }

    /**
     * Sums Real_01 and counts rows for the product, but only rows with a positive Real_01. The
     * count can therefore be lower than the number of rows the table shows.
     */
    public String _calcitog() throws Exception {
        Map _ret = new Map();
        int _k;
        float _summ;

        _summ = 0f;
        _ret = dbutils._executemap(ba,main._sql1,"SELECT Sum(Real_01), Count(*) FROM MobileTable WHERE File = 202 And Real_01 > 0 And Long_04 = ?",new String[]{BA.NumberToString(_tovarnumber)});
        // An uninitialized map means there was no result row, and both totals fall back to 0.
        if (_ret.IsInitialized()) {
            // SUM over no matching rows yields NULL, which leaves _summ at 0, while Count(*) gives
            // 0.
            if (_ret.GetValueAt(0)!= null ) {
                 _summ = (float) (BA.ObjectToNumber(_ret.GetValueAt(0)));
            };
            if (_ret.GetValueAt(1)!= null ) {
               _k = (int) (BA.ObjectToNumber(_ret.GetValueAt(1)));
            }
            else {
                 _k = 0;
            }
        }
        else {
             _k = 0;
        };
        // Shown with exactly three decimals and grouping, so 1234.5 appears as 1,234.500.
        _itog1.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_summ,1,3,3,Common.True)));
        // The count is shown with no decimals.
        _count1.setText(BA.ObjectToCharSequence(Common.NumberFormat(_k,1,0)));
        return "";
    }

    /**
     * Sets defaults for every field. It runs from innerInitialize, before the page is created.
     */
    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _toastmessage = new bctoast();
        _b4xtable1 = new b4xtable();
        _xselections = new b4xtableselections();
        _btnprev = new ButtonWrapper();
        _btnnext = new ButtonWrapper();
        _saverootheight = 0;
        _lastclick = 0L;
        _label1 = new B4XViewWrapper();
        _count1 = new B4XViewWrapper();
        _itog1 = new B4XViewWrapper();
        _flagclosepage = false;
        _fields = new List();
        _tablerowid = 1;
        _tovarnumber = 0;
        _tovarname = "";
        _flagloadtable = false;
        return "";
    }

    /**
     * Moves the footer labels and buttons by the opposite of the height change and resizes the
     * table body by the same amount. It then sets the root back to _oldheight. Called as (800,
     * 500), delta is -300, so each control's top grows by 300, the table grows by 300 and the root
     * returns to 800.
     */
    public String _ime_heightchanged(int _oldheight,int _newheight) throws Exception {
        if (_b4xtable1.IsInitialized()) {
            // Nothing changes when the root already has _oldheight, so a repeated call leaves the
            // layout as it is.
            if (_root.getHeight() != _oldheight) {
                int _delta = _newheight-_oldheight;
                _label1.setTop(_label1.getTop()-_delta);
                _count1.setTop(_count1.getTop()-_delta);
                _itog1.setTop(_itog1.getTop()-_delta);
                _btnprev.setTop(_btnprev.getTop()-_delta);
                _btnnext.setTop(_btnnext.getTop()-_delta);
                _b4xtable1._mbase.setHeight(_b4xtable1._mbase.getHeight()-_delta);
                // Redraws the rows to fit the new table height.
                _b4xtable1._refreshnow();
                _root.setHeight(_oldheight);
            };
        };
        return "";
    }

    /**
     * Must be called before use, and returns the same instance.
     */
    public Object _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return this;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender for the sub before dispatching. Any name other than B4XPAGE_CREATED
        // returns SubNotFound.
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }
}
