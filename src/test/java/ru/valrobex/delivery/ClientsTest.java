/*
 * Drives the clients list, the client card in add, change and view modes, the purchase history,
 * the route and the debts pages through the UI. Each test checks both what the tables show and
 * what is written to MobileTable. A test starts the activity and loads the sample packet,
 * sometimes changed by extra SQL, then moves around by tapping captions and menu items. Table
 * contents are read by column header through the local column(String), which finds cells by their
 * layout position rather than through the table object.
 */
package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.Test;

/** Clients, the client card, purchase history, route and debts (issue 6). */
public class ClientsTest extends AppSteps {
    /**
     * The two sample clients: the clients list shows IVANOV above ROMASHKA, the route the other
     * way round.
     */
    static final String IVANOV = "ИП Иванов";
    static final String ROMASHKA = "ООО \"Ромашка\"";

    List<View> editors() {
        // Shown editable fields in layout order; the view-only checks expect every one of them to
        // be disabled.
        return views(v -> v instanceof EditText);
    }

    /** The texts shown in the table column under this header, top down, blank cells left out. */
    List<String> column(String header) {
        // A header is told apart from a body cell with the same text by its parent FrameLayout
        // having top margin 0; when several match, the last one wins.
        View head = null;
        for (View v : withText(header)) {
            if (v.getParent() instanceof FrameLayout && ((View) v.getParent()).getLayoutParams() instanceof FrameLayout.LayoutParams
                    && ((FrameLayout.LayoutParams) ((View) v.getParent()).getLayoutParams()).topMargin == 0) head = (View) v.getParent();
        }
        assertNotNull("column " + header, head);
        // Cells of one column share the header's left margin inside the same parent, so the column
        // is every other visible child placed at that margin.
        int left = ((FrameLayout.LayoutParams) head.getLayoutParams()).leftMargin;
        ViewGroup content = (ViewGroup) head.getParent();
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            View c = content.getChildAt(i);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) c.getLayoutParams();
            if (c != head && c.getVisibility() == View.VISIBLE && lp.leftMargin == left) cells.add(c);
        }
        // Sorting by top margin gives top-down row order whatever order the children are kept in.
        cells.sort(Comparator.comparingInt(c -> ((FrameLayout.LayoutParams) c.getLayoutParams()).topMargin));
        List<String> texts = new ArrayList<>();
        for (View c : cells) {
            // Each cell is a group whose first child is the TextView; empty texts are dropped, so
            // sizes count only filled rows.
            String t = ((TextView) ((ViewGroup) c).getChildAt(0)).getText().toString();
            if (!t.isEmpty()) texts.add(t);
        }
        return texts;
    }

    @Test
    public void clientsListAndItsMenuFollowThePermission() throws Exception {
        start();
        loadSample();
        tap("Клиенты");
        assertEquals("Клиенты", title());
        assertEquals(List.of(IVANOV, ROMASHKA), column("Наименование"));
        assertEquals(List.of("7700000002", "7700000001"), column("ИНН"));
        assertEquals(List.of("Оптовая", "Розничная"), column("Вид цен"));
        assertEquals(List.of("Звонить заранее"), column("Сообщение"));
        // With the sample permissions the list offers the editing items and no Просмотр.
        for (String item : new String[]{"Выбор", "История", "Добавить", "Изменить"}) assertNotNull(item, menuItem(item));
        assertNull(menuItem("Просмотр"));
        menu("Выбор");
        assertEquals("MD4x4 «ДОСТАВКА»", title());

        // Loading again with Byte_01 set to 0 on the File 1 row makes the list view-only: Просмотр
        // appears, and Добавить and Изменить go.
        loadSample("UPDATE MobileTable SET Byte_01 = 0 WHERE File = 1");
        tap("Клиенты");
        for (String item : new String[]{"Выбор", "История", "Просмотр"}) assertNotNull(item, menuItem(item));
        assertNull(menuItem("Добавить"));
        assertNull(menuItem("Изменить"));
    }

    @Test
    public void addClientChecksTheNameAndStoresIt() throws Exception {
        start();
        loadSample();
        tap("Клиенты");
        menu("Добавить");
        assertEquals("Клиенты Добавить", title());
        assertEquals("", fieldText("Наименование"));
        assertTrue(field("Адрес").isEnabled());
        assertFalse(field("Долг").isEnabled());
        // A name of only spaces counts as none, so the save is refused with the missing-data
        // message.
        field("Наименование").setText("   ");
        menu("Сохранить");
        assertEquals("Укажите наименование контрагента.", alertMessage());
        assertEquals("Отсутствуют данные !", alertTitle());
        answer("OK");
        // A name equal to an existing client's is refused as a duplicate, and the add form stays
        // open.
        field("Наименование").setText(IVANOV);
        menu("Сохранить");
        assertEquals("Дублирование существующей записи !", alertMessage());
        answer("OK");
        assertEquals("Клиенты Добавить", title());
        field("Наименование").setText("ООО Новый");
        field("ИНН").setText("7700000003");
        menu("Сохранить");

        assertEquals("Клиенты", title());
        assertEquals(List.of(IVANOV, ROMASHKA, "ООО Новый"), column("Наименование"));
        assertTrue(column("ИНН").contains("7700000003"));
        // The new client gets Long_01 3, after the two sample clients, with Byte_40 2 and the
        // entered ИНН in String40_03.
        assertEquals("3|2|7700000003", value("SELECT Long_01 || '|' || Byte_40 || '|' || String40_03 FROM MobileTable"
                + " WHERE File = 4 And String250_01 = ?", "ООО Новый"));

        menu("Добавить");
        // Добавить writes an empty row at once, so the count rises from 3 to 4 before anything is
        // saved; leaving with back() deletes it again, back to 3.
        assertEquals("4", value("SELECT Count(*) FROM MobileTable WHERE File = 4"));
        field("Наименование").setText("Не сохранён");
        back();
        assertEquals("Клиенты", title());
        assertEquals("3", value("SELECT Count(*) FROM MobileTable WHERE File = 4"));
        assertEquals(3, column("Наименование").size());
    }

    @Test
    public void changeClientEditsTheCardAndTheRow() throws Exception {
        start();
        loadSample();
        tap("Клиенты");
        // The tap selects the row, so Изменить opens that client, whose debt field shows -1500.
        tap(ROMASHKA);
        menu("Изменить");
        assertEquals("Клиенты Изменить", title());
        assertEquals(ROMASHKA, fieldText("Наименование"));
        assertEquals("-1500", fieldText("Долг"));
        field("Наименование").setText("Без сохранения");
        // Leaving with back() drops the edit: the stored name and the list are unchanged.
        back();
        assertEquals(ROMASHKA, value("SELECT String250_01 FROM MobileTable WHERE File = 4 And Long_01 = 1"));
        assertEquals(List.of(IVANOV, ROMASHKA), column("Наименование"));

        menu("Изменить");
        field("Наименование").setText("ООО \"Ромашка+\"");
        field("ИНН").setText("7700000011");
        field("Адрес").setText("г. Тверь, ул. Садовая, 5");
        field("Сообщение").setText("Оплата по факту");
        menu("Сохранить");
        assertEquals("Клиенты", title());
        assertEquals(List.of(IVANOV, "ООО \"Ромашка+\""), column("Наименование"));
        assertEquals(List.of("7700000002", "7700000011"), column("ИНН"));
        assertTrue(column("Адрес").contains("г. Тверь, ул. Садовая, 5"));
        assertEquals(List.of("Звонить заранее", "Оплата по факту"), column("Сообщение"));
        // After a change Byte_40 reads 1, where the client added in the add test reads 2.
        assertEquals("ООО \"Ромашка+\"|7700000011|г. Тверь, ул. Садовая, 5|Оплата по факту|1", value("SELECT String250_01 || '|' ||"
                + " String40_03 || '|' || String250_03 || '|' || String40_06 || '|' || Byte_40 FROM MobileTable WHERE File = 4 And Long_01 = 1"));
    }

    @Test
    public void viewClientIsReadOnly() throws Exception {
        start();
        loadSample("UPDATE MobileTable SET Byte_01 = 0 WHERE File = 1");
        tap("Клиенты");
        menu("Просмотр");
        assertEquals("Клиенты Просмотр", title());
        assertEquals(IVANOV, fieldText("Наименование"));
        assertEquals("Звонить заранее", fieldText("Сообщение"));
        for (View v : editors()) assertFalse(v.isEnabled());
        // Сохранить on a read-only card only closes it; the viewed client's Byte_40 stays 1.
        menu("Сохранить");
        assertEquals("Клиенты", title());
        assertEquals("1", value("SELECT Byte_40 FROM MobileTable WHERE File = 4 And Long_01 = 2"));

        // The first tap only selects the row; the second, within the double-tap window, opens the
        // card, here in view mode.
        tap(ROMASHKA);
        assertEquals("Клиенты", title());
        tap(ROMASHKA);
        assertEquals("Клиенты Просмотр", title());
        assertEquals(ROMASHKA, fieldText("Наименование"));
        assertFalse(field("Наименование").isEnabled());
    }

    @Test
    public void historyShowsFourWeeksAndOpensTheGoodsCard() throws Exception {
        start();
        loadSample();
        tap("Клиенты");
        tap(ROMASHKA);
        menu("История");
        assertEquals("История покупок", title());
        // Each of the four weekly columns gives the good's quantity for that week, with 0 shown
        // for a week without a purchase.
        assertEquals(List.of("Сахар весовой", "Вода питьевая 0,5 л"), column("Товар"));
        assertEquals(List.of("2.5", "10"), column("16.02 - 22.02"));
        assertEquals(List.of("0", "12"), column("23.02 - 29.02"));
        assertEquals(List.of("3", "8"), column("01.03 - 07.03"));
        assertEquals(List.of("1", "15"), column("08.03 - 14.03"));
        tap("Вода питьевая 0,5 л");
        menu("Просмотр");
        assertEquals("Ассортимент Просмотр", title());
        assertEquals("Вода питьевая 0,5 л", ((EditText) editors().get(0)).getText().toString());
        // Tapping the same row again after coming back leaves no row selected, so Просмотр gives
        // the select-a-row toast and the page stays.
        back();
        tap("Вода питьевая 0,5 л");
        menu("Просмотр");
        assertToast("Выберите запись в списке !");
        assertEquals("История покупок", title());
    }

    @Test
    public void routeMarksVisitsAndOpensTheCards() throws Exception {
        start();
        loadSample();
        tap("Маршрут");
        assertEquals("Маршрут", title());
        assertEquals(List.of(ROMASHKA, IVANOV), column("Наименование"));
        assertEquals(List.of("+7 900 000-00-01", "+7 900 000-00-02"), column("Мобильный"));
        // One flag icon shows before marking; marking the first route row adds one and unmarking
        // removes it, each change stored in Byte_30 of the row's File 11 record.
        assertEquals(1, flags());
        menu("Отметка");
        assertEquals("Установить отметку ?", alertMessage());
        // Answering Нет leaves Byte_30 at 0; once the mark is set, the question changes to Снять.
        answer("Нет");
        assertEquals("0", value("SELECT Byte_30 FROM MobileTable WHERE File = 11 And Long_01 = 1"));
        menu("Отметка");
        answer("Да");
        assertEquals("1", value("SELECT Byte_30 FROM MobileTable WHERE File = 11 And Long_01 = 1"));
        assertEquals(2, flags());
        menu("Отметка");
        assertEquals("Снять отметку ?", alertMessage());
        answer("Да");
        assertEquals("0", value("SELECT Byte_30 FROM MobileTable WHERE File = 11 And Long_01 = 1"));
        assertEquals(1, flags());

        // Клиент opens the selected route row's client card read-only.
        menu("Клиент");
        assertEquals("Клиенты Просмотр", title());
        assertEquals(ROMASHKA, fieldText("Наименование"));
        assertFalse(field("Наименование").isEnabled());
        back();
        menu("Просмотр");
        assertEquals("Маршруты Просмотр", title());
        assertEquals("Петров П.П.", fieldText("Контакт"));
        assertEquals("+7 900 000-00-01", fieldText("Мобильный"));
        for (View v : editors()) assertFalse(v.isEnabled());
        // The route card is view-only and has no Сохранить item at all.
        assertNull(menuItem("Сохранить"));
        back();
        assertEquals("Маршрут", title());
        // Two quick taps on a route row open its card directly.
        tap(IVANOV);
        tap(IVANOV);
        assertEquals("Маршруты Просмотр", title());
        assertEquals("Иванов И.И.", fieldText("Контакт"));
    }

    /** The flag icons shown in the route's first column. */
    int flags() {
        // Counts visible ImageViews that hold a bitmap; the route test expects this count to rise
        // and fall by one as the mark is set and cleared.
        return views(v -> v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap() != null).size();
    }

    @Test
    public void debtsFilterByClientAndOpenTheCard() throws Exception {
        start();
        loadSample();
        tap("Долги");
        assertEquals("Долги", title());
        assertEquals(List.of(IVANOV, ROMASHKA), column("Клиент"));
        assertEquals(List.of("15", "16"), column("№"));
        assertEquals(List.of("2500", "1500"), column("Долг"));
        // Фильтр toggles: the first use keeps only the client of the selected debt (the first row
        // until another is tapped), and the next use shows all again.
        menu("Фильтр");
        assertEquals(List.of(IVANOV), column("Клиент"));
        assertEquals(List.of("15"), column("№"));
        menu("Фильтр");
        assertEquals(List.of("15", "16"), column("№"));
        tap("Накладная № 16 от 05.03.2024");
        menu("Фильтр");
        assertEquals(List.of(ROMASHKA), column("Клиент"));
        menu("Фильтр");
        menu("Клиент");
        assertEquals("Клиенты Просмотр", title());
        assertEquals(ROMASHKA, fieldText("Наименование"));
        assertFalse(field("Наименование").isEnabled());
        back();
        menu("Связь");
        // Связь is offered but answered only with the unknown-operation toast.
        assertToast("Неизвестная операция ...");
    }

    @Test
    public void payingADebtStoresThePaymentDocument() throws Exception {
        start();
        loadSample();
        tap("Долги");
        menu("Оплата");
        // Оплата offers the whole debt of the selected row, 2500.00 for the first; Нет creates
        // nothing.
        assertEquals("Создать оплату на сумму: 2500.00 руб. ?", alertMessage());
        answer("Нет");
        menu("Оплата");
        // Сумма opens a form to enter the amount instead; Нет there closes it, leaving three
        // payment documents and nothing paid.
        answer("Сумма");
        assertTrue(shows("Оплатить долг ?"));
        assertTrue(shows("Сумма:"));
        tap("Нет");
        assertFalse(shows("Оплатить долг ?"));
        assertEquals("3", value("SELECT Count(*) FROM MobileTable WHERE File = 201"));
        assertEquals(List.of("0", "0"), column("Оплачено"));

        // The amount is typed into the only shown editor, the sum field of the payment form.
        menu("Оплата");
        answer("Сумма");
        ((EditText) editors().get(0)).setText("700");
        tap("Да");
        // Paying 700 of the 2500 debt records 700 as paid in Real_02 of the debt's File 12 row and
        // adds payment document 4.
        assertEquals(List.of("700", "0"), column("Оплачено"));
        assertEquals("700.0", value("SELECT '' || Real_02 FROM MobileTable WHERE File = 12 And Long_01 = 1"));
        // The new document takes number 4 after the three sample ones and carries the amount and
        // the debt row's text; its date field must hold a dd.MM.yyyy date.
        assertEquals("4|4|700.0|Оплата долга|Накладная № 15 от 01.03.2024|1|2|1|0|1|1", value("SELECT Long_01 || '|' || Long_04"
                + " || '|' || Real_02 || '|' || String120_02 || '|' || String120_01 || '|' || Long_06 || '|' || Long_07"
                + " || '|' || Long_10 || '|' || Long_08 || '|' || Byte_05 || '|' || Byte_40 FROM MobileTable WHERE File = 201 And Long_01 = 4"));
        assertTrue(value("SELECT String40_06 FROM MobileTable WHERE File = 201 And Long_01 = 4").matches("\\d\\d\\.\\d\\d\\.\\d{4}"));

        tap("Накладная № 16 от 05.03.2024");
        menu("Оплата");
        // Accepting the offered full amount pays the second debt, 1500, as document 5.
        assertEquals("Создать оплату на сумму: 1500.00 руб. ?", alertMessage());
        answer("Да");
        assertEquals(List.of("700", "1500"), column("Оплачено"));
        assertEquals("1500.0|2|1", value("SELECT Real_02 || '|' || Long_06 || '|' || Long_07 FROM MobileTable WHERE File = 201 And Long_01 = 5"));

        back();
        tap("Документы");
        // The three payments follow the two sample documents in the list; blank cells are dropped,
        // so the Оплата and Примечание columns give four values for five rows.
        assertEquals(List.of("1", "2", "3", "4", "5"), column("№"));
        assertEquals(List.of("Продажа", "Заказ", "Оплата", "Оплата", "Оплата"), column("Статус"));
        assertEquals(List.of("500", "500", "700", "1500"), column("Оплата"));
        assertEquals(List.of("Доставить до 12:00", "Оплата долга", "Оплата долга", "Оплата долга"), column("Примечание"));
    }

    @Test
    public void rowActionsWithoutARowAskForOne() throws Exception {
        start();
        // Deleting the File 4 and File 11 rows removes every client and route row, while the debts
        // stay.
        loadSample("DELETE FROM MobileTable WHERE File In (4, 11)");
        tap("Клиенты");
        assertTrue(column("Наименование").isEmpty());
        for (String item : new String[]{"Изменить", "История", "Выбор"}) {
            menu(item);
            // Each action that needs a row gives the select-a-row toast, while Добавить still
            // opens the card.
            assertToast("Выберите запись в списке !");
        }
        menu("Добавить");
        assertEquals("Клиенты Добавить", title());
        // Two back() calls leave the card and then the list.
        back();
        back();
        tap("Маршрут");
        for (String item : new String[]{"Отметка", "Клиент", "Просмотр"}) {
            menu(item);
            assertToast("Выберите запись в списке !");
            assertEquals("Маршрут", title());
        }
        back();
        tap("Долги");
        // With the clients deleted, even a tapped debt row gets the same toast from Оплата, Клиент
        // and Фильтр; no message box opens and both debts stay listed.
        tap("Накладная № 15 от 01.03.2024");
        for (String item : new String[]{"Оплата", "Клиент", "Фильтр"}) {
            menu(item);
            assertToast("Выберите запись в списке !");
        }
        assertNull(alert());
        assertEquals(List.of("15", "16"), column("№"));
    }
}
