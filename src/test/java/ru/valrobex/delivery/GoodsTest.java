/*
 * Robolectric tests that drive the app's price list, goods card, goods movement, sample picture
 * viewer and HTML goods list through the UI helpers inherited from AppSteps. Each test starts the
 * app, loads the sample data (sometimes with extra SQL), opens a page and then taps menus and
 * dialog entries. It checks the results through visible column values, the page title, toasts,
 * field states and the identity of menu icons. NATIVE graphics mode makes bitmaps decode with real
 * pixels, which the sample picture test compares. No state is shared between tests beyond the
 * MORE_GOODS fixture string.
 */
package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The price list and its menus, the goods card, the movement, the sample image and the HTML goods list (issue 5). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest extends AppSteps {
    /** The sample goods plus "Товар 01".."Товар 30" of Завод А with neither Склад nor Документы. */
    static final String MORE_GOODS = "WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 30) "
            + "INSERT INTO MobileTable (File, Item, Long_01, Long_03, String250_01, String40_01, String40_15, "
            + "String40_13, String40_14, String40_18, Real_01, Real_02, Byte_05) "
            + "SELECT 9, 1, 200 + i, 1, printf('Товар %02d', i), 'шт', '1', '', '', '', i, i, 0 FROM n";

    /**
     * The extra statements are passed to loadSample before the price list is tapped open, so the
     * list is built from the changed data and not from the plain sample.
     */
    private void openPriceList(String... extraSql) throws Exception {
        start();
        loadSample(extraSql);
        tap("Прайс - лист");
    }

    private static brwtovar priceList() {
        return pages()._pagebrwtovar;
    }

    /**
     * Casts to ColorDrawable, so a row view with any other kind of background throws
     * ClassCastException; the tests tell the selected row apart only by comparing these colours.
     */
    private static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /**
     * The hint is both the key used to find the field and the assertion message, so a failure
     * names the field; the card must show the value and also keep the field disabled.
     */
    private void assertReadOnly(String hint, String value) {
        assertEquals(hint, value, fieldText(hint));
        assertFalse(hint + " is read only", field(hint).isEnabled());
    }

    /**
     * Used where the dialog's content is not itself under test: opens the menu's dialog and taps
     * one of its entries.
     */
    private void choose(String menuTitle, String item) {
        menu(menuTitle);
        tap(item);
    }

    @Test
    public void priceListShowsTheGoodsPagesAndSelection() throws Exception {
        // The 30 extra goods make 32 rows in all, more than one page holds, so the paging buttons
        // appear.
        openPriceList(MORE_GOODS);
        b4xtable table = priceList()._b4xtable1;
        assertEquals("Прайс 01. Розничная", title());
        for (String header : new String[]{"Наименование", "Цена", "Ф-ка", "Ед.", "Склад", "Отдел", "Документы", "Статус", "Артикул"}) {
            assertTrue(header, shows(header));
        }
        List<String> names = column(table, "Наименование");
        assertEquals("Вода питьевая 0,5 л", names.get(0));
        assertEquals("Сахар весовой", names.get(1));
        assertEquals("30", column(table, "Цена").get(0));
        assertEquals("12", column(table, "Ф-ка").get(0));
        assertEquals("КГ.", column(table, "Ед.").get(1));
        // Only the two sample goods carry a stock value, so this column lists two values although
        // the page holds more rows; cells left empty are not listed by column().
        assertEquals(List.of("120", "50"), column(table, "Склад"));
        assertEquals(List.of("24"), column(table, "Отдел"));
        assertEquals(List.of("5"), column(table, "Документы"));
        assertEquals(List.of("На реализации", "Под заказ"), column(table, "Статус"));
        assertEquals("A-101", column(table, "Артикул").get(0));

        // The number of names on the first page is the page size; it must be below the 32 goods,
        // otherwise no paging would take place.
        int perPage = names.size();
        assertTrue(perPage < 32);
        assertTrue(shows(">"));
        assertFalse(shows("<"));
        tap(">");
        // The first page holds the two sample goods followed by Товар 01 up to perPage - 2, so the
        // second page opens with perPage - 1. For example, with 20 rows per page the first page
        // ends at Товар 18 and the next one starts at Товар 19.
        assertEquals(String.format("Товар %02d", perPage - 1), column(table, "Наименование").get(0));
        assertTrue(shows("<"));
        // Capped at 10 taps so that a ">" that never hides cannot spin forever; the last page must
        // end with Товар 30, the highest generated name.
        for (int i = 0; i < 10 && shows(">"); i++) tap(">");
        assertFalse(shows(">"));
        List<String> last = column(table, "Наименование");
        assertEquals("Товар 30", last.get(last.size() - 1));
        for (int i = 0; i < 10 && shows("<"); i++) tap("<");
        assertEquals("Вода питьевая 0,5 л", column(table, "Наименование").get(0));

        // Selection colours the row, so the test reads the background of the cell's parent view,
        // not of the text view itself.
        View water = withText("Вода питьевая 0,5 л").get(0);
        View sugar = withText("Сахар весовой").get(0);
        int selected = background((View) water.getParent());
        // Nothing has been selected yet, so a colour different from the sugar row's proves that
        // the first row starts out selected.
        assertTrue("the first row starts selected", selected != background((View) sugar.getParent()));
        select("Сахар весовой");
        assertEquals(selected, background((View) sugar.getParent()));
        // The sugar row's unit cell sits in the same coloured row, which shows the whole row takes
        // the selected colour.
        assertEquals(selected, background((View) withText("КГ.").get(0).getParent()));
        assertTrue(selected != background((View) water.getParent()));
        // Selecting a row must leave the page and its title as they were.
        assertEquals("Прайс 01. Розничная", title());
    }

    @Test
    public void manufacturerFilterKeepsOneMakersGoods() throws Exception {
        openPriceList(MORE_GOODS);
        brwtovar page = priceList();
        // Icons are compared by identity with the page's own objects: _icomade1 marks no maker
        // filter and _icomade2 marks a filter in force.
        assertSame(page._icomade1.getObject(), icon("Производитель"));
        menu("Производитель");
        assertTrue(shows("Выберите производителя"));
        assertTrue(shows("001. Завод А"));
        tap("002. Завод Б");
        // Завод Б makes only the sugar, so one page is enough and ">" disappears.
        assertEquals(List.of("Сахар весовой"), column(page._b4xtable1, "Наименование"));
        assertFalse(shows(">"));
        assertSame(page._icomade2.getObject(), icon("Производитель"));

        choose("Производитель", "001. Завод А");
        List<String> names = column(page._b4xtable1, "Наименование");
        assertEquals("Вода питьевая 0,5 л", names.get(0));
        assertEquals("Товар 01", names.get(1));
        assertFalse(names.contains("Сахар весовой"));

        // ВСЕ removes the filter and the original order comes back, with the sample goods ahead of
        // the generated ones.
        choose("Производитель", "ВСЕ");
        assertEquals(List.of("Вода питьевая 0,5 л", "Сахар весовой", "Товар 01"), column(page._b4xtable1, "Наименование").subList(0, 3));
        assertSame(page._icomade1.getObject(), icon("Производитель"));

        choose("Производитель", "002. Завод Б");
        // ОТМЕНА only closes the dialog: the Завод Б filter and its icon stay in force.
        choose("Производитель", "ОТМЕНА");
        assertFalse(shows("Выберите производителя"));
        assertEquals(List.of("Сахар весовой"), column(page._b4xtable1, "Наименование"));
        assertSame(page._icomade2.getObject(), icon("Производитель"));
    }

    @Test
    public void dialogTakesTheTapsOverThePagesRaisedButtons() throws Exception {
        openPriceList(MORE_GOODS);
        List<String> firstPage = column(priceList()._b4xtable1, "Наименование");
        // The ">" view is taken before the dialog opens; its position is then used for a raw
        // touch, so whatever is drawn on top at that point receives it.
        View next = clickable(">");
        menu("Производитель");
        int[] at = new int[2];
        next.getLocationInWindow(at);
        // Centre of the button in window coordinates, which is the space dispatchTouchEvent on the
        // decor view expects.
        float x = at[0] + next.getWidth() / 2f, y = at[1] + next.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // A down and an up at the same time and point, sent through the decor view as a finger
        // would, instead of performClick, which would bypass the dialog on top.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
        // The dialog's entry under that point takes the tap: the dialog closes with ВСЕ and the
        // table is not paged, so the first page is unchanged.
        idle();
        assertFalse("the dialog's ВСЕ under the button took the tap", shows("Выберите производителя"));
        assertEquals(firstPage, column(priceList()._b4xtable1, "Наименование"));
    }

    @Test
    public void availabilityCyclesAndCombinesWithTheManufacturer() throws Exception {
        openPriceList(MORE_GOODS);
        brwtovar page = priceList();
        b4xtable table = page._b4xtable1;
        // Each Наличие tap moves to the next of three states: all goods with _icodisable, then
        // water and sugar with _icoenable, then water alone with _icorball, and back to all.
        assertSame(page._icodisable.getObject(), icon("Наличие"));
        menu("Наличие");
        assertSame(page._icoenable.getObject(), icon("Наличие"));
        assertEquals(List.of("Вода питьевая 0,5 л", "Сахар весовой"), column(table, "Наименование"));
        menu("Наличие");
        assertSame(page._icorball.getObject(), icon("Наличие"));
        assertEquals(List.of("Вода питьевая 0,5 л"), column(table, "Наименование"));
        menu("Наличие");
        assertSame(page._icodisable.getObject(), icon("Наличие"));
        // Back in the all-goods state the generated goods return after the two sample goods, and
        // paging comes back with them.
        assertEquals("Товар 01", column(table, "Наименование").get(2));
        assertTrue(shows(">"));

        // The two filters combine: with Завод Б the second state leaves the sugar and the third
        // state leaves nothing.
        choose("Производитель", "002. Завод Б");
        menu("Наличие");
        assertEquals(List.of("Сахар весовой"), column(table, "Наименование"));
        menu("Наличие");
        assertEquals(List.of(), column(table, "Наименование"));
        // Changing the maker keeps the availability state, so the third state now shows the water
        // of Завод А.
        choose("Производитель", "001. Завод А");
        assertEquals(List.of("Вода питьевая 0,5 л"), column(table, "Наименование"));
        menu("Наличие");
        // The fourth tap closes the cycle, and the Завод А goods without stock come back after the
        // water.
        assertEquals(List.of("Вода питьевая 0,5 л", "Товар 01"), column(table, "Наименование").subList(0, 2));
    }

    @Test
    public void priceKindChangesThePriceColumnAndTitle() throws Exception {
        openPriceList();
        b4xtable table = priceList()._b4xtable1;
        assertEquals(List.of("30", "80"), column(table, "Цена"));
        menu("Вид цен");
        assertTrue(shows("Выберите вид цен"));
        assertTrue(shows("01. Розничная"));
        tap("02. Оптовая");
        assertEquals("Прайс 02. Оптовая", title());
        // Wholesale prices replace retail in the same column: 30 becomes 27.5 and 80 becomes 75,
        // and the title names the new kind.
        assertEquals(List.of("27.5", "75"), column(table, "Цена"));
        // ОТМЕНА keeps the kind chosen last, so the title still names the wholesale prices.
        choose("Вид цен", "ОТМЕНА");
        assertEquals("Прайс 02. Оптовая", title());
        choose("Вид цен", "01. Розничная");
        assertEquals("Прайс 01. Розничная", title());
        assertEquals(List.of("30", "80"), column(table, "Цена"));
    }

    @Test
    public void viewAndDoubleTapOpenTheReadOnlyGoodsCard() throws Exception {
        openPriceList();
        // The card opens for the first row, which is selected from the start.
        menu("Просмотр");
        assertEquals("Ассортимент Просмотр", title());
        assertReadOnly("Наименование", "Вода питьевая 0,5 л");
        assertReadOnly("Артикул", "A-101");
        assertReadOnly("Ф-ка", "12");
        assertReadOnly("Ед.", "шт");
        assertTrue(shows("ОСТАТОК"));
        assertReadOnly("Склад", "120");
        assertReadOnly("Отдел", "24");
        assertReadOnly("Документы", "5");
        assertTrue(shows("ПРАЙС - ЛИСТ"));
        assertReadOnly("Цена 01", "30");
        assertReadOnly("Цена 02", "27.5");
        assertReadOnly("Цена 03", "26");
        assertReadOnly("Цена 10", "0");
        // The card itself offers no Просмотр menu item.
        assertNull(menuItem("Просмотр"));

        back();
        assertEquals("Прайс 01. Розничная", title());
        // A first tap only selects the row and keeps the list open; tapping the already selected
        // row a second time opens its card.
        select("Сахар весовой");
        assertEquals("Прайс 01. Розничная", title());
        tap("Сахар весовой");
        assertEquals("Ассортимент Просмотр", title());
        assertReadOnly("Наименование", "Сахар весовой");
        assertReadOnly("Склад", "50");
        assertReadOnly("Цена 02", "75");
    }

    @Test
    public void movementListsTheLinesTotalsAndOpensTheClient() throws Exception {
        // Adds a third movement line for the water, quantity -2 at price 30 giving sum -60, which
        // appears after the two sample lines.
        openPriceList("INSERT INTO MobileTable (File, Item, Long_01, Long_04, String40_01, Real_01, Real_02, Real_03, Byte_04) "
                + "VALUES (202, 1, 3, 101, 'шт', -2, 30, -60, 0)");
        menu("Движение");
        assertEquals("Вода питьевая 0,5 л", title());
        brwmove move = pages()._pagebrwmove;
        b4xtable table = move._b4xtable1;
        assertEquals(List.of("1", "2", "3"), column(table, "№"));
        assertEquals(List.of("14.03.2024", "15.03.2024", "15.03.2024"), column(table, "Дата"));
        assertEquals(List.of("10", "24", "-2"), column(table, "Кол-во"));
        assertEquals(List.of("шт", "шт", "шт"), column(table, "Ед."));
        assertEquals(List.of("30", "27.5", "30"), column(table, "Цена"));
        assertEquals(List.of("300", "660", "-60"), column(table, "Сумма"));
        assertEquals(List.of("Продажа", "Заказ", "Оплата"), column(table, "Статус"));
        assertEquals(List.of("ООО \"Ромашка\"", "ИП Иванов", "ИП Иванов"), column(table, "Контрагент"));
        assertTrue(shows("ИТОГО"));
        // The totals match only the first two lines: a count of 2 and a quantity of 10 + 24 = 34,
        // so the added -2 line is not counted in them.
        assertEquals("2", move._count1.getText());
        assertEquals("34.000", move._itog1.getText());

        // Selects the first row with this counterparty text; Клиент then opens the read-only
        // client card for that row's counterparty.
        select("ИП Иванов");
        menu("Клиент");
        assertEquals("Клиенты Просмотр", title());
        assertReadOnly("Наименование", "ИП Иванов");
        assertReadOnly("ИНН", "7700000002");
        assertReadOnly("Адрес", "г. Москва, ул. Мира, 2");
    }

    @Test
    public void movementTitleFollowsTheProductItIsOpenedFor() throws Exception {
        openPriceList();
        menu("Движение");
        assertEquals("Вода питьевая 0,5 л", title());
        // The movement page is opened again for another product, and its title must follow that
        // product instead of keeping the first one.
        back();
        select("Сахар весовой");
        menu("Движение");
        assertEquals("Сахар весовой", title());
    }

    @Test
    public void sampleImageShowsThePictureOrSaysThereIsNone() throws Exception {
        openPriceList();
        menu("Образец");
        assertEquals("Образец Вода питьевая 0,5 л", title());
        viewblob viewer = pages()._pageviewblob;
        ImageView image = viewer._zoomimageview1._imageview;
        assertTrue(image.isShown());
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The expected bitmap is decoded afresh from the stored bytes; width and one pixel must
        // match, which needs the real pixel data that NATIVE graphics mode gives.
        Bitmap stored = BitmapFactory.decodeByteArray(blobOf(101), 0, blobOf(101).length);
        assertEquals(stored.getWidth(), shown.getWidth());
        assertEquals(stored.getPixel(3, 3), shown.getPixel(3, 3));

        back();
        select("Сахар весовой");
        menu("Образец");
        // With no picture the viewer does not open: a toast is shown and the price list stays in
        // front.
        assertEquals("Для товара нет образца !", toast());
        assertEquals("Прайс 01. Розничная", title());
    }

    @Test
    public void sampleWithAnEmptyPictureShowsNoOtherProductsPicture() throws Exception {
        // Adds Мыло with an empty blob and Соль with a NULL blob, both with Byte_05 set to 1 like
        // the goods that do have a picture.
        openPriceList("INSERT INTO MobileTable (File, Item, Long_01, Long_03, String250_01, String40_01, String40_15, Real_01, Real_02, Byte_05, Blob_01)"
                + " VALUES (9, 1, 301, 1, 'Мыло', 'шт', '1', 1, 1, 1, X''), (9, 1, 302, 1, 'Соль', 'шт', '1', 1, 1, 1, NULL)");
        // Showing the water's picture first leaves an image in the viewer, which the later checks
        // must not find on screen.
        menu("Образец");
        back();
        select("Мыло");
        menu("Образец");
        // An empty picture still opens the viewer with the product's title but hides the image
        // view.
        assertEquals("Образец Мыло", title());
        assertFalse(pages()._pageviewblob._zoomimageview1._imageview.isShown());
        back();
        select("Соль");
        menu("Образец");
        // A NULL picture behaves the same way as the empty one: the viewer opens for Соль with the
        // image hidden.
        assertEquals("a flagged product with no picture stored", "Образец Соль", title());
        assertFalse(pages()._pageviewblob._zoomimageview1._imageview.isShown());
    }

    /**
     * Reads the stored picture bytes of the goods row whose Long_01 equals the given code; the
     * cursor is closed in the finally block even when reading fails.
     */
    private static byte[] blobOf(int goods) {
        android.database.Cursor c = main._sql1.ExecQuery("SELECT Blob_01 FROM MobileTable WHERE File = 9 And Long_01 = " + goods);
        try {
            c.moveToFirst();
            return c.getBlob(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void rowActionsWithoutARowAskForOne() throws Exception {
        // Deleting every File 9 row empties the price list, so every row action has no current row
        // to act on.
        openPriceList("DELETE FROM MobileTable WHERE File = 9");
        assertEquals(List.of(), column(priceList()._b4xtable1, "Наименование"));
        for (String action : new String[]{"Просмотр", "Движение", "Образец"}) {
            // Cleared before each action so that toast() reads this action's message and not the
            // previous one.
            org.robolectric.shadows.ShadowToast.reset();
            menu(action);
            assertEquals(action, "Выберите запись в списке !", toast());
            assertTrue(title().startsWith("Прайс"));
        }
        // The HTML goods list opened from the main menu refuses to open while there are no goods.
        back();
        tap("Товар");
        assertEquals("В списке нет записей !", toast());
    }

    private WebView webView() {
        return (WebView) pages()._pagewebtovar._webview1.getObject();
    }

    @Test
    public void htmlGoodsListShowsTheGoodsAndItsIconOpensTheCard() throws Exception {
        start();
        loadSample();
        tap("Товар");
        assertEquals("Товар", title());
        // The shadow gives back the HTML last passed to loadDataWithBaseURL, so the markup can be
        // checked without rendering it.
        String html = shadowOf(webView()).getLastLoadDataWithBaseURL().data;
        for (String header : new String[]{"Наименование", "Артикул", "Цена", "Ф-ка", "Ед.", "Склад", "Отдел", "Документы"}) {
            assertTrue(header, html.contains("<th>" + header + "</th>"));
        }
        assertTrue(html.contains("<a href='http://0.0.link'><img src='file:///android_asset/view.png' width='25' height='25' border='0'/></a>"));
        assertTrue(html.contains("<a href='http://1.0.link'>Вода питьевая 0,5 л</a>"));
        assertTrue(html.contains("<a href='http://1.1.link'>Сахар весовой</a>"));
        assertTrue(html.contains("<a href='http://6.0.link'>120</a>"));

        // Every link is reported as handled; a name cell (column 1) keeps the list open, while the
        // icon of row 1 (0.1) opens the sugar card once the looper has run in idle().
        assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "http://1.1"));
        assertEquals("Товар", title());
        assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "http://0.1"));
        idle();
        assertEquals("Ассортимент Просмотр", title());
        assertReadOnly("Наименование", "Сахар весовой");
        assertReadOnly("Артикул", "B-102");

        back();
        // Row 7 does not exist among the two goods, so the error alert comes up and, after OK, the
        // card opens with an empty name.
        assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "http://0.7"));
        idle();
        assertEquals("Ошибка получения кода товара !", alertTitle());
        answer("OK");
        assertEquals("Ассортимент Просмотр", title());
        assertReadOnly("Наименование", "");
    }

    /** The url a browser engine hands on for a link: a host of digits and dots alone is an IPv4 address, its last part filling the bytes left. */
    private static String asABrowserReads(String href) {
        String host = href.substring(7);
        if (!host.matches("[0-9.]+")) return href + "/";
        // With a host of digits alone, the parts before the last are kept as they are, and the
        // last part fills the remaining bytes of a four-byte address.
        String[] parts = host.split("[.]");
        long last = Long.parseLong(parts[parts.length - 1]);
        StringBuilder ip = new StringBuilder("http://");
        for (int i = 0; i < parts.length - 1; i++) ip.append(parts[i]).append('.');
        for (int i = parts.length - 1; i < 4; i++) ip.append(last >> 8 * (3 - i) & 255).append(i < 3 ? "." : "/");
        return ip.toString();
    }

    @Test
    public void htmlIconLinkOpensItsRowsCardAsABrowserReadsIt() throws Exception {
        start();
        loadSample();
        tap("Товар");
        // The first img link in the markup belongs to row 0 and the second to row 1, so two finds
        // leave the sugar's icon link in group 1.
        Matcher icon = Pattern.compile("<a href='([^']*)'><img").matcher(shadowOf(webView()).getLastLoadDataWithBaseURL().data);
        icon.find();
        icon.find();
        assertTrue(shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), asABrowserReads(icon.group(1))));
        idle();
        assertReadOnly("Наименование", "Сахар весовой");
    }
}
