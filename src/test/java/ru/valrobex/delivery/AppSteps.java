package ru.valrobex.delivery;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The common steps of the tests: start the app, drive its screen, load the sample packet. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSteps {
    protected ActivityController<main> controller;
    protected main activity;

    protected main start() {
        controller = Robolectric.buildActivity(main.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected List<View> views(Predicate<View> p) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), p, found);
        return found;
    }

    private static void collect(View v, Predicate<View> p, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (p.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), p, found);
        }
    }

    /** The shown views whose text is exactly this. */
    protected List<View> withText(String text) {
        return views(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    protected boolean shows(String text) {
        return !withText(text).isEmpty();
    }

    /** Taps the last shown view with this text (the topmost one). */
    protected void tap(String text) {
        List<View> found = withText(text);
        if (found.isEmpty()) fail("nothing shows \"" + text + "\"");
        View v = found.get(found.size() - 1);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    protected MenuItem menuItem(String title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) return menu.getItem(i);
        }
        return null;
    }

    protected void menu(String title) {
        MenuItem item = menuItem(title);
        assertNotNull("menu item " + title, item);
        activity.onOptionsItemSelected(item);
        idle();
    }

    protected static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected static String alertMessage() {
        AlertDialog d = alert();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Presses the button of the open message box that has this text. */
    protected static void answer(String button) {
        AlertDialog d = alert();
        assertNotNull("no message box is open", d);
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (d.getButton(which) != null && button.equals(d.getButton(which).getText().toString())) {
                d.getButton(which).performClick();
                idle();
                return;
            }
        }
        fail("the message box has no button " + button);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    /** A packet file built from the sample data with the app's own schema, changed by the extra SQL. */
    protected File samplePacket(String name, String... extraSql) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        f.delete();
        anywheresoftware.b4a.sql.SQL sql = new anywheresoftware.b4a.sql.SQL();
        sql.Initialize(f.getParent(), f.getName(), true);
        mycod._createemptytable(null, sql, "MobileTable");
        sql.Close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String script;
        try (InputStream in = getClass().getResourceAsStream("/sample.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String statement : script.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
        for (String statement : extraSql) db.execSQL(statement);
        db.close();
        return f;
    }

    /** Loads a packet file through the main page's "Загрузить" → "Выбрать место" and the file chooser. */
    protected void loadFile(File packet) {
        tap("Загрузить");
        tap("Выбрать место");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(packet)));
        idle();
    }

    protected void loadSample() throws Exception {
        loadFile(samplePacket("sample.db"));
        waitUntil("the packet loaded", () -> "Пакет mobile.db успешно загружен !".equals(toast()));
    }
}
