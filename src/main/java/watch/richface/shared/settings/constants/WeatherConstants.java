package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WeatherLocation;

/**
 * Defaults for where the weather's city name comes from: the provider's city (AUTOMATIC) or the
 * saved SELECTED_CITY.
 */
public class WeatherConstants extends CommonConstants {

    public static final String KEY_WEATHER_LOCATION = "WEATHER_LOCATION";
    public static final String KEY_SELECTED_CITY = "SELECTED_CITY";

    public static final String DEFAULT_VALUE_WEATHER_LOCATION = WeatherLocation.AUTOMATIC.toString();
    public static final String DEFAULT_VALUE_SELECTED_CITY = "";

    private static WeatherConstants instance;

    protected WeatherConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_WEATHER_LOCATION, DEFAULT_VALUE_WEATHER_LOCATION);
        putKeyValue(KEY_SELECTED_CITY, DEFAULT_VALUE_SELECTED_CITY);
    }

    /**
     * ConfigData holds no weather setting: the phone reads them when it fetches the weather, and
     * the watch gets the result with the city name already chosen. So no key has a case here.
     */
    @Override
    public void setConfigValue(Context context, String key) {
    }

    public static WeatherConstants getInstance() {
        if (instance == null) {
            instance = new WeatherConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }

    /**
     * The saved location type, AUTOMATIC when nothing is saved. The saved text must be a
     * WeatherLocation name.
     */
    public static WeatherLocation getLocationType(Context context) {
        return WeatherLocation.valueOf(PreferencesUtil.getPrefs(context, KEY_WEATHER_LOCATION,
                getInstance().<String>getDefaultValue(KEY_WEATHER_LOCATION)));
    }
}
