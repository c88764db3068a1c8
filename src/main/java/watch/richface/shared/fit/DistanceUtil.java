package watch.richface.shared.fit;

/**
 * Converts the stored distance, in metres, to the unit it is shown in.
 */
public class DistanceUtil {

    private static final float METRES_IN_KM = 1000f;
    private static final float METRES_IN_MILE = 1609.344f;

    /**
     * Metres to kilometres, rounded to two decimals: 1234 m gives 1.23.
     */
    public static float convertDistanceInKm(float metres) {
        return round(metres / METRES_IN_KM);
    }

    /**
     * Metres to miles, rounded to two decimals: 1609.344 m gives 1.0.
     */
    public static float convertDistanceInMiles(float metres) {
        return round(metres / METRES_IN_MILE);
    }

    private static float round(float value) {
        return Math.round(value * 100f) / 100f;
    }
}
