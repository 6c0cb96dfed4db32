package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** The settings page "Настройка" (issue 3). */
public class SettingsTest extends AppSteps {
    static final String FTP = "FTP://Пользователь:Пароль@Сервер[:Порт]/[Папка/]";
    static final String HTTP = "HTTP://Сервер/[Папка/]";
    static final String MAIL = "E-Mail для пакетов и квитанций";
    static final String PACK = "Уровень фасовки (1 - 3)";
    static final String USE = "Выписка фасовкой";
    static final String SOFT = "MD4x4 \"Доставка\" от " + main._softversion + " г. Android";

    /** The rows of the shown form, top to bottom: "# header", "caption = text" (ro: read only, [btn]: a button), "caption: on/off". */
    List<String> form() {
        List<View> lists = views(v -> v instanceof ScrollView);
        assertEquals("one form on screen", 1, lists.size());
        LinearLayout items = (LinearLayout) ((ScrollView) lists.get(0)).getChildAt(0);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < items.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) items.getChildAt(i);
            EditText edit = first(row, EditText.class);
            Switch sw = first(row, Switch.class);
            if (edit != null) {
                TextView hint = (TextView) ((ViewGroup) edit.getParent()).getChildAt(0);
                String caption = edit.length() == 0 ? String.valueOf(edit.getHint()) : hint.getText().toString();
                rows.add(caption + " = " + edit.getText() + (edit.isEnabled() ? "" : " ro")
                        + (first(row, Button.class) != null ? " [btn]" : ""));
            } else if (sw != null) {
                rows.add(((TextView) row.getChildAt(0)).getText() + ": " + (sw.isChecked() ? "on" : "off"));
            } else {
                rows.add("# " + ((TextView) row.getChildAt(0)).getText());
            }
        }
        return rows;
    }

    /** The form row whose caption starts its description. */
    ViewGroup row(String caption) {
        List<String> rows = form();
        LinearLayout items = (LinearLayout) ((ScrollView) views(v -> v instanceof ScrollView).get(0)).getChildAt(0);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).startsWith(caption + " =") || rows.get(i).startsWith(caption + ":")) return (ViewGroup) items.getChildAt(i);
        }
        throw new AssertionError("no row " + caption + " in " + rows);
    }

    void type(String caption, String text) {
        first(row(caption), EditText.class).setText(text);
        idle();
    }

    void tapPackaging() {
        first(row(PACK), Button.class).performClick();
        idle();
    }

    void toggle() {
        Switch sw = first(row(USE), Switch.class);
        assertTrue(sw.isEnabled());
        sw.performClick();
        idle();
    }

    List<String> expected(String ftp, String http, String mail, String pack, boolean use, String... packet) {
        String[] names = {"Номер загруженного пакета", "Дата остатков и маршрут", "Дата и время создания пакета",
                "Дата и время загрузки пакета", "Наименование торгового отдела", "Номер торгового отдела", "Вид цен по умолчанию"};
        List<String> rows = new ArrayList<>(Arrays.asList("Программа и версия = " + SOFT + " ro",
                "# УКАЖИТЕ НАСТРОЙКИ ПРИЛОЖЕНИЯ", FTP + " = " + ftp, HTTP + " = " + http, MAIL + " = " + mail,
                PACK + " = " + pack + " ro [btn]", USE + ": " + (use ? "on" : "off"), "# ПАРАМЕТРЫ ЗАГРУЖЕННОГО ПАКЕТА"));
        for (int i = 0; i < names.length; i++) rows.add(names[i] + " = " + (packet.length > 0 ? packet[i] : "") + " ro");
        return rows;
    }

    /** Closes the app and starts it afresh on the same app files, as a new process would. */
    void restart() throws Exception {
        controller.pause().stop().destroy();
        java.lang.reflect.Field dir = main.class.getDeclaredField("filesDir");
        dir.setAccessible(true);
        dir.set(null, "");
        start();
    }

    @Test
    public void opensFromButtonAndMenuWithTheStoredSettings() throws Exception {
        start();
        tap("Настройка");
        assertEquals("Изменить настройку", title());
        assertEquals(expected("", "", "", "1", false), form());
        back();
        assertEquals("MD4x4 «ДОСТАВКА»", title());

        String[][] values = {{"FtpStr", "FTP://u:p@127.0.0.1:2121/in/"}, {"HttpLink", "HTTP://127.0.0.1/x/"},
                {"NEMail", "a@b.ru"}, {"Packaging", "7"}, {"UsePack", "1"}, {"PacketGUID", "G-1"},
                {"WorkDate", "01.02.2026"}, {"CreateDate", "31.01.2026 10:00"}, {"LoadDate", "01.02.2026 08:00"},
                {"OtdelName", "Отдел 1"}, {"OtdelPrior", "5"}, {"NameVP", "Опт"}};
        for (String[] kv : values) main._setup._put(kv[0], kv[1]);
        menu("Настройка");
        assertEquals("Изменить настройку", title());
        assertEquals(expected("FTP://u:p@127.0.0.1:2121/in/", "HTTP://127.0.0.1/x/", "a@b.ru", "1", true,
                "G-1", "01.02.2026", "31.01.2026 10:00", "01.02.2026 08:00", "Отдел 1", "5", "Опт"), form());
        assertNotNull(menuItem("Сохранить"));
    }

    @Test
    public void saveStoresAndSurvivesReopenAndRestart() throws Exception {
        start();
        tap("Настройка");
        type(FTP, "FTP://user:pw@127.0.0.1:2121/");
        type(HTTP, "HTTP://127.0.0.1:8080/d/");
        type(MAIL, "dept@example.ru");
        tapPackaging();
        toggle();
        menu("Сохранить");
        assertEquals("MD4x4 «ДОСТАВКА»", title());
        assertTrue(shows("Выход"));
        assertEquals("FTP://user:pw@127.0.0.1:2121/", setting("FtpStr"));
        assertEquals("HTTP://127.0.0.1:8080/d/", setting("HttpLink"));
        assertEquals("dept@example.ru", setting("NEMail"));
        assertEquals("2", setting("Packaging"));
        assertEquals("1", setting("UsePack"));
        List<String> saved = expected("FTP://user:pw@127.0.0.1:2121/", "HTTP://127.0.0.1:8080/d/", "dept@example.ru", "2", true);

        menu("Настройка");
        assertEquals(saved, form());
        back();
        restart();
        tap("Настройка");
        assertEquals(saved, form());
    }

    @Test
    public void packagingButtonCyclesOneTwoThree() throws Exception {
        start();
        tap("Настройка");
        for (String level : new String[]{"2", "3", "1", "2"}) {
            tapPackaging();
            assertTrue(form().contains(PACK + " = " + level + " ro [btn]"));
        }
        main._setup._put("Packaging", "3");
        back();
        menu("Настройка");
        tapPackaging();
        assertTrue(form().contains(PACK + " = 1 ro [btn]"));
    }

    @Test
    public void backClosesWithoutSaving() throws Exception {
        start();
        main._setup._put("NEMail", "old@example.ru");
        tap("Настройка");
        type(FTP, "FTP://x:y@127.0.0.1/");
        type(MAIL, "new@example.ru");
        tapPackaging();
        toggle();
        back();
        assertEquals("MD4x4 «ДОСТАВКА»", title());
        assertEquals("", setting("FtpStr"));
        assertEquals("old@example.ru", setting("NEMail"));
        assertEquals("", setting("Packaging"));
        assertEquals("", setting("UsePack"));
        tap("Настройка");
        assertEquals(expected("", "", "old@example.ru", "1", false), form());
    }
}
