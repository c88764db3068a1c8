/*
 * Fetches the classic XML forecast once, turns each time element into an Entry, and splits the
 * entries into instants (from equals to) and periods. The first instant gives the current
 * temperature. Each instant, and the current weather, borrows its symbol from the shortest period
 * that starts at the same moment. Periods that carry a lowest and highest temperature are folded
 * into local calendar days. Times are parsed as UTC, but day grouping and daylight use the
 * device's default time zone.
 */
package watch.richface.shared.weather.providers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import watch.richface.androidwear.timegate.application.RichfaceApplication;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.HourForecast;
import watch.richface.shared.weather.model.RichFaceWeather;
import watch.richface.shared.weather.model.YRCurrentWeather;

/**
 * Asks YR (MET Norway's location forecast, classic XML) for the forecast at a location and fills
 * a {@link YRCurrentWeather}: the first instant is the current weather, the instants of the next
 * 24 hours the hour forecasts, and the periods with a lowest and highest temperature, grouped by
 * day, the day forecasts. The service's address is the preference YR_BASE_URL (default the public
 * service). The city name comes from the platform's Geocoder when it has one.
 */
public class YRWeatherProvider {

    private static final String TAG = "YRWeatherProvider";

    public static final String KEY_BASE_URL = "YR_BASE_URL";
    public static final String DEFAULT_BASE_URL = "https://api.met.no/weatherapi";

    /**
     * At most 24 instants become hour forecasts; a shorter answer gives all of its instants.
     */
    private static final int HOUR_FORECAST_COUNT = 24;
    private static final int TIMEOUT_MS = 15000;

    /**
     * A time element of the answer: an instant when from equals to, otherwise a period.
     */
    private static class Entry {
        /**
         * Epoch millis parsed from the UTC timestamp; from and to also act as the key that links
         * an instant to its periods.
         */
        long from;
        long to;
        /**
         * Null when the time element has no such child, so a consumer must check before unboxing.
         */
        Float temp;
        Float min;
        Float max;
        /**
         * -1 means the element had no symbol; getShortestPeriodFrom skips such periods.
         */
        int symbol = -1;
        String text;
    }

    /**
     * Throws when the service cannot be reached, answers with an error or sends no instant.
     */
    public RichFaceWeather getCurrentWeather(Location location) throws Exception {
        Context context = RichfaceApplication.getAppContext();
        // Locale.US keeps the decimal point a dot, so 51.5 and -0.12 become
        // lat=51.5000&lon=-0.1200.
        String url = PreferencesUtil.getPrefs(context, KEY_BASE_URL, DEFAULT_BASE_URL)
                + String.format(Locale.US, "/locationforecast/2.0/classic?lat=%.4f&lon=%.4f",
                location.getLatitude(), location.getLongitude());

        List<Entry> instants = new ArrayList<>();
        List<Entry> periods = new ArrayList<>();
        // The package name is passed as the User-Agent that read sets on the request.
        for (Entry entry : read(url, context.getPackageName())) {
            if (entry.from == entry.to) {
                instants.add(entry);
            } else {
                periods.add(entry);
            }
        }

        YRCurrentWeather weather = new YRCurrentWeather();
        // An answer with no instant makes this throw IndexOutOfBoundsException, which is the
        // documented failure.
        Entry now = instants.get(0);
        weather.setDate(new Date(now.from));
        weather.setTemp(now.temp);
        Entry nowPeriod = getShortestPeriodFrom(periods, now.from);
        if (nowPeriod != null) {
            weather.setSymbol(nowPeriod.symbol);
            weather.setText(nowPeriod.text);
        }

        List<HourForecast> hourForecasts = new ArrayList<>();
        // The first instant is both the current weather and the first hour forecast.
        for (Entry instant : instants.subList(0, Math.min(HOUR_FORECAST_COUNT, instants.size()))) {
            Entry period = getShortestPeriodFrom(periods, instant.from);
            // When no period with a symbol starts at this instant, symbol 0 is passed to
            // getWeatherType.
            int symbol = period != null ? period.symbol : 0;
            hourForecasts.add(new HourForecast(instant.from, instant.temp,
                    weather.getWeatherType(symbol, isDay(instant.from)).ordinal()));
        }
        weather.setHourForecasts(hourForecasts);

        // Days by the device's calendar: the lowest and highest of their periods, and the symbol
        // of the period over midday (else of the first period).
        Map<Long, Entry> days = new LinkedHashMap<>();
        for (Entry period : periods) {
            if (period.min == null || period.max == null) {
                continue;
            }
            // A fresh Calendar in the default time zone; clearing hour to millisecond gives local
            // midnight as the day key. For example, a period from 14:00 local time and one from
            // 20:00 on the same date share one key.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(period.from);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            long dayStart = calendar.getTimeInMillis();
            // Midday is 12:00 local time on the same date, used to pick the representative symbol.
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            long midday = calendar.getTimeInMillis();
            Entry day = days.get(dayStart);
            // The first qualifying period of a day seeds min, max and symbol, so the symbol falls
            // back to that period when none spans midday.
            if (day == null) {
                day = new Entry();
                day.from = dayStart;
                day.min = period.min;
                day.max = period.max;
                day.symbol = period.symbol;
                days.put(dayStart, day);
            }
            // Math.min and Math.max unbox the Floats and box the result back; both are non-null,
            // because periods without them were skipped.
            day.min = Math.min(day.min, period.min);
            day.max = Math.max(day.max, period.max);
            // The period must cover midday with from inclusive and to exclusive. A period from
            // 06:00 to 18:00 qualifies, and so does one from 12:00 to 18:00, but one from 00:00 to
            // 12:00 does not. A later covering period overwrites an earlier one.
            if (period.from <= midday && midday < period.to) {
                day.symbol = period.symbol;
            }
        }
        for (Entry day : days.values()) {
            weather.addDayForecast(new DayForecast(day.from, day.min, day.max,
                    weather.getWeatherType(day.symbol, true).ordinal()));
        }
        if (!days.isEmpty()) {
            // LinkedHashMap keeps insertion order, so today is the day of the first qualifying
            // period in the answer's order.
            Entry today = days.values().iterator().next();
            weather.setTempMinC(today.min);
            weather.setTempMaxC(today.max);
        }

        // May set null when there is no Geocoder, no address, no locality or a lookup error.
        weather.setCityName(getCityName(context, location));
        return weather;
    }

