/*
 * Checks metre conversions to kilometres and miles. With zero tolerance, results must be rounded
 * to two decimals, e.g. 5000 / 1609.344 = 3.107 becomes 3.11, and 1234 m becomes 1.23 km.
 */
package watch.richface.shared.fit;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DistanceUtilTest {

    @Test
    public void metresToKmAndMiles() {
        assertEquals(1.23f, DistanceUtil.convertDistanceInKm(1234f), 0f);
        assertEquals(0f, DistanceUtil.convertDistanceInKm(0f), 0f);
        assertEquals(1f, DistanceUtil.convertDistanceInMiles(1609.344f), 0f);
        assertEquals(3.11f, DistanceUtil.convertDistanceInMiles(5000f), 0f);
    }
}
