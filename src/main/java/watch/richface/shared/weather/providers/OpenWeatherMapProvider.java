package watch.richface.shared.weather.providers;

import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import watch.richface.androidwear.timegate.application.RichfaceApplication;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.HourForecast;
import watch.richface.shared.weather.model.OWMCurrentWeather;
import watch.richface.shared.weather.model.RichFaceWeather;

/**
 * Asks OpenWeatherMap (API 2.5) for the current weather, the 3-hour forecast and the daily
 * forecast at a location, in Celsius, and returns them as one {@link OWMCurrentWeather}. The
 * service's address is the preference OWM_BASE_URL (default the public service), its API key the
 * preference OWM_API_KEY.
 */
public class OpenWeatherMapProvider {

    public static final String KEY_BASE_URL = "OWM_BASE_URL";
    public static final String DEFAULT_BASE_URL = "https://api.openweathermap.org";
    public static final String KEY_API_KEY = "OWM_API_KEY";

    // 8 steps of 3 hours cover the next day.
    private static final int HOUR_FORECAST_COUNT = 8;
    private static final int DAY_FORECAST_COUNT = 7;
    private static final int TIMEOUT_MS = 15000;

    /**
     * The list of a forecast answer; each entry has the fields of a current weather answer.
     */
    private static class Forecast {
        private List<OWMCurrentWeather> list;
    }

    private OpenWeatherMapProvider() {
    }

    /**
     * Throws IOException when the service cannot be reached or answers with an error.
     */
    public static RichFaceWeather getCurrentWeather(Location location) throws IOException {
        Context context = RichfaceApplication.getAppContext();
        String baseUrl = PreferencesUtil.getPrefs(context, KEY_BASE_URL, DEFAULT_BASE_URL);
        String query = String.format(Locale.US, "?lat=%.4f&lon=%.4f&units=metric&appid=%s",
                location.getLatitude(), location.getLongitude(),
                URLEncoder.encode(PreferencesUtil.getPrefs(context, KEY_API_KEY, ""), "UTF-8"));

        Gson gson = new Gson();
        OWMCurrentWeather weather = gson.fromJson(
                get(baseUrl + "/data/2.5/weather" + query), OWMCurrentWeather.class);
        Forecast hours = gson.fromJson(get(baseUrl + "/data/2.5/forecast" + query
                + "&cnt=" + HOUR_FORECAST_COUNT), Forecast.class);
        Forecast days = gson.fromJson(get(baseUrl + "/data/2.5/forecast/daily" + query
                + "&cnt=" + DAY_FORECAST_COUNT), Forecast.class);

        List<HourForecast> hourForecasts = new ArrayList<>();
        for (OWMCurrentWeather hour : hours.list) {
            hourForecasts.add(new HourForecast(hour.getDt() * 1000, (float) hour.getMain().getTemp(),
                    hour.getWeatherList().get(0).getWeatherType().ordinal()));
        }
        List<DayForecast> dayForecasts = new ArrayList<>();
        for (OWMCurrentWeather day : days.list) {
            dayForecasts.add(new DayForecast(day.getDt() * 1000, (float) day.getTemp().getMin(),
                    (float) day.getTemp().getMax(), day.getWeatherList().get(0).getWeatherType().ordinal()));
        }
        // Today's lowest and highest come from the first day of the daily forecast.
        if (!days.list.isEmpty()) {
            weather.setMinTempInC((float) days.list.get(0).getTemp().getMin());
            weather.setMaxTempInC((float) days.list.get(0).getTemp().getMax());
        }
        weather.setHourForecasts(hourForecasts);
        weather.setDayForecasts(dayForecasts);
        return weather;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("OpenWeatherMap answered HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
