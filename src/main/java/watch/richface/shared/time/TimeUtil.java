/*
 * Static time helpers: pad a number to two digits, turn a timestamp into an upper-case weekday
 * abbreviation of at most three letters, and format a millisecond span as hours and minutes.
 */
package watch.richface.shared.time;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import watch.richface.shared.settings.ConfigData;

public class TimeUtil {
    public static final int HOUR_IN_MINUTES = 60;
    public static final int MINUTE_IN_SECONDS = 60;
    public static final int HALF_DAY_IN_HOURS = 12;
    public static final int DAY_IN_HOURS = 24;

    public static String formatTwoDigitNumber(int number) {
        return String.format("%02d", number);
    }

    /**
     * Overwrites the time of the passed calendar. forceDateInEnglish selects US English names;
     * otherwise the device locale is used.
     */
    public static String getWeekName(long time, Calendar calendar) {
        calendar.setTimeInMillis(time);
        String weekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT,
                ConfigData.get().forceDateInEnglish ? Locale.US : Locale.getDefault());
        if (weekDay.length() >= 3) {
            weekDay = weekDay.substring(0, 3);
        }
        return weekDay.toUpperCase();
    }

    /**
     * Minutes are what remains after the whole hours. For example, 5,400,000 ms gives 1 hour and
     * 90 - 60 = 30 minutes, so the result is "01:30".
     */
    public static String formatTimeUnit(long distance) {
        return String.format(Locale.US, "%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(distance),
                TimeUnit.MILLISECONDS.toMinutes(distance) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(distance))
        );
    }

    private static long convertHourToMilliseconds(int hour) {
        return (long) hour * HOUR_IN_MINUTES * MINUTE_IN_SECONDS * 1000;
    }

    private static long convertMinuteToMilliseconds(int minute) {
        return (long) minute * MINUTE_IN_SECONDS * 1000;
    }

    private static long convertSecondsToMilliseconds(int second) {
        return second * 1000L;
    }

}