    /**
     * Daylight as WeatherUtil counts it: hours 7 to 21 on the device clock.
     */
    private static boolean isDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 7 to 21 count as day; for example 06:59 is night, 07:00 is day and 22:00 is night.
        return hour < 22 && hour > 6;
    }

    /**
     * The shortest period starting at the time, which carries that hour's symbol.
     */
    private static Entry getShortestPeriodFrom(List<Entry> periods, long from) {
        Entry shortest = null;
        for (Entry period : periods) {
            // Among the periods starting exactly at the time, the earliest end wins. Of
            // 10:00–11:00 and 10:00–16:00, the first is chosen; on equal ends the first in list
            // order stays.
            if (period.from == from && period.symbol >= 0
                    && (shortest == null || period.to < shortest.to)) {
                shortest = period;
            }
        }
        return shortest;
    }

    private static String getCityName(Context context, Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // A blocking lookup asking for at most one address.
            List<Address> addresses = new Geocoder(context).getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            // Only IOException is caught here; the method then falls through to null.
            Log.w(TAG, "getCityName: no city for the location", e);
        }
        return null;
    }

    private static List<Entry> read(String url, String userAgent) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // The public service refuses requests that do not name their application.
        connection.setRequestProperty("User-Agent", userAgent);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("YR answered HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            // The 'Z' is a literal, so timestamps must end in Z; the UTC zone set next makes them
            // read as UTC.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            List<Entry> entries = new ArrayList<>();
            // Collects time elements at any depth, in document order, which is the order the
            // entries keep.
            NodeList times = document.getElementsByTagName("time");
            for (int i = 0; i < times.getLength(); i++) {
                Element time = (Element) times.item(i);
                Entry entry = new Entry();
                // An absent or malformed attribute makes parse throw ParseException, failing the
                // whole read.
                entry.from = parseTime(format, time.getAttribute("from"));
                entry.to = parseTime(format, time.getAttribute("to"));
                entry.temp = getValue(time, "temperature");
                entry.min = getValue(time, "minTemperature");
                entry.max = getValue(time, "maxTemperature");
                // Searches all descendants and takes only the first symbol; number must be an
                // integer, or parseInt throws NumberFormatException.
                NodeList symbols = time.getElementsByTagName("symbol");
                if (symbols.getLength() > 0) {
                    Element symbol = (Element) symbols.item(0);
                    entry.symbol = Integer.parseInt(symbol.getAttribute("number"));
                    entry.text = symbol.getAttribute("id");
                }
                entries.add(entry);
            }
            return entries;
        } finally {
            // Runs on success and on every exception, including the HTTP error thrown above.
            connection.disconnect();
        }
    }

    private static long parseTime(SimpleDateFormat format, String time) throws ParseException {
        return format.parse(time).getTime();
    }

    private static Float getValue(Element time, String tag) {
        NodeList values = time.getElementsByTagName(tag);
        if (values.getLength() == 0) {
            return null;
        }
        // Only the first matching child counts, and its value attribute must parse as a float.
        return Float.parseFloat(((Element) values.item(0)).getAttribute("value"));
    }
}
