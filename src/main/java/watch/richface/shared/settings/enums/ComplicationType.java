package watch.richface.shared.settings.enums;

/**
 * What a complication slot shows. The name is what the settings store for each slot.
 */
public enum ComplicationType {
    EXTERNAL,
    WEATHER,
    FIT_STEPS,
    FIT_DISTANCE,
    FIT_CALORIES,
    FIT_WALKING,
    FIT_RUNNING,
    FIT_BIKING,
    FIT_STATS,
    STOPWATCH,
    HEART_RATE,
    DATE,
    BUILT_IN_STEPS,
    WATCH_AND_PHONE_BATTERY;

    /**
     * The type with this name, or null for an unknown or null name.
     */
    public static ComplicationType getComplicationByName(String name) {
        for (ComplicationType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
