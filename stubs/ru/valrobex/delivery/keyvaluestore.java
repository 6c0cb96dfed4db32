// Stand-in for the KeyValueStore library class (type of main._setup): written from its callers in this app.
package ru.valrobex.delivery;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator {
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.keyvaluestore");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba))
this.getClass().getMethod("_class_globals", keyvaluestore.class).invoke(this, new Object[] {null});
else
ba.raiseEvent2(null, true, "class_globals", false);
}

public anywheresoftware.b4a.keywords.Common __c = null;
public SQLiteDatabase _sql1 = null;

public String _class_globals() throws Exception {
_sql1 = null;
return "";
}
public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
innerInitialize(_ba);
_sql1 = SQLiteDatabase.openOrCreateDatabase(new java.io.File(_dir, _filename), null);
_sql1.execSQL("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value TEXT)");
return "";
}
// Values are kept as text; numbers without a fraction are written without ".0".
public String _put(String _key, Object _value) throws Exception {
// Values are stored as text, so _get always returns a String even for a number put here;
// KeyValueStore itself serializes each value and returns it with its own type.
String _text = _value instanceof Number ? BA.NumberToString(((Number) _value).doubleValue()) : BA.ObjectToString(_value);
_sql1.execSQL("INSERT OR REPLACE INTO main VALUES(?, ?)", new Object[] {_key, _text});
return "";
}
public Object _get(String _key) throws Exception {
Cursor _c = _sql1.rawQuery("SELECT value FROM main WHERE key = ?", new String[] {_key});
try {
return _c.moveToFirst() ? _c.getString(0) : null;
} finally {
_c.close();
}
}
public Object _getdefault(String _key, Object _defaultvalue) throws Exception {
return _containskey(_key) ? _get(_key) : _defaultvalue;
}
public boolean _containskey(String _key) throws Exception {
Cursor _c = _sql1.rawQuery("SELECT 1 FROM main WHERE key = ?", new String[] {_key});
try {
return _c.moveToFirst();
} finally {
_c.close();
}
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
