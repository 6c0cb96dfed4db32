// Stand-in for the B4A runtime's LayoutBuilder (designer-script scaling): written from its callers in this app.
package anywheresoftware.b4a.keywords;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    private static double scaleRate = 0;

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Designer distances are dp: each is multiplied by (1 + rate * (density - 1)) / density (never more than 1); edges anchored to the parent stay on it. */
    public static void scaleAll(java.util.Map<String, ViewWrapperAndAnchor> views) {
        // Only positions and sizes are scaled here; B4A's AutoScaleAll also scales the text size
        // of views that show text.
        for (ViewWrapperAndAnchor a : views.values()) {
            float density = a.vw.getObject().getResources().getDisplayMetrics().density;
            a.place((1 + scaleRate * (density - 1)) / density);
        }
    }

    /** A view of a loaded layout with its designer position: the edges it is anchored to and its distances in pixels. */
    public static class ViewWrapperAndAnchor {
        public ViewWrapper<View> vw;
        final boolean right, bottom, fillWidth, fillHeight;
        final int left, rightMargin, width, top, bottomMargin, height;

        /** Reads the anchors from the view's layout params as inflated: gravity RIGHT/BOTTOM, MATCH_PARENT = both edges. */
        public ViewWrapperAndAnchor(ViewWrapper<View> vw) {
            this.vw = vw;
            ViewGroup.LayoutParams lp = vw.getObject().getLayoutParams();
            int gravity = lp instanceof FrameLayout.LayoutParams ? ((FrameLayout.LayoutParams) lp).gravity : -1;
            if (gravity == -1) gravity = Gravity.TOP | Gravity.LEFT;
            ViewGroup.MarginLayoutParams m = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp);
            fillWidth = lp.width == ViewGroup.LayoutParams.MATCH_PARENT;
            fillHeight = lp.height == ViewGroup.LayoutParams.MATCH_PARENT;
            right = !fillWidth && (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
            bottom = !fillHeight && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
            left = m.leftMargin;
            rightMargin = m.rightMargin;
            width = lp.width;
            top = m.topMargin;
            bottomMargin = m.bottomMargin;
            height = lp.height;
        }

        /** Sets the view's absolute position inside its parent from the designer values times f. */
        public void place(double f) {
            View parent = (View) vw.getObject().getParent();
            ViewWrapper<View> p = new ViewWrapper<View>();
            p.setObject(parent);
            int pw = p.getWidth(), ph = p.getHeight();
            int w = fillWidth ? pw - (int) Math.round(f * (left + rightMargin)) : width < 0 ? width : (int) Math.round(f * width);
            int h = fillHeight ? ph - (int) Math.round(f * (top + bottomMargin)) : height < 0 ? height : (int) Math.round(f * height);
            vw.setWidth(w);
            vw.setHeight(h);
            vw.setLeft(right ? pw - (int) Math.round(f * rightMargin) - Math.max(0, w) : (int) Math.round(f * left));
            vw.setTop(bottom ? ph - (int) Math.round(f * bottomMargin) - Math.max(0, h) : (int) Math.round(f * top));
        }
    }
}
