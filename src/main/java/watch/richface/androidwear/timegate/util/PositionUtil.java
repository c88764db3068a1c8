package watch.richface.androidwear.timegate.util;

import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.timegate.model.Position;

/**
 * Where each component sits, by key, as offsets from the watch centre in 480-px reference units.
 * The four slots sit under their tap areas of TimeGateWatchFace: TOP at (103,150), RIGHT at
 * (258,142), BOTTOM at the bottom-left area (108,330) and LEFT at (96,230), in a 480-px face
 * whose centre is (240,240).
 */
public class PositionUtil {

    private static PositionUtil instance;

    private final Map<String, Position> positions = new HashMap<>();

    private PositionUtil() {
        // slots, keyed "placeHolder_" + ComplicationPosition.getKeyValue()
        positions.put("placeHolder_0", new Position(-137, -90));
        positions.put("placeHolder_1", new Position(18, -98));
        positions.put("placeHolder_2", new Position(-132, 90));
        positions.put("placeHolder_3", new Position(-144, -10));

        // time in the middle, AM/PM above it, date under it
        positions.put("hourDigitalHour", new Position(0, 20));
        positions.put("hourDigitalFormat", new Position(0, -42));
        positions.put("date", new Position(0, 70));

        // by the bottom-right tap area (345,339)
        positions.put("dailyGoals", new Position(120, 110));
        // top left corner of the phone icon; its text starts at x 0
        positions.put("phoneBattery", new Position(-30, 140));
        positions.put("stopwatch", new Position(0, -150));
        positions.put("watchAnalogBattery", new Position(0, 0));
    }

    public static PositionUtil getInstance() {
        if (instance == null) {
            instance = new PositionUtil();
        }
        return instance;
    }

    /**
     * Returns null for an unknown key.
     */
    public Position getPosition(String key) {
        return positions.get(key);
    }
}
