/*
 * Maps the four watch face complication positions to the kind of complication each one shows. By
 * default steps sit at the top, weather on the right, distance at the bottom and walking on the
 * left. Position keys "0" to "3" serve both as map keys and as preference keys, and the stored
 * value is a ComplicationType name, read back as a string or turned into the enum. setConfigValue
 * copies one position's stored name into the matching field of the ConfigData.get() object.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationConstants extends CommonConstants {

    public static final String EXTRA_COMPLICATION_POSITION_PREF =
            "EXTRA_COMPLICATION_POSITION_PREF";

    public static final String EXTRA_COMPLICATION_POSITION_ID = "EXTRA_COMPLICATION_POSITION_ID";

    public static final String KEY_COMPLICATION_PROVIDER_NAME = "EXTRA_COMPLICATION_PROVIDER_NAME_";
    public static final String EXTRA_COMPLICATION_SUPPORTED_TYPES =
            "EXTRA_COMPLICATION_SUPPORTED_TYPES";

    public static final String PREFIX_PLACEHOLDER = "placeHolder_";

    /**
     * These strings index the default map, the setConfigValue switch and the preference reads, so
     * changing one value here changes all three.
     */
    public static final String KEY_TOP_COMPLICATION = "0";
    public static final String KEY_RIGHT_COMPLICATION = "1";
    public static final String KEY_BOTTOM_COMPLICATION = "2";
    public static final String KEY_LEFT_COMPLICATION = "3";

    /**
     * Defaults are stored as the toString() results, so getComplicationType relies on
     * getComplicationByName accepting those strings.
     */
    public static final String KEY_DEFAULT_VALUE_TOP_COMPLICATION = ComplicationType.FIT_STEPS.toString();
    public static final String KEY_DEFAULT_VALUE_RIGHT_COMPLICATION = ComplicationType.WEATHER.toString();
    public static final String KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION = ComplicationType.FIT_DISTANCE.toString();
    public static final String KEY_DEFAULT_VALUE_LEFT_COMPLICATION = ComplicationType.FIT_WALKING.toString();

    private static ComplicationConstants instance;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ComplicationConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_TOP_COMPLICATION, KEY_DEFAULT_VALUE_TOP_COMPLICATION);
        putKeyValue(KEY_RIGHT_COMPLICATION, KEY_DEFAULT_VALUE_RIGHT_COMPLICATION);
        putKeyValue(KEY_BOTTOM_COMPLICATION, KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION);
        putKeyValue(KEY_LEFT_COMPLICATION, KEY_DEFAULT_VALUE_LEFT_COMPLICATION);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        // Unknown keys are ignored, and a null key throws NullPointerException.
        switch (key) {
            case ComplicationConstants.KEY_TOP_COMPLICATION:
                ConfigData.get().topComplication = PreferencesUtil.getPrefs(context, key, this.<String>getDefaultValue(key));
                break;
            case ComplicationConstants.KEY_RIGHT_COMPLICATION:
                ConfigData.get().rightComplication = PreferencesUtil.getPrefs(context, key, this.<String>getDefaultValue(key));
                break;
            case ComplicationConstants.KEY_BOTTOM_COMPLICATION:
                ConfigData.get().bottomComplication = PreferencesUtil.getPrefs(context, key, this.<String>getDefaultValue(key));
                break;
            case ComplicationConstants.KEY_LEFT_COMPLICATION:
                ConfigData.get().leftComplication = PreferencesUtil.getPrefs(context, key, this.<String>getDefaultValue(key));
                break;
        }

    }

    public String getComplicationTypeName(Context context, String key) {
        // For one of the four positions the fallback is its registered default name; for any other
        // key it is null.
        return PreferencesUtil.getPrefs(context, key, this.<String>getDefaultValue(key));
    }

    public ComplicationType getComplicationType(Context context, String key) {
        // Works in two steps: it reads the stored name, then getComplicationByName turns it into
        // the enum. For example, with nothing stored for "1" the lookup receives the WEATHER
        // default string.
        return ComplicationType.getComplicationByName(getComplicationTypeName(context, key));
    }

    public static ComplicationConstants getInstance() {
        // Built on the first call and reused afterwards; construction fills the defaults through
        // loadValues.
        if (instance == null) {
            instance = new ComplicationConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }
}
