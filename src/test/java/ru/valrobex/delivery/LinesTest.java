/*
 * Robolectric tests of a document's lines: openLines() opens the brwspisok page of the sample
 * document, and from there the picker page brwtload, the change, delete, copy and repricing
 * dialogs are driven through menus. Each test checks what the table shows, the count and sum line,
 * and, through stored(), the lines written for document 1 in insertion order. Going back to the
 * document form checks its Содержание summary, which must agree with the lines. A last group reads
 * the sales and orders pages, where brwoborot groups lines per product.
 */
package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Document lines, goods picking, sales and orders (issue 7, points 3 and 4). */
public class LinesTest extends AppSteps {
    static final String WATER = "Вода питьевая 0,5 л", SUGAR = "Сахар весовой";

    /** Name, quantity, price, sum and export flag of the stored lines of a document. */
    private static List<String> stored(int document) {
        // Each line becomes "name quantity x price = sum /flag"; ordering by RecID puts newly
        // written lines last, which the tests rely on with get(2). The cursor is closed by
        // try-with-resources.
        List<String> lines = new ArrayList<>();
        try (Cursor c = main._sql1.ExecQuery2("SELECT String250_01, Real_01, Real_02, Real_03, Byte_40 FROM MobileTable"
                + " WHERE File = 202 And Long_01 = ? ORDER BY RecID", new String[]{String.valueOf(document)})) {
            while (c.moveToNext()) lines.add(c.getString(0) + " " + c.getString(1) + " x " + c.getString(2) + " = " + c.getString(3) + " /" + c.getString(4));
        }
        return lines;
    }

    /**
     * Joins the line count and the sum total shown under the table, as "count / total".
     */
    private static String totals(brwspisok page) {
        return page._count1.getText() + " / " + page._itog1.getText();
    }

    @Test
    public void contentsRowShowsTheDocumentLinesWithTotals() throws Exception {
        start();
        loadSample();
        brwspisok lines = openLines();
        assertEquals("Содержание 01. Розничная", title());
        assertEquals(Arrays.asList(WATER, SUGAR), column(lines._b4xtable1, "Наименование"));
        assertEquals(Arrays.asList("шт", "КГ."), column(lines._b4xtable1, "Ед."));
        assertEquals(Arrays.asList("10", "2.5"), column(lines._b4xtable1, "Кол-во"));
        assertEquals(Arrays.asList("300", "200"), column(lines._b4xtable1, "Сумма"));
        assertTrue(shows("ИТОГО"));
        // Two lines, and 300 + 200 = 500.00 shown with two decimals.
        assertEquals("2 / 500.00", totals(lines));
        back();
        assertEquals("СТРОК: 2, СУММА: 500.00 руб.", fieldText("Содержание"));
    }

