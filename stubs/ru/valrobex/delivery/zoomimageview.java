// Stand-in for the B4X library class ZoomImageView: written from its callers in this app.
package ru.valrobex.delivery;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class zoomimageview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "ru.valrobex.delivery.zoomimageview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", zoomimageview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public B4XViewWrapper _mbase = null;
public BA _callbackba = null;
public String _meventname = "";
public ImageView _imageview = null;
public float _zoom = 1f;

public String  _class_globals() throws Exception{
_mbase = new B4XViewWrapper();
_callbackba = null;
_meventname = "";
_imageview = null;
_zoom = 1f;
return "";
}
/** Click is raised on the BA given here (the callback's module). */
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
// The _callback argument is ignored and events go to _ba, whereas the library's custom view raises
// its events through CallSub on the callback object it was given.
_callbackba = _ba;
_meventname = _eventname;
return "";
}
public String  _designercreateview(Object _base,Object _lbl,Map _props) throws Exception{
_mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _base);
ViewGroup base = (ViewGroup) _mbase.getObject();
base.setClipChildren(true);
_imageview = new ImageView(base.getContext());
_imageview.setScaleType(ImageView.ScaleType.FIT_CENTER);
base.addView(_imageview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
_imageview.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
_callbackba.raiseEvent(zoomimageview.this, _meventname + "_Click");
}
});
// a tap clicks, a double tap toggles 2x at the tapped point, a pinch zooms between 1x and 4x
final GestureDetector taps = new GestureDetector(base.getContext(), new GestureDetector.SimpleOnGestureListener() {
public boolean onDown(MotionEvent e) {
return true;
}
public boolean onSingleTapConfirmed(MotionEvent e) {
_imageview.performClick();
return true;
}
public boolean onDoubleTap(MotionEvent e) {
_setzoom(_zoom > 1f ? 1f : 2f, e.getX(), e.getY());
return true;
}
});
final ScaleGestureDetector pinch = new ScaleGestureDetector(base.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
public boolean onScale(ScaleGestureDetector d) {
_setzoom(Math.max(1f, Math.min(4f, _zoom * d.getScaleFactor())), d.getFocusX(), d.getFocusY());
return true;
}
});
_imageview.setOnTouchListener(new View.OnTouchListener() {
public boolean onTouch(View v, MotionEvent e) {
pinch.onTouchEvent(e);
if (!pinch.isInProgress()) taps.onTouchEvent(e);
return true;
}
});
return "";
}
public void  _setzoom(float _z,float _x,float _y) {
_zoom = _z;
_imageview.setPivotX(_x);
_imageview.setPivotY(_y);
_imageview.setScaleX(_z);
_imageview.setScaleY(_z);
}
public String  _setbitmap(B4XViewWrapper.B4XBitmapWrapper _bmp) throws Exception{
_setzoom(1f, 0f, 0f);
_imageview.setImageBitmap(_bmp.getObject());
return "";
}
/**
 * Every name gives SubNotFound here, whereas a compiled B4A class matches the name and calls that
 * sub, so CallSub on this object never reaches a sub.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
