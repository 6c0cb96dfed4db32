package ru.valrobex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The start, the main page, the no-data check and the exit question (issue 2). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppSteps {
    static final String[] CAPTIONS = {"Документы", "Долги", "Продажи", "Заказы", "Клиенты", "Маршрут",
            "Прайс - лист", "Товар", "Загрузить", "Выгрузить", "Настройка", "Выход"};

    @Test
    public void startShowsTheMainPage() throws Exception {
        start();
        CharSequence title = activity.getActionBar().getTitle();
        assertEquals("MD4x4 «ДОСТАВКА»", title.toString());
        ForegroundColorSpan[] colours = ((Spanned) title).getSpans(0, 1, ForegroundColorSpan.class);
        assertEquals(Color.RED, colours[colours.length - 1].getForegroundColor());
        colours = ((Spanned) title).getSpans(6, 7, ForegroundColorSpan.class);
        assertEquals(Color.BLACK, colours[colours.length - 1].getForegroundColor());
        int[] left = new int[12];
        int[] top = new int[12];
        for (int i = 0; i < 12; i++) {
            View b = withText(CAPTIONS[i]).get(0);
            int[] at = new int[2];
            b.getLocationInWindow(at);
            left[i] = at[0];
            top[i] = at[1];
        }
        for (int i = 0; i < 12; i += 2) {
            assertTrue("two columns", left[i] < left[i + 1]);
            assertEquals("one row", top[i], top[i + 1]);
            if (i > 0) assertTrue("rows go down", top[i] > top[i - 2]);
        }
        assertNotNull(menuItem("Настройка"));
        assertNotNull(menuItem("Выход"));

        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screen-main.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void documentsWithoutDataStayOnTheMainPage() {
        start();
        tap("Документы");
        assertEquals("Нет данных - загрузите пакет mobile.db !", toast());
        assertTrue(shows("Выгрузить"));
        assertEquals("MD4x4 «ДОСТАВКА»", title());
    }

    @Test
    public void exitAsksAndObeysTheAnswer() {
        start();
        tap("Выход");
        assertEquals("Завершить работу ?", alertMessage());
        answer("Нет");
        assertFalse(activity.isFinishing());
        menu("Выход");
        assertEquals("Завершить работу ?", alertMessage());
        answer("Нет");
        back();
        assertEquals("Завершить работу ?", alertMessage());
        answer("Да");
        assertTrue(activity.isFinishing());
    }
}
