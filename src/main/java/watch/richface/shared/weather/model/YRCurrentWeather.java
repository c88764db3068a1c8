/*
 * Current-weather result built up through setters and exposed as RichFaceWeather. getWeatherType
 * maps a numeric symbol code, which defaults to 0, together with a day flag onto a WeatherType.
 * Temperatures are stored in Celsius and rounded by WeatherUtil.getRoundTemp, which also computes
 * Fahrenheit from the Celsius values. Day forecasts accumulate through addDayForecast into a list
 * created by the constructor, and both forecast lists can be replaced wholesale.
 */
package watch.richface.shared.weather.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;

public class YRCurrentWeather implements RichFaceWeather {
    //time attribute for current weather
    private Date date;
    /**
     * Current temperature in Celsius, the source for getTempC and getTempF.
     */
    private float temp;

    private float minTempInC;
    private float minTempInF;
    private float maxTempInC;
    private float maxTempInF;

    private String text;
    //symbol value
    private int symbol = 0;

    private String cityName;

    private List<DayForecast> dayForecasts;
    private List<HourForecast> hourForecasts;

    /**
     * Starting with empty lists lets addDayForecast be called right away and keeps the forecast
     * getters from returning null before any setter runs.
     */
    public YRCurrentWeather() {
        dayForecasts = new ArrayList<>();
        hourForecasts = new ArrayList<>();
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTempMinC(float temp) {
        this.minTempInC = temp;
    }

    public void setTempMinF(float temp) {
        this.minTempInF = temp;
    }

    public void setTempMaxC(float temp) {
        this.maxTempInC = temp;
    }

    public void setTempMaxF(float temp) {
        this.maxTempInF = temp;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getSymbol() {
        return symbol;
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    @Override
    public void setCityName(String name) {
        this.cityName = name;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    @Override
    public WeatherType getWeatherType(int symbol, boolean isDay) {
        // Groups of symbol codes share one weather type, and isDay picks its day or night variant.
        // For example, symbol 41 with isDay false gives SCATTERED_CLOUDS_NIGHT, and 11 with true
        // gives THUNDERSTORM_DAY.
        switch (symbol) {
            case 0:
            case 1:
                return isDay ? WeatherType.CLEAR_SKY_DAY : WeatherType.CLEAR_SKY_NIGHT;
            case 2:
            case 3:
            case 4:
            case 5:
                return isDay ? WeatherType.FEW_CLOUDS_DAY : WeatherType.FEW_CLOUDS_NIGHT;
            case 6:
            case 9:
            case 10:
            case 22:
            case 46:
                return isDay ? WeatherType.RAIN_DAY : WeatherType.RAIN_NIGHT;
            case 7:
            case 8:
            case 12:
            case 13:
            case 14:
            case 20://sky is covered with snow and rain
            case 21:
            case 23:// Light Snow
            case 26://sky is covered with snow and heavy rain
            case 27://sky is covered with snow and light rain
            case 33:
            case 34:
            case 44:
            case 45:
            case 47:
            case 48:
            case 49:
            case 50:
                return isDay ? WeatherType.SNOW_DAY : WeatherType.SNOW_NIGHT;
            case 11:// Rain and thunder
            case 30:
            case 31:
            case 32:
                return isDay ? WeatherType.THUNDERSTORM_DAY : WeatherType.THUNDERSTORM_NIGHT;
            case 15://mist
                return isDay ? WeatherType.MIST_DAY : WeatherType.MIST_NIGHT;
            case 24://light rain shower
            case 25://rain shower
            case 40:// Normal Shower
                return isDay ? WeatherType.SHOWER_RAIN_DAY : WeatherType.SHOWER_RAIN_NIGHT;
            case 41:
                return isDay ? WeatherType.SCATTERED_CLOUDS_DAY : WeatherType.SCATTERED_CLOUDS_NIGHT;
            case 42:
            case 43:
                return isDay ? WeatherType.BROKEN_CLOUDS_DAY : WeatherType.BROKEN_CLOUDS_NIGHT;
            // An unlisted code, such as 16 or 99, returns CLEAR_SKY_DAY even when isDay is false.
            default:
                return WeatherType.CLEAR_SKY_DAY;
        }
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }

    /**
     * Appends to the current list, which is the constructor's list unless setDayForecasts has
     * replaced it.
     */
    public void addDayForecast(DayForecast dayForecast) {
        this.dayForecasts.add(dayForecast);
    }

    @Override
    public float getTempC() {
        // Rounds half up. A temp of 18.5 gives 19 in Celsius, and in Fahrenheit 18.5*1.8+32 = 65.3
        // gives 65.
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, temp);
    }

    @Override
    public float getTempF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, temp);
    }

    @Override
    public float getTempMinC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, minTempInC);
    }

    /**
     * Fahrenheit minimum and maximum are derived from the Celsius fields, so only setTempMinC and
     * setTempMaxC affect what these getters return.
     */
    @Override
    public float getTempMinF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, minTempInC);
    }

    @Override
    public float getTempMaxC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, maxTempInC);
    }

    @Override
    public float getTempMaxF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, maxTempInC);
    }

    @Override
    public void setDayForecasts(List<DayForecast> dayForecasts) {
        // Replaces the list that addDayForecast appends to, so entries added earlier are no longer
        // visible through getDayForecasts.
        this.dayForecasts = dayForecasts;
    }

    @Override
    public void setHourForecasts(List<HourForecast> hourForecasts) {
        this.hourForecasts = hourForecasts;
    }
}
