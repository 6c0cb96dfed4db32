package ru.valrobex.delivery;

import anywheresoftware.b4a.BA;

public class main extends android.app.Activity {
public static BA processBA;
private static String filesDir = "";
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
public static ru.valrobex.delivery.keyvaluestore _setup = null;
public static ru.valrobex.delivery.fileprovider _provider = null;
public static String _softversion = "01.12.2026";
public static int _orientation = 0;
public static String _smtpserver = "127.0.0.1";
public static int _smtpport = 25;
public static String _smtpuser = "";
public static String _smtppassword = "";
public static String _smtpfrom = "md4x4@localhost";

public static class _mydatatype {
public boolean IsInitialized;
public String Field;
public String Name;
public String Input;
public float Width;
public boolean Enable;
public int Param;
public String Value;
public ru.valrobex.delivery.b4xfloattextfield EntryField;
public ru.valrobex.delivery.b4xswitch Switch;
public ru.valrobex.delivery.b4xtable._b4xtablecolumn Column;
public void Initialize() {
IsInitialized = true;
Field = "";
Name = "";
Input = "";
Width = 0;
Enable = false;
Param = 0;
Value = "";
EntryField = null;
Switch = null;
Column = null;
}
}

@Override
protected void onCreate(android.os.Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
BA.activity = this;
BA.applicationContext = getApplicationContext();
try {
_process_globals();
_orientation = getResources().getConfiguration().orientation;
b4xpages._manager = new b4xpagesmanager();
b4xpages._manager._initialize(processBA, this);
b4xmainpage mp = new b4xmainpage();
mp._initialize(processBA);
b4xpages._addpage(processBA, "MainPage", mp);
b4xpages._showpage(processBA, "MainPage");
} catch (Exception e) {
throw new RuntimeException(e);
}
}

// Opened once per process; a new files dir (a new test application) opens them again.
public static void _process_globals() throws Exception {
String dir = BA.applicationContext.getFilesDir().getAbsolutePath();
if (dir.equals(filesDir)) return;
if (_sql1 != null && _sql1.IsInitialized()) _sql1.Close();
filesDir = dir;
processBA = new BA(null, null, new java.util.HashMap<String, java.lang.reflect.Method>(), "ru.valrobex.delivery.main");
_sql1 = new anywheresoftware.b4a.sql.SQL();
_sql1.Initialize(dir, "delivery.db", true);
_setup = new keyvaluestore();
_setup._initialize(processBA, dir, "setup.db");
_provider = new fileprovider();
_provider._initialize(processBA);
}

@Override
public boolean onCreateOptionsMenu(android.view.Menu menu) {
super.onCreateOptionsMenu(menu);
b4xpages._manager._createmenu(menu);
return true;
}

@Override
public boolean onOptionsItemSelected(android.view.MenuItem item) {
b4xpages._manager._menuclick(item.getItemId());
return true;
}

@Override
public void onBackPressed() {
try {
b4xpages._manager._backpressed();
} catch (Exception e) {
throw new RuntimeException(e);
}
}

@Override
protected void onResume() {
super.onResume();
b4xpages._manager._raiseontop("B4XPage_Foreground");
}

@Override
protected void onPause() {
super.onPause();
b4xpages._manager._raiseontop("B4XPage_Background");
}

@Override
protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
anywheresoftware.b4a.phone.Phone.ContentChooser.handleResult(requestCode, resultCode, data);
}
}