    @Test
    public void pickerWritesTheEnteredQuantitiesAsLines() throws Exception {
        start();
        loadSample();
        brwspisok lines = openLines();
        menu("Добавить");
        b4xtable goods = pages()._pagebrwtload._b4xtable1;
        assertEquals("Выписать 01. Розничная", title());
        assertEquals(Arrays.asList(WATER, SUGAR), column(goods, "Наименование"));
        menu("Выписать");
        assertTrue(shows("Выписать товар ?"));
        // The quantity prompt names the water's Ф-ка value of 12; Нет discards what was typed.
        enter("КОЛИЧЕСТВО (Ф-КА: 12)", "7");
        tap("Нет");
        assertEquals("a refused quantity is not kept", Arrays.asList(), column(goods, "Кол-во"));
        menu("Выписать");
        enter("КОЛИЧЕСТВО (Ф-КА: 12)", "5");
        tap("Да");
        // Double-tapping the second row opens the sugar's prompt, which asks for weight in kg and
        // not for a count.
        doubleTap(cell(goods, "Цена", 2));
        enter("ВЕС В КГ.", "1.5");
        tap("Да");
        assertEquals(Arrays.asList("5", "1.5"), column(goods, "Кол-во"));
        // Each sum is quantity times price: 5 x 30 = 150 and 1.5 x 80 = 120.
        assertEquals(Arrays.asList("150", "120"), column(goods, "Сумма"));
        back();
        assertEquals("Выписка сохранена в содержание !", toast());
        assertEquals(Arrays.asList(WATER, WATER, SUGAR, SUGAR), column(lines._b4xtable1, "Наименование"));
        // Leaving the picker appends the picked lines after the existing two: 500 + 150 + 120 =
        // 770.00 over 4 lines.
        assertEquals("4 / 770.00", totals(lines));
        assertEquals(Arrays.asList(WATER + " 10 x 30 = 300 /1", SUGAR + " 2.5 x 80 = 200 /1",
                WATER + " 5 x 30 = 150 /1", SUGAR + " 1.5 x 80 = 120 /1"), stored(1));
        // The line written for the weighed sugar carries Byte_04 = 1.
        assertEquals("1", value("SELECT Byte_04 FROM MobileTable WHERE File = 202 And Real_01 = 1.5"));
        back();
        assertEquals("СТРОК: 4, СУММА: 770.00 руб.", fieldText("Содержание"));
        assertEquals("770.00", fieldText("Сумма оплаты"));
        // Reopening the picker and leaving without entering anything must not write any line.
        tapRow("Содержание");
        menu("Добавить");
        back();
        assertEquals("nothing entered, nothing written", 4, stored(1).size());
    }

    @Test
    public void goodsWithoutAPriceArePickedAtNoCost() throws Exception {
        start();
        // The sugar's retail price is set to NULL, so picking 1.5 kg adds a line at zero: 3 lines
        // and the total stays at 500.00.
        loadSample("UPDATE MobileTable SET Real_01 = NULL WHERE File = 9 And String250_01 = '" + SUGAR + "'");
        brwspisok lines = openLines();
        menu("Добавить");
        doubleTap(cell(pages()._pagebrwtload._b4xtable1, "Цена", 2));
        enter("ВЕС В КГ.", "1.5");
        tap("Да");
        back();
        assertEquals("Выписка сохранена в содержание !", toast());
        assertEquals("3 / 500.00", totals(lines));
    }

    @Test
    public void packDialogTakesPacksAndPieces() throws Exception {
        start();
        loadSample();
        tap("Настройка");
        // The setting is saved as UsePack = 1, after which the quantity dialog asks for packs and
        // pieces instead of a single quantity.
        toggle("Выписка фасовкой");
        menu("Сохранить");
        assertEquals("1", setting("UsePack"));
        openLines();
        menu("Добавить");
        b4xtable goods = pages()._pagebrwtload._b4xtable1;
        menu("Выписать");
        assertTrue(shows("Выписать товар ?"));
        enter("ФАСОВКА ( 12 )", "2");
        enter("ШТУКИ", "1");
        tap("Да");
        // Packs of 12 plus single pieces: 2 x 12 + 1 = 25 pieces, and 25 x 30 = 750.
        assertEquals(Arrays.asList("25"), column(goods, "Кол-во"));
        assertEquals(Arrays.asList("750"), column(goods, "Сумма"));
        menu("Выписать");
        // Reopening the dialog splits the 25 back into 2 packs and 1 piece.
        assertEquals("2", fieldText("ФАСОВКА ( 12 )"));
        assertEquals("1", fieldText("ШТУКИ"));
        tap("Нет");
        back();
        assertEquals(WATER + " 25 x 30 = 750 /1", stored(1).get(2));
    }

