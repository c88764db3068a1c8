package watch.richface.shared.settings.enums;

/**
 * The weather services the phone can ask.
 */
public enum WeatherProviders {
    OPEN_WEATHER_MAP,
    YR
}
