package watch.richface.shared.preference;

import com.google.android.gms.wearable.DataMap;

/**
 * Puts values of unknown type into a DataMap.
 */
public class TypeUtil {

    /**
     * Puts value under key by its runtime type: Boolean, Integer, Long, Float, Double or String.
     * Any other value is put as its String form.
     */
    public static void saveObject(DataMap dataMap, String key, Object value) {
        if (value instanceof Boolean) {
            dataMap.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            dataMap.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            dataMap.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            dataMap.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            dataMap.putDouble(key, (Double) value);
        } else {
            dataMap.putString(key, String.valueOf(value));
        }
    }
}
