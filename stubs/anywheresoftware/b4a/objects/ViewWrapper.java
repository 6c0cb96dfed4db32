// Stand-in for the B4A runtime's View wrapper (absolute position in a FrameLayout parent): written from its callers in this app.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {

    /** Creates the view and hooks its events. */
    @SuppressWarnings("unchecked")
    public void Initialize(BA ba, String eventName) {
        setObject((T) newView(context()));
        innerInitialize(ba, eventName);
    }

    protected View newView(Context context) {
        return new View(context);
    }

    /** Hooks the events of the wrapped view: a click raises eventName_Click when the module has that sub. */
    public void innerInitialize(final BA ba, final String eventName) {
        // Only the click is hooked here, while the B4A view wrapper also raises
        // eventName_LongClick when the module has that sub.
        if (eventName != null && eventName.length() > 0 && ba.subExists(eventName + "_Click")) {
            getObject().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ba.raiseEvent(v, eventName + "_Click");
                }
            });
        }
    }

    public int getLeft() { return left(getObject()); }
    public void setLeft(int left) { layout(getObject(), left, null, null, null); }
    public int getTop() { return top(getObject()); }
    public void setTop(int top) { layout(getObject(), null, top, null, null); }
    public int getWidth() { return width(getObject()); }
    public void setWidth(int width) { layout(getObject(), null, null, width, null); }
    public int getHeight() { return height(getObject()); }
    public void setHeight(int height) { layout(getObject(), null, null, null, height); }
    public void setVisible(boolean visible) { getObject().setVisibility(visible ? View.VISIBLE : View.GONE); }
    public Object getTag() { return getObject().getTag(); }
    public void setTag(Object tag) { getObject().setTag(tag); }
    public void setEnabled(boolean enabled) { getObject().setEnabled(enabled); }

    static Context context() {
        return BA.activity != null ? BA.activity : BA.applicationContext;
    }

    static int left(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).leftMargin : v.getLeft();
    }

    static int top(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        return lp instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) lp).topMargin : v.getTop();
    }

    /** The layout size when set, else the laid-out or measured size, else (MATCH_PARENT) the parent's size less the margins. */
    static int width(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.width >= 0) return lp.width;
        if (v.getWidth() > 0) return v.getWidth();
        if (v.getMeasuredWidth() > 0) return v.getMeasuredWidth();
        if (lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT && v.getParent() instanceof View) {
            View p = (View) v.getParent();
            int w = width(p) - p.getPaddingLeft() - p.getPaddingRight();
            if (lp instanceof ViewGroup.MarginLayoutParams)
                w -= ((ViewGroup.MarginLayoutParams) lp).leftMargin + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
            return Math.max(0, w);
        }
        return 0;
    }

    static int height(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height >= 0) return lp.height;
        if (v.getHeight() > 0) return v.getHeight();
        if (v.getMeasuredHeight() > 0) return v.getMeasuredHeight();
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT && v.getParent() instanceof View) {
            View p = (View) v.getParent();
            int h = height(p) - p.getPaddingTop() - p.getPaddingBottom();
            if (lp instanceof ViewGroup.MarginLayoutParams)
                h -= ((ViewGroup.MarginLayoutParams) lp).topMargin + ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
            return Math.max(0, h);
        }
        return 0;
    }

    /** Sets the given parts of the absolute position (null = keep); a MATCH_PARENT size is fixed at its current value first. */
    static void layout(View v, Integer left, Integer top, Integer width, Integer height) {
        ViewGroup.LayoutParams old = v.getLayoutParams();
        int w = width != null ? width : (old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : fixed(old.width, v, true));
        int h = height != null ? height : (old == null ? ViewGroup.LayoutParams.WRAP_CONTENT : fixed(old.height, v, false));
        int l = left != null ? left : left(v);
        int t = top != null ? top : top(v);
        ViewGroup.MarginLayoutParams lp;
        if (old instanceof ViewGroup.MarginLayoutParams && (old instanceof FrameLayout.LayoutParams || !(v.getParent() instanceof FrameLayout)))
            lp = (ViewGroup.MarginLayoutParams) old;
        else
            lp = new FrameLayout.LayoutParams(w, h);
        if (lp instanceof FrameLayout.LayoutParams) ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = w;
        lp.height = h;
        lp.leftMargin = l;
        lp.topMargin = t;
        lp.rightMargin = 0;
        lp.bottomMargin = 0;
        v.setLayoutParams(lp);
    }

    private static int fixed(int size, View v, boolean horizontal) {
        if (size != ViewGroup.LayoutParams.MATCH_PARENT) return size;
        int s = horizontal ? width(v) : height(v);
        return s > 0 ? s : size;
    }
}