    @Test
    public void pickerFiltersShowOnlyTheMatchingGoods() throws Exception {
        start();
        loadSample();
        openLines();
        menu("Добавить");
        b4xtable goods = pages()._pagebrwtload._b4xtable1;
        menu("Вид товара");
        assertTrue(shows("Выберите вид товара"));
        tap("002. Бакалея");
        assertEquals(Arrays.asList(SUGAR), column(goods, "Наименование"));
        menu("Вид товара");
        tap("ВСЕ");
        assertEquals(Arrays.asList(WATER, SUGAR), column(goods, "Наименование"));
        menu("Производитель");
        assertTrue(shows("Выберите производителя"));
        tap("001. Завод А");
        assertEquals(Arrays.asList(WATER), column(goods, "Наименование"));
        menu("Производитель");
        tap("ВСЕ");
        menu("Наличие");
        // Each filter narrows the list and a second use (or ВСЕ) restores both goods; Наличие and
        // Отметка work as on/off switches here.
        assertEquals("the document's goods with documents", Arrays.asList(WATER), column(goods, "Наименование"));
        menu("Наличие");
        assertEquals(Arrays.asList(WATER, SUGAR), column(goods, "Наименование"));
        menu("Отметка");
        assertEquals(Arrays.asList(WATER), column(goods, "Наименование"));
        menu("Отметка");
        assertEquals(Arrays.asList(WATER, SUGAR), column(goods, "Наименование"));
        menu("Выписать");
        enter("КОЛИЧЕСТВО (Ф-КА: 12)", "2");
        tap("Да");
        // Changing the price kind first saves the quantity entered at the old price, 2 x 30 = 60,
        // then reprices the list and clears the entered quantities.
        menu("Вид цен");
        assertTrue(shows("Выберите вид цен"));
        tap("02. Оптовая");
        assertEquals("quantities are saved before the prices change", "Выписка сохранена в содержание !", toast());
        assertEquals(WATER + " 2 x 30 = 60 /1", stored(1).get(2));
        assertEquals("Выписать 02. Оптовая", title());
        assertEquals(Arrays.asList("27.5", "75"), column(goods, "Цена"));
        assertEquals(Arrays.asList(), column(goods, "Кол-во"));
        back();
        assertEquals("Содержание 02. Оптовая", title());
    }

    @Test
    public void changeSetsQuantityOrPriceAndTheSum() throws Exception {
        start();
        loadSample();
        brwspisok lines = openLines();
        // cell() takes a column and a 1-based row; which column is selected decides the field
        // offered by Изменить.
        select(cell(lines._b4xtable1, "Кол-во", 1));
        menu("Изменить");
        assertTrue(shows("Изменить выписку товара ?"));
        assertEquals("10", fieldText("КОЛИЧЕСТВО"));
        enter("КОЛИЧЕСТВО", "12");
        tap("Да");
        select(cell(lines._b4xtable1, "Цена", 2));
        menu("Изменить");
        assertEquals("80.00", fieldText("ЦЕНА"));
        enter("ЦЕНА", "90");
        tap("Да");
        assertEquals(Arrays.asList("12", "2.5"), column(lines._b4xtable1, "Кол-во"));
        // Editing recomputes each sum: 12 x 30 = 360 and 2.5 x 90 = 225, with a total of 585.00.
        assertEquals(Arrays.asList("360", "225"), column(lines._b4xtable1, "Сумма"));
        assertEquals("2 / 585.00", totals(lines));
        assertEquals(Arrays.asList(WATER + " 12 x 30 = 360 /1", SUGAR + " 2.5 x 90 = 225 /1"), stored(1));
        // A weighed line opens the weight prompt with three decimals; Нет leaves it unchanged.
        doubleTap(cell(lines._b4xtable1, "Кол-во", 2));
        assertEquals("2.500", fieldText("ВЕС В КГ."));
        tap("Нет");
        // With the sum column selected, Изменить opens no dialog.
        select(cell(lines._b4xtable1, "Сумма", 2));
        menu("Изменить");
        assertFalse("only quantity and price are edited", shows("Изменить выписку товара ?"));
        back();
        assertEquals("СТРОК: 2, СУММА: 585.00 руб.", fieldText("Содержание"));
    }

