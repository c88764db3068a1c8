/*
 * Phone-side settings constants: a lazily created singleton over CommonConstants backed by an
 * ArrayMap, whose loadValues supplies the default that notifications are enabled, plus the
 * preference key strings used by the phone app.
 */
package watch.richface.androidwear.timegate.util;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.settings.constants.CommonConstants;

public final class PhoneConstants extends CommonConstants {

    protected PhoneConstants(ArrayMap<String, Object> values) {
        super(values);
    }

    private static PhoneConstants instance;

    public static PhoneConstants getInstance() {
        // Built on the first call with an empty map; later calls return the same object.
        if (instance == null) {
            instance = new PhoneConstants(new ArrayMap<>());
        }
        return instance;
    }

    @Override
    protected void loadValues() {
        putKeyValue(KEY_ENABLE_NOTIFICATION, true);
    }

    @Override
    public void setConfigValue(Context context, String key) {

    }

    public static final String FIRST_USE = "FIRST_USE";
    public static final String SHOW_NEW_WATCHFACE = "SHOW_NEW_WATCHFACE";
    public static final String UPDATE_BATTERY_NOW = "UPDATE_BATTERY_NOW";
    public static final String KEY_ENABLE_NOTIFICATION = "ENABLE_NOTIFICATION";
}
