// Stand-in for the B4A runtime's DateTime keyword: written from its callers in this app.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
	/**
	 * Defaults to day.month.year in this stub, unlike B4A, whose default DateFormat is MM/dd/yyyy;
	 * Date and DateParse both depend on it.
	 */
	private static String dateFormat = "dd.MM.yyyy";
	private static String timeFormat = "HH:mm:ss";

	public static long getNow() {
		return System.currentTimeMillis();
	}
	public static void setDateFormat(String format) {
		dateFormat = format;
	}
	public static void setTimeFormat(String format) {
		timeFormat = format;
	}
	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks));
	}
	public static String Time(long ticks) {
		return new SimpleDateFormat(timeFormat).format(new java.util.Date(ticks));
	}
	public static long DateParse(String date) throws ParseException {
		SimpleDateFormat f = new SimpleDateFormat(dateFormat);
		f.setLenient(false);
		return f.parse(date).getTime();
	}
	public static long Add(long ticks, int years, int months, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}
}
