/*
 * Shows one product's sample image full screen in a zoomable view, as a page driven by the page
 * framework. Creation loads the layout with the root hidden; each appearance reads the image blob
 * for _tovarnumber from MobileTable through the shared main._sql1 connection and decodes it to a
 * bitmap. The root is shown only once a non-empty image has been handed to the zoom view, and it
 * is hidden again on disappearance. A product with no stored image therefore leaves the page
 * blank.
 */
package ru.valrobex.delivery;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class viewblob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only on first call. The sub table is loaded once into the static
     * htSubs and reused by later instances. Globals are then set up either by calling
     * _class_globals through reflection in shell mode or by raising the class_globals event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.viewblob");
if (htSubs == null) {
			ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
		}
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", viewblob.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public int _tovarnumber = 0;
public String _tovarname = "";
public ru.valrobex.delivery.zoomimageview _zoomimageview1 = null;
public b4a.example.dateutils _dateutils = null;
public ru.valrobex.delivery.main _main = null;
public ru.valrobex.delivery.mycod _mycod = null;
public ru.valrobex.delivery.b4xpages _b4xpages = null;
public ru.valrobex.delivery.b4xcollections _b4xcollections = null;
public ru.valrobex.delivery.dbutils _dbutils = null;
public ru.valrobex.delivery.httputils2service _httputils2service = null;
public ru.valrobex.delivery.xuiviewsutils _xuiviewsutils = null;
/**
 * Reloads the image on every appearance, so the page follows whatever _tovarnumber holds at that
 * moment, and the title is rebuilt from _tovarname.
 */
public String  _b4xpage_appear() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _sql = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _xb = null;
byte[] _buffer = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1 = null;
anywheresoftware.b4a.keywords.Common.LogImpl("020119553","ViewBlob_Appear (Видимая)",0);
_b4xpages._settitle(ba,this,_mycod._gettitle(ba,"Образец",_tovarname));
// _tovarnumber is an int, so its text form is joined straight into the WHERE clause and matched
// against Long_01.
_sql = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(_main._sql1.ExecQuery("SELECT Blob_01 FROM MobileTable WHERE File = 9 And Long_01 = "+BA.NumberToString(_tovarnumber)))));
_sql.setPosition((int) (0));
_xb = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// Sample image of the product stored as a blob; no row or a NULL blob reads as an empty one
_buffer = _sql.getRowCount()>0 ? _sql.GetBlob("Blob_01") : null;
_sql.Close();
if (_buffer==null) { _buffer = new byte[0]; }
anywheresoftware.b4a.keywords.Common.LogImpl("020119562","Buffer.Length = "+BA.NumberToString(_buffer.length),0);
// With an empty buffer no bitmap is built and the root keeps the hidden state set by created or
// disappear.
if (_buffer.length>0) { 
_xb.InitializeFromBytesArray(_buffer,(int) (0),_buffer.length);
_bitmap1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The bitmap is decoded from an in-memory stream over the blob bytes, so no file is written.
_bitmap1.Initialize2((java.io.InputStream)(_xb.getObject()));
_xb.Close();
anywheresoftware.b4a.keywords.Common.LogImpl("020119570","Bitmap1.Width = "+BA.NumberToString(_bitmap1.getWidth()),0);
_zoomimageview1._setbitmap((anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (android.graphics.Bitmap)(_bitmap1.getObject()))));
// The root is made visible only after the zoom view holds the new bitmap, so the previous image is
// never shown.
_root.setVisible(__c.True);
 }
return "";
}
/**
 * The root is hidden before the layout loads and stays hidden until an image is found on
 * appearance.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_root = _root1;
_root.setVisible(__c.False);
_root.LoadLayout("ViewZoomImage",ba);
_b4xpages._settitle(ba,this,"Образец");
return "";
}
public String  _b4xpage_disappear() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("020185089","ViewBlob_Disappear (Невидимая)",0);
_root.setVisible(__c.False);
return "";
}
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_tovarnumber = (int) (0);
_tovarname = "";
_zoomimageview1 = new ru.valrobex.delivery.zoomimageview();
return "";
}
/**
 * Only B4XPAGE_CREATED is dispatched directly; any other name returns SubNotFound.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
}
return BA.SubDelegator.SubNotFound;
}

public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        
    return this;}
/**
 * Clicks on the zoom view are only logged.
 */
public String  _zoomimageview1_click() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("020250625","Click",0);
return "";
}
}
