package ru.valrobex.delivery;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.net.SMTPWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import b4a.example3.customlistview;

/** Code module MyCod: field lists, tables, forms, references, menus, FTP and mail helpers shared by the pages. */
public class mycod {

// The MobileTable schema (inventory/schema.sql); the table name is put in front of the column list.
private static final String _tableschema = " (File INTEGER, Item INTEGER, RecID INTEGER PRIMARY KEY, "
+ "Long_01 INTEGER, Long_02 INTEGER, Long_03 INTEGER, Long_04 INTEGER, Long_05 INTEGER, Long_06 INTEGER, "
+ "Long_07 INTEGER, Long_08 INTEGER, Long_09 INTEGER, Long_10 INTEGER, Long_11 INTEGER, Long_12 INTEGER, "
+ "Long_13 INTEGER, Long_14 INTEGER, Long_15 INTEGER, Long_16 INTEGER, Long_17 INTEGER, Long_18 INTEGER, "
+ "Long_19 INTEGER, Long_20 INTEGER, Long_21 INTEGER, Long_22 INTEGER, Long_23 INTEGER, Long_24 INTEGER, "
+ "Long_25 INTEGER, Long_26 INTEGER, Long_27 INTEGER, Long_28 INTEGER, Long_29 INTEGER, Long_30 INTEGER, "
+ "Long_31 INTEGER, Long_32 INTEGER, Long_33 INTEGER, Long_34 INTEGER, Long_35 INTEGER, Long_36 INTEGER, "
+ "Long_37 INTEGER, Long_38 INTEGER, Long_39 INTEGER, Long_40 INTEGER, Long_41 INTEGER, "
+ "String40_01 TEXT, String40_02 TEXT, String40_03 TEXT, String40_04 TEXT, String40_05 TEXT, String40_06 TEXT, "
+ "String40_07 TEXT, String40_08 TEXT, String40_09 TEXT, String40_10 TEXT, String40_11 TEXT, String40_12 TEXT, "
+ "String40_13 TEXT, String40_14 TEXT, String40_15 TEXT, String40_16 TEXT, String40_17 TEXT, String40_18 TEXT, "
+ "String120_01 TEXT, String120_02 TEXT, String120_03 TEXT, "
+ "String250_01 TEXT, String250_02 TEXT, String250_03 TEXT, "
+ "Real_01 REAL, Real_02 REAL, Real_03 REAL, Real_04 REAL, Real_05 REAL, Real_06 REAL, "
+ "Real_07 REAL, Real_08 REAL, Real_09 REAL, Real_10 REAL, Real_11 REAL, Real_12 REAL, "
+ "Real_13 REAL, Real_14 REAL, Real_15 REAL, Real_16 REAL, Real_17 REAL, Real_18 REAL, "
+ "Real_19 REAL, Real_20 REAL, "
+ "Byte_01 INTEGER, Byte_02 INTEGER, Byte_03 INTEGER, Byte_04 INTEGER, Byte_05 INTEGER, Byte_06 INTEGER, "
+ "Byte_07 INTEGER, Byte_08 INTEGER, Byte_09 INTEGER, Byte_10 INTEGER, Byte_11 INTEGER, Byte_12 INTEGER, "
+ "Byte_13 INTEGER, Byte_14 INTEGER, Byte_15 INTEGER, Byte_16 INTEGER, Byte_17 INTEGER, Byte_18 INTEGER, "
+ "Byte_19 INTEGER, Byte_20 INTEGER, Byte_21 INTEGER, Byte_22 INTEGER, Byte_23 INTEGER, Byte_24 INTEGER, "
+ "Byte_25 INTEGER, Byte_26 INTEGER, Byte_27 INTEGER, Byte_28 INTEGER, Byte_29 INTEGER, Byte_30 INTEGER, "
+ "Byte_31 INTEGER, Byte_32 INTEGER, Byte_33 INTEGER, Byte_34 INTEGER, Byte_35 INTEGER, Byte_36 INTEGER, "
+ "Byte_37 INTEGER, Byte_38 INTEGER, Byte_39 INTEGER, Byte_40 INTEGER, "
+ "Blob_01 BLOB)";

// ---------------------------------------------------------------- field lists

public static int _addlist(BA ba, List _fields, String _field, String _name, String _input, float _width, boolean _enable, int _param) throws Exception {
main._mydatatype _md = new main._mydatatype();
_md.Initialize();
_md.Field = _field;
_md.Name = _name;
_md.Input = _input;
_md.Width = _width;
_md.Enable = _enable;
_md.Param = _param;
_md.Value = "";
_fields.Add(_md);
return _fields.getSize() - 1;
}

public static main._mydatatype _readlistbyname(BA ba, List _fields, String _name) throws Exception {
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
if (_md.Name.equals(_name)) return _md;
}
return null;
}

