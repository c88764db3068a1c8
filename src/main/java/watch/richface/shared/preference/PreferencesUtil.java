package watch.richface.shared.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes settings in the default shared preferences.
 */
public class PreferencesUtil {

    /**
     * The saved value of key, or defaultValue when nothing is saved. The saved value is returned
     * as it was stored, so it must have the default's type.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPrefs(Context context, String key, T defaultValue) {
        Object value = getPreferences(context).getAll().get(key);
        return value != null ? (T) value : defaultValue;
    }

    /**
     * Saves value by its runtime type: Boolean, Integer, Long, Float or String. Any other value
     * is saved as its String form.
     */
    public static void savePrefs(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
