package watch.richface.shared.weather.model;

/**
 * One hour of the forecast: its time (epoch millis), the temperature in Celsius and the
 * {@link WeatherType} ordinal.
 */
public class HourForecast {

    private final long time;
    private final float tempC;
    private final int weatherType;

    public HourForecast(long time, float tempC, int weatherType) {
        this.time = time;
        this.tempC = tempC;
        this.weatherType = weatherType;
    }

    public long getTime() {
        return time;
    }

    public float getTempC() {
        return tempC;
    }

    public int getWeatherType() {
        return weatherType;
    }
}