public static main._mydatatype _readlistbyfield(BA ba, List _fields, String _field) throws Exception {
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
if (_md.Field.equals(_field)) return _md;
}
return null;
}

/** The Value of the named field; numeric: "0" for a missing, empty or non-numeric value, integers without decimals. */
public static String _getlistbyname(BA ba, List _fields, String _name, boolean _numeric) throws Exception {
main._mydatatype _md = _readlistbyname(ba, _fields, _name);
String _value = _md == null ? "" : _md.Value;
if (_numeric) return _totext(_tonumber(_value));
return _value;
}

public static String _putlistbyname(BA ba, List _fields, String _name, String _value) throws Exception {
main._mydatatype _md = _readlistbyname(ba, _fields, _name);
if (_md != null) _md.Value = _value;
return "";
}

// ---------------------------------------------------------------- tables (b4xtable)

/** One table column per field: Id = Name, hidden when not Enable, width when above 0. */
public static String _inittable(BA ba, b4xtable _table, List _fields, int _frozen) throws Exception {
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
_md.Column = _table._addcolumn(_md.Name, _isnumeric(_md.Input) ? _table._column_type_numbers : _table._column_type_text);
if (_md.Width > 0) _md.Column.Width = (int) _md.Width;
_md.Column.Hidden = Common.Not(_md.Enable);
}
return "";
}

/** Loads SELECT <fields> FROM table As T1 <tail> into the table and selects rowId again; returns the selected row id (0 = none). */
public static int _showtable(BA ba, String _tablename, b4xtable _table, b4xtableselections _sel, List _fields, int _rowid, String _colid, String _sqltail, String[] _args) throws Exception {
List _rows = new List();
_rows.Initialize();
Cursor _cur = _args == null ? main._sql1.ExecQuery(_selectsql(_fields, _tablename, _sqltail)) : main._sql1.ExecQuery2(_selectsql(_fields, _tablename, _sqltail), _args);
try {
while (_cur.moveToNext()) _rows.Add(_tablerow(_cur, _fields));
} finally {
_cur.close();
}
_sel._clear();
_table._setdata(_rows);
int _count = _rows.getSize();
if (_count == 0 || _rowid < 1) return 0;
if (_rowid > _count) _rowid = _count;
int _perpage = _table._visiblerowids.getSize();
if (_perpage > 0 && (_rowid - 1) / _perpage != _table._getcurrentpage()) _table._setcurrentpage((_rowid - 1) / _perpage);
_sel._cellclicked(_colid, _rowid);
_sel._refresh();
return _rowid;
}

/** Refreshes (or appends) the table rows whose column keyName equals keyValue from the same SELECT, with ? = keyValue. */
public static String _updatetable(BA ba, String _tablename, b4xtable _table, List _fields, String _keyname, int _keyvalue, String _sqltail) throws Exception {
String _keysqlid = _table._getcolumn(_keyname).SQLID;
StringBuilder _set = new StringBuilder();
StringBuilder _cols = new StringBuilder();
StringBuilder _marks = new StringBuilder();
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
if (i > 0) { _set.append(", "); _cols.append(", "); _marks.append(", "); }
_set.append(_md.Column.SQLID).append(" = ?");
_cols.append(_md.Column.SQLID);
_marks.append("?");
}
Cursor _cur = main._sql1.ExecQuery2(_selectsql(_fields, _tablename, _sqltail), new String[]{BA.NumberToString(_keyvalue)});
try {
while (_cur.moveToNext()) {
Object[] _row = _tablerow(_cur, _fields);
List _values = new List();
_values.Initialize();
for (Object v : _row) _values.Add(v);
String _where = " WHERE CAST(" + _keysqlid + " As INTEGER) = CAST(? As INTEGER)";
if (Double.parseDouble(_table._sql1.ExecQuerySingleResult2("SELECT Count(*) FROM data" + _where, new String[]{BA.NumberToString(_keyvalue)})) > 0) {
_values.Add(BA.NumberToString(_keyvalue));
_table._sql1.ExecNonQuery2("UPDATE data SET " + _set + _where, _values);
} else {
_table._sql1.ExecNonQuery2("INSERT INTO data (" + _cols + ") VALUES (" + _marks + ")", _values);
}
}
} finally {
_cur.close();
}
_table._refreshnow();
return "";
}

