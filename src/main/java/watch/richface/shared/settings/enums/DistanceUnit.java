package watch.richface.shared.settings.enums;

/**
 * Unit the distances are shown in.
 */
public enum DistanceUnit {
    KM("km"),
    MILES("mi");

    private final String shortCode;

    DistanceUnit(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    /**
     * The unit with this name, or null for an unknown or null name.
     */
    public static DistanceUnit getUnitTimeByName(String name) {
        for (DistanceUnit unit : values()) {
            if (unit.name().equals(name)) {
                return unit;
            }
        }
        return null;
    }
}
