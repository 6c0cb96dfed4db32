package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.icegreen.greenmail.util.GreenMail;
import com.sun.net.httpserver.HttpServer;
import jakarta.mail.internet.MimeMessage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Test;

/** Loading a data packet: from a file, FTP and HTTP, the header check, the receipt mail, clearing (issue 4). */
public class LoadTest extends AppSteps {
    static final String GUID = "0F8E0C1A-0000-4000-8000-000000000001";
    static final String[] PAGES = {"Документы", "Долги", "Продажи", "Заказы", "Клиенты", "Маршрут", "Прайс - лист", "Товар"};

    private final List<AutoCloseable> servers = new ArrayList<>();
    private final String smtpServer = main._smtpserver;
    private final int smtpPort = main._smtpport;

    @After
    public void stopServers() throws Exception {
        for (AutoCloseable s : servers) s.close();
        main._smtpserver = smtpServer;
        main._smtpport = smtpPort;
    }

    static String rows(String where) {
        return value("SELECT count(*) FROM MobileTable" + where);
    }

    static String rowsIn(File packet, String where) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(packet.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return String.valueOf(DatabaseUtils.longForQuery(db, "SELECT count(*) FROM MobileTable" + where, null));
        } finally {
            db.close();
        }
    }

    /** The copies of packets the app keeps in its cache (named <GUID>.db). */
    private List<String> cachedCopies() {
        List<String> names = new ArrayList<>();
        for (String n : activity.getCacheDir().list()) if (n.matches("[0-9A-F-]{36}\\.db")) names.add(n);
        return names;
    }

    private void choose(String option) {
        tap("Загрузить");
        assertTrue(shows("Вариант загрузки"));
        tap(option);
    }

    /** An FTP server on 127.0.0.1 for user/password, its home holding pak/mobile.db; returns the port. */
    private int ftpServer(File packet) throws Exception {
        File home = Files.createTempDirectory("ftp").toFile();
        new File(home, "pak").mkdir();
        Files.copy(packet.toPath(), new File(home, "pak/mobile.db").toPath());
        int port = freePort();
        FtpServer server = ftpServer(port, "user", "password", home, false);
        servers.add(server::stop);
        return port;
    }

    @Test
    public void loadFromAChosenFile() throws Exception {
        start();
        String mainTitle = title();
        tap("Загрузить");
        for (String option : new String[]{"Выбрать место", "FTP сервер", "HTTP сервер", "Очистить БД"}) assertTrue(shows(option));
        tap("ОТМЕНА");
        assertFalse(shows("Вариант загрузки"));
        assertEquals(mainTitle, title());
        tap("Загрузить");
        back();
        assertEquals("Back leaves the dialog", mainTitle, title());
        choose("Выбрать место");
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(alert());
        tap("Документы");
        assertEquals("Нет данных - загрузите пакет mobile.db !", toast());

        loadSample();
        assertEquals(LOADED, toast());
        assertEquals(rowsIn(samplePacket("sample.db"), ""), rows(""));
        assertEquals("14.03.2024 18:30:00", setting("CreateDate"));
        assertEquals(GUID, setting("PacketGUID"));
        assertEquals("Тестовый отдел", setting("OtdelName"));
        assertEquals("5", setting("OtdelPrior"));
        assertEquals("15.03.2024", setting("WorkDate"));
        assertEquals("Розничная", setting("NameVP"));
        assertTrue(setting("LoadDate").startsWith(today()));
        assertTrue("the copy is removed", cachedCopies().isEmpty());

        for (String caption : PAGES) {
            tap(caption);
            assertNotEquals(caption, mainTitle, title());
            back();
            assertEquals(mainTitle, title());
        }
        tap("Настройка");
        assertTrue(shows("Тестовый отдел"));
        assertTrue(shows(GUID));
        assertTrue(shows("Розничная"));
    }

    @Test
    public void loadFromFtp() throws Exception {
        start();
        loadSample();
        File packet = samplePacket("ftp.db", "DELETE FROM MobileTable WHERE File = 4",
                "UPDATE MobileTable SET String40_01 = 'Отдел FTP' WHERE File = 1");
        int port = ftpServer(packet);
        main._setup._put("FtpStr", "FTP://user:password@127.0.0.1:" + port + "/pak/");
        choose("FTP сервер");
        waitUntil("the FTP packet loaded", () -> setting("OtdelName").equals("Отдел FTP"));
        waitUntil("the copy removed", () -> cachedCopies().isEmpty());
        assertEquals(LOADED, toast());
        assertEquals("0", rows(" WHERE File = 4"));
        assertEquals(rowsIn(packet, ""), rows(""));
    }

    @Test
    public void ftpFailuresLeaveTheDataAsItWas() throws Exception {
        start();
        loadSample();
        String before = rows("");
        int port = ftpServer(samplePacket("ftp.db", "UPDATE MobileTable SET String40_01 = 'Отдел FTP' WHERE File = 1"));
        for (String ftpStr : new String[]{"FTP://user:wrong@127.0.0.1:" + port + "/pak/",
                "FTP://user:password@127.0.0.1:" + port + "/none/"}) {
            main._setup._put("FtpStr", ftpStr);
            choose("FTP сервер");
            waitUntil("the FTP error", () -> alert() != null);
            assertEquals(ftpStr, "Ошибка загрузки FTP !", alertTitle());
            assertFalse(alertMessage().isEmpty());
            answer("OK");
            waitUntil("the copy removed", () -> cachedCopies().isEmpty());
        }
        main._setup._put("FtpStr", "");
        choose("FTP сервер");
        assertEquals("В настройке нет строки подключения к FTP серверу", alertMessage());
        answer("OK");
        main._setup._put("FtpStr", "127.0.0.1:" + port + "/pak/mobile.db");
        choose("FTP сервер");
        assertTrue(alertMessage().startsWith("Неверная строка подключения к FTP серверу"));
        answer("OK");
        Thread.sleep(300);
        idle();
        assertNull(alert());
        assertTrue(cachedCopies().isEmpty());
        assertEquals("Тестовый отдел", setting("OtdelName"));
        assertEquals(before, rows(""));
    }

    @Test
    public void loadFromHttp() throws Exception {
        start();
        choose("HTTP сервер");
        assertEquals("В настройке нет строки подключения к HTTP серверу", alertMessage());
        answer("OK");

        byte[] packet = Files.readAllBytes(samplePacket("http.db").toPath());
        List<String> asked = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            boolean found = exchange.getRequestURI().getPath().equals("/pak/mobile.db");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? packet.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(packet);
            }
        });
        server.start();
        servers.add(() -> server.stop(0));
        main._setup._put("HttpLink", "http://127.0.0.1:" + server.getAddress().getPort() + "/pak/");
        choose("HTTP сервер");
        waitUntil("the HTTP packet loaded", () -> LOADED.equals(toast()));
        assertEquals(List.of("/pak/mobile.db"), asked);
        assertEquals(rowsIn(samplePacket("http.db"), ""), rows(""));
        assertEquals(GUID, setting("PacketGUID"));
        assertTrue(cachedCopies().isEmpty());
    }

    @Test
    public void aPacketWithoutTheHeaderMarkIsRefused() throws Exception {
        start();
        loadSample();
        String before = rows("");
        loadFile(samplePacket("bad.db", "UPDATE MobileTable SET Byte_12 = 0, String40_01 = 'Чужой' WHERE File = 1",
                "DELETE FROM MobileTable WHERE File = 4"));
        assertEquals("В указанном файле нет данных для загрузки !", alertMessage());
        answer("OK");
        assertEquals(before, rows(""));
        assertNotEquals("0", rows(" WHERE File = 4"));
        assertEquals("Тестовый отдел", setting("OtdelName"));
        assertTrue(cachedCopies().isEmpty());

        loadFile(samplePacket("other.db", "ALTER TABLE MobileTable ADD COLUMN Extra TEXT"));
        assertEquals("a packet whose table has other columns", "Ошибка загрузки !", alertTitle());
        answer("OK");
        assertEquals(before, rows(""));
        File notes = new File(activity.getCacheDir(), "notes.txt");
        Files.writeString(notes.toPath(), "Список покупок");
        File other = new File(activity.getCacheDir(), "other.sqlite");
        SQLiteDatabase.openOrCreateDatabase(other, null).close();
        for (File file : new File[]{notes, other}) {
            loadFile(file);
            assertEquals("a file that is no packet", "Ошибка загрузки !", alertTitle());
            answer("OK");
        }
        assertEquals(before, rows(""));
        assertTrue(cachedCopies().isEmpty());
        loadSample();
    }

    @Test
    public void theReceiptGoesToNEMail() throws Exception {
        GreenMail mail = mailServer();
        servers.add(mail::stop);
        main._smtpserver = "127.0.0.1";
        main._smtpport = mail.getSmtp().getPort();
        start();
        main._setup._put("NEMail", "otdel@example.com");
        loadSample();
        waitUntil("the receipt", () -> mail.getReceivedMessages().length == 1);
        MimeMessage receipt = mail.getReceivedMessages()[0];
        assertEquals("Квитанция MD4x4. Отдел: Тестовый отдел", receipt.getSubject());
        assertEquals("otdel@example.com", receipt.getAllRecipients()[0].toString());
        String text = ((String) receipt.getContent()).replace("\r\n", "\n");
        assertTrue(text, text.startsWith("Программа MD4x4 \"Доставка\"\nВерсия от " + main._softversion + " г. для Android\n"));
        assertTrue(text, text.contains("Пакет успешно загружен в БД мобильного торгового отдела.\nДата и время загрузки: "));
        assertTrue(text, text.contains("\nНомер пакета (GUID): " + GUID + "\nМобильный торговый отдел: Тестовый отдел\nНомер отдела: 5\n"));
        idle();
        assertNull(alert());

        main._smtpport = freePort();
        loadSample();
        waitUntil("the send error", () -> alert() != null);
        assertEquals("Ошибка отправки квитанции по E-Mail !", alertTitle());
        assertEquals(1, mail.getReceivedMessages().length);
    }

    @Test
    public void clearingAsksFirst() throws Exception {
        start();
        loadSample();
        String before = rows("");
        choose("Очистить БД");
        assertEquals("Удалить всю информацию из БД приложения ?", alertMessage());
        answer("Нет");
        assertEquals(before, rows(""));
        choose("Очистить БД");
        assertEquals("Удалить всю информацию из БД приложения ?", alertMessage());
        answer("Да");
        assertEquals("Информация удалена из БД приложения !", toast());
        assertEquals("0", rows(""));
        assertEquals("Тестовый отдел", setting("OtdelName"));
        assertEquals(GUID, setting("PacketGUID"));
    }
}
