package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import com.icegreen.greenmail.util.GreenMail;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** "Выгрузить": parent.db handed to another app, uploaded by FTP, sent by e-mail (issue 8). */
public class UploadTest extends AppSteps {
    private FtpServer ftp;
    private GreenMail mail;

    @After
    public void stopServers() {
        if (ftp != null) ftp.stop();
        if (mail != null) mail.stop();
        main._smtpport = 25;
    }

    /** The sample packet loaded, then a new client saved on the client card, as a user does. */
    private void loadAndAddClient() throws Exception {
        start();
        loadSample();
        tap("Клиенты");
        menu("Добавить");
        field("Наименование").setText("ООО Новый клиент");
        field("ИНН").setText("7700000099");
        field("Адрес").setText("г. Тула, ул. Новая, 3");
        menu("Сохранить");
        back();
        assertTrue(shows("Выгрузить"));
    }

    /** Types into the settings page and saves it. */
    private void saveSetting(String name, String value) {
        tap("Настройка");
        field(name).setText(value);
        menu("Сохранить");
    }

    private void upload(String way) {
        tap("Выгрузить");
        assertTrue(shows("Вариант выгрузки"));
        assertTrue(shows("ОТМЕНА"));
        tap(way);
    }

    /** An FTP server on 127.0.0.1 with user "agent" whose home holds folder "out". */
    private int startFtp(File home, boolean writable) throws Exception {
        new File(home, "out").mkdirs();
        int port = freePort();
        ftp = ftpServer(port, "agent", "secret", home, writable);
        return port;
    }

