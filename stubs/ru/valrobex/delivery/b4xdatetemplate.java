// Stand-in for the B4X library class B4XDateTemplate (XUI Views): written from its callers in this app.
package ru.valrobex.delivery;

import android.view.View;
import android.widget.CalendarView;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import java.util.Calendar;

public class b4xdatetemplate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.b4xdatetemplate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", b4xdatetemplate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper.XUI _xui = null;
public B4XViewWrapper _mbase = null;
public CalendarView _calendar = null;
public int _minyear = 0;
public int _maxyear = 0;
public long _date = 0L;
public b4xdialog _xdialog = null;

public String  _class_globals() throws Exception{
_xui = new B4XViewWrapper.XUI();
_mbase = new B4XViewWrapper();
_calendar = null;
_minyear = 1970;
_maxyear = 2030;
_date = System.currentTimeMillis();
_xdialog = null;
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
int w = Common.DipToCurrent(300);
int h = Common.DipToCurrent(320);
_mbase = B4XViewWrapper.XUI.CreatePanel(ba,"");
_mbase.SetLayoutAnimated(0,0,0,w,h);
// The days come from Android's CalendarView here, while B4XDateTemplate draws its own month grid.
_calendar = new CalendarView(((View) _mbase.getObject()).getContext());
// a tap on a day picks it and completes the dialog with Positive
_calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
// CalendarView calls this only when the selected day changes, so tapping the day already shown
// does not close the dialog here, unlike B4XDateTemplate, which closes on any day tapped.
public void onSelectedDayChange(CalendarView view, int year, int month, int day) {
try {
_daypicked(year, month, day);
} catch (Exception e) {
throw new RuntimeException(e);
}
}
});
_mbase.AddView(_calendar,0,0,w,h);
return "";
}
public String  _setdate(long _ticks) throws Exception{
_date = _ticks;
return "";
}
public long  _getdate() throws Exception{
return _date;
}
public String  _daypicked(int _year,int _month,int _day) throws Exception{
if (_xdialog == null) return "";
Calendar c = Calendar.getInstance();
c.clear();
c.set(_year, _month, _day);
_date = c.getTimeInMillis();
_xdialog._close(_xui.DialogResponse_Positive);
return "";
}
/** Dialog protocol: the calendar within MinYear..MaxYear, on Date. */
public B4XViewWrapper  _getpanel(b4xdialog _dialog) throws Exception{
_xdialog = null;
Calendar c = Calendar.getInstance();
c.clear();
c.set(_minyear, Calendar.JANUARY, 1);
long min = c.getTimeInMillis();
c.clear();
c.set(_maxyear, Calendar.DECEMBER, 31);
long max = c.getTimeInMillis();
_calendar.setMinDate(Math.min(min, _calendar.getMaxDate()));
_calendar.setMaxDate(max);
_calendar.setMinDate(min);
_calendar.setDate(Math.max(min, Math.min(max, _date)), false, true);
return _mbase;
}
public String  _show(b4xdialog _dialog) throws Exception{
_xdialog = _dialog;
return "";
}
public String  _dialogclosed(int _result) throws Exception{
_xdialog = null;
return "";
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "GETPANEL")) {
return _getpanel((b4xdialog) args[0]);
}
if (BA.fastSubCompare(sub, "SHOW")) {
return _show((b4xdialog) args[0]);
}
if (BA.fastSubCompare(sub, "DIALOGCLOSED")) {
return _dialogclosed(((Number) args[0]).intValue());
}
return BA.SubDelegator.SubNotFound;
}
}
