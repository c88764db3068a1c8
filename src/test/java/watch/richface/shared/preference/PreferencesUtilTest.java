/*
 * Checks that PreferencesUtil stores values by their type and returns them by the type of the
 * default passed, and that TypeUtil.saveObject puts each value into a DataMap with the matching
 * typed put.
 */
package watch.richface.shared.preference;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {

    @Test
    public void savesAndReadsByType() {
        Context ctx = RuntimeEnvironment.getApplication();
        // An unsaved key returns the default.
        assertEquals("none", PreferencesUtil.getPrefs(ctx, "S", "none"));
        PreferencesUtil.savePrefs(ctx, "B", true);
        PreferencesUtil.savePrefs(ctx, "I", 7);
        PreferencesUtil.savePrefs(ctx, "L", 8L);
        PreferencesUtil.savePrefs(ctx, "F", 1.5f);
        PreferencesUtil.savePrefs(ctx, "S", "x");
        PreferencesUtil.savePrefs(ctx, "D", 2.5d);
        assertEquals(true, PreferencesUtil.getPrefs(ctx, "B", false));
        assertEquals(Integer.valueOf(7), PreferencesUtil.getPrefs(ctx, "I", 0));
        assertEquals(Long.valueOf(8L), PreferencesUtil.getPrefs(ctx, "L", 0L));
        assertEquals(Float.valueOf(1.5f), PreferencesUtil.getPrefs(ctx, "F", 0f));
        assertEquals("x", PreferencesUtil.getPrefs(ctx, "S", ""));
        // A double comes back as its text "2.5" when read with a String default.
        assertEquals("2.5", PreferencesUtil.getPrefs(ctx, "D", ""));
    }

    @Test
    public void typeUtilPutsByType() {
        DataMap map = new DataMap();
        // Each value is read back with the getter of its own type, which shows the typed put that
        // was used.
        TypeUtil.saveObject(map, "B", true);
        TypeUtil.saveObject(map, "I", 7);
        TypeUtil.saveObject(map, "D", 2.5d);
        TypeUtil.saveObject(map, "S", "x");
        assertEquals(true, map.getBoolean("B"));
        assertEquals(7, map.getInt("I"));
        assertEquals(2.5d, map.getDouble("D"), 0d);
        assertEquals("x", map.getString("S"));
    }
}
