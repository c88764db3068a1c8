/*
 * Holds defaults and readers for fitness settings: goal amounts for steps, calories, distance and
 * three activities, the refresh interval, the distance unit and a boolean login flag. It also
 * names the message keys and paths used to exchange fitness data. The singleton's map is filled by
 * loadValues, and setConfigValue copies one stored value into the matching ConfigData.get() field.
 * The static getters read a preference with the registered default, and for the interval and the
 * unit they convert the stored name back to its enum.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;

public class GoogleFitConstants extends CommonConstants {

    public static final String GOALS_PREF = "GOALS_PREF";

    /**
     * Stored as the enum constant's toString(), which getGoogleUpdateTime hands to getTimeByName;
     * a value that lookup does not accept would break the conversion.
     */
    public static final String DEFAULT_VALUE_GOOGLE_UPDATE_TIME = GoogleFitUpdateTime.MIN_30.toString();
    public static final String DEFAULT_VALUE_DISTANCE_UNIT = DistanceUnit.MILES.toString();

    /**
     * Autoboxed to Integer in the map; setConfigValue and getGoals read these with an Integer
     * cast.
     */
    public static final int DEFAULT_VALUE_GOALS_STEPS = 6000;
    public static final int DEFAULT_VALUE_GOALS_CALORIES = 2000;
    public static final int DEFAULT_VALUE_GOALS_DISTANCE = 10;
    public static final int DEFAULT_VALUE_GOALS_WALKING = 30;
    public static final int DEFAULT_VALUE_GOALS_RUNNING = 30;
    public static final int DEFAULT_VALUE_GOALS_BIKING = 30;

    public static final String KEY_GOOGLE_FIT_DATA = "GOOGLE_FIT_DATA";
    public static final String KEY_GOOGLE_UPDATE_TIME = "GOOGLE_UPDATE_TIME";
    /**
     * KEY_GOOGLE_LOGIN and ACCOUNT_EMAIL get no entry in loadValues, so getDefaultValue returns
     * null for them.
     */
    public static final String KEY_GOOGLE_LOGIN = "KEY_GOOGLE_LOGIN";
    public static final String ACCOUNT_EMAIL = "ACCOUNT_EMAIL";
    public static final String KEY_GOOGLE_FIT_LOGIN_ON_PHONE = "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE";
    /**
     * Built on PATH, giving "/timegate_wear_open_google_fit_on_phone"; the next path is
     * "/timegate_wear_update_google_fit_on_phone".
     */
    public static final String OPEN_GOOGLE_FIT_AUTHENTICATION_PATH = PATH + "_open_google_fit_on_phone";
    public static final String GOOGLE_FIT_UPDATE_PATH = PATH + "_update_google_fit_on_phone";

    public static final String KEY_GOALS_STEPS = "KEY_GOALS_STEPS";
    public static final String KEY_GOALS_CALORIES = "KEY_GOALS_CALORIES";
    public static final String KEY_GOALS_DISTANCE = "KEY_GOALS_DISTANCE";
    public static final String KEY_GOALS_WALKING = "KEY_GOALS_WALKING";
    public static final String KEY_GOALS_RUNNING = "KEY_GOALS_RUNNING";
    public static final String KEY_GOALS_BIKING = "KEY_GOALS_BIKING";
    public static final String KEY_DISTANCE_UNIT = "DISTANCE_UNIT";

    /**
     * Keys of the fitness message the phone sends on /timegate_wear_google_fit_data: one float[30]
     * of daily totals each, index 0 = today. Distance in metres, calories in kcal, the three
     * activity durations in milliseconds.
     */
    public static final String KEY_FIT_STEPS = "FIT_STEPS";
    public static final String KEY_FIT_DISTANCE = "FIT_DISTANCE";
    public static final String KEY_FIT_CALORIES = "FIT_CALORIES";
    public static final String KEY_FIT_WALKING = "FIT_WALKING";
    public static final String KEY_FIT_RUNNING = "FIT_RUNNING";
    public static final String KEY_FIT_BIKING = "FIT_BIKING";

    private static GoogleFitConstants instance;

    protected GoogleFitConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_GOOGLE_UPDATE_TIME, DEFAULT_VALUE_GOOGLE_UPDATE_TIME);
        putKeyValue(KEY_DISTANCE_UNIT, DEFAULT_VALUE_DISTANCE_UNIT);
        // Boxed to Boolean, which matches the <Boolean> cast in setConfigValue.
        putKeyValue(KEY_GOOGLE_FIT_LOGIN_ON_PHONE, false);

        putKeyValue(KEY_GOALS_STEPS, DEFAULT_VALUE_GOALS_STEPS);
        putKeyValue(KEY_GOALS_CALORIES, DEFAULT_VALUE_GOALS_CALORIES);
        putKeyValue(KEY_GOALS_DISTANCE, DEFAULT_VALUE_GOALS_DISTANCE);
        putKeyValue(KEY_GOALS_WALKING, DEFAULT_VALUE_GOALS_WALKING);
        putKeyValue(KEY_GOALS_RUNNING, DEFAULT_VALUE_GOALS_RUNNING);
        putKeyValue(KEY_GOALS_BIKING, DEFAULT_VALUE_GOALS_BIKING);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        // Handles the same nine keys that loadValues registers: six int goals, two enum names kept
        // as strings, then the login flag. Any other key is ignored, and a null key throws
        // NullPointerException.
        switch (key) {
            case GoogleFitConstants.KEY_GOALS_STEPS:
                ConfigData.get().goalSteps =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case GoogleFitConstants.KEY_GOALS_CALORIES:
                ConfigData.get().goalCalories =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case GoogleFitConstants.KEY_GOALS_DISTANCE:
                ConfigData.get().goalDistance =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case GoogleFitConstants.KEY_GOALS_WALKING:
                ConfigData.get().goalWalking =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case GoogleFitConstants.KEY_GOALS_RUNNING:
                ConfigData.get().goalRunning =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case GoogleFitConstants.KEY_GOALS_BIKING:
                ConfigData.get().goalBiking =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case GoogleFitConstants.KEY_GOOGLE_UPDATE_TIME:
                ConfigData.get().googleFitUpdateTime =
                        PreferencesUtil.getPrefs(context, key, getInstance().<String>getDefaultValue(key));
                break;
            case GoogleFitConstants.KEY_DISTANCE_UNIT:
                ConfigData.get().distanceUnit =
                        PreferencesUtil.getPrefs(context, key, getInstance().<String>getDefaultValue(key));
                break;
            case GoogleFitConstants.KEY_GOOGLE_FIT_LOGIN_ON_PHONE:
                ConfigData.get().loggedFromPhone =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Boolean>getDefaultValue(key));
                break;
        }
    }

    public static GoogleFitConstants getInstance() {
        // Built lazily on the first call and then reused; each static getter below takes its
        // defaults from this instance.
        if (instance == null) {
            instance = new GoogleFitConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }

    public static GoogleFitUpdateTime getGoogleUpdateTime(Context context) {
        // Reads the stored interval name, passing the MIN_30 name as the default, and converts it
        // with getTimeByName.
        return GoogleFitUpdateTime.getTimeByName(PreferencesUtil.getPrefs(context,
                KEY_GOOGLE_UPDATE_TIME, getInstance().<String>getDefaultValue(KEY_GOOGLE_UPDATE_TIME)));
    }

    public static DistanceUnit getDistanceUnit(Context context) {
        // Follows the same pattern for the unit: the MILES name is passed as the default, and
        // getUnitTimeByName converts the result.
        return DistanceUnit.getUnitTimeByName(PreferencesUtil.getPrefs(context,
                KEY_DISTANCE_UNIT, getInstance().<String>getDefaultValue(KEY_DISTANCE_UNIT)));
    }

    public static int getGoals(Context context, String key) {
        // Only the six goal keys have Integer defaults; for KEY_GOALS_STEPS the default passed is
        // 6000. A key with a String default, such as KEY_DISTANCE_UNIT, fails the Integer cast,
        // and an unregistered key passes null.
        return PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
    }
}
