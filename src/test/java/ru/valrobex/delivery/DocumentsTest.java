/*
 * Drives the documents list, its read-only lines page and the document form through the UI. It
 * checks the totals under the list, the filter, deletion and its effect on debts and lines, and
 * each field of the form. Tests open the list after loading the sample packet and pick rows with
 * select() or doubleTap(), which respect the pages' double-tap window. Results are checked both on
 * screen and in MobileTable. In the sample, the goods totals of two documents come to 1,253.75 and
 * two payments to 1,000.00, and the tests trace how changes move these numbers.
 */
package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;

/** Documents (brwshet), their read-only lines and the document form (issue 7, points 1 and 2). */
public class DocumentsTest extends AppSteps {

    /** Text of the shown view with this id (the totals under a list). */
    private String shownText(int id) {
        // Several pages can hold views with the same id; the last visible one belongs to the
        // topmost page.
        List<View> found = views(v -> v.getId() == id);
        return ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private void openDocuments(String... extraSql) throws Exception {
        start();
        loadSample(extraSql);
        tap("Документы");
    }

    /** Opens the document whose row shows this text with "Изменить". */
    private void change(String rowText) throws InterruptedException {
        // select() waits first, so this tap cannot join an earlier one into a double tap that
        // would open the form early.
        select(rowText);
        menu("Изменить");
    }

    /** Taps a day of the month that the open calendar shows. */
    private void pickDay(int day) {
        // The calendar keeps month views side by side in a scrolling parent; the one whose left
        // edge equals the parent's scroll offset is the month in view.
        List<View> months = inside(activity.getWindow().getDecorView(), v -> v.getClass().getSimpleName().equals("SimpleMonthView")
                && v.getLeft() == ((View) v.getParent()).getScrollX());
        View month = months.get(0);
        Rect r = new Rect();
        // The month's accessibility provider is asked for the node of this day to get its bounds,
        // so the touch lands on that day's cell.
        month.getAccessibilityNodeProvider().createAccessibilityNodeInfo(day).getBoundsInParent(r);
        long t = SystemClock.uptimeMillis();
        // A down and then an up at the cell's centre, 50 ms apart, make a tap that the month view
        // takes as a pick.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        idle();
    }

    @Test
    public void documentsListShowsStatusClientEnterprisePriceKindAndTotals() throws Exception {
        openDocuments();
        assertEquals("Документы", title());
        // Оплата shows twice: once as the column title and once as a payment document's status.
        assertEquals("the payment's status beside the column title", 2, withText("Оплата").size());
        for (String s : new String[]{"Продажа", "Заказ", "ООО \"Ромашка\"", "ИП Иванов",
                "ООО \"Альфа\"", "ИП Бета", "Розничная", "Оптовая"}) {
            assertTrue(s, shows(s));
        }
        // The first pair counts the documents and sums their goods, 500 + 753.75 = 1,253.75; the
        // second counts and sums the payments; both use grouping commas and two decimals.
        assertEquals("2", shownText(R.id.count1));
        assertEquals("1,253.75", shownText(R.id.itog1));
        assertEquals("2", shownText(R.id.count2));
        assertEquals("1,000.00", shownText(R.id.itog2));
    }

    @Test
    public void filterShowsOnlyPaidDocumentsAndAgainAll() throws Exception {
        openDocuments();
        Bitmap all = icon("Фильтр");
        menu("Фильтр");
        // The menu icon changes while the filter is on and returns to the first bitmap once it is
        // off.
        assertNotSame("the icon turns", all, icon("Фильтр"));
        // With the filter on, the unpaid order is hidden, while Договор 7 and the debt payment
        // stay.
        assertFalse("the unpaid order is hidden", shows("Заказ"));
        assertTrue(shows("Договор 7"));
        assertTrue(shows("Оплата долга"));
        menu("Фильтр");
        assertSame(all, icon("Фильтр"));
        assertTrue("all documents again", shows("Заказ"));
        assertTrue(shows("Договор 7"));
    }

    @Test
    public void deleteAsksThenRemovesTheDocumentWithItsLinesAndTakesThePaymentOffTheDebt() throws Exception {
        // The extra SQL sets 700 as paid on the first debt, so removing the 500 payment made for
        // it should leave 200.
        openDocuments("UPDATE MobileTable SET Real_02 = 700 WHERE File = 12 AND Long_01 = 1");
        select("Оплата долга");
        menu("Удалить");
        assertEquals("Удалить выбранную в списке запись ?", alertMessage());
        answer("Нет");
        assertTrue("kept on Нет", shows("Оплата долга"));
        assertEquals("3", value("SELECT Count(*) FROM MobileTable WHERE File = 201"));

        menu("Удалить");
        answer("Да");
        assertFalse(shows("Оплата долга"));
        // Deleting payment document 3 takes its 500 off the debt, 700 - 500 = 200, and the payment
        // totals fall to 1 and 500.00.
        assertEquals("0", value("SELECT Count(*) FROM MobileTable WHERE File = 201 AND Long_01 = 3"));
        assertEquals("the payment is taken off its debt", 200.0,
                Double.parseDouble(value("SELECT Real_02 FROM MobileTable WHERE File = 12 AND Long_01 = 1")), 0.001);
        assertEquals("1", shownText(R.id.count2));
        assertEquals("500.00", shownText(R.id.itog2));

        select("Договор 7");
        menu("Удалить");
        answer("Да");
        assertFalse(shows("Договор 7"));
        // Deleting Договор 7 removes its File 202 lines while document 2's two lines stay; the
        // goods total drops by its 500 to 753.75.
        assertEquals("its lines are gone", "0", value("SELECT Count(*) FROM MobileTable WHERE File = 202 AND Long_01 = 1"));
        assertEquals("2", value("SELECT Count(*) FROM MobileTable WHERE File = 202 AND Long_01 = 2"));
        assertEquals("1", shownText(R.id.count1));
        assertEquals("753.75", shownText(R.id.itog1));

        // After a deletion no row is selected, so every row action gives the toast and the list
        // stays open.
        for (String action : new String[]{"Изменить", "Содержание", "Удалить", "Клиент"}) {
            menu(action);
            assertEquals(action + " without a row", "Выберите запись в списке !", toast());
            assertEquals("Документы", title());
        }
    }

    @Test
    public void contentsShowsTheLinesReadOnlyAndGoodsOpensTheCard() throws Exception {
        openDocuments();
        select("Договор 7");
        menu("Содержание");
        assertEquals("Содержание Просмотр", title());
        // Each good shows once, so only the chosen document's lines are listed, and the totals
        // cover just its two lines, 500.00.
        assertEquals("only this document's lines", 1, withText("Вода питьевая 0,5 л").size());
        assertEquals(1, withText("Сахар весовой").size());
        assertTrue(shows("КГ."));
        assertTrue(shows("Под заказ"));
        assertEquals("2", shownText(R.id.count1));
        assertEquals("500.00", shownText(R.id.itog1));
        assertNull("read only", menuItem("Изменить"));
        assertNull("read only", menuItem("Удалить"));
        assertNull("read only", menuItem("Добавить"));

        // Both the Товар item and a double tap open the goods card in view mode.
        select("Сахар весовой");
        menu("Товар");
        assertEquals("Ассортимент Просмотр", title());
        assertTrue(shows("Сахар весовой"));
        back();
        assertEquals("Содержание Просмотр", title());
        doubleTap("Вода питьевая 0,5 л");
        assertEquals("Ассортимент Просмотр", title());
        assertTrue(shows("Вода питьевая 0,5 л"));
    }

    @Test
    public void clientOpensTheDocumentsClientCard() throws Exception {
        openDocuments();
        select("Заявка");
        menu("Клиент");
        assertEquals("Клиенты Просмотр", title());
        assertTrue(shows("ИП Иванов"));
        assertTrue(shows("Звонить заранее"));
    }

    @Test
    public void changeAndDoubleTapOpenTheFormAndSavingRefreshesTheRow() throws Exception {
        // Byte_40 is cleared on every document first, so reading 1 afterwards shows that saving
        // set it on the changed row.
        openDocuments("UPDATE MobileTable SET Byte_40 = 0 WHERE File = 201");
        change("Договор 7");
        assertEquals("Документ Изменить", title());
        // The form's rows are summaries of the stored document: number with date, line count with
        // sum, the action and the picked names.
        assertEquals("№ 1 от 14.03.2024 г.", fieldText("Накладная (заказ)"));
        assertEquals("СТРОК: 2, СУММА: 500.00 руб.", fieldText("Содержание"));
        assertEquals("ПРОДАЖА", fieldText("Действие"));
        assertEquals("ООО \"Альфа\"", fieldText("Предприятие"));
        assertEquals("ООО \"Ромашка\"", fieldText("Контрагент"));
        assertEquals("Розничная", fieldText("Вид цен"));
        assertEquals("НАЛИЧНЫЕ", fieldText("Форма оплаты"));
        field("Примечание").setText("Привезти утром");
        menu("Сохранить");
        assertEquals("Документы", title());
        assertTrue("the row shows the change", shows("Привезти утром"));
        assertEquals("Привезти утром", value("SELECT String120_02 FROM MobileTable WHERE File = 201 AND Long_01 = 1"));
        assertEquals("1", value("SELECT Byte_40 FROM MobileTable WHERE File = 201 AND Long_01 = 1"));

        // A double tap opens the form just as Изменить does.
        doubleTap("Заявка");
        assertEquals("Документ Изменить", title());
        assertEquals("№ 2 от 15.03.2024 г.", fieldText("Накладная (заказ)"));
        assertEquals("ИП Иванов", fieldText("Контрагент"));
    }

    @Test
    public void newDocumentWithoutAClientIsRefusedAndBackRemovesIt() throws Exception {
        openDocuments();
        menu("Добавить");
        assertEquals("Документ Добавить", title());
        // Добавить stores document 4 at once; leaving with back() without saving removes it, back
        // to three.
        assertEquals("4", value("SELECT Count(*) FROM MobileTable WHERE File = 201"));
        assertTrue(fieldText("Накладная (заказ)").matches("№ 4 от \\d\\d\\.\\d\\d\\.\\d{4} г\\."));
        assertEquals("НЕТ СОДЕРЖАНИЯ", fieldText("Содержание"));
        assertEquals("ПРОДАЖА", fieldText("Действие"));
        assertEquals("НАЛИЧНЫЕ", fieldText("Форма оплаты"));
        menu("Сохранить");
        // Saving without a client is refused, and the form stays open.
        assertEquals("Выберите контрагента из списка.", alertMessage());
        answer("OK");
        assertEquals("the form stays", "Документ Добавить", title());
        back();
        assertEquals("Документы", title());
        assertEquals("3", value("SELECT Count(*) FROM MobileTable WHERE File = 201"));
    }

    @Test
    public void clientChosenInTheClientListIsBroughtBackAndTheNewDocumentSaved() throws Exception {
        openDocuments();
        menu("Добавить");
        tapRow("Контрагент");
        assertEquals("Клиенты", title());
        menu("Выбор");
        // Выбор first shows the client's own message, then a warning that lists its unpaid
        // invoice; each is closed with Прочитал(-а) before the client comes back into the form.
        assertEquals("Звонить заранее", alertMessage());
        answer("Прочитал(-а)");
        assertTrue(alertMessage().startsWith("Заявка клиента не будет обработана по причинам:"));
        assertTrue(alertMessage().contains("- Есть неоплаченная накладная: № 15 от 01.03.2024"));
        answer("Прочитал(-а)");
        assertEquals("Документ Добавить", title());
        assertEquals("ИП Иванов", fieldText("Контрагент"));
        // The client's price kind is copied into the form along with the client.
        assertEquals("the client's price kind", "Оптовая", fieldText("Вид цен"));
        menu("Сохранить");
        assertEquals("Документы", title());
        // Saved document 4 holds the chosen client's number 2 in Long_07 and the price kind's 12
        // in Long_09, with Byte_01 and Byte_40 both 1.
        assertEquals("2|12|1|1", value("SELECT Long_07 || '|' || Long_09 || '|' || Byte_01 || '|' || Byte_40 "
                + "FROM MobileTable WHERE File = 201 AND Long_01 = 4"));
        // The client's name now shows three times in the list, counting the new row.
        assertEquals("the list shows the new document", 3, withText("ИП Иванов").size());
    }

    @Test
    public void actionAndPaymentFormToggle() throws Exception {
        openDocuments();
        change("Договор 7");
        // Each tap on Действие or Форма оплаты flips between two values, so the odd third tap
        // leaves ВОЗВРАТ and БАНК.
        tapRow("Действие");
        assertEquals("ВОЗВРАТ", fieldText("Действие"));
        tapRow("Действие");
        assertEquals("ПРОДАЖА", fieldText("Действие"));
        tapRow("Действие");
        tapRow("Форма оплаты");
        assertEquals("БАНК", fieldText("Форма оплаты"));
        tapRow("Форма оплаты");
        assertEquals("НАЛИЧНЫЕ", fieldText("Форма оплаты"));
        tapRow("Форма оплаты");
        menu("Сохранить");
        assertTrue(shows("Возврат"));
        assertTrue(shows("Банк"));
        // Both flipped values are stored as 2, in Byte_05 and Byte_03.
        assertEquals("2|2", value("SELECT Byte_05 || '|' || Byte_03 FROM MobileTable WHERE File = 201 AND Long_01 = 1"));
    }

    @Test
    public void enterpriseAndPriceKindArePickedFromLists() throws Exception {
        openDocuments();
        change("Договор 7");
        // The pick lists show numbered names; tapping one sets the field, and ОТМЕНА closes the
        // list with no change.
        tapRow("Предприятие");
        assertTrue(shows("Выберите предприятие"));
        assertTrue(shows("001. ООО \"Альфа\""));
        tap("002. ИП Бета");
        assertEquals("ИП Бета", fieldText("Предприятие"));
        tapRow("Предприятие");
        tap("ОТМЕНА");
        assertFalse(shows("Выберите предприятие"));
        assertEquals("ИП Бета", fieldText("Предприятие"));
        tapRow("Вид цен");
        assertTrue(shows("Выберите вид цен"));
        assertTrue(shows("01. Розничная"));
        tap("02. Оптовая");
        assertEquals("Оптовая", fieldText("Вид цен"));
        menu("Сохранить");
        // The picks are saved as Long_06 2 and Long_09 12.
        assertEquals("2|12", value("SELECT Long_06 || '|' || Long_09 FROM MobileTable WHERE File = 201 AND Long_01 = 1"));
        assertEquals("the row shows them", 2, withText("ИП Бета").size());
        assertEquals(2, withText("Оптовая").size());
    }

    @Test
    public void paymentForGoodsCopiesTheTotalIntoThePaymentSum() throws Exception {
        openDocuments();
        change("Заявка");
        assertEquals("", fieldText("Сумма оплаты"));
        assertTrue(field("Сумма оплаты").isEnabled());
        // Turning ОПЛАТА ЗА ТОВАР on copies the document's goods total, 753.75, into Сумма оплаты
        // and locks the field; turning it off unlocks the field.
        toggle("ОПЛАТА ЗА ТОВАР");
        assertEquals("753.75", fieldText("Сумма оплаты"));
        assertFalse(field("Сумма оплаты").isEnabled());
        toggle("ОПЛАТА ЗА ТОВАР");
        assertTrue(field("Сумма оплаты").isEnabled());
        // Saved with the switch on, the sum goes to Real_02 with Byte_06 set to 1, and the payment
        // totals grow by 753.75 to 3 and 1,753.75.
        toggle("ОПЛАТА ЗА ТОВАР");
        menu("Сохранить");
        assertEquals("753.75|1", value("SELECT Real_02 || '|' || Byte_06 FROM MobileTable WHERE File = 201 AND Long_01 = 2"));
        assertEquals("3", shownText(R.id.count2));
        assertEquals("1,753.75", shownText(R.id.itog2));
    }

    @Test
    public void invoiceRowPicksTheDate() throws Exception {
        openDocuments();
        change("Договор 7");
        // The invoice row opens a date picker; picking day 20 closes it and changes only the date
        // part of the text.
        tapRow("Накладная (заказ)");
        assertTrue(shows("Выберите дату"));
        pickDay(20);
        assertFalse(shows("Выберите дату"));
        assertEquals("№ 1 от 20.03.2024 г.", fieldText("Накладная (заказ)"));
        tapRow("Накладная (заказ)");
        // ОТМЕНА closes the picker and keeps the date picked before.
        tap("ОТМЕНА");
        assertEquals("№ 1 от 20.03.2024 г.", fieldText("Накладная (заказ)"));
        menu("Сохранить");
        // The saved date shows in the list and is stored in String40_06.
        assertTrue(shows("20.03.2024"));
        assertEquals("20.03.2024", value("SELECT String40_06 FROM MobileTable WHERE File = 201 AND Long_01 = 1"));
    }
}