/** Value of column columnName in data row rowId; numeric columns give a number (0 when empty or not a number). */
public static Object _gettable(BA ba, b4xtable _table, int _rowid, Object _columnname) throws Exception {
b4xtable._b4xtablecolumn _col = _table._getcolumn(BA.ObjectToString(_columnname));
Object _value = _table._getrow(_rowid).Get(_columnname);
if (_col.ColumnType == _table._column_type_numbers) return _tonumber(_value);
return _value == null ? "" : _value;
}

/** Aligns the labels of every visible column by the field type: numbers right, icons and dates centred, text left. */
public static String _setalignment(BA ba, b4xtable _table, List _fields) throws Exception {
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
if (_md.Column == null || _md.Column.Hidden || _md.Column.CellsLayouts == null) continue;
String _align = "LEFT";
if (_isnumeric(_md.Input) || _md.Input.equals("STRR")) _align = "RIGHT";
else if (_md.Input.equals("ICON") || _md.Input.equals("DATE")) _align = "CENTER";
for (int j = 0; j < _md.Column.CellsLayouts.getSize(); j++) {
B4XViewWrapper _cell = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _md.Column.CellsLayouts.Get(j));
if (_cell.getNumberOfViews() > 0) _cell.GetView(0).SetTextAlignment("CENTER", _align);
}
}
return "";
}

/** Deletes the record whose RecID is in table row rowId, and the row itself. No transaction of its own. */
public static boolean _deleterow(BA ba, String _tablename, b4xtable _table, int _rowid) throws Exception {
if (_rowid < 1) return false;
String _recid = BA.ObjectToString(_gettable(ba, _table, _rowid, "RecID"));
if (Double.parseDouble(main._sql1.ExecQuerySingleResult2("SELECT Count(*) FROM " + _tablename + " WHERE RecID = ?", new String[]{_recid})) == 0) return false;
List _args = new List();
_args.Initialize();
_args.Add(_recid);
main._sql1.ExecNonQuery2("DELETE FROM " + _tablename + " WHERE RecID = ?", _args);
List _rowargs = new List();
_rowargs.Initialize();
_rowargs.Add(_rowid);
_table._sql1.ExecNonQuery2("DELETE FROM data WHERE rowid = ?", _rowargs);
_table._refreshnow();
return true;
}

/** Deletes every record matching where (column = value, AND) and empties the table. */
public static boolean _deleteallrow(BA ba, String _tablename, b4xtable _table, Map _where) throws Exception {
dbutils._deleterecord(ba, main._sql1, _tablename, _where);
_table._sql1.ExecNonQuery("DELETE FROM data");
_table._refreshnow();
return true;
}

// ---------------------------------------------------------------- references, numbering, settings

/** SELECT resultField FROM table WHERE File = file And keyField = keyValue (first row). */
public static String _getref(BA ba, String _tablename, int _file, String _keyfield, int _keyvalue, String _resultfield, boolean _numeric) throws Exception {
Object _value = null;
Cursor _cur = main._sql1.ExecQuery2("SELECT " + _resultfield + " FROM " + _tablename + " WHERE File = ? And " + _keyfield + " = ?", new String[]{BA.NumberToString(_file), BA.NumberToString(_keyvalue)});
try {
if (_cur.moveToFirst()) _value = _readvalue(_cur, 0);
} finally {
_cur.close();
}
if (_numeric) return _totext(_tonumber(_value));
return _totext(_value);
}

