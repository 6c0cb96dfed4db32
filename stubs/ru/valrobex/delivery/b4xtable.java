// Stand-in for the B4X library class B4XTable (XUI Views): written from its callers in this app.
package ru.valrobex.delivery;

import android.database.Cursor;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class b4xtable extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xtable");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4xtable.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public static class _b4xtablecolumn{
public boolean IsInitialized;
public String Id;
public String SQLID;
public int ColumnType;
public int Width;
public boolean Hidden;
public List CellsLayouts;
public void Initialize() {
IsInitialized = true;
Id = "";
SQLID = "";
ColumnType = 0;
Width = 0;
Hidden = false;
CellsLayouts = new List();
CellsLayouts.Initialize();
}
@Override
public String toString() {
return Id;
}
}
public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public BA _callbackba = null;
public Object _mcallback = null;
public String _meventname = "";
public B4XViewWrapper _mbase = null;
public SQL _sql1 = null;
public List _columns = null;
public List _visiblecolumns = null;
public List _visiblerowids = null;
public B4XViewWrapper _lblnext = null;
public B4XViewWrapper _lblback = null;
public int _rowheight = 0;
public int _currentpage = 0;
public int _rowsperpage = 0;
public String _dataviewwhere = "";
public int _column_type_text = 0;
public int _column_type_numbers = 0;
public int _headercolor = 0;
public int _rowcolor = 0;
public int _linecolor = 0;
public int _textcolor = 0;
public HorizontalScrollView _hscroll = null;
public FrameLayout _content = null;