    /** The rows of a received parent.db as "File|Item|Long_01|Long_02|Byte_01|Byte_04|Real_01|Real_02|Real_03|String250_01". */
    private static List<String> rows(File parentDb) {
        List<String> rows = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(parentDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT File, Item, Long_01, Long_02, Byte_01, Byte_04, Real_01, Real_02, Real_03,"
                + " String250_01 FROM MobileTable WHERE File > 1 ORDER BY File, Long_01, Long_02", null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder(c.getString(0));
                for (int i = 1; i < c.getColumnCount(); i++) row.append('|').append(c.getString(i));
                rows.add(row.toString());
            }
        } finally {
            db.close();
        }
        return rows;
    }

    /** Checks the header and the exported rows of parent.db; returns the packet GUID. */
    private static String checkPacket(File parentDb, String dayBefore) {
        String guid;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(parentDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT Byte_10, Byte_11, Byte_12, Long_01, Long_02, String40_01, String40_02,"
                + " String40_03, String40_04, String40_05, String40_06 FROM MobileTable WHERE File = 1 And Item = 1", null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("3|10|2|1|5", c.getInt(0) + "|" + c.getInt(1) + "|" + c.getInt(2) + "|" + c.getInt(3) + "|" + c.getInt(4));
            assertEquals("Тестовый отдел", c.getString(5));
            guid = c.getString(6);
            assertTrue(guid, guid.matches("[0-9A-F]{8}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{12}"));
            assertFalse(guid.equals("0F8E0C1A-0000-4000-8000-000000000001"));
            assertEquals("TEST", c.getString(7));
            assertEquals(main._softversion, c.getString(8));
            assertTrue(c.getString(9), c.getString(9).equals(dayBefore) || c.getString(9).equals(today()));
            assertTrue(c.getString(10), c.getString(10).matches("\\d\\d:\\d\\d:\\d\\d"));
        } finally {
            db.close();
        }
        assertEquals(Arrays.asList(
                // clients: Long_02 is the packet's default price kind, Byte_01 = 1 edited, 2 new
                "2|1|2|11|1|null|null|null|null|ИП Иванов",
                "2|1|3|11|2|null|null|null|null|ООО Новый клиент",
                // documents: an empty sum is written as 0
                "3|1|1|0|0|0|500|500|null|null",
                "3|1|2|0|1|1|753.75|0|null|null",
                "3|1|3|0|1|0|0|500|null|null",
                // lines: Long_02 = the line's RecID, weight goods × 1000, Real_03 = the line sum
                "4|1|1|25|0|0|10|30|300|null",
                "4|1|1|26|0|1|2500|80|200|null",
                "4|1|2|27|0|0|24|27.5|660|null",
                "4|1|2|28|0|1|1250|75|93.75|null"), rows(parentDb));
        return guid;
    }

    @Test
    public void chooseAPlaceHandsParentDbToAnotherApp() throws Exception {
        loadAndAddClient();
        shadowOf(activity).clearNextStartedActivities();
        upload("ОТМЕНА");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(main._provider._sharedfolder, "parent.db").exists());
        assertEquals("MD4x4 «ДОСТАВКА»", title());
        String day = today();
        File got = handedToAnotherApp();
        checkPacket(got, day);
        assertTrue(new File(main._provider._sharedfolder, "parent.db").isFile());
        assertEquals("MD4x4 «ДОСТАВКА»", title());
    }

    /** "Выбрать место": the parent.db that the app hands to another app, as that app reads it. */
    private File handedToAnotherApp() throws Exception {
        upload("Выбрать место");
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/vnd.sqlite3", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        File got = new File(activity.getCacheDir(), "received.db");
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Files.copy(in, got.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return got;
    }

    @Test
    public void lineIsSentWithItsSum() throws Exception {
        start();
        loadSample();
        b4xtable lines = openLines()._b4xtable1;
        select(cell(lines, "Кол-во", 1));
        menu("Изменить");
        enter("КОЛИЧЕСТВО", "4");
        tap("Да");
        select(cell(lines, "Цена", 1));
        menu("Изменить");
        enter("ЦЕНА", "90");
        tap("Да");
        back();
        back();
        back();
        assertTrue(rows(handedToAnotherApp()).contains("4|1|1|25|0|0|4|90|360|null"));
    }

    @Test
    public void ftpServerReceivesParentDbInTheFolder() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        int port = startFtp(home, true);
        loadAndAddClient();
        saveSetting("FTP://Пользователь:Пароль@Сервер[:Порт]/[Папка/]", "FTP://agent:secret@127.0.0.1:" + port + "/out/");
        String day = today();
        upload("FTP сервер");
        waitUntil("the upload", () -> "Пакет parent.db выгружен в раздел FTP сервера !".equals(toast()));
        checkPacket(new File(home, "out/parent.db"), day);
        assertEquals("the cached copy is removed", 0, activity.getCacheDir().list((d, n) -> n.endsWith(".db") && n.length() > 30).length);
    }

    @Test
    public void emailCarriesParentDbAndItsDescription() throws Exception {
        mail = mailServer();
        main._smtpport = mail.getSmtp().getPort();
        loadAndAddClient();
        saveSetting("E-Mail для пакетов и квитанций", "office@example.test");
        String day = today();
        upload("Отправить на E-Mail");
        waitUntil("the mail", () -> "Пакет parent.db отправлен по E-Mail !".equals(toast()));
        MimeMessage[] got = mail.getReceivedMessages();
        assertEquals(1, got.length);
        assertEquals("office@example.test", got[0].getAllRecipients()[0].toString());
        assertEquals("Пакет MD4x4. Отдел: Тестовый отдел", got[0].getSubject());
        Multipart parts = (Multipart) got[0].getContent();
        String body = (String) parts.getBodyPart(0).getContent();
        Part attachment = parts.getBodyPart(1);
        assertEquals("parent.db", attachment.getFileName());
        File db = new File(activity.getCacheDir(), "received.db");
        try (InputStream in = attachment.getInputStream()) {
            Files.copy(in, db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String guid = checkPacket(db, day);
        assertTrue(body, body.startsWith("Программа MD4x4 \"Доставка\"\nВерсия от " + main._softversion + " г. для Android\n"));
        for (String line : new String[] {"Пакет c данными мобильного торгового отдела", "Номер пакета (GUID): " + guid,
                "Мобильный торговый отдел: Тестовый отдел", "Номер отдела: 5", "Документы: 3"}) {
            assertTrue(line + " in " + body, body.contains("\n" + line + "\n"));
        }
        assertTrue(body, body.matches("(?s).*\nРазмер файла с пакетом: \\d+(\\.\\d+)? KByte\n.*"));
        assertFalse("the cached copy is removed", new File(activity.getCacheDir(), "parent.db").exists());
    }

    @Test
    public void failuresAreNamed() throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        int port = startFtp(home, false);
        start();
        loadSample();
        saveSetting("FTP://Пользователь:Пароль@Сервер[:Порт]/[Папка/]", "FTP://agent:secret@127.0.0.1:" + port + "/out/");
        upload("FTP сервер");
        waitUntil("the refusal", () -> alert() != null);
        assertEquals("Ошибка выгрузки FTP !", alertTitle());
        assertFalse(new File(home, "out/parent.db").exists());
        answer("OK");

        ShadowAlertDialog.reset();
        upload("Отправить на E-Mail");
        assertEquals("В карточке настройки нет E-Mail получателя !", alertMessage());
        assertEquals("Ошибка отправки почты !", alertTitle());
        answer("OK");

        tap("Загрузить");
        tap("Очистить БД");
        answer("Да");
        assertEquals("Информация удалена из БД приложения !", toast());
        tap("Выгрузить");
        assertEquals("Нет доступа к списку параметров БД !", toast());
        assertFalse(shows("Вариант выгрузки"));
        assertEquals("MD4x4 «ДОСТАВКА»", title());
    }
}