/** Fills options with "NNN. name" (by Long_01) or, with count > 0, "NN. name" (by Long_03 in 1..count); returns item → id. */
public static Map _createreference(BA ba, String _tablename, List _options, int _file, int _count) throws Exception {
Map _ref = new Map();
_ref.Initialize();
_options.Clear();
Cursor _cur;
if (_count > 0) {
_cur = main._sql1.ExecQuery2("SELECT Long_03, String120_01 FROM " + _tablename + " WHERE File = ? And Long_03 Between 1 And ? ORDER BY Long_03", new String[]{BA.NumberToString(_file), BA.NumberToString(_count)});
} else {
_cur = main._sql1.ExecQuery2("SELECT Long_01, String250_01 FROM " + _tablename + " WHERE File = ? ORDER BY Long_01", new String[]{BA.NumberToString(_file)});
}
try {
while (_cur.moveToNext()) {
Object _id = _tonumber(_readvalue(_cur, 0));
String _item = Common.NumberFormat(BA.ObjectToNumber(_id), _count > 0 ? 2 : 3, 0) + ". " + _totext(_readvalue(_cur, 1));
_options.Add(_item);
_ref.Put(_item, _id);
}
} finally {
_cur.close();
}
return _ref;
}

/** Max(field) + 1 over the records of File = file (1 when there are none). */
public static int _getnextnomer(BA ba, String _tablename, int _file, String _field) throws Exception {
String _max = main._sql1.ExecQuerySingleResult2("SELECT Max(" + _field + ") FROM " + _tablename + " WHERE File = ?", new String[]{BA.NumberToString(_file)});
return (int) BA.ObjectToNumber(_tonumber(_max)) + 1;
}

/** Inserts a new record of File = file with the next keyField number and returns it. A document (201) also gets its number, date, GUID and kind. */
public static int _addemptyrecord(BA ba, String _tablename, int _file, String _keyfield) throws Exception {
int _nomer = _getnextnomer(ba, _tablename, _file, _keyfield);
Map _record = new Map();
_record.Initialize();
_record.Put("File", _file);
_record.Put("Item", 1);
_record.Put(_keyfield, _nomer);
if (_file == 201) {
DateTime.setDateFormat("dd.MM.yyyy");
DateTime.setTimeFormat("HH:mm:ss");
long _now = DateTime.getNow();
_record.Put("Long_04", _getnextnomer(ba, _tablename, _file, "Long_04"));
_record.Put("String40_06", DateTime.Date(_now));
_record.Put("Byte_03", 1);
_record.Put("Byte_05", 1);
_record.Put("String40_03", _guid(ba));
_record.Put("String40_04", DateTime.Date(_now));
_record.Put("String40_05", DateTime.Time(_now));
}
List _list = new List();
_list.Initialize();
_list.Add(_record.getObject());
dbutils._insertmaps(ba, main._sql1, _tablename, _list);
return _nomer;
}

public static String _guid(BA ba) throws Exception {
return java.util.UUID.randomUUID().toString().toUpperCase();
}

public static boolean _inrange(BA ba, int _value, int _min, int _max) throws Exception {
return _value >= _min && _value <= _max;
}

/** The setting as text, "" when it is missing. */
public static String _getsetup(BA ba, String _key) throws Exception {
Object _value = main._setup._getdefault(_key, "");
return _value == null ? "" : BA.ObjectToString(_value);
}

/** The packet header (File 1, Item 1) as a Map with lower-case column names; uninitialized when there is none. */
public static Map _loadparam(BA ba, String _tablename) throws Exception {
return dbutils._executemap(ba, main._sql1, "SELECT * FROM " + _tablename + " WHERE File = 1 And Item = 1", null);
}

/** Drops and creates the table with the MobileTable schema; a bare name is taken in schema main. No transaction of its own. */
public static String _createemptytable(BA ba, SQL _sql, String _tablename) throws Exception {
String _name = _tablename.contains(".") ? _tablename : "main." + _tablename;
_sql.ExecNonQuery("DROP TABLE IF EXISTS " + _name);
_sql.ExecNonQuery("CREATE TABLE " + _name + _tableschema);
return "";
}

