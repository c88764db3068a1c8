package watch.richface.shared.weather.model;

import java.util.List;

/**
 * Weather as a provider returns it: temperatures rounded to whole degrees, the provider's own
 * symbol and its mapping to a {@link WeatherType}, the city and the forecasts.
 */
public interface RichFaceWeather {

    float getTempC();

    float getTempF();

    float getTempMinC();

    float getTempMinF();

    float getTempMaxC();

    float getTempMaxF();

    /**
     * The provider's symbol, to be passed to getWeatherType.
     */
    int getSymbol();

    String getCityName();

    void setCityName(String name);

    WeatherType getWeatherType(int symbol, boolean isDay);

    List<HourForecast> getHourForecasts();

    List<DayForecast> getDayForecasts();

    void setDayForecasts(List<DayForecast> dayForecasts);

    void setHourForecasts(List<HourForecast> hourForecasts);
}
