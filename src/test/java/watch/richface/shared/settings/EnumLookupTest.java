/*
 * Checks name and colour lookups on the settings enums. Name lookups match exact constant names
 * and give null for unknown, lower-case or null names. ComplicationPosition keys are the ordinals
 * as strings. A BgHueSatColors colour lookup falls back to one fixed entry for a colour that is
 * not in the palette.
 */
package watch.richface.shared.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import watch.richface.shared.settings.enums.BgHueSatColors;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.WeatherUnit;

@RunWith(RobolectricTestRunner.class)
public class EnumLookupTest {

    @Test
    public void lookupsByName() {
        assertEquals(ComplicationType.WATCH_AND_PHONE_BATTERY,
                ComplicationType.getComplicationByName("WATCH_AND_PHONE_BATTERY"));
        // Lookups are case-sensitive: the lower-case name gives null.
        assertNull(ComplicationType.getComplicationByName("weather"));
        assertNull(ComplicationType.getComplicationByName(null));
        assertEquals(DistanceUnit.KM, DistanceUnit.getUnitTimeByName("KM"));
        assertNull(DistanceUnit.getUnitTimeByName("METRES"));
        assertEquals("F", WeatherUnit.getUnitTimeByName("FAHRENHEIT").getShortCode());
        assertNull(WeatherUnit.getUnitTimeByName("KELVIN"));
        assertEquals(GoogleFitUpdateTime.MIN_30, GoogleFitUpdateTime.getTimeByName("MIN_30"));
        assertNull(GoogleFitUpdateTime.getTimeByName("MIN_31"));
    }

    @Test
    public void slotKeysFollowOrdinals() {
        for (ComplicationPosition p : ComplicationPosition.values()) {
            // These ordinal strings are the preference keys of the slots, such as "0", "1" and
            // "3".
            assertEquals(String.valueOf(p.ordinal()), p.getKeyValue());
        }
    }

    @Test
    public void paletteLookupByColour() {
        BgHueSatColors blue = BgHueSatColors.values()[5];
        // An entry is found again by its own colour.
        assertEquals(blue, BgHueSatColors.getHueSatById(blue.getColor()));
        // A colour not in the palette gives the entry with colour 0xFFFE3E39 and hue 0, the same
        // colour that loadValues gives backgroundColor by default.
        BgHueSatColors first = BgHueSatColors.getHueSatById(0xFF123456);
        assertEquals(0xFFFE3E39, first.getColor());
        assertEquals(0, first.getHueValue());
    }
}
