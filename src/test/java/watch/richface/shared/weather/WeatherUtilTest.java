/*
 * Tests WeatherUtil.getWeather against a stub WeatherServer, whose URL is saved as the base URL of
 * both providers. The default provider is asked first. Saved settings then switch the provider,
 * location mode, city and unit, and an endpoint that answers with an error makes the call throw.
 * The server is started before each test and stopped after it.
 */
package watch.richface.shared.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.location.Location;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.WeatherType;
import watch.richface.stubs.weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private WeatherServer server;

    @Before
    public void setUp() throws Exception {
        server = WeatherServer.start(0);
        PreferencesUtil.savePrefs(context, "OWM_BASE_URL", server.getBaseUrl());
        PreferencesUtil.savePrefs(context, "YR_BASE_URL", server.getBaseUrl() + "/weatherapi");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String typeName(CurrentWeatherData data) {
        // The weather type is an ordinal into WeatherType; tests compare its name by prefix, so
        // any suffix is ignored.
        return WeatherType.values()[data.getWeatherType()].name();
    }

    @Test
    public void getWeatherAsksTheChosenProviderAndNamesTheCity() throws Exception {
        // A null location gives null.
        assertNull(WeatherUtil.getWeather(context, null));

        // Oslo now: OpenWeatherMap icon 09 (shower rain), YR symbol 5 (few clouds).
        Location oslo = new Location("gps");
        oslo.setLatitude(59.9);
        oslo.setLongitude(10.7);
        CurrentWeatherData data = WeatherUtil.getWeather(context, oslo);
        assertTrue(typeName(data).startsWith("SHOWER_RAIN_"));
        assertEquals("Oslo", data.getCityName());
        // The default provider reports 4°C with unit "C" and five day forecasts.
        assertEquals(4f, data.getTempC(), 0f);
        assertEquals("C", data.getUnit());
        assertEquals(5, data.getDayForecasts().size());

        PreferencesUtil.savePrefs(context, "WEATHER_PROVIDER", "YR");
        // With the location SELECTED, the saved city name is reported instead of the one the
        // provider returns.
        PreferencesUtil.savePrefs(context, "WEATHER_LOCATION", "SELECTED");
        PreferencesUtil.savePrefs(context, "SELECTED_CITY", "Home town");
        PreferencesUtil.savePrefs(context, "WEATHER_UNIT", "FAHRENHEIT");
        data = WeatherUtil.getWeather(context, oslo);
        assertTrue(typeName(data).startsWith("FEW_CLOUDS_"));
        assertEquals("Home town", data.getCityName());
        assertEquals("F", data.getUnit());
        // This provider gives 24 hour forecasts.
        assertEquals(24, data.getHourForecasts().size());

        // A provider that answers with an error gives no weather.
        PreferencesUtil.savePrefs(context, "YR_BASE_URL", server.getBaseUrl() + "/nothing");
        try {
            WeatherUtil.getWeather(context, oslo);
            // fail() throws an AssertionError, which catch (Exception) does not catch, so the test
            // fails if getWeather returns.
            fail();
        } catch (Exception expected) {
            // refused
        }
    }
}
