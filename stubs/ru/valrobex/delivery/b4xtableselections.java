// Stand-in for the B4X library class B4XTableSelections (XUI Views): written from its callers in this app.
package ru.valrobex.delivery;

import android.view.View;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class b4xtableselections extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xtableselections");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4xtableselections.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public b4xtable _mtable = null;
public int _mode_single_line_permanent = 0;
public int _mode_single_cell_permanent = 0;
public int _mode = 0;
public long _selectedrowid = 0L;
public String _selectedcolumnid = "";
public int _selectioncolor = 0;

public String  _class_globals() throws Exception{
_mtable = null;
_mode_single_line_permanent = 1;
_mode_single_cell_permanent = 2;
_mode = _mode_single_line_permanent;
_selectedrowid = 0L;
_selectedcolumnid = "";
_selectioncolor = 0xFF9FD3F5;
return "";
}
public String  _initialize(BA _ba,b4xtable _table) throws Exception{
innerInitialize(_ba);
_mtable = _table;
return "";
}
public String  _setmode(int _newmode) throws Exception{
_mode = _newmode;
_refresh();
return "";
}
/** Selects the row (line mode) or the cell (cell mode); the one already selected is deselected. */
public String  _cellclicked(String _columnid,long _rowid) throws Exception{
boolean same = _rowid == _selectedrowid && (_mode == _mode_single_line_permanent || _columnid.equals(_selectedcolumnid));
if (same || _rowid <= 0) {
_selectedrowid = 0L;
_selectedcolumnid = "";
} else {
_selectedrowid = _rowid;
_selectedcolumnid = _columnid;
}
_refresh();
return "";
}
public boolean  _getisselected() throws Exception{
return _selectedrowid > 0;
}
public String  _clear() throws Exception{
_selectedrowid = 0L;
_selectedcolumnid = "";
_refresh();
return "";
}
/** Paints the selection on the visible cells, and the table's row colour on the others. */
public String  _refresh() throws Exception{
for (int c = 0; c < _mtable._visiblecolumns.getSize(); c++) {
b4xtable._b4xtablecolumn _col = (b4xtable._b4xtablecolumn) _mtable._visiblecolumns.Get(c);
boolean colselected = _mode == _mode_single_line_permanent || _col.Id.equals(_selectedcolumnid);
for (int i = 0; i < _mtable._visiblerowids.getSize() && i + 1 < _col.CellsLayouts.getSize(); i++) {
long rowid = BA.ObjectToLongNumber(_mtable._visiblerowids.Get(i));
boolean selected = colselected && rowid > 0 && rowid == _selectedrowid;
((View) _col.CellsLayouts.Get(i + 1)).setBackgroundColor(selected ? _selectioncolor : _mtable._rowcolor);
}
}
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
