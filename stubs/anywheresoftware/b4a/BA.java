// Stand-in for the B4A runtime's BA (event dispatch, conversions, resumable subs): written from its callers in this app.
package anywheresoftware.b4a;

import android.os.Handler;
import android.os.Looper;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static android.app.Activity activity;
    public static android.content.Context applicationContext;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();

    public final BA parent;
    public final Object eventTarget;
    public HashMap<String, Method> htSubs;
    public final String className;
    private Exception lastException;

    public BA(BA parent, Object eventTarget, HashMap<String, Method> htSubs, String className) {
        this.parent = parent;
        this.eventTarget = eventTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getMethods()) {
            if (m.getName().startsWith("_")) htSubs.put(m.getName().toLowerCase(Locale.ROOT), m);
        }
    }

    private static String subName(String sub) {
        String s = sub.toLowerCase(Locale.ROOT);
        return s.startsWith("_") ? s : "_" + s;
    }

    public boolean subExists(String sub) {
        return htSubs != null && htSubs.containsKey(subName(sub));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, true, event, false, params);
    }

    /**
     * The allowDuringPause flag is ignored in this stub, so events are always dispatched, unlike
     * B4A, which drops events for a paused activity when the flag is false.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
        if (params == null) params = new Object[0];
        String ev = event.toLowerCase(Locale.ROOT);
        if (resumeWaiter(this, sender, ev, params)) return null;
        Method m = htSubs == null ? null : htSubs.get(subName(ev));
        if (m == null) {
            if (throwErrorIfMissingSub) throw new RuntimeException("Sub not found: " + event);
            return null;
        }
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            return m.invoke(eventTarget, convertArgs(m.getParameterTypes(), params));
        } catch (InvocationTargetException e) {
            throw asRuntime(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    public void raiseEventFromDifferentThread(final Object sender, final String event, final Object... params) {
        runOnMain(() -> raiseEvent(sender, event, params));
    }

    public static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static RuntimeException asRuntime(Throwable t) {
        return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
    }

    private static Object[] convertArgs(Class<?>[] types, Object[] params) {
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object p = i < params.length ? params[i] : null;
            Class<?> t = types[i];
            if (t == int.class) args[i] = p == null ? 0 : (int) ObjectToNumber(p);
            else if (t == long.class) args[i] = p == null ? 0L : ObjectToLongNumber(p);
            else if (t == double.class) args[i] = p == null ? 0d : ObjectToNumber(p);
            else if (t == float.class) args[i] = p == null ? 0f : (float) ObjectToNumber(p);
            else if (t == boolean.class) args[i] = p != null && ObjectToBoolean(p);
            else if (t == String.class && p != null && !(p instanceof String)) args[i] = ObjectToString(p);
            else args[i] = p;
        }
        return args;
    }

    // ---- Wait For ----
    private static final class Waiter {
        final String event;
        final BA ba;
        final ResumableSub rs;
        final Object filter;

        Waiter(String event, BA ba, ResumableSub rs, Object filter) {
            this.event = event;
            this.ba = ba;
            this.rs = rs;
            this.filter = filter;
        }
    }

    private static final ArrayList<Waiter> waiters = new ArrayList<>();

    public static void addWaiter(String event, BA ba, ResumableSub rs, Object filter) {
        final String ev = event.toLowerCase(Locale.ROOT);
        final Object f = AbsObjectWrapper.unwrap(filter);
        if (ev.equals("complete") && f instanceof ResumableSub && ((ResumableSub) f).completed) {
            final Object value = ((ResumableSub) f).completeValue;
            runOnMain(() -> resume(ba, rs, new Object[]{value}));
            return;
        }
        synchronized (waiters) {
            waiters.add(new Waiter(ev, ba, rs, f));
        }
    }

    /** Resumes the first waiter of this event whose sender filter matches; true if one was found. */
    static boolean resumeWaiter(BA ba, Object sender, String event, Object[] params) {
        Object s = AbsObjectWrapper.unwrap(sender);
        Waiter found = null;
        synchronized (waiters) {
            for (Waiter w : waiters) {
                if (!w.event.equals(event)) continue;
                if (w.filter == null ? w.ba == ba : w.filter == s) {
                    found = w;
                    break;
                }
            }
            if (found != null) waiters.remove(found);
        }
        if (found == null) return false;
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            resume(found.ba, found.rs, params);
        } finally {
            senderHolder.set(previous);
        }
        return true;
    }

    private static void resume(BA ba, ResumableSub rs, Object[] params) {
        try {
            rs.resume(ba, params);
        } catch (Exception e) {
            throw asRuntime(e);
        }
    }

    /** Marks rs completed and resumes whoever waits for its "complete" event. */
    public static void completeResumableSub(ResumableSub rs, Object value) {
        rs.completed = true;
        rs.completeValue = value;
        while (resumeWaiter(null, rs, "complete", new Object[]{value})) {
        }
    }

    // ---- errors ----
    public void setLastException(Exception e) {
        lastException = e;
    }

    public Exception getLastException() {
        return lastException == null ? new Exception("") : lastException;
    }

    // ---- conversions ----
    public static boolean isShellModeRuntimeCheck(BA ba) {
        // Fixed at false in this stub, unlike B4A, where this reports whether the app runs in the
        // debugger's shell mode.
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1.equalsIgnoreCase(s2);
    }

    public static int dpToPx(float dip) {
        float density = applicationContext == null ? 1f : applicationContext.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static String NumberToString(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        if (Double.isNaN(d) || Double.isInfinite(d)) return Double.toString(d);
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(float f) {
        if (f == Math.rint(f) && Math.abs(f) < 1e15) return Long.toString((long) f);
        return new BigDecimal(Float.toString(f)).stripTrailingZeros().toPlainString();
    }

    public static String NumberToString(int i) {
        return Integer.toString(i);
    }

    public static String NumberToString(long l) {
        return Long.toString(l);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : ObjectToString(o);
    }

    public static String ObjectToString(Object o) {
        o = AbsObjectWrapper.unwrap(o);
        if (o instanceof Double || o instanceof Float) return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static double ObjectToNumber(Object o) {
        o = AbsObjectWrapper.unwrap(o);
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Boolean) throw new NumberFormatException("Boolean is not a number");
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static long ObjectToLongNumber(Object o) {
        o = AbsObjectWrapper.unwrap(o);
        if (o instanceof Number) return ((Number) o).longValue();
        return (long) Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        o = AbsObjectWrapper.unwrap(o);
        if (o instanceof Boolean) return (Boolean) o;
        return "true".equalsIgnoreCase(String.valueOf(o));
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (test instanceof Number && v instanceof Number) {
                if (((Number) test).doubleValue() == ((Number) v).doubleValue()) return i;
            } else if (test == null ? v == null : test.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;
        public Object completeValue;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }
}
