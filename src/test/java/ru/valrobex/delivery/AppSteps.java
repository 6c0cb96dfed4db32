/*
 * Shared base for the Robolectric tests of the delivery app: it starts the main activity, finds
 * views by their shown text or by the caption beside them, and drives taps, menus, message boxes
 * and toasts. It also reads results back from the app's tables and database. Every action ends
 * with idle(), because the main looper only runs when a test asks, so work posted by a tap has not
 * happened until then. A test calls start() first, since the view, menu and packet helpers read
 * the activity field it sets. loadSample() then builds a packet from /sample.sql and waits for the
 * app's load toast.
 */
package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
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
    /**
     * The toast the app shows once a packet has been loaded; loadSample polls for exactly this
     * string.
     */
    protected static final String LOADED = "Пакет mobile.db успешно загружен !";
    /**
     * Set by start() for each test instance; every helper that reads activity needs start() to
     * have run first.
     */
    protected ActivityController<main> controller;
    protected main activity;

    /**
     * setup() takes the activity through create, start, resume and visible; idle() then runs what
     * those steps posted before any assertion reads the screen.
     */
    protected main start() {
        controller = Robolectric.buildActivity(main.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Runs the tasks due on the main looper now; without it, UI work posted by a click or a
        // load stays pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for at most 20 seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is fixed before the loop: with 20 ms sleeps the condition is checked about
        // 1000 times before fail() ends the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each pass first runs queued main-thread work, so a result posted from another thread
            // can be handled before the condition is read.
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception, so callers need no throws clause
                // for it.
                throw new RuntimeException(e);
            }
        }
    }

    protected List<View> views(Predicate<View> p) {
        // Only visible views count: the view itself must be VISIBLE, and collect() does not search
        // hidden groups, so text on a closed page or dialog is not found.
        return inside(activity.getWindow().getDecorView(), v -> v.getVisibility() == View.VISIBLE && p.test(v));
    }

    /** The views in v, v first, that pass the test: hidden views are tested too, but not looked into. */
    protected static List<View> inside(View v, Predicate<View> p) {
        List<View> found = new ArrayList<>();
        collect(v, p, found);
        return found;
    }

    private static void collect(View v, Predicate<View> p, List<View> found) {
        // The test runs on every view reached, even an invisible one, so a hidden caption can
        // still be found; only the descent stops at hidden groups.
        if (p.test(v)) found.add(v);
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), p, found);
        }
    }

    /** The first view of this type in v, or null. */
    protected static <T extends View> T first(View v, Class<T> type) {
        // The search is depth first with v itself tested first, so the result is the first match
        // in layout order and may be v.
        List<View> found = inside(v, type::isInstance);
        return found.isEmpty() ? null : type.cast(found.get(0));
    }

    /** The shown views whose text is exactly this. */
    protected List<View> withText(String text) {
        return views(v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    protected boolean shows(String text) {
        return !withText(text).isEmpty();
    }

    /** The view a tap on this text reaches: the last shown view with the text (the topmost one) or the parent that takes the click. */
    protected View clickable(String text) {
        List<View> found = withText(text);
        if (found.isEmpty()) fail("nothing shows \"" + text + "\"");
        // Later views in the tree are drawn over earlier ones, so the last match is taken as the
        // one a finger reaches; from there the loop climbs to the first ancestor with a click
        // listener, or to the topmost View if none has one.
        View v = found.get(found.size() - 1);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    protected void tap(String text) {
        clickable(text).performClick();
        idle();
    }

    /** Taps a table row once: the pages take a second tap within 300 ms of the last one for a double tap. */
    protected static void select(View row) throws InterruptedException {
        // Waiting 350 ms, more than the pages' 300 ms window, keeps this tap from joining an
        // earlier one into a double tap.
        Thread.sleep(350);
        row.performClick();
        idle();
    }

    protected void select(String rowText) throws InterruptedException {
        select(clickable(rowText));
    }

    /** Two taps on a table row within the pages' 300 ms, with nothing between them however slow the machine. */
    protected static void doubleTap(View row) throws InterruptedException {
        Thread.sleep(350);
        // The two clicks run back to back with no idle() between, so the second always falls
        // within 300 ms of the first.
        row.performClick();
        row.performClick();
        idle();
    }

    protected void doubleTap(String rowText) throws InterruptedException {
        doubleTap(clickable(rowText));
    }

    /** The first view of this type in the row of the shown form (or dialog) that has this caption; the caption may be hidden while its field is empty. */
    protected <T extends View> T beside(String caption, Class<T> type) {
        // EditText and Button are left out because they extend TextView and could show the
        // caption's text; hidden views are searched, so an empty field's hidden caption is still
        // found.
        List<View> found = inside(activity.getWindow().getDecorView(), v -> v instanceof TextView && !(v instanceof EditText)
                && !(v instanceof Button) && caption.equals(((TextView) v).getText().toString()));
        // Exactly one caption must match, so an ambiguous caption fails here instead of driving
        // the wrong row.
        assertEquals("caption " + caption, 1, found.size());
        // From the caption the loop climbs until the parent holds a view of the wanted type; that
        // parent is taken as the row, and its first such view is the control.
        View row = found.get(0);
        while (first((View) row.getParent(), type) == null) row = (View) row.getParent();
        T control = first((View) row.getParent(), type);
        // The control must be shown even when its caption is hidden.
        assertTrue(caption + " is shown", control.isShown());
        return control;
    }

    protected EditText field(String caption) {
        return beside(caption, EditText.class);
    }

    protected String fieldText(String caption) {
        return field(caption).getText().toString();
    }

    /** Taps the button beside a form row (rows that pick or toggle a value). */
    protected void tapRow(String caption) {
        beside(caption, Button.class).performClick();
        idle();
    }

    protected void enter(String caption, String value) {
        field(caption).setText(value);
        idle();
    }

    protected static View cell(b4xtable t, String column, int row) throws Exception {
        // CellsLayouts holds one layout per row; index 0 is the header, which is why column()
        // starts at 1.
        return (View) t._getcolumn(column).CellsLayouts.Get(row);
    }

    /** Documents → "Изменить" on the selected document → the form's "Содержание" row. */
    protected brwspisok openLines() {
        // Изменить acts on whichever document row the list has selected when it opens; the form's
        // Содержание row then opens the lines page, which is read back from the main page.
        tap("Документы");
        menu("Изменить");
        tapRow("Содержание");
        return pages()._pagebrwspisok;
    }

    protected void toggle(String caption) {
        beside(caption, Switch.class).performClick();
        idle();
    }

    protected String title() {
        return activity.getActionBar().getTitle().toString();
    }

    protected MenuItem menuItem(String title) {
        // A fresh RoboMenu is built on every call and run through both create and prepare, so the
        // items reflect the activity's state at this moment; an item the activity does not add
        // gives null.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) return menu.getItem(i);
        }
        return null;
    }

    protected Bitmap icon(String menuTitle) {
        // The icon comes from a menu rebuilt on this call, and the cast needs the icon to be a
        // BitmapDrawable.
        return ((BitmapDrawable) menuItem(menuTitle).getIcon()).getBitmap();
    }

    protected void menu(String title) {
        MenuItem item = menuItem(title);
        assertNotNull("menu item " + title, item);
        // The item goes straight to onOptionsItemSelected, the same call a tap on the action bar
        // delivers.
        activity.onOptionsItemSelected(item);
        idle();
    }

    protected static AlertDialog alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog stays the latest one, so only a dialog still showing counts as open.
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
        // Buttons are matched by their shown text, so a test names the answer the way the user
        // sees it, whichever of the three slots holds it.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (d.getButton(which) != null && button.equals(d.getButton(which).getText().toString())) {
                d.getButton(which).performClick();
                idle();
                return;
            }
        }
        fail("the message box has no button " + button);
    }

    protected static String alertTitle() {
        AlertDialog d = alert();
        return d == null ? null : String.valueOf(shadowOf(d).getTitle());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void assertToast(String text) {
        assertEquals(text, toast());
        // The reset after the check means the next assertToast sees only a toast shown later, not
        // this one again.
        ShadowToast.reset();
    }

    protected void back() {
        activity.onBackPressed();
        idle();
    }

    /** A packet file built from the sample data with the app's own schema, changed by the extra SQL. */
    protected File samplePacket(String name, String... extraSql) throws Exception {
        // A file left by an earlier call with the same name is deleted, so the schema and data
        // start fresh.
        File f = new File(activity.getCacheDir(), name);
        f.delete();
        anywheresoftware.b4a.sql.SQL sql = new anywheresoftware.b4a.sql.SQL();
        sql.Initialize(f.getParent(), f.getName(), true);
        // The empty table is made by the app's own mycod code, so the packet has the columns that
        // code creates.
        mycod._createemptytable(null, sql, "MobileTable");
        sql.Close();
        // The file is reopened with the platform SQLiteDatabase to run the script as plain SQL.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        String script;
        try (InputStream in = getClass().getResourceAsStream("/sample.sql")) {
            script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Lines starting with -- are blanked first, then the script is split only where a
        // semicolon ends a line, so a semicolon inside a text value does not split a statement;
        // blank pieces are skipped.
        for (String statement : script.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
        // The extra SQL runs after the sample data, so a test can change or delete sample rows
        // before loading.
        for (String statement : extraSql) db.execSQL(statement);
        db.close();
        return f;
    }

    /** Loads a packet file through the main page's "Загрузить" → "Выбрать место" and the file chooser. */
    protected void loadFile(File packet) {
        tap("Загрузить");
        tap("Выбрать место");
        // The chooser intent that the tap started for a result is taken back and answered as if a
        // file had been picked, with RESULT_OK and the packet's file Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(packet)));
        idle();
    }

    /** Loads the sample packet, changed by the extra SQL. */
    protected void loadSample(String... extraSql) throws Exception {
        // Clearing the toast record first keeps the wait below from matching the load toast of an
        // earlier loadSample in the same test.
        ShadowToast.reset();
        loadFile(samplePacket("sample.db", extraSql));
        // Loading is not finished when loadFile returns; the wait polls for up to 20 seconds for
        // the load toast.
        waitUntil("the packet loaded", () -> LOADED.equals(toast()));
    }

    protected static b4xmainpage pages() {
        return b4xpages._mainpage(null);
    }

    /** The texts a table column shows on the current page, top down, without the header and blank cells. */
    protected static List<String> column(b4xtable table, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        anywheresoftware.b4a.objects.collections.List cells = table._getcolumn(name).CellsLayouts;
        // Index 0 is the header cell, so reading starts at 1; each cell's first child holds its
        // text, and hidden or empty cells are left out.
        for (int i = 1; i < cells.getSize(); i++) {
            ViewGroup cell = (ViewGroup) cells.Get(i);
            String text = ((TextView) cell.getChildAt(0)).getText().toString();
            if (cell.getVisibility() == View.VISIBLE && !text.isEmpty()) texts.add(text);
        }
        return texts;
    }

    /** The one value a query on the app's database gives. */
    protected static String value(String query, String... args) {
        // The query runs on the app's own connection, so it sees rows the app has written; args
        // fill the ? marks in order.
        return main._sql1.ExecQuerySingleResult2(query, args);
    }

    /** A setting the app keeps in main._setup. */
    protected static String setting(String key) {
        try {
            return mycod._getsetup(null, key);
        } catch (Exception e) {
            // The checked exception is wrapped so that tests can call this without declaring it.
            throw new RuntimeException(e);
        }
    }

    protected static String today() {
        // The current date in dd.MM.yyyy form, for comparing with dates the app writes.
        return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
    }

    protected static int freePort() throws Exception {
        // Binding port 0 lets the system pick an unused port; the socket is closed before the
        // number is returned.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** An FTP server on 127.0.0.1 at this port for one user with this home, started. */
    protected static FtpServer ftpServer(int port, String user, String password, File home, boolean writable) throws Exception {
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        data.setPassiveAddress("127.0.0.1");
        listener.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        factory.addListener("default", listener.createListener());
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(home.getAbsolutePath());
        List<Authority> rights = new ArrayList<>();
        // Without writable the account gets an empty authority list, so the server refuses its
        // writes.
        if (writable) rights.add(new WritePermission());
        account.setAuthorities(rights);
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        factory.getUserManager().save(account);
        FtpServer server = factory.createServer();
        // start() returns with the server listening; the caller owns it and must stop it.
        server.start();
        return server;
    }

    /** A mail server on 127.0.0.1 that takes SMTP on a free port, started. */
    protected static GreenMail mailServer() throws Exception {
        // Only SMTP is set up, on a port that freePort() found free just before.
        GreenMail mail = new GreenMail(new ServerSetup(freePort(), "127.0.0.1", "smtp"));
        mail.start();
        return mail;
    }
}