public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_callbackba = null;
_mcallback = null;
_meventname = "";
_mbase = new B4XViewWrapper();
_sql1 = new SQL();
_columns = new List();
_visiblecolumns = new List();
_visiblerowids = new List();
_lblnext = new B4XViewWrapper();
_lblback = new B4XViewWrapper();
_rowheight = Common.DipToCurrent(40);
_currentpage = 0;
_rowsperpage = 0;
_dataviewwhere = "";
_column_type_text = 0;
_column_type_numbers = 1;
_headercolor = 0xFFD6D6D6;
_rowcolor = 0xFFFFFFFF;
_linecolor = 0xFFBDBDBD;
_textcolor = 0xFF000000;
return "";
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_callbackba = _ba;
_mcallback = _callback;
_meventname = _eventname;
_columns.Initialize();
_visiblecolumns.Initialize();
_visiblerowids.Initialize();
_sql1.Initialize("", ":memory:", true);
return "";
}
public String  _designercreateview(Object _base,Object _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
FrameLayout base = (FrameLayout) _mbase.getObject();
_hscroll = new HorizontalScrollView(base.getContext());
_hscroll.setFillViewport(true);
base.addView(_hscroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
_content = new FrameLayout(base.getContext());
_content.setBackgroundColor(_linecolor);
_hscroll.addView(_content, new FrameLayout.LayoutParams(0, 0));
_lblnext = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), new TextView(base.getContext()));
_lblback = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), new TextView(base.getContext()));
// These paging labels are never added to any layout, so they are never shown, and their Tag only
// records whether a next or previous page exists; B4XTable shows its paging labels and a search
// field around the grid.
_lblnext.setTag(false);
_lblback.setTag(false);
return "";
}
public _b4xtablecolumn  _addcolumn(String _id,int _columntype) throws Exception{
_b4xtablecolumn _c = new _b4xtablecolumn();
_c.Initialize();
_c.Id = _id;
_c.SQLID = "c" + _columns.getSize();
_c.ColumnType = _columntype;
_columns.Add(_c);
_updatevisiblecolumns();
_createtable();
return _c;
}
public _b4xtablecolumn  _getcolumn(String _id) throws Exception{
for (int i = 0; i < _columns.getSize(); i++) {
_b4xtablecolumn _c = (_b4xtablecolumn) _columns.Get(i);
if (_c.Id.equals(_id)) return _c;
}
return null;
}
/** Replaces all rows; each row is an Object[] in column order. */
public String  _setdata(List _rows) throws Exception{
_createtable();
StringBuilder insert = new StringBuilder("INSERT INTO data VALUES (");
for (int i = 0; i < _columns.getSize(); i++) insert.append(i > 0 ? ", ?" : "?");
insert.append(")");
List _args = new List();
_args.Initialize();
_sql1.BeginTransaction();
try {
for (int r = 0; r < _rows.getSize(); r++) {
Object[] row = (Object[]) _rows.Get(r);
_args.Clear();
for (int i = 0; i < _columns.getSize(); i++) _args.Add(i < row.length ? row[i] : null);
_sql1.ExecNonQuery2(insert.toString(), _args);
}
_sql1.TransactionSuccessful();
} finally {
_sql1.EndTransaction();
}
_dataviewwhere = "";
_currentpage = 0;
_refreshnow();
return "";
}
public String  _createdataview(String _where) throws Exception{
_dataviewwhere = _where;
_currentpage = 0;
_refreshnow();
return "";
}
public String  _cleardataview() throws Exception{
_dataviewwhere = "";
_refreshnow();
return "";
}
public int  _getcurrentpage() throws Exception{
return _currentpage;
}
public String  _setcurrentpage(int _page) throws Exception{
_currentpage = _page;
_refreshnow();
return "";
}
/** Column Id → value of one data row; empty when there is no such row. */
public Map  _getrow(long _rowid) throws Exception{
Map _m = new Map();
_m.Initialize();
if (_columns.getSize() == 0) return _m;
Cursor cur = _sql1.ExecQuery2("SELECT " + _columnlist() + " FROM data WHERE rowid = ?", new String[]{String.valueOf(_rowid)});
try {
if (cur.moveToFirst()) {
for (int i = 0; i < _columns.getSize(); i++) {
_m.Put(((_b4xtablecolumn) _columns.Get(i)).Id, _value(cur, i));
}
}
} finally {
cur.close();
}
return _m;
}
/** Lays the table out for the current base size, reads the current page from data, draws it and raises DataUpdated. */
public String  _refreshnow() throws Exception{
_updatevisiblecolumns();
int height = _mbase.getHeight();
_rowsperpage = Math.max(1, (height - _rowheight) / _rowheight);
String where = _dataviewwhere.length() > 0 ? " WHERE " + _dataviewwhere : "";
int total = 0;
if (_columns.getSize() > 0) total = (int) BA.ObjectToNumber(_sql1.ExecQuerySingleResult("SELECT count(*) FROM data" + where));
int pages = Math.max(1, (total + _rowsperpage - 1) / _rowsperpage);
_currentpage = Math.max(0, Math.min(_currentpage, pages - 1));
java.util.ArrayList<Object[]> rows = new java.util.ArrayList<Object[]>();
_visiblerowids.Clear();
if (total > 0) {
Cursor cur = _sql1.ExecQuery2("SELECT rowid, " + _columnlist() + " FROM data" + where + " ORDER BY rowid LIMIT ? OFFSET ?", new String[]{String.valueOf(_rowsperpage), String.valueOf(_currentpage * _rowsperpage)});
try {
while (cur.moveToNext()) {
Object[] values = new Object[_columns.getSize()];
for (int i = 0; i < values.length; i++) values[i] = _value(cur, i + 1);
rows.add(values);
_visiblerowids.Add(cur.getLong(0));
}
} finally {
cur.close();
}
}
while (_visiblerowids.getSize() < _rowsperpage) _visiblerowids.Add(0L);
_draw(rows);
_lblnext.setTag((_currentpage + 1) * _rowsperpage < total);
_lblback.setTag(_currentpage > 0);
// DataUpdated is raised on the BA given to Initialize, and _mcallback is never used; B4XTable
// itself calls the event sub on the callback object.
_callbackba.raiseEvent(this, _meventname + "_DataUpdated");
return "";
}
private void _draw(java.util.ArrayList<Object[]> rows) throws Exception{
int fixed = 0;
int shared = 0;
for (int i = 0; i < _visiblecolumns.getSize(); i++) {
_b4xtablecolumn _c = (_b4xtablecolumn) _visiblecolumns.Get(i);
if (_c.Width > 0) fixed += _c.Width; else shared++;
}
int sharedwidth = shared == 0 ? 0 : Math.max(Common.DipToCurrent(100), (_mbase.getWidth() - fixed) / shared);
int x = 0;
for (int i = 0; i < _columns.getSize(); i++) {
_b4xtablecolumn _c = (_b4xtablecolumn) _columns.Get(i);
if (_c.Hidden) {
for (int s = 0; s < _c.CellsLayouts.getSize(); s++) ((View) _c.CellsLayouts.Get(s)).setVisibility(View.GONE);
continue;
}
int w = _c.Width > 0 ? _c.Width : sharedwidth;
while (_c.CellsLayouts.getSize() <= _rowsperpage) _c.CellsLayouts.Add(_createcell(_c, _c.CellsLayouts.getSize()));
for (int s = 0; s < _c.CellsLayouts.getSize(); s++) {
FrameLayout cell = (FrameLayout) _c.CellsLayouts.Get(s);
if (s > _rowsperpage) {
cell.setVisibility(View.GONE);
continue;
}
FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cell.getLayoutParams();
lp.leftMargin = x;
lp.topMargin = s * _rowheight;
lp.width = w - 1;
lp.height = _rowheight - 1;
cell.setLayoutParams(lp);
cell.setVisibility(View.VISIBLE);
TextView label = (TextView) cell.getChildAt(0);
if (s == 0) {
label.setText(_c.Id);
continue;
}
cell.setBackgroundColor(_rowcolor);
Object[] row = s - 1 < rows.size() ? rows.get(s - 1) : null;
label.setText(row == null ? "" : _celltext(row[i]));
}
x += w;
}
FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) _content.getLayoutParams();
lp.width = x;
lp.height = (_rowsperpage + 1) * _rowheight;
_content.setLayoutParams(lp);
}
private FrameLayout _createcell(final _b4xtablecolumn _c, final int _slot) {
FrameLayout cell = new FrameLayout(_content.getContext());
TextView label = new TextView(_content.getContext());
int pad = Common.DipToCurrent(4);
label.setPadding(pad, 0, pad, 0);
label.setSingleLine(true);
label.setEllipsize(TextUtils.TruncateAt.END);
label.setTextColor(_textcolor);
label.setGravity(Gravity.CENTER_VERTICAL | (_c.ColumnType == _column_type_numbers ? Gravity.RIGHT : Gravity.LEFT));
cell.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
lp.gravity = Gravity.TOP | Gravity.LEFT;
_content.addView(cell, lp);
// The header cell gets no click listener, so clicking a header sorts nothing here, unlike
// B4XTable, which sorts by a column when its header is clicked.
if (_slot == 0) {
cell.setBackgroundColor(_headercolor);
label.setTypeface(Typeface.DEFAULT_BOLD);
} else {
cell.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
long rowid = BA.ObjectToLongNumber(_visiblerowids.Get(_slot - 1));
// CellClicked is raised on the callback BA, not on _mcallback, unlike B4XTable, which calls the
// sub on the callback object.
if (rowid > 0) _callbackba.raiseEvent(b4xtable.this, _meventname + "_CellClicked", _c.Id, rowid);
}
});
}
return cell;
}
private void _updatevisiblecolumns() {
_visiblecolumns.Clear();
for (int i = 0; i < _columns.getSize(); i++) {
_b4xtablecolumn _c = (_b4xtablecolumn) _columns.Get(i);
if (!_c.Hidden) _visiblecolumns.Add(_c);
}
}
/** (Re)creates the empty table data: a TEXT column for text, an untyped one for numbers, so values keep their type. */
private void _createtable() throws Exception{
_sql1.ExecNonQuery("DROP TABLE IF EXISTS data");
StringBuilder sb = new StringBuilder("CREATE TABLE data (");
for (int i = 0; i < _columns.getSize(); i++) {
_b4xtablecolumn _c = (_b4xtablecolumn) _columns.Get(i);
if (i > 0) sb.append(", ");
sb.append(_c.SQLID);
if (_c.ColumnType == _column_type_text) sb.append(" TEXT");
}
_sql1.ExecNonQuery(sb.append(")").toString());
}
private String _columnlist() {
StringBuilder sb = new StringBuilder();
for (int i = 0; i < _columns.getSize(); i++) {
if (i > 0) sb.append(", ");
sb.append(((_b4xtablecolumn) _columns.Get(i)).SQLID);
}
return sb.toString();
}
private static Object _value(Cursor cur, int i) {
switch (cur.getType(i)) {
case Cursor.FIELD_TYPE_INTEGER: return cur.getLong(i);
case Cursor.FIELD_TYPE_FLOAT: return cur.getDouble(i);
case Cursor.FIELD_TYPE_BLOB: return cur.getBlob(i);
case Cursor.FIELD_TYPE_NULL: return "";
default: return cur.getString(i);
}
}
private static String _celltext(Object v) {
if (v instanceof Double) return BA.NumberToString((Double) v);
return String.valueOf(v);
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
