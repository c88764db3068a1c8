/*
 * Holds the default colours for background and text in interactive and ambient modes, and reads
 * the user's stored colour for a key with that default passed as the fallback. One lazily built
 * instance owns the defaults: CommonConstants' constructor calls loadValues to fill the map, and
 * setConfigValue and getColorByKey later look defaults up by key. setConfigValue copies one stored
 * colour into the matching field of the object ConfigData.get() returns.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.graphics.Color;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;

public class ColorConstants extends CommonConstants {

    /**
     * Color.parseColor turns "#RRGGBB" into an opaque ARGB int, so this is 0xFFFE3E39, and the
     * interactive and ambient backgrounds start with the same value.
     */
    private static final int DEFAULT_VALUE_BG_INTERACTIVE_COLOR = Color.parseColor("#FE3E39");
    private static final int DEFAULT_VALUE_BG_AMBIENT_COLOR = Color.parseColor("#FE3E39");
    private static final int DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR = Color.WHITE;
    private static final int DEFAULT_VALUE_TEXT_AMBIENT_COLOR = Color.WHITE;

    public static final String KEY_BG_INTERACTIVE_COLOR = "BG_INTERACTIVE_COLOR";
    public static final String KEY_BG_AMBIENT_COLOR = "BG_AMBIENT_COLOR";
    public static final String KEY_TEXT_INTERACTIVE_COLOR = "TEXT_INTERACTIVE_COLOR";
    public static final String KEY_TEXT_AMBIENT_COLOR = "TEXT_AMBIENT_COLOR";

    private static ColorConstants instance;

    protected ColorConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        // Each int is boxed to Integer when stored, which is what the <Integer> casts in the
        // readers expect.
        putKeyValue(KEY_BG_INTERACTIVE_COLOR, DEFAULT_VALUE_BG_INTERACTIVE_COLOR);
        putKeyValue(KEY_BG_AMBIENT_COLOR, DEFAULT_VALUE_BG_AMBIENT_COLOR);
        putKeyValue(KEY_TEXT_INTERACTIVE_COLOR, DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR);
        putKeyValue(KEY_TEXT_AMBIENT_COLOR, DEFAULT_VALUE_TEXT_AMBIENT_COLOR);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        // A key not listed leaves ConfigData unchanged, and a null key throws NullPointerException
        // from the String switch.
        switch (key) {
            case ColorConstants.KEY_BG_INTERACTIVE_COLOR:
                ConfigData.get().backgroundColor =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case ColorConstants.KEY_BG_AMBIENT_COLOR:
                ConfigData.get().backgroundAmbientColor =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case ColorConstants.KEY_TEXT_INTERACTIVE_COLOR:
                ConfigData.get().textColor =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
            case ColorConstants.KEY_TEXT_AMBIENT_COLOR:
                ConfigData.get().textColorAmbient =
                        PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
                break;
        }

    }

    public static ColorConstants getInstance() {
        if (instance == null) {
            instance = new ColorConstants(new ArrayMap<String, Object>());
        }
        return instance;
    }

    /**
     * Returns an int for any of the four colour keys; for an unregistered key the fallback passed
     * to getPrefs is null.
     */
    public int getColorByKey(Context context, String key) {
        return PreferencesUtil.getPrefs(context, key, getInstance().<Integer>getDefaultValue(key));
    }
}
