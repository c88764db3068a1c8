package watch.richface.shared.settings.enums;

/**
 * How often the fitness data is updated.
 */
public enum GoogleFitUpdateTime {
    MIN_30;

    /**
     * The interval with this name, or null for an unknown or null name.
     */
    public static GoogleFitUpdateTime getTimeByName(String name) {
        for (GoogleFitUpdateTime time : values()) {
            if (time.name().equals(name)) {
                return time;
            }
        }
        return null;
    }
}