// ---------------------------------------------------------------- network and mail

/** Parses setting FtpStr "FTP://user:password@host[:port]/[folder/]", initializes ftp on the caller's ba and returns the folder; Null after telling the user why. */
public static Object _connectftp(BA ba, FTPWrapper _ftp, String _eventname) throws Exception {
String _ftpstr = _getsetup(ba, "FtpStr").trim();
if (_ftpstr.equals("")) {
Common.MsgboxAsync(BA.ObjectToCharSequence("В настройке нет строки подключения к FTP серверу"), BA.ObjectToCharSequence("Ошибка подключения FTP !"), ba);
return null;
}
java.util.regex.Matcher _m = java.util.regex.Pattern.compile("(?i)^ftp://([^:/@]+):(.*?)@([^:/@]+)(?::(\\d+))?(?:/(.*))?$").matcher(_ftpstr);
if (Common.Not(_m.matches())) {
Common.MsgboxAsync(BA.ObjectToCharSequence("Неверная строка подключения к FTP серверу." + Common.CRLF + "Формат: FTP://Пользователь:Пароль@Сервер[:Порт]/[Папка/]"), BA.ObjectToCharSequence("Ошибка подключения FTP !"), ba);
return null;
}
int _port = _m.group(4) == null ? 21 : Integer.parseInt(_m.group(4));
String _folder = _m.group(5) == null ? "" : _m.group(5);
if (_folder.length() > 0 && Common.Not(_folder.endsWith("/"))) _folder = _folder + "/";
_ftp.Initialize(ba, _eventname, _m.group(3), _port, _m.group(1), _m.group(2));
return _folder;
}

/** Sends the mail in the background through main's SMTP server; SMTPEventResponse_MessageSent(Success) follows on the caller's ba. */
public static String _sendhideemail(BA ba, String _subject, String _body, String _attachment, String _to, String _fromname) throws Exception {
SMTPWrapper _smtp = new SMTPWrapper();
_smtp.Initialize(main._smtpserver, main._smtpport, main._smtpuser, main._smtppassword, "SMTPEventResponse");
_smtp.setSender(_fromname + " <" + main._smtpfrom + ">");
List _tolist = new List();
_tolist.Initialize();
_tolist.Add(_to.trim());
_smtp.setTo(_tolist);
_smtp.setSubject(_subject);
_smtp.setBody(_body);
if (Common.Not(_attachment.equals(""))) _smtp.AddAttachment(File.getDirInternalCache(), _attachment);
_smtp.Send(ba);
return "";
}

// ---------------------------------------------------------------- menus, buttons, titles

/** Adds a menu item (title, tag, bar icon from the assets) to the page's menu list and returns it. */
public static b4xpagesmanager._b4amenuitem _addmenu(BA ba, B4XViewWrapper _page, String _tag, boolean _addtobar, String _iconfile, String _title) throws Exception {
b4xpagesmanager._b4amenuitem _item = new b4xpagesmanager._b4amenuitem();
_item.Initialize();
_item.Title = _title;
_item.Tag = _tag;
_item.AddToBar = _addtobar;
if (Common.Not(_iconfile.equals(""))) _item.Bitmap = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(), _iconfile, Common.DipToCurrent(32), Common.DipToCurrent(32), true);
b4xpages._getmanager(ba)._getmenuitems(_page.getObject()).Add(_item);
return _item;
}

/** Puts this very bitmap on the menu item and redraws the menu. */
public static String _changebuttonico(BA ba, b4xpagesmanager._b4amenuitem _item, CanvasWrapper.BitmapWrapper _icon) throws Exception {
_item.Bitmap = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), _icon.getObject());
b4xpages._getmanager(ba)._refreshmenu();
return "";
}

public static String _buttonpanelrefresh(BA ba) throws Exception {
b4xpages._getmanager(ba)._refreshmenu();
return "";
}

