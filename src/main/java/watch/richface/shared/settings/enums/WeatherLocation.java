package watch.richface.shared.settings.enums;

/**
 * Where the weather's city name comes from: the provider (AUTOMATIC) or the city the user chose.
 */
public enum WeatherLocation {
    AUTOMATIC,
    SELECTED
}
