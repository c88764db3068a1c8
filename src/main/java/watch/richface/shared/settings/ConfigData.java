package watch.richface.shared.settings;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WatchOption;

/**
 * The settings and live data the watch face draws from, one shared instance. Saved settings are
 * copied in through the setConfigValue of each constants class.
 */
public class ConfigData {

    private static ConfigData instance;

    // View state
    public WatchOption viewOption = WatchOption.CLOCK;
    public WatchOption subViewBottomOption = WatchOption.STEPS;
    public boolean locked;

    // Watch settings (WatchConstants)
    public boolean colorOnTap;
    public boolean fullAmbient;
    public boolean use24hFormat;
    public boolean leadingZero;
    public boolean forceDateInEnglish;
    /**
     * Set only from the saved BUY_PREMIUM preference, through WatchConstants.
     */
    private boolean premium;

    // Colours (ColorConstants), ARGB
    public int backgroundColor;
    public int backgroundAmbientColor;
    public int textColor;
    public int textColorAmbient;

    // ComplicationType names per slot (ComplicationConstants)
    public String topComplication;
    public String rightComplication;
    public String bottomComplication;
    public String leftComplication;

    // Fitness settings (GoogleFitConstants); duration goals in minutes
    public int goalSteps;
    public int goalCalories;
    public int goalDistance;
    public int goalWalking;
    public int goalRunning;
    public int goalBiking;
    public String googleFitUpdateTime;
    public String distanceUnit;
    public boolean loggedFromPhone;

    // Today's fitness data from the phone; distance in metres, durations in milliseconds
    public int currentSteps;
    public float currentCalories;
    public float currentDistance;
    public long currentWalkingDuration;
    public long currentRunningDuration;
    public long currentBikingDuration;
    /**
     * Daily totals per GoogleFitConstants.KEY_FIT_* key, index 0 = today.
     */
    public Map<String, float[]> fitHistory = new HashMap<>();

    // Watch sensors and batteries (0-100)
    public int builtInSteps;
    public int heartRate;
    public boolean readingHeartRate;
    public boolean isStopWatchRunning;
    public int phoneBatteryLevel;
    public int watchBatteryLevel;

    /**
     * The last weather JSON (CurrentWeatherData) received, null if none.
     */
    public String weatherJson;

    public static ConfigData get() {
        if (instance == null) {
            instance = new ConfigData();
        }
        return instance;
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * Called only by WatchConstants.setConfigValue with the saved BUY_PREMIUM value.
     */
    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /**
     * Copies every saved setting, or its default, into this object.
     */
    public void loadValues(Context context) {
        for (CommonConstants constants : getConstants()) {
            for (String key : constants.getDefaultValueMap().keySet()) {
                constants.setConfigValue(context, key);
            }
        }
    }

    /**
     * Copies one saved setting through the constants class that holds its key. Unknown keys are
     * ignored.
     */
    public void loadValue(Context context, String key) {
        for (CommonConstants constants : getConstants()) {
            if (constants.getDefaultValueMap().containsKey(key)) {
                constants.setConfigValue(context, key);
                return;
            }
        }
    }

    private static List<CommonConstants> getConstants() {
        return Arrays.asList(ColorConstants.getInstance(), ComplicationConstants.getInstance(),
                GoogleFitConstants.getInstance(), WatchConstants.getInstance(),
                WeatherConstants.getInstance());
    }
}
