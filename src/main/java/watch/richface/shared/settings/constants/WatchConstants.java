/*
 * Defines the watch settings' default values and copies each saved value, or its default, into the
 * shared ConfigData. The keys and defaults are registered in loadValues. ConfigData.loadValues
 * then calls setConfigValue once for each key in the default map, and ConfigData.loadValue calls
 * it for a single changed key. Each case reads the preference through PreferencesUtil.getPrefs,
 * using the registered default when nothing is saved, and assigns it to the matching ConfigData
 * field. One instance, created lazily by getInstance, is shared by all callers.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;

/**
 * Defaults and refresh logic for the watch settings: time format, colour on tap, ambient, date
 * language, premium, phone battery, and the weather provider and unit the phone uses.
 */
public class WatchConstants extends CommonConstants {

    /**
     * These string values are the stored preference names, so changing one loses the setting
     * already saved under it. KEY_PHONE_BATTERY_LEVEL's value keeps its "KEY_" prefix as it
     * stands.
     */
    public static final String KEY_USE_24H_FORMAT = "USE_24H_FORMAT";
    public static final String KEY_LEADING_ZERO = "LEADING_ZERO";
    public static final String KEY_COLOR_ON_TAP = "COLOR_ON_TAP";
    public static final String KEY_FULL_AMBIENT = "FULL_AMBIENT";
    public static final String KEY_FORCE_DATE_IN_ENGLISH = "FORCE_DATE_IN_ENGLISH";
    public static final String KEY_PHONE_BATTERY_LEVEL = "KEY_PHONE_BATTERY_LEVEL";
    public static final String KEY_WEATHER_PROVIDER = "WEATHER_PROVIDER";
    public static final String KEY_WEATHER_UNIT = "WEATHER_UNIT";

    /**
     * The type of each default fixes the type its saved value must have, because getPrefs casts
     * what is stored without converting it.
     */
    private static final boolean DEFAULT_VALUE_USE_24H_FORMAT = false;
    private static final boolean DEFAULT_VALUE_LEADING_ZERO = false;
    private static final boolean DEFAULT_VALUE_COLOR_ON_TAP = true;
    private static final boolean DEFAULT_VALUE_FULL_AMBIENT = false;
    private static final boolean DEFAULT_VALUE_FORCE_DATE_IN_ENGLISH = false;
    private static final boolean DEFAULT_VALUE_BUY_PREMIUM = false;
    private static final int DEFAULT_VALUE_PHONE_BATTERY_LEVEL = 0;
    /**
     * Saved as the enum name text, for example "OPEN_WEATHER_MAP" or "CELSIUS". These defaults are
     * public so code outside this class can use them.
     */
    public static final String DEFAULT_VALUE_WEATHER_PROVIDER = WeatherProviders.OPEN_WEATHER_MAP.toString();
    public static final String DEFAULT_VALUE_WEATHER_UNIT = WeatherUnit.CELSIUS.toString();

    private static WatchConstants instance;

    protected WatchConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    /**
     * A key put here is handed to setConfigValue by ConfigData.loadValues. If a new key gets no
     * case below, it is passed over without any change to ConfigData.
     */
    @Override
    protected void loadValues() {
        putKeyValue(KEY_USE_24H_FORMAT, DEFAULT_VALUE_USE_24H_FORMAT);
        putKeyValue(KEY_LEADING_ZERO, DEFAULT_VALUE_LEADING_ZERO);
        putKeyValue(KEY_COLOR_ON_TAP, DEFAULT_VALUE_COLOR_ON_TAP);
        putKeyValue(KEY_FULL_AMBIENT, DEFAULT_VALUE_FULL_AMBIENT);
        putKeyValue(KEY_FORCE_DATE_IN_ENGLISH, DEFAULT_VALUE_FORCE_DATE_IN_ENGLISH);
        putKeyValue(KEY_BUY_PREMIUM, DEFAULT_VALUE_BUY_PREMIUM);
        putKeyValue(KEY_PHONE_BATTERY_LEVEL, DEFAULT_VALUE_PHONE_BATTERY_LEVEL);
        putKeyValue(KEY_WEATHER_PROVIDER, DEFAULT_VALUE_WEATHER_PROVIDER);
        putKeyValue(KEY_WEATHER_UNIT, DEFAULT_VALUE_WEATHER_UNIT);
    }

    /**
     * Copies one saved setting into ConfigData, or its default when nothing is saved. The weather
     * provider and unit are read by the phone only, so they have no case here.
     */
    @Override
    public void setConfigValue(Context context, String key) {
        // A key with no case, such as the weather provider or unit, leaves ConfigData unchanged.
        switch (key) {
            case KEY_USE_24H_FORMAT:
                ConfigData.get().use24hFormat =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Boolean>getDefaultValue(key));
                break;
            case KEY_LEADING_ZERO:
                ConfigData.get().leadingZero =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Boolean>getDefaultValue(key));
                break;
            case KEY_COLOR_ON_TAP:
                ConfigData.get().colorOnTap =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Boolean>getDefaultValue(key));
                break;
            case KEY_FULL_AMBIENT:
                ConfigData.get().fullAmbient =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Boolean>getDefaultValue(key));
                break;
            case KEY_FORCE_DATE_IN_ENGLISH:
                ConfigData.get().forceDateInEnglish =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Boolean>getDefaultValue(key));
                break;
            // Premium is set through a setter because ConfigData keeps that field private.
            case KEY_BUY_PREMIUM:
                ConfigData.get().setPremium(
                        PreferencesUtil.getPrefs(context, key, getInstance().<Boolean>getDefaultValue(key)));
                break;
            // The default here is an Integer, so the saved battery level must also be an Integer,
            // which savePrefs stores with putInt. With nothing saved, the level reads as 0.
            case KEY_PHONE_BATTERY_LEVEL:
                ConfigData.get().phoneBatteryLevel =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
        }
    }

    public static WatchConstants getInstance() {
        if (instance == null) {
            instance = new WatchConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }
}