/** Asset icon above the caption on the button; the Tag is left as it is. */
public static String _setbuttontext(BA ba, B4XViewWrapper _button, String _iconfile, String _text) throws Exception {
TextView _btn = (TextView) _button.getObject();
B4XViewWrapper.B4XBitmapWrapper _bmp = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(), _iconfile, Common.DipToCurrent(32), Common.DipToCurrent(32), true);
_btn.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(_btn.getResources(), _bmp.getObject()), null, null);
_btn.setPadding(_btn.getPaddingLeft(), Common.DipToCurrent(2), _btn.getPaddingRight(), Common.DipToCurrent(2));
_btn.setText(_text);
return "";
}

public static String _gettitle(BA ba, String _title, String _subtitle) throws Exception {
if (_subtitle.equals("")) return _title;
return _title + " " + _subtitle;
}

// ---------------------------------------------------------------- forms (customlistview)

/** One row per field: INFO header, text editor (SNAP: read only plus Button1), CHECK label and B4XSwitch1; halves share a row. */
public static String _initform(BA ba, B4XViewWrapper.XUI _xui, customlistview _clv, List _fields) throws Exception {
int _width = _clv._asview().getWidth();
if (_width <= 0) _width = Common.PerXToCurrent(100f, ba);
int _pad = Common.DipToCurrent(4);
int _editheight = Common.DipToCurrent(60);
B4XViewWrapper _halfrow = null;
float _halfused = 0;
_clv._clear();
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
if (_md.Input.equals("SKIP")) continue;
if (_md.Input.equals("INFO")) {
_halfrow = null;
B4XViewWrapper _row = _newrow(ba, _width, Common.DipToCurrent(36));
B4XViewWrapper _lbl = _newlabel(_md.Name);
_lbl.setColor(0xFFD6D6D6);
_row.AddView((View) _lbl.getObject(), 0, 0, _width, Common.DipToCurrent(36));
_clv._add(_row, i);
continue;
}
if (_md.Input.equals("CHECK")) {
_halfrow = null;
int _h = Common.DipToCurrent(50);
B4XViewWrapper _row = _newrow(ba, _width, _h);
B4XViewWrapper _lbl = _newlabel(_md.Name);
_row.AddView((View) _lbl.getObject(), 0, 0, _width - Common.DipToCurrent(90), _h);
B4XViewWrapper _base = B4XViewWrapper.XUI.CreatePanel(ba, "");
_row.AddView((View) _base.getObject(), _width - Common.DipToCurrent(90), 0, Common.DipToCurrent(80), _h);
_md.Switch = new b4xswitch();
_md.Switch._initialize(ba, ba.eventTarget, "B4XSwitch1");
_md.Switch._designercreateview(_base, null, _newprops());
_clv._add(_row, i);
continue;
}
// editor rows: a width between 0 and 1 is a part of the row, and parts follow each other on one row
float _part = _md.Width > 0 && _md.Width < 1 ? _md.Width : 1;
B4XViewWrapper _row;
int _left;
if (_part < 1 && _halfrow != null && _halfused + _part <= 1.001f) {
_row = _halfrow;
_left = (int) (_width * _halfused);
_halfused += _part;
} else {
_row = _newrow(ba, _width, _editheight);
_left = 0;
_clv._add(_row, i);
_halfused = _part;
}
_halfrow = _part < 1 && _halfused < 0.999f ? _row : null;
int _w = (int) (_width * _part);
int _buttonwidth = _md.Input.equals("SNAP") ? Common.DipToCurrent(56) : 0;
B4XViewWrapper _base = B4XViewWrapper.XUI.CreatePanel(ba, "");
_row.AddView((View) _base.getObject(), _left + _pad, _pad, _w - _buttonwidth - 2 * _pad, _editheight - 2 * _pad);
Map _props = _newprops();
_props.Put("Hint", _md.Name);
if (_md.Input.equals("SUMM")) _props.Put("KeyboardType", "DECIMAL");
if (_md.Input.equals("LONG")) _props.Put("KeyboardType", "NUMBERS");
_md.EntryField = new b4xfloattextfield();
_md.EntryField._initialize(ba, ba.eventTarget, "");
_md.EntryField._designercreateview(_base, null, _props);
_md.EntryField._gettextfield().setEnabled(_md.Enable && Common.Not(_md.Input.equals("SNAP")));
if (_md.Input.equals("SNAP")) {
ButtonWrapper _btn = new ButtonWrapper();
_btn.Initialize(ba, "Button1");
_btn.setTag(i);
_row.AddView((View) _btn.getObject(), _left + _w - _buttonwidth, _pad, _buttonwidth - _pad, _editheight - 2 * _pad);
String[] _icons = new String[]{"select.png", "Change.png", "Change.png", "list.png"};
_setbuttontext(ba, (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _btn.getObject()), _md.Param >= 1 && _md.Param <= 4 ? _icons[_md.Param - 1] : "select.png", "");
}
}
return "";
}

