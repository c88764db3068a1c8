/*
 * Tests the OpenWeatherMap and YR weather providers against a local WeatherServer, so that each
 * provider request gets answers the test knows in advance. setUp forces the default time zone to
 * UTC and writes the server's address into the two base-URL preferences. tearDown restores the
 * time zone and stops the server. Each test fetches a RichFaceWeather for one location, then
 * checks its current, daily and hourly values against the numbers in the test's opening comment.
 */
package watch.richface.shared.weather.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TimeZone;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.HourForecast;
import watch.richface.shared.weather.model.RichFaceWeather;
import watch.richface.shared.weather.model.WeatherType;
import watch.richface.stubs.weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherProvidersTest {

    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * restore it; otherwise UTC would stay in force for later tests in the same JVM.
     */
    private final TimeZone timeZone = TimeZone.getDefault();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        // Days are grouped on the device calendar; the stand-in's days are UTC days.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = WeatherServer.start(0);
        // Both keys are written before any test runs, so both providers reach the same server; the
        // YR requests go under its /weatherapi path.
        PreferencesUtil.savePrefs(RuntimeEnvironment.getApplication(), "OWM_BASE_URL", server.getBaseUrl());
        PreferencesUtil.savePrefs(RuntimeEnvironment.getApplication(), "YR_BASE_URL", server.getBaseUrl() + "/weatherapi");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(timeZone);
        server.stop();
    }

    /**
     * The fix is stamped with the current time so it reads as fresh.
     */
    static Location location(double lat, double lon) {
        Location location = new Location("gps");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void openWeatherMapGivesTheWeatherOfTheNearestPlace() throws Exception {
        // Near Oslo: 3.6 now (icon 09), today -1.4 to 5.2, tomorrow snow (13) -2.8 to 2.1.
        RichFaceWeather weather = OpenWeatherMapProvider.getCurrentWeather(location(59.95, 10.6));
        assertEquals("Oslo", weather.getCityName());
        // Current temperatures come back rounded to whole degrees, hence the zero tolerance: 3.6
        // gives 4, and 3.6 * 9 / 5 + 32 = 38.48 gives 38; likewise -1.4 gives -1, 5.2 gives 5, and
        // 5.2 * 1.8 + 32 = 41.36 gives 41.
        assertEquals(4f, weather.getTempC(), 0f);
        assertEquals(38f, weather.getTempF(), 0f);
        assertEquals(-1f, weather.getTempMinC(), 0f);
        assertEquals(5f, weather.getTempMaxC(), 0f);
        assertEquals(41f, weather.getTempMaxF(), 0f);
        // Only the name prefix is checked, so any SHOWER_RAIN_ variant for icon 09 passes.
        assertTrue(weather.getWeatherType(weather.getSymbol(), true).name().startsWith("SHOWER_RAIN_"));

        List<DayForecast> days = weather.getDayForecasts();
        assertEquals(5, days.size());
        // Day forecasts keep their unrounded values, so they are compared within 0.01 rather than
        // exactly.
        assertEquals(-2.8f, days.get(1).getTempMinC(), 0.01f);
        assertEquals(2.1f, days.get(1).getTempMaxC(), 0.01f);
        assertEquals(WeatherType.SNOW_DAY.ordinal(), days.get(1).getWeatherType());
        // Consecutive days must start exactly 86,400,000 ms apart; this relies on the UTC default
        // set in setUp.
        assertEquals(24 * 3600000L, days.get(1).getTime() - days.get(0).getTime());

        List<HourForecast> hours = weather.getHourForecasts();
        assertEquals(8, hours.size());
        // Eight entries three hours apart cover one day, and the first slot lies in the future.
        assertEquals(3 * 3600000L, hours.get(1).getTime() - hours.get(0).getTime());
        assertTrue(hours.get(0).getTime() > System.currentTimeMillis());
        for (HourForecast hour : hours) {
            // Each hourly temperature must fall between tomorrow's minimum of -2.8 and today's
            // maximum of 5.2.
            assertTrue(hour.getTempC() >= -2.8f && hour.getTempC() <= 5.2f);
        }
    }

    @Test
    public void yrGivesTheWeatherOfTheNearestPlace() throws Exception {
        // Near London: 11.4 now (symbol 9), today 7.6 to 12.9, in two days fog (15) 6.9 to 13.5.
        RichFaceWeather weather = new YRWeatherProvider().getCurrentWeather(location(51.3, 0.2));
        // Rounded as in the OpenWeatherMap test: 11.4 gives 11, 7.6 gives 8 and 12.9 gives 13.
        assertEquals(11f, weather.getTempC(), 0f);
        assertEquals(9, weather.getSymbol());
        assertEquals(WeatherType.RAIN_DAY, weather.getWeatherType(weather.getSymbol(), true));
        assertEquals(8f, weather.getTempMinC(), 0f);
        assertEquals(13f, weather.getTempMaxC(), 0f);

        List<DayForecast> days = weather.getDayForecasts();
        assertEquals(5, days.size());
        assertEquals(6.9f, days.get(2).getTempMinC(), 0.01f);
        assertEquals(13.5f, days.get(2).getTempMaxC(), 0.01f);
        // Index 2 is the day after tomorrow, whose fog symbol 15 is expected to map to MIST_DAY.
        assertEquals(WeatherType.MIST_DAY.ordinal(), days.get(2).getWeatherType());

        List<HourForecast> hours = weather.getHourForecasts();
        // YR gives hourly steps: 24 entries one hour apart. The first holds the unrounded current
        // 11.4 and starts less than an hour before now.
        assertEquals(24, hours.size());
        assertEquals(11.4f, hours.get(0).getTempC(), 0.01f);
        assertEquals(3600000L, hours.get(1).getTime() - hours.get(0).getTime());
        assertTrue(System.currentTimeMillis() - hours.get(0).getTime() < 3600000L);
    }
}
