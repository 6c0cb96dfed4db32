// Stand-in for the B4A runtime's B4XView wrapper (with XUI, B4XBitmap and B4XFont): written from its callers in this app.
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {

    private View view() {
        return (View) getObject();
    }

    public int getLeft() { return ViewWrapper.left(view()); }
    public void setLeft(int left) { ViewWrapper.layout(view(), left, null, null, null); }
    public int getTop() { return ViewWrapper.top(view()); }
    public void setTop(int top) { ViewWrapper.layout(view(), null, top, null, null); }
    public int getWidth() { return ViewWrapper.width(view()); }
    public void setWidth(int width) { ViewWrapper.layout(view(), null, null, width, null); }
    public int getHeight() { return ViewWrapper.height(view()); }
    public void setHeight(int height) { ViewWrapper.layout(view(), null, null, null, height); }

    /** Moves the view at once (no animation). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        // The duration argument is unused, whereas B4XView.SetLayoutAnimated moves the view
        // gradually over that many milliseconds.
        ViewWrapper.layout(view(), left, top, width, height);
    }

    public void setVisible(boolean visible) { view().setVisibility(visible ? View.VISIBLE : View.GONE); }
    public Object getTag() { return view().getTag(); }
    public void setTag(Object tag) { view().setTag(tag); }
    public void setEnabled(boolean enabled) { view().setEnabled(enabled); }
    public void BringToFront() { view().bringToFront(); }
    public boolean RequestFocus() { return view().requestFocus(); }
    public void setColor(int color) { view().setBackgroundColor(color); }

    public void setText(CharSequence text) { ((TextView) view()).setText(text); }
    public String getText() { return ((TextView) view()).getText().toString(); }
    public void setTextColor(int color) { ((TextView) view()).setTextColor(color); }
    public void setTextSize(float size) { ((TextView) view()).setTextSize(size); }

    public void setFont(B4XFont font) {
        ((TextView) view()).setTypeface(font.typeface);
        ((TextView) view()).setTextSize(font.size);
    }

    /** vertical: TOP / CENTER / BOTTOM, horizontal: LEFT / CENTER / RIGHT. */
    public void SetTextAlignment(String vertical, String horizontal) {
        int v = vertical.equals("TOP") ? Gravity.TOP : vertical.equals("BOTTOM") ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        int h = horizontal.equals("LEFT") ? Gravity.LEFT : horizontal.equals("RIGHT") ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((TextView) view()).setGravity(v | h);
    }

    /** An ImageView shows the bitmap; any other view gets it as its background. */
    public void SetBitmap(Bitmap bitmap) {
        if (view() instanceof ImageView)
            ((ImageView) view()).setImageBitmap(bitmap);
        else
            view().setBackground(bitmap == null ? null : new BitmapDrawable(view().getResources(), bitmap));
    }

    public void AddView(View v, int left, int top, int width, int height) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, Gravity.TOP | Gravity.LEFT);
        lp.leftMargin = left;
        lp.topMargin = top;
        ((ViewGroup) view()).addView(v, lp);
    }

    public B4XViewWrapper GetView(int index) {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((ViewGroup) view()).getChildAt(index));
    }

    public int getNumberOfViews() { return ((ViewGroup) view()).getChildCount(); }
    public void RemoveAllViews() { ((ViewGroup) view()).removeAllViews(); }

    public void RemoveViewFromParent() {
        if (view().getParent() instanceof ViewGroup) ((ViewGroup) view().getParent()).removeView(view());
    }

    /**
     * Inflates res/layout/(name in lower case).xml into this panel, binds the views with an id to the
     * fields _(id) of ba.eventTarget, hooks their events, runs designerscripts.LS_(name).LS_general when
     * it exists, then creates the custom views (fields whose type is a B4X class) on their frames; their
     * other app: attributes (hint, keyboardType) reach _designercreateview as props "Hint", "KeyboardType".
     */
    public void LoadLayout(String name, BA ba) throws Exception {
        ViewGroup panel = (ViewGroup) view();
        final Context ctx = panel.getContext();
        String lname = name.toLowerCase(Locale.ROOT);
        String pkg = ctx.getPackageName();
        // Layouts come from Android XML resources here, while B4A's LoadLayout reads designer .bal
        // files from the assets.
        int layoutId = ctx.getResources().getIdentifier(lname, "layout", pkg);
        if (layoutId == 0) throw new RuntimeException("Layout not found: " + name);
        final int eventAttr = ctx.getResources().getIdentifier("eventName", "attr", pkg);
        final HashMap<View, String> eventNames = new HashMap<>();
        final HashMap<View, HashMap<String, String>> properties = new HashMap<>();
        final LayoutInflater inflater = LayoutInflater.from(ctx).cloneInContext(ctx);
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String tag, Context context, AttributeSet attrs) {
                View v = null;
                String[] prefixes = tag.indexOf('.') >= 0 ? new String[] {null} : new String[] {"android.widget.", "android.webkit.", "android.view."};
                for (String prefix : prefixes) {
                    try {
                        v = inflater.createView(context, tag, prefix, attrs);
                        break;
                    } catch (ClassNotFoundException e) {
                        // try the next package
                    }
                }
                if (v == null) throw new RuntimeException("Unknown view: " + tag);
                HashMap<String, String> props = new HashMap<>();
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                    int res = attrs.getAttributeNameResource(i);
                    if (res == eventAttr) eventNames.put(v, attrs.getAttributeValue(i));
                    else if (res >>> 24 == 0x7f) {
                        String prop = context.getResources().getResourceEntryName(res);
                        props.put(prop.substring(0, 1).toUpperCase(Locale.ROOT) + prop.substring(1), attrs.getAttributeValue(i));
                    }
                }
                properties.put(v, props);
                return v;
            }

            @Override
            public View onCreateView(String tag, Context context, AttributeSet attrs) {
                return onCreateView(null, tag, context, attrs);
            }
        });
        ViewGroup layout = (ViewGroup) inflater.inflate(layoutId, panel, false);
        ArrayList<View> all = new ArrayList<>();
        while (layout.getChildCount() > 0) {
            View child = layout.getChildAt(0);
            layout.removeViewAt(0);
            panel.addView(child, child.getLayoutParams());
            collect(child, all);
        }
        Object target = ba.eventTarget;
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        ArrayList<Object[]> customViews = new ArrayList<>();
        for (View v : all) {
            ViewWrapper<View> vw = v instanceof WebView ? (ViewWrapper) new WebViewWrapper() : new ViewWrapper<View>();
            vw.setObject(v);
            LayoutBuilder.ViewWrapperAndAnchor anchor = new LayoutBuilder.ViewWrapperAndAnchor(vw);
            anchor.place(1);
            if (v.getId() == View.NO_ID) continue;
            String id = ctx.getResources().getResourceEntryName(v.getId());
            String eventName = eventNames.containsKey(v) ? eventNames.get(v) : id;
            views.put(id.toLowerCase(Locale.ROOT), anchor);
            Field field = findField(target, "_" + id.toLowerCase(Locale.ROOT));
            if (field != null && B4AClass.ImplB4AClass.class.isAssignableFrom(field.getType())) {
                customViews.add(new Object[] {field, v, eventName});
                continue;
            }
            vw.innerInitialize(ba, eventName);
            if (field != null && AbsObjectWrapper.class.isAssignableFrom(field.getType())) {
                AbsObjectWrapper w = (AbsObjectWrapper) field.get(target);
                if (w == null) {
                    w = (AbsObjectWrapper) field.getType().getDeclaredConstructor().newInstance();
                    field.set(target, w);
                }
                w.setObject(v);
            }
        }
        Class<?> script = null;
        try {
            script = Class.forName(pkg + ".designerscripts.LS_" + lname);
        } catch (ClassNotFoundException e) {
            // this layout has no designer script
        }
        if (script != null) {
            Method general = script.getMethod("LS_general", BA.class, View.class, LayoutValues.class, java.util.Map.class, java.util.Map.class, int.class, int.class, float.class);
            invoke(general, null, ba, panel, new LayoutValues(), new HashMap<>(), views, getWidth(), getHeight(), ctx.getResources().getDisplayMetrics().density);
        }
        for (Object[] cv : customViews) {
            Field field = (Field) cv[0];
            Object instance = field.getType().getDeclaredConstructor().newInstance();
            invoke(findMethod(instance, "_initialize"), instance, ba, target, cv[2]);
            anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
            props.Initialize();
            for (java.util.Map.Entry<String, String> e : properties.get((View) cv[1]).entrySet()) props.Put(e.getKey(), e.getValue());
            // The Lbl argument is null here, while B4A passes a Label that carries the designer
            // text and font.
            invoke(findMethod(instance, "_designercreateview"), instance, AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), cv[1]), null, props);
            field.set(target, instance);
        }
    }

    private static void collect(View v, ArrayList<View> all) {
        all.add(v);
        if (v instanceof ViewGroup && !(v instanceof WebView))
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
    }

    private static Field findField(Object target, String name) {
        try {
            return target.getClass().getField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Method findMethod(Object instance, String name) {
        for (Method m : instance.getClass().getMethods())
            if (m.getName().equals(name) && m.getParameterTypes().length == 3) return m;
        throw new RuntimeException(instance.getClass().getName() + " has no " + name);
    }

    private static Object invoke(Method m, Object instance, Object... args) throws Exception {
        try {
            return m.invoke(instance, args);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : new RuntimeException(e.getCause());
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    public static class B4XFont {
        final Typeface typeface;
        final float size;

        B4XFont(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;
        }
    }

    public static class XUI {
        public static final int DialogResponse_Positive = -1;
        public static final int DialogResponse_Negative = -2;
        public static final int DialogResponse_Cancel = -3;

        /** A FrameLayout panel; a click raises eventName_Click when eventName is not empty. */
        public static B4XViewWrapper CreatePanel(final BA ba, final String eventName) {
            FrameLayout panel = new FrameLayout(ViewWrapper.context());
            if (eventName.length() > 0) {
                panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ba.raiseEvent(v, eventName + "_Click");
                    }
                });
            }
            return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), panel);
        }

        public static B4XFont CreateDefaultFont(float size) {
            return new B4XFont(Typeface.DEFAULT, size);
        }

        /** Loads the image scaled to width x height, keeping its shape when keepRatio. */
        public static B4XBitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepRatio) throws Exception {
            File.InputStreamWrapper in = File.OpenInput(dir, file);
            Bitmap bmp = BitmapFactory.decodeStream(in.getObject());
            in.Close();
            if (bmp == null) throw new RuntimeException("Not an image: " + file);
            int w = width, h = height;
            if (keepRatio) {
                double scale = Math.min((double) width / bmp.getWidth(), (double) height / bmp.getHeight());
                w = (int) Math.round(bmp.getWidth() * scale);
                h = (int) Math.round(bmp.getHeight() * scale);
            }
            return (B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), Bitmap.createScaledBitmap(bmp, Math.max(1, w), Math.max(1, h), true));
        }

        public static String FileUri(String dir, String file) {
            if (dir.equals(File.getDirAssets())) return "file:///android_asset/" + file;
            return "file://" + new java.io.File(dir, file).getAbsolutePath();
        }

        /**
         * Shows an AlertDialog (an empty text = no such button). The answer is raised as
         * msgbox_result(-1 / -2 / -3) on ba, with the returned object as sender; a dismiss without a button is Cancel.
         */
        public static Object Msgbox2Async(final BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative, CanvasWrapper.BitmapWrapper icon) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BA.activity).setMessage(message).setTitle(title);
            if (icon != null && icon.IsInitialized())
                builder.setIcon(new BitmapDrawable(BA.activity.getResources(), (Bitmap) icon.getObject()));
            final AlertDialog[] dialog = new AlertDialog[1];
            final boolean[] answered = new boolean[1];
            DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    answered[0] = true;
                    int result = which == DialogInterface.BUTTON_POSITIVE ? DialogResponse_Positive
                            : which == DialogInterface.BUTTON_NEGATIVE ? DialogResponse_Negative : DialogResponse_Cancel;
                    ba.raiseEvent(dialog[0], "msgbox_result", Integer.valueOf(result));
                }
            };
            if (positive.length() > 0) builder.setPositiveButton(positive, click);
            if (cancel.length() > 0) builder.setNeutralButton(cancel, click);
            if (negative.length() > 0) builder.setNegativeButton(negative, click);
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (!answered[0]) {
                        answered[0] = true;
                        ba.raiseEvent(dialog[0], "msgbox_result", Integer.valueOf(DialogResponse_Cancel));
                    }
                }
            });
            dialog[0] = builder.create();
            dialog[0].show();
            return dialog[0];
        }
    }
}
