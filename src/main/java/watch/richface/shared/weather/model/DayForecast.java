package watch.richface.shared.weather.model;

/**
 * One day of the forecast: its time (epoch millis), lowest and highest temperature in Celsius
 * and the {@link WeatherType} ordinal.
 */
public class DayForecast {

    private final long time;
    private final float tempMinC;
    private final float tempMaxC;
    private final int weatherType;

    public DayForecast(long time, float tempMinC, float tempMaxC, int weatherType) {
        this.time = time;
        this.tempMinC = tempMinC;
        this.tempMaxC = tempMaxC;
        this.weatherType = weatherType;
    }

    public long getTime() {
        return time;
    }

    public float getTempMinC() {
        return tempMinC;
    }

    public float getTempMaxC() {
        return tempMaxC;
    }

    public int getWeatherType() {
        return weatherType;
    }
}
