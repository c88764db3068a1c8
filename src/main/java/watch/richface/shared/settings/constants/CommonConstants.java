/*
 * Base for the settings constant classes. It keeps a per-instance map from preference key to
 * default value and holds string constants that all of them share, such as message paths and text
 * fragments. Subclasses fill the map by implementing loadValues, which the constructor calls. They
 * also implement setConfigValue to push one stored setting into shared config.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

public abstract class CommonConstants {

    protected static final String ACTION = "ACTION_";
    protected static final String EXTRA = "EXTRA_";

    public static final String ACTION_UPDATE_WEATHER = ACTION + "UPDATE_WEATHER";
    public static final String ACTION_UPDATE_GOOGLE_FIT = ACTION + "UPDATE_GOOGLE_FIT";

    public static final String REGISTER_TOKEN = "token";

    /**
     * Evaluates to "EXTRA_INTERACTIVE"; in the same way, ACTION_UPDATE_WEATHER above is
     * "ACTION_UPDATE_WEATHER".
     */
    public static final String INTERACTIVE = EXTRA + "INTERACTIVE";

    public static final String AM = "AM";
    public static final String PM = "PM";
    public static final String COLON = ":";
    public static final String ZERO = "0";
    /**
     * Holds a single space, not an empty string.
     */
    public static final String EMPTY = " ";
    public static final String DEGREE = "\u00b0";
    public static final String WEAR_2 = "wear2";
    public static final String PERCENTAGE = "%";
    public static final String COMMA = ",";
    public static final String DASH = "-";
    public static final String STARTED = "started";
    public static final String STOPPED = "stopped";

    public static final String PATH = "/timegate_wear";
    /**
     * Each path extends PATH, giving for example "/timegate_wear_weather_data";
     * FIT_DATA_FROM_PHONE below does not use the prefix.
     */
    public static final String WEATHER_DATA_PATH = PATH + "_weather_data";
    public static final String GOOGLE_FIT_DATA_PATH = PATH + "_google_fit_data";
    public static final String REQUEST_WEATHER_PATH = PATH + "_request_weather";
    public static final String REQUEST_GOOGLE_FIT_PATH = PATH + "_request_google_fit";
    public static final String SETTINGS_DATA_PATH = PATH + "_settings_data";
    public static final String PHONE_BATTERY_PATH = PATH + "_phone_battery_data";
    public static final String FIT_DATA_FROM_PHONE = "FIT_DATA_FROM_PHONE";
    public static final String OPEN_SETTINGS_ON_PHONE_PATH = PATH + "_open_settings_on_phone";
    public static final String START_WATCH_FACE_PATH = PATH + "_start_watchface";
    public static final String STOP_WATCH_FACE_PATH = PATH + "_stop_watchface";

    public static final String KEY_CONFIG_DATA = "KEY_CONFIG_DATA";

    public static final String PREMIUM_SKU = "premium_timegate_sku";
    public static final String KEY_BUY_PREMIUM = "BUY_PREMIUM";


    ArrayMap<String, Object> defaultValueMap = new ArrayMap<>();

    protected CommonConstants(ArrayMap<String, Object> defaultValueMap) {
        // The map must be assigned before loadValues runs, because putKeyValue writes into this
        // field.
        this.defaultValueMap = defaultValueMap;
        // Runs the subclass's loadValues before the subclass constructor body and its instance
        // field initializers, so an implementation can rely only on static values.
        loadValues();
    }

    protected abstract void loadValues();

    protected void putKeyValue(String key, Object value) {
        // Putting the same key twice keeps the last value.
        defaultValueMap.put(key, value);
    }

    /**
     * The cast is unchecked here, so a wrong T surfaces as a ClassCastException where the caller
     * uses the result; an unregistered key gives null.
     */
    public <T> T getDefaultValue(String key) {
        if (defaultValueMap.containsKey(key)) {
            return (T) defaultValueMap.get(key);
        }
        return null;
    }

    public ArrayMap<String, Object> getDefaultValueMap() {
        // Returns the live map, not a copy, so changes made through it alter later defaults.
        return defaultValueMap;
    }

    public abstract void setConfigValue(Context context, String key);

}