/** Reads SELECT <non-INFO fields> FROM table As T1 <tail> into the fields' Value and editors; "Просмотр" disables every editor, switch and button. */
public static String _showform(BA ba, String _tablename, String _request, List _fields, String _sqltail) throws Exception {
StringBuilder _list = new StringBuilder();
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
if (_md.Input.equals("INFO")) continue;
if (_list.length() > 0) _list.append(", ");
_list.append(_md.Field);
}
Cursor _cur = main._sql1.ExecQuery("SELECT " + _list + " FROM " + _tablename + " As T1 " + _sqltail);
try {
boolean _found = _cur.moveToFirst();
boolean _view = _request.equals("Просмотр");
int _col = 0;
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
if (_md.Input.equals("INFO")) continue;
_md.Value = _found ? _totext(_readvalue(_cur, _col)) : "";
_col++;
if (_md.Input.equals("CHECK")) _md.Value = _md.Value.equals("1") ? "1" : "0";
if (_md.Switch != null) {
_md.Switch._setvalue(_md.Value.equals("1"));
_md.Switch._setenabled(Common.Not(_view));
}
if (_md.EntryField != null) {
_md.EntryField._settext(_md.Value);
_md.EntryField._gettextfield().setEnabled(_md.Enable && Common.Not(_view) && Common.Not(_md.Input.equals("SNAP")));
if (_md.Input.equals("SNAP")) {
View _button = _findbutton((View) _md.EntryField._gettextfield().getObject(), i);
if (_button != null) _button.setEnabled(Common.Not(_view));
}
}
}
} finally {
_cur.close();
}
return "";
}

/** UPDATE table SET <enabled plain columns> = editor text (CHECK/SKIP: Value), Byte_40 = flag (a 2 stays 2) WHERE File = file And keyField = keyValue. */
public static String _updateform(BA ba, String _tablename, int _file, String _keyfield, int _keyvalue, List _fields, int _flag) throws Exception {
StringBuilder _set = new StringBuilder();
List _args = new List();
_args.Initialize();
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
String _column = _md.Field.startsWith("T1.") ? _md.Field.substring(3) : _md.Field;
if (Common.Not(_md.Enable) || Common.Not(_column.matches("[A-Za-z_][A-Za-z0-9_]*"))) continue;
_set.append(_column).append(" = ?, ");
_args.Add(_md.EntryField != null && Common.Not(_md.Input.equals("SNAP")) ? _md.EntryField._gettext() : _md.Value);
}
_set.append("Byte_40 = CASE WHEN Byte_40 = 2 THEN 2 ELSE ? END");
_args.Add(_flag);
_args.Add(_file);
_args.Add(_keyvalue);
main._sql1.ExecNonQuery2("UPDATE " + _tablename + " SET " + _set + " WHERE File = ? And " + _keyfield + " = ?", _args);
return "";
}

/** The SNAP field whose Button1 is the Sender, or Null. */
public static main._mydatatype _form_button1_click(BA ba, List _fields, customlistview _clv) throws Exception {
B4XViewWrapper _sender = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), Common.Sender(ba));
if (_sender.getObject() == null || Common.Not(_sender.getTag() instanceof Integer)) return null;
int _index = (Integer) _sender.getTag();
if (_index < 0 || _index >= _fields.getSize()) return null;
main._mydatatype _md = (main._mydatatype) _fields.Get(_index);
return _md.Input.equals("SNAP") ? _md : null;
}

