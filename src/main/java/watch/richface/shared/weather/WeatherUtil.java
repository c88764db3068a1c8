/*
 * Fetches current weather for a location and packs it for the watch. getWeather reads the
 * provider, location mode and unit preferences, then asks the chosen provider for a
 * RichFaceWeather. It copies that object's rounded temperatures, weather-type ordinal, city name
 * and forecasts into a CurrentWeatherData. getRoundTemp is the shared rounding used by the weather
 * models' temperature getters, and getConvertedCurrentWeatherDataAsJson serializes the result with
 * Gson.
 */
package watch.richface.shared.weather;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.RichFaceWeather;
import watch.richface.shared.weather.providers.OpenWeatherMapProvider;
import watch.richface.shared.weather.providers.YRWeatherProvider;

public class WeatherUtil {
    private static final String TAG = "WeatherUtil";

    /**
     * Takes a Celsius value. Any unit other than CELSIUS is converted to Fahrenheit before
     * rounding half up to a whole number. For example, 21.5 as Celsius gives 22, while as
     * Fahrenheit 21.5*1.8+32 = 70.7 gives 71. HALF_UP rounds ties away from zero, so -2.5 becomes
     * -3.
     */
    public static int getRoundTemp(WeatherUnit unit, double temp) {
        BigDecimal temperature;
        if (WeatherUnit.CELSIUS.equals(unit)) {
            temperature = new BigDecimal(temp);
        } else {
            // Convert to Fahrenheit
            temperature = new BigDecimal(temp * 1.8 + 32);
        }
        return temperature.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * Latitude and longitude are written with five decimals using the given locale, so that
     * locale's decimal separator ends up in the query. The two values are joined by %2C, a
     * percent-encoded comma.
     */
    public static StringBuilder getFindCityUrl(Location mCurrentLocation, Locale locale) {
        return new StringBuilder("http://gws2.maps.yahoo.com/findlocation?pf=1&locale=en_US&offset=15&flags=&q=")
                .append(String.format(locale, "%.5f", mCurrentLocation.getLatitude()))
                .append("%2C")
                .append(String.format(locale, "%.5f", mCurrentLocation.getLongitude()))
                .append("&gflags=R&start=0&count=100&format=json");
    }

    public static CurrentWeatherData getWeather(Context context, Location mCurrentLocation) throws Exception {
        //gps Coordinate not known
        if (mCurrentLocation == null) {
            Log.d("UpdateWeatherService", "Not found last location ");
            return null;
        }

        String weatherProviderOption = PreferencesUtil.getPrefs(context,
                "WEATHER_PROVIDER", (String) WatchConstants.getInstance().
                        getDefaultValue("WEATHER_PROVIDER"));

        final RichFaceWeather richFaceWeather;

        // Any other preference value, including an unknown one, falls through to the same provider
        // as the second branch.
        if (WeatherProviders.YR.toString().equals(weatherProviderOption)) {
            richFaceWeather = new YRWeatherProvider().getCurrentWeather(mCurrentLocation);
        } else if (WeatherProviders.OPEN_WEATHER_MAP.toString().equals(weatherProviderOption)) {
            richFaceWeather = OpenWeatherMapProvider.getCurrentWeather(mCurrentLocation);
        } else {
            richFaceWeather = OpenWeatherMapProvider.getCurrentWeather(mCurrentLocation);
        }

        if (richFaceWeather == null) {
            throw new Exception("RichFaceWeather is null");
        }

        WeatherLocation weatherLocation = WeatherConstants.getLocationType(context);
        // In automatic mode the city comes from the provider response. Otherwise the saved
        // SELECTED_CITY is used, or an empty string if none is stored.
        String cityName = WeatherLocation.AUTOMATIC.equals(weatherLocation) ?
                richFaceWeather.getCityName() :
                PreferencesUtil.getPrefs(context, "SELECTED_CITY", "");
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        int currentHour = now.get(Calendar.HOUR_OF_DAY);
        // Hours 7 through 21 count as daylight. At 6:59, or from 22:00 on, the night variant of
        // the weather type is chosen.
        boolean daylight = currentHour < 22 && currentHour > 6;

        WeatherUnit weatherUnit = WeatherUnit.getUnitTimeByName(PreferencesUtil.getPrefs(
                context, "WEATHER_UNIT", (String) WatchConstants.getInstance().
                        getDefaultValue("WEATHER_UNIT")));

        return new CurrentWeatherData(richFaceWeather.getTempC(), richFaceWeather.getTempF(),
                richFaceWeather.getTempMinC(), richFaceWeather.getTempMinF(), richFaceWeather.
                getTempMaxC(), richFaceWeather.getTempMaxF(), weatherUnit.getShortCode(),
                richFaceWeather.getWeatherType(richFaceWeather.getSymbol(), daylight).ordinal(),
                cityName, richFaceWeather.getDayForecasts(), richFaceWeather.getHourForecasts());
    }

    public static String getConvertedCurrentWeatherDataAsJson(CurrentWeatherData resultObject) {
        Gson gson = new Gson();
        String json = gson.toJson(resultObject);
        Log.d(TAG, "Get current weather data as json : " + json);
        return json;
    }
}