    @Test
    public void deleteRemovesTheCurrentLineOrAll() throws Exception {
        start();
        loadSample();
        brwspisok lines = openLines();
        select(cell(lines._b4xtable1, "Наименование", 2));
        // The question offers Нет, Текущую and ВСЕ; neither Нет nor cancelling the dialog deletes
        // anything.
        menu("Удалить");
        assertEquals("Удалить строки из содержания ?", alertMessage());
        answer("Нет");
        assertEquals(2, stored(1).size());
        menu("Удалить");
        alert().cancel();
        idle();
        assertEquals("closing the question deletes nothing", 2, stored(1).size());
        menu("Удалить");
        answer("Текущую");
        assertEquals(Arrays.asList(WATER), column(lines._b4xtable1, "Наименование"));
        assertEquals("1 / 300.00", totals(lines));
        assertEquals(Arrays.asList(WATER + " 10 x 30 = 300 /1"), stored(1));
        menu("Удалить");
        assertEquals("Удалить строки из содержания ?", alertMessage());
        // After Текущую no row is current any more, so that button (the negative one) is hidden.
        assertEquals("no current line to offer", View.GONE, alert().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        answer("ВСЕ");
        assertEquals(Arrays.asList(), column(lines._b4xtable1, "Наименование"));
        assertEquals("0 / 0.00", totals(lines));
        assertEquals(Arrays.asList(), stored(1));
        // ВСЕ removes only this document's lines; the two File 202 rows that remain belong to
        // another document.
        assertEquals("2", value("SELECT Count(*) FROM MobileTable WHERE File = 202"));
        back();
        assertEquals("НЕТ СОДЕРЖАНИЯ", fieldText("Содержание"));
    }

    @Test
    public void priceKindRepricesEveryLine() throws Exception {
        start();
        loadSample();
        brwspisok lines = openLines();
        menu("Вид цен");
        assertTrue(shows("Выполнить пересчёт стоимости на вид цен"));
        tap("02. Оптовая");
        assertEquals("Содержание 02. Оптовая", title());
        assertEquals(Arrays.asList("27.5", "75"), column(lines._b4xtable1, "Цена"));
        // Every line is repriced at the wholesale price: 10 x 27.5 = 275 and 2.5 x 75 = 187.5,
        // making 462.50.
        assertEquals(Arrays.asList("275", "187.5"), column(lines._b4xtable1, "Сумма"));
        assertEquals("2 / 462.50", totals(lines));
        assertEquals(Arrays.asList(WATER + " 10 x 27.5 = 275 /1", SUGAR + " 2.5 x 75 = 187.5 /1"), stored(1));
        back();
        assertEquals("СТРОК: 2, СУММА: 462.50 руб.", fieldText("Содержание"));
        back();
        // Once the form is left, the document row (File 201) stores the new price kind in Long_09.
        assertEquals("the document keeps the new price kind", "12",
                value("SELECT Long_09 FROM MobileTable WHERE File = 201 And Long_01 = 1"));
    }

    @Test
    public void copyDuplicatesTheCurrentLine() throws Exception {
        start();
        loadSample();
        brwspisok lines = openLines();
        select(cell(lines._b4xtable1, "Наименование", 1));
        menu("Копия");
        assertEquals("Сделать копию текущей строки ?", alertMessage());
        answer("Да");
        // The copy is appended as the last line: 300 + 200 + 300 = 800.00 over 3 lines.
        assertEquals(Arrays.asList(WATER, SUGAR, WATER), column(lines._b4xtable1, "Наименование"));
        assertEquals("3 / 800.00", totals(lines));
        assertEquals(WATER + " 10 x 30 = 300 /1", stored(1).get(2));
        back();
        assertEquals("СТРОК: 3, СУММА: 800.00 руб.", fieldText("Содержание"));
    }

    @Test
    public void copiedLineIsChangedAndDeletedApartFromTheOriginal() throws Exception {
        start();
        loadSample();
        brwspisok lines = openLines();
        select(cell(lines._b4xtable1, "Наименование", 1));
        menu("Копия");
        answer("Да");
        // The copy is the third row; changing and deleting it must leave the original water line
        // at 10 x 30 unchanged.
        select(cell(lines._b4xtable1, "Кол-во", 3));
        menu("Изменить");
        enter("КОЛИЧЕСТВО", "12");
        tap("Да");
        assertEquals(Arrays.asList(WATER + " 10 x 30 = 300 /1", SUGAR + " 2.5 x 80 = 200 /1", WATER + " 12 x 30 = 360 /1"), stored(1));
        select(cell(lines._b4xtable1, "Наименование", 3));
        menu("Удалить");
        answer("Текущую");
        assertEquals(Arrays.asList(WATER + " 10 x 30 = 300 /1", SUGAR + " 2.5 x 80 = 200 /1"), stored(1));
    }

    @Test
    public void salesAndOrdersAreGroupedByGoods() throws Exception {
        start();
        // Adds 2 more waters at 30 to document 1, so the water appears on two lines for the sales
        // page.
        loadSample("INSERT INTO MobileTable (File, Item, Long_01, Long_04, String250_01, String40_04,"
                + " Real_01, Real_02, Real_03) VALUES (202, 1, 1, 101, '" + WATER + "', 'A-101', 2, 30, 60)");
        tap("Продажи");
        brwoborot page = pages()._pagebrwoborot;
        assertEquals("Продажи", title());
        assertEquals(Arrays.asList(SUGAR, WATER), column(page._b4xtable1, "Товар"));
        assertEquals(Arrays.asList("1", "2"), column(page._b4xtable1, "Позиций"));
        // Grouped per product: the water's 10 + 2 = 12 pieces over 2 positions and 300 + 60 = 360;
        // the total is 3 positions and 200 + 360 = 560.00.
        assertEquals(Arrays.asList("2.5", "12"), column(page._b4xtable1, "Кол-во"));
        assertEquals(Arrays.asList("200", "360"), column(page._b4xtable1, "Сумма"));
        assertTrue(shows("ИТОГО"));
        assertEquals("3 / 560.00", page._count1.getText() + " / " + page._itog1.getText());
        back();
        // The same brwoborot page is reused for the orders list, which has its own rows and
        // totals.
        tap("Заказы");
        assertEquals("Заказы", title());
        assertEquals(Arrays.asList(WATER, SUGAR), column(page._b4xtable1, "Товар"));
        assertEquals(Arrays.asList("24", "1.25"), column(page._b4xtable1, "Кол-во"));
        assertEquals("2 / 753.75", page._count1.getText() + " / " + page._itog1.getText());
    }

    @Test
    public void viewOpensTheGoodsCardOfTheSelectedRow() throws Exception {
        start();
        loadSample();
        tap("Заказы");
        b4xtable table = pages()._pagebrwoborot._b4xtable1;
        select(cell(table, "Товар", 2));
        menu("Просмотр");
        assertEquals("Ассортимент Просмотр", title());
        assertEquals(SUGAR, fieldText("Наименование"));
        back();
        // Selecting the same row again after coming back gives the "choose a row" toast instead of
        // a card, and the orders list stays open.
        select(cell(table, "Товар", 2));
        menu("Просмотр");
        assertEquals("Выберите запись в списке !", toast());
        assertEquals("Заказы", title());
    }

    @Test
    public void rowActionsWithoutARowAskForOne() throws Exception {
        start();
        // With no goods at all, every line action must refuse and ask for a row; a new document
        // without a counterparty cannot open its contents.
        loadSample("DELETE FROM MobileTable WHERE File = 9");
        tap("Документы");
        menu("Добавить");
        tapRow("Содержание");
        assertEquals("Выберите контрагента из списка.", alertMessage());
        answer("OK");
        back();
        tap("3");
        menu("Изменить");
        tapRow("Содержание");
        assertEquals("Содержание 01. Розничная", title());
        // The contents of the document opened here are empty, so the totals show 0 / 0.00.
        assertEquals("0 / 0.00", totals(pages()._pagebrwspisok));
        menu("Изменить");
        assertToast("Выберите запись в списке !");
        menu("Копия");
        assertToast("Выберите запись в списке !");
        menu("Добавить");
        menu("Выписать");
        assertEquals("Выберите запись в списке !", toast());
        // The empty picker only shows a toast for Выписать, and no quantity dialog is open.
        assertNull(alert());
    }
}
