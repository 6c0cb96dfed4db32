// Stand-in for the HttpUtils2 library's HttpJob class: written from its callers in this app.
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator {
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.httpjob");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
if (BA.isShellModeRuntimeCheck(ba))
this.getClass().getMethod("_class_globals", httpjob.class).invoke(this, new Object[] {null});
else
ba.raiseEvent2(null, true, "class_globals", false);
}

public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public String _link = "";
public java.io.File _tempfile = null;
public java.io.InputStream _in = null;

public String _class_globals() throws Exception {
_jobname = "";
_success = false;
_errormessage = "";
_target = null;
_link = "";
_tempfile = null;
_in = null;
return "";
}
public String _initialize(BA _ba, String _name, Object _targetmodule) throws Exception {
innerInitialize(_ba);
_jobname = _name;
_target = _targetmodule;
return "";
}
// GET on a background thread; the body goes to a temp file in the cache dir, then JobDone is
// raised on the target's module with the job as sender.
public String _download(String _url) throws Exception {
_link = _url;
// This cast needs _target to be a class instance, so an activity or service module as target fails
// here, whereas HttpJob accepts any module as its target.
final BA _targetba = ((B4AClass.ImplB4AClass) _target).ba;
new Thread(new Runnable() {
public void run() {
try {
java.net.HttpURLConnection _con = (java.net.HttpURLConnection) new java.net.URL(_link).openConnection();
try {
int _code = _con.getResponseCode();
if (_code >= 200 && _code < 300) {
_tempfile = java.io.File.createTempFile("httpjob", ".tmp", BA.applicationContext.getCacheDir());
try (java.io.InputStream _is = _con.getInputStream()) {
java.nio.file.Files.copy(_is, _tempfile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
}
_success = true;
} else {
_errormessage = _code + " " + _con.getResponseMessage();
_success = false;
}
} finally {
_con.disconnect();
}
} catch (Exception e) {
_errormessage = e.toString();
_success = false;
}
_targetba.raiseEventFromDifferentThread(httpjob.this, "JobDone", httpjob.this);
}
}).start();
return "";
}
public File.InputStreamWrapper _getinputstream() throws Exception {
File.InputStreamWrapper _w = new File.InputStreamWrapper();
_in = new java.io.FileInputStream(_tempfile);
_w.setObject(_in);
return _w;
}
public String _release() throws Exception {
if (_in != null) _in.close();
if (_tempfile != null) _tempfile.delete();
_in = null;
_tempfile = null;
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}
