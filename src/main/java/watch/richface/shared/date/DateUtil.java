/*
 * Static helpers that turn millisecond timestamps and Calendar objects into the date and time
 * pieces a watch face displays: a day label that says today or tomorrow, month-day text, hours for
 * 12- or 24-hour mode, an AM/PM suffix, and day and month names either in the device language or
 * forced to English. Calendar-based methods read fields from the caller's Calendar in its own time
 * zone, while the timestamp-based ones use the device default zone and locale.
 */
package watch.richface.shared.date;

import android.content.Context;
import android.text.format.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import watch.richface.shared.R;

public class DateUtil {


    /**
     * Formats with DateFormat's default style, locale and time zone.
     */
    static String formatDate(long dateInMilliseconds) {
        Date date = new Date(dateInMilliseconds);
        DateFormat df = DateFormat.getDateInstance();
        return df.format(date);
    }


    public static int getDayOfMonth(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH);
    }

    public static String getDayName(Context context, long dateInMillis) {
        // If the date is today, return the localized version of "Today" instead of the actual
        // day name.

        Time t = new Time();
        t.setToNow();
        // Julian day numbers are computed with the current UTC offset, so equal numbers mean the
        // same local calendar day; a timestamp one local day after now gives currentJulianDay + 1
        // and returns the "tomorrow" string.
        int julianDay = Time.getJulianDay(dateInMillis, t.gmtoff);
        int currentJulianDay = Time.getJulianDay(System.currentTimeMillis(), t.gmtoff);
        if (julianDay == currentJulianDay) {
            return context.getString(R.string.title_today);
        } else if (julianDay == currentJulianDay + 1) {
            return context.getString(R.string.title_tomorrow);
        } else {
            // Otherwise, the format is just the day of the week (e.g "Wednesday").
            Time time = new Time();
            time.setToNow();
            // Every other date, including earlier days, gets only the weekday name, so two dates
            // seven days apart return the same text.
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
            return dayFormat.format(dateInMillis);
        }
    }

    public static String getFormattedMonthDay(Context context, long dateInMillis) {
        Time time = new Time();
        time.setToNow();
        SimpleDateFormat databaseDateFormat = new SimpleDateFormat(DATE_FORMAT);
        // Full month name and a zero-padded day in the default locale; in English the fifth of
        // March becomes "March 05".
        SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMM dd");
        return monthDayFormat.format(dateInMillis);
    }

    public static boolean isToday(long time) {
        Calendar today = Calendar.getInstance();
        Calendar itemdate = Calendar.getInstance();
        itemdate.setTimeInMillis(time);

        // Both year and day-of-year must match: the first of January in two different years shares
        // day-of-year 1 but differs in year.
        if (itemdate.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && itemdate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            return true;
        } else {
            return false;
        }
    }

    public static int getHours(Calendar c) {
        // Calendar.HOUR runs 0 to 11, so noon and midnight both return 0 here, unlike
        // getHoursForDigital.
        return c.get(Calendar.HOUR);
    }

    public static int getHoursForDigital(Calendar c, boolean force24Hours) {
        // In 12-hour mode 0 becomes 12: 00:30 gives 12 and 13:30 gives HOUR 1, so 1; in 24-hour
        // mode HOUR_OF_DAY 0 to 23 is returned unchanged.
        int h = c.get(force24Hours ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        if (!force24Hours && h == 0) h = 12;
        return h;
    }

    public static int getMinutes(Calendar c) {
        return c.get(Calendar.MINUTE);
    }

    public static int getSeconds(Calendar c) {
        return c.get(Calendar.SECOND);
    }

    public static int getMiliseconds(Calendar c) {
        return c.get(Calendar.MILLISECOND);
    }

    public static String getDayOfMonthAsString(Calendar c) {
        return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Same 0-to-12 mapping as getHoursForDigital.
     */
    private static int getFormattedHours(Calendar c, boolean force24Hours) {
        int h = c.get(force24Hours ? Calendar.HOUR_OF_DAY : Calendar.HOUR);
        if (!force24Hours && h == 0) h = 12;
        return h;
    }

    private static String getHourFormat(Calendar c, final boolean force24Hours) {
        // AM_PM is AM for hours 0 to 11 and PM for 12 to 23, so noon yields "PM" and midnight
        // "AM".
        if (!force24Hours) {
            // In 24-hour mode the suffix is empty.
            if (c.get(Calendar.AM_PM) == Calendar.AM) {
                return "AM";
            } else {
                return "PM";
            }
        }
        return "";
    }

    public static String getDayOfWeek(Calendar c, boolean forceEnglish) {
        // With forceEnglish the name is English regardless of device language; otherwise the
        // device default locale decides, and getDisplayName returns null if that locale has no
        // text for the field.
        return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG,
                forceEnglish ? Locale.ENGLISH : Locale.getDefault());
    }

    public static String getDayOfWeekShort(Calendar c, boolean forceEnglish) {
        return c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                forceEnglish ? Locale.ENGLISH : Locale.getDefault());
    }

    public static String getMonth(Calendar c, boolean forceEnglish) {
        return c.getDisplayName(Calendar.MONTH, Calendar.LONG,
                forceEnglish ? Locale.ENGLISH : Locale.getDefault());
    }

    public static String getMonthShort(Calendar c, boolean forceEnglish) {
        return c.getDisplayName(Calendar.MONTH, Calendar.SHORT,
                forceEnglish ? Locale.ENGLISH : Locale.getDefault());
    }

    /**
     * Four-digit year, then two-digit month and day, with no separators.
     */
    public static final String DATE_FORMAT = "yyyyMMdd";

}
