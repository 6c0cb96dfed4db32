// Stand-in for the B4X DBUtils code module: written from its callers in this app.
package ru.valrobex.delivery;

import android.database.Cursor;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class dbutils {

public static boolean _tableexists(BA ba, SQL _sql, String _tablename) throws Exception {
return Double.parseDouble(_sql.ExecQuerySingleResult2("SELECT Count(*) FROM sqlite_master WHERE type = 'table' And name = ? COLLATE NOCASE", new String[]{_tablename})) > 0;
}

/** The first row as a Map of lower-case column name → value text (SQL NULL = null), in column order; uninitialized when there is no row. */
public static Map _executemap(BA ba, SQL _sql, String _query, String[] _args) throws Exception {
Map _res = new Map();
Cursor _cur = _args == null ? _sql.ExecQuery(_query) : _sql.ExecQuery2(_query, _args);
try {
if (_cur.moveToFirst()) {
_res.Initialize();
for (int i = 0; i < _cur.getColumnCount(); i++) _res.Put(_cur.getColumnName(i).toLowerCase(), _readvalue(_cur, i));
}
} finally {
_cur.close();
}
return _res;
}

/** One INSERT per Map (column → value). Runs in the caller's transaction, if any. */
public static String _insertmaps(BA ba, SQL _sql, String _tablename, List _listofmaps) throws Exception {
for (int i = 0; i < _listofmaps.getSize(); i++) {
Map _m = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), _listofmaps.Get(i));
StringBuilder _cols = new StringBuilder();
StringBuilder _marks = new StringBuilder();
List _args = new List();
_args.Initialize();
for (int k = 0; k < _m.getSize(); k++) {
if (k > 0) { _cols.append(", "); _marks.append(", "); }
_cols.append(_m.GetKeyAt(k));
_marks.append("?");
_args.Add(_m.GetValueAt(k));
}
// Each insert runs on its own or inside the caller's transaction, unlike DBUtils.InsertMaps, which
// opens a transaction around all the inserts itself.
_sql.ExecNonQuery2("INSERT INTO " + _tablename + " (" + _cols + ") VALUES (" + _marks + ")", _args);
}
return "";
}

public static String _updaterecord(BA ba, SQL _sql, String _tablename, String _field, Object _newvalue, Map _where) throws Exception {
Map _fields = new Map();
_fields.Initialize();
_fields.Put(_field, _newvalue);
return _updaterecord2(ba, _sql, _tablename, _fields, _where);
}

/** UPDATE table SET f1 = ?, … WHERE k1 = ? AND … */
public static String _updaterecord2(BA ba, SQL _sql, String _tablename, Map _fields, Map _where) throws Exception {
StringBuilder _sb = new StringBuilder("UPDATE " + _tablename + " SET ");
List _args = new List();
_args.Initialize();
for (int k = 0; k < _fields.getSize(); k++) {
if (k > 0) _sb.append(", ");
_sb.append(_fields.GetKeyAt(k)).append(" = ?");
_args.Add(_fields.GetValueAt(k));
}
_sb.append(_wheresql(_where, _args));
_sql.ExecNonQuery2(_sb.toString(), _args);
return "";
}

public static String _deleterecord(BA ba, SQL _sql, String _tablename, Map _where) throws Exception {
List _args = new List();
_args.Initialize();
_sql.ExecNonQuery2("DELETE FROM " + _tablename + _wheresql(_where, _args), _args);
return "";
}

/** An HTML table of the result: header = column names, values as they are (not escaped); clickable cells link to http://<column>.<row>.link (a host of digits and dots alone would be read as an IPv4 address). limit 0 = all rows. */
public static String _executehtml(BA ba, SQL _sql, String _query, String[] _args, int _limit, boolean _clickable) throws Exception {
StringBuilder _sb = new StringBuilder();
_sb.append("<html><head><meta charset='UTF-8'><style>table{border-collapse:collapse;width:100%}")
.append("th,td{border:1px solid #bbb;padding:4px}th{background:#d6d6d6}a{color:inherit;text-decoration:none}</style></head><body><table><tr>");
Cursor _cur = _args == null ? _sql.ExecQuery(_query) : _sql.ExecQuery2(_query, _args);
try {
for (int i = 0; i < _cur.getColumnCount(); i++) _sb.append("<th>").append(_cur.getColumnName(i)).append("</th>");
_sb.append("</tr>");
int _row = 0;
while ((_limit <= 0 || _row < _limit) && _cur.moveToNext()) {
_sb.append("<tr>");
for (int i = 0; i < _cur.getColumnCount(); i++) {
Object _v = _readvalue(_cur, i);
String _text = _v == null ? "" : String.valueOf(_v);
if (_clickable) _sb.append("<td><a href='http://").append(i).append(".").append(_row).append(".link'>").append(_text).append("</a></td>");
else _sb.append("<td>").append(_text).append("</td>");
}
_sb.append("</tr>");
_row++;
}
} finally {
_cur.close();
}
return _sb.append("</table></body></html>").toString();
}

private static String _wheresql(Map _where, List _args) {
StringBuilder _sb = new StringBuilder(" WHERE ");
for (int k = 0; k < _where.getSize(); k++) {
if (k > 0) _sb.append(" AND ");
_sb.append(_where.GetKeyAt(k)).append(" = ?");
_args.Add(_where.GetValueAt(k));
}
return _sb.toString();
}

/** Value text: null for NULL, integral numbers without decimals, blobs as bytes. */
private static Object _readvalue(Cursor _cur, int i) {
switch (_cur.getType(i)) {
case Cursor.FIELD_TYPE_NULL: return null;
case Cursor.FIELD_TYPE_INTEGER: return String.valueOf(_cur.getLong(i));
case Cursor.FIELD_TYPE_FLOAT:
double _d = _cur.getDouble(i);
// A whole-number float such as 5.0 comes back as "5", and a blob as bytes, whereas DBUtils reads
// every value with GetString and so gives SQLite's own text for it.
if (_d == Math.rint(_d) && Math.abs(_d) < 1e15) return String.valueOf((long) _d);
return java.math.BigDecimal.valueOf(_d).toPlainString();
case Cursor.FIELD_TYPE_BLOB: return _cur.getBlob(i);
default: return _cur.getString(i);
}
}
}