/** Stores "1"/"0" in the CHECK field whose switch is the Sender and returns its Name ("" when none). */
public static String _form_valuechanged(BA ba, List _fields, customlistview _clv, boolean _value) throws Exception {
Object _sender = Common.Sender(ba);
for (int i = 0; i < _fields.getSize(); i++) {
main._mydatatype _md = (main._mydatatype) _fields.Get(i);
if (_md.Switch != null && _md.Switch == _sender) {
_md.Value = _value ? "1" : "0";
return _md.Name;
}
}
return "";
}

// ---------------------------------------------------------------- inner helpers

private static boolean _isnumeric(String _input) {
return _input.equals("LONG") || _input.equals("SUMM") || _input.equals("REST") || _input.equals("REAL");
}

private static String _selectsql(List _fields, String _tablename, String _sqltail) {
StringBuilder _sb = new StringBuilder("SELECT ");
for (int i = 0; i < _fields.getSize(); i++) {
if (i > 0) _sb.append(", ");
_sb.append(((main._mydatatype) _fields.Get(i)).Field);
}
return _sb.append(" FROM ").append(_tablename).append(" As T1 ").append(_sqltail).toString();
}

/** One table row: NULL gives "" (0 in LONG columns), text columns get text. */
private static Object[] _tablerow(Cursor _cur, List _fields) {
Object[] _row = new Object[_fields.getSize()];
for (int i = 0; i < _row.length; i++) {
String _input = ((main._mydatatype) _fields.Get(i)).Input;
Object _value = _readvalue(_cur, i);
if (_input.equals("LONG") && (_value == null || _value.equals(""))) _value = 0L;
else if (Common.Not(_isnumeric(_input)) || _value == null) _value = _totext(_value);
_row[i] = _value;
}
return _row;
}

private static Object _readvalue(Cursor _cur, int _index) {
switch (_cur.getType(_index)) {
case Cursor.FIELD_TYPE_NULL: return null;
case Cursor.FIELD_TYPE_INTEGER: return _cur.getLong(_index);
case Cursor.FIELD_TYPE_FLOAT: return _number(_cur.getDouble(_index));
case Cursor.FIELD_TYPE_BLOB: return _cur.getBlob(_index);
default: return _cur.getString(_index);
}
}

/** Integral values as Long, others as Double. */
private static Object _number(double _d) {
if (_d == Math.rint(_d) && Math.abs(_d) < 1e15) return (long) _d;
return _d;
}

private static Object _tonumber(Object _value) {
if (_value instanceof Long || _value instanceof Integer) return ((Number) _value).longValue();
if (_value instanceof Number) return _number(((Number) _value).doubleValue());
try {
return _number(Double.parseDouble(String.valueOf(_value).trim()));
} catch (NumberFormatException e) {
return 0L;
}
}

/** Text of a value: "" for NULL, integers without decimals, no exponent. */
private static String _totext(Object _value) {
if (_value == null || _value instanceof byte[]) return "";
if (_value instanceof Double) return java.math.BigDecimal.valueOf((Double) _value).toPlainString();
return String.valueOf(_value);
}

private static B4XViewWrapper _newrow(BA ba, int _width, int _height) {
B4XViewWrapper _row = B4XViewWrapper.XUI.CreatePanel(ba, "");
_row.SetLayoutAnimated(0, 0, 0, _width, _height);
return _row;
}

private static B4XViewWrapper _newlabel(String _text) {
TextView _tv = new TextView(BA.activity);
_tv.setPadding(Common.DipToCurrent(8), 0, Common.DipToCurrent(8), 0);
B4XViewWrapper _lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _tv);
_lbl.setText(_text);
_lbl.SetTextAlignment("CENTER", "LEFT");
return _lbl;
}

private static Map _newprops() {
Map _props = new Map();
_props.Initialize();
return _props;
}

/** The Button with Tag = index in the row that holds the editor view. */
private static View _findbutton(View _editor, int _index) {
for (android.view.ViewParent _p = _editor.getParent(); _p instanceof ViewGroup; _p = _p.getParent()) {
ViewGroup _g = (ViewGroup) _p;
for (int i = 0; i < _g.getChildCount(); i++) {
View _v = _g.getChildAt(i);
if (_v instanceof Button && Integer.valueOf(_index).equals(_v.getTag())) return _v;
}
}
return null;
}
}
