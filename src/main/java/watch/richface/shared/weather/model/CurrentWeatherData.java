/*
 * Holds one weather report with immutable fields, built once by the constructor and read through
 * getters. The forecast lists are stored as they are passed in.
 */
package watch.richface.shared.weather.model;

import java.util.List;

/**
 * The weather the phone sends to the watch as JSON (Gson). Temperatures are in both units; unit
 * is the short code of the unit to show ("C" or "F"), weatherType a {@link WeatherType} ordinal.
 */
public class CurrentWeatherData {

    /**
     * Each temperature is carried in both Celsius and Fahrenheit, so the receiver can show either
     * unit without converting.
     */
    private final float tempC;
    private final float tempF;
    private final float tempMinC;
    private final float tempMinF;
    private final float tempMaxC;
    private final float tempMaxF;
    /**
     * Holds the WeatherUnit short code ("C" or "F"), not the enum name, so
     * WeatherUnit.getUnitTimeByName returns null for it.
     */
    private final String unit;
    /**
     * Because the value is a WeatherType ordinal, reordering WeatherType changes the meaning of
     * reports the phone has already sent.
     */
    private final int weatherType;
    private final String cityName;
    private final List<DayForecast> dayForecasts;
    private final List<HourForecast> hourForecasts;

    public CurrentWeatherData(float tempC, float tempF, float tempMinC, float tempMinF,
                              float tempMaxC, float tempMaxF, String unit, int weatherType,
                              String cityName, List<DayForecast> dayForecasts,
                              List<HourForecast> hourForecasts) {
        this.tempC = tempC;
        this.tempF = tempF;
        this.tempMinC = tempMinC;
        this.tempMinF = tempMinF;
        this.tempMaxC = tempMaxC;
        this.tempMaxF = tempMaxF;
        this.unit = unit;
        this.weatherType = weatherType;
        this.cityName = cityName;
        this.dayForecasts = dayForecasts;
        this.hourForecasts = hourForecasts;
    }

    public float getTempC() {
        return tempC;
    }

    public float getTempF() {
        return tempF;
    }

    public float getTempMinC() {
        return tempMinC;
    }

    public float getTempMinF() {
        return tempMinF;
    }

    public float getTempMaxC() {
        return tempMaxC;
    }

    public float getTempMaxF() {
        return tempMaxF;
    }

    public String getUnit() {
        return unit;
    }

    public int getWeatherType() {
        return weatherType;
    }

    public String getCityName() {
        return cityName;
    }

    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }
}
