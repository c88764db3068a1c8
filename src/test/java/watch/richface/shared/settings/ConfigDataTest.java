/*
 * Checks how ConfigData fills its fields from saved preferences. loadValues applies defaults, then
 * lets saved values override them; loadValue reads one key and ignores unknown ones; isPremium
 * follows the saved BUY_PREMIUM flag. data is the shared ConfigData.get() object, so each test
 * calls loadValues first to start from a known state.
 */
package watch.richface.shared.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ConfigData data = ConfigData.get();

    @Test
    public void loadValuesAppliesDefaultsThenSavedValues() {
        // Nothing is saved yet, so these values are the defaults.
        data.loadValues(ctx);
        assertEquals(0xFFFE3E39, data.backgroundColor);
        assertEquals("WEATHER", data.rightComplication);
        assertEquals(6000, data.goalSteps);
        assertEquals("MILES", data.distanceUnit);
        assertTrue(data.colorOnTap);
        assertFalse(data.use24hFormat);
        assertEquals(WeatherLocation.AUTOMATIC, WeatherConstants.getLocationType(ctx));
        // The default value of a key can be read from WatchConstants without loading anything.
        assertEquals("OPEN_WEATHER_MAP", WatchConstants.getInstance().getDefaultValue("WEATHER_PROVIDER"));

        PreferencesUtil.savePrefs(ctx, "TEXT_INTERACTIVE_COLOR", 0xFF00FF00);
        // "1" is the slot key of the right complication, as the rightComplication check below
        // shows.
        PreferencesUtil.savePrefs(ctx, "1", "STOPWATCH");
        PreferencesUtil.savePrefs(ctx, "KEY_GOALS_STEPS", 8000);
        PreferencesUtil.savePrefs(ctx, "DISTANCE_UNIT", "KM");
        PreferencesUtil.savePrefs(ctx, "USE_24H_FORMAT", true);
        PreferencesUtil.savePrefs(ctx, "FULL_AMBIENT", true);
        PreferencesUtil.savePrefs(ctx, "KEY_PHONE_BATTERY_LEVEL", 55);
        // WeatherConstants.getLocationType reads the saved value; it does not use ConfigData.
        PreferencesUtil.savePrefs(ctx, "WEATHER_LOCATION", "SELECTED");
        data.loadValues(ctx);
        assertEquals(0xFF00FF00, data.textColor);
        assertEquals("STOPWATCH", data.rightComplication);
        assertEquals(8000, data.goalSteps);
        assertEquals("KM", data.distanceUnit);
        assertTrue(data.use24hFormat);
        assertTrue(data.fullAmbient);
        assertEquals(55, data.phoneBatteryLevel);
        assertEquals(WeatherLocation.SELECTED, WeatherConstants.getLocationType(ctx));
    }

    @Test
    public void loadValueReadsOnlyItsKey() {
        data.loadValues(ctx);
        // Both values are saved, but only LEADING_ZERO is loaded, so goalCalories keeps its
        // default of 2000 and not 900.
        PreferencesUtil.savePrefs(ctx, "LEADING_ZERO", true);
        PreferencesUtil.savePrefs(ctx, "KEY_GOALS_CALORIES", 900);
        data.loadValue(ctx, "LEADING_ZERO");
        // An unknown key is ignored without an exception.
        data.loadValue(ctx, "NO_SUCH_KEY");
        assertTrue(data.leadingZero);
        assertEquals(2000, data.goalCalories);
    }

    @Test
    public void premiumFollowsOnlyTheSavedFlag() {
        data.loadValues(ctx);
        assertFalse(data.isPremium());
        PreferencesUtil.savePrefs(ctx, "BUY_PREMIUM", true);
        data.loadValue(ctx, "BUY_PREMIUM");
        assertTrue(data.isPremium());
        PreferencesUtil.savePrefs(ctx, "BUY_PREMIUM", false);
        // After saving false, a full loadValues also turns premium off.
        data.loadValues(ctx);
        assertFalse(data.isPremium());
    }
}
