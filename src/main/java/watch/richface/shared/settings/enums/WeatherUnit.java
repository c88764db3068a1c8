package watch.richface.shared.settings.enums;

/**
 * Unit the temperatures are shown in.
 */
public enum WeatherUnit {
    CELSIUS("C"),
    FAHRENHEIT("F");

    private final String shortCode;

    WeatherUnit(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    /**
     * The unit with this name, or null for an unknown or null name.
     */
    public static WeatherUnit getUnitTimeByName(String name) {
        for (WeatherUnit unit : values()) {
            if (unit.name().equals(name)) {
                return unit;
            }
        }
        return null;
    }
}
