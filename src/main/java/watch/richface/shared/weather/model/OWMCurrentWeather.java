/*
 * Holds one current-weather result from a provider response and exposes it through
 * RichFaceWeather. The nested Main, Temp and Weather types mirror parts of that response. The
 * current temperature comes from main and the weather type from the first weather entry's icon
 * code. Minimum and maximum temperatures and the forecast lists are stored through setters on the
 * outer object. Temperature getters round through WeatherUtil.getRoundTemp and derive Fahrenheit
 * from the Celsius value.
 */
package watch.richface.shared.weather.model;

import java.util.ArrayList;
import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;

public class OWMCurrentWeather implements RichFaceWeather {

    /**
     * Temperature and atmosphere block of the response; its temp feeds getTempC and getTempF of
     * the outer class.
     */
    public static class Main {
        private double temp;
        private double temp_min;
        private double temp_max;
        private double humidity;
        private double pressure;

        public Main() {
        }

        public double getHumidity() {
            return humidity;
        }

        public double getPressure() {
            return pressure;
        }

        public double getTemp() {
            return temp;
        }

        public double getTemp_max() {
            return temp_max;
        }

        public double getTemp_min() {
            return temp_min;
        }

        public double getMaxTempC() {
            return temp_max;
        }

        /**
         * Converts the stored maximum without rounding, unlike the outer getters. For example, 25
         * becomes 25*1.8+32 = 77.0.
         */
        public double getMaxTempF() {
            // Convert to Fahrenheit
            return temp_max * 1.8 + 32;
        }
    }

    /**
     * Temperatures per part of the day, readable through getters only; nothing in this class
     * writes these fields.
     */
    public static class Temp {
        private double day;
        private double min;
        private double max;
        private double night;
        private double eve;
        private double morn;

        public double getDay() {
            return day;
        }

        public double getMin() {
            return min;
        }

        public double getMax() {
            return max;
        }

        public double getNight() {
            return night;
        }

        public double getEve() {
            return eve;
        }

        public double getMorn() {
            return morn;
        }
    }

    /**
     * Minimum and maximum in Celsius, set through setMinTempInC and setMaxTempInC. The min and max
     * getters of RichFaceWeather read these fields, not Main.temp_min or temp_max.
     */
    private float maxTempInC;
    private float minTempInC;
    private long dt;
    private Main main;
    private Temp temp;
    private ArrayList<Weather> weather;
    private String name;
    private List<HourForecast> hourForecasts;
    private List<DayForecast> dayForecasts;

    public Main getMain() {
        return main;
    }

    public Temp getTemp() {
        return temp;
    }

    public List<Weather> getWeatherList() {
        return weather;
    }

    @Override
    public float getTempC() {
        // Requires main to be non-null. The result is the rounded whole number widened to float,
        // e.g. 18.6 gives 19.0.
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, main.getTemp());
    }

    @Override
    public float getTempF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, main.getTemp());
    }

    @Override
    public float getTempMinC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, minTempInC);
    }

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
    public int getSymbol() {
        // Returns the ordinal of the mapped WeatherType rather than a raw provider code. An empty
        // weather list throws IndexOutOfBoundsException.
        return getWeatherList().get(0).getWeatherType().ordinal();
    }

    @Override
    public String getCityName() {
        return this.name;
    }

    @Override
    public void setCityName(String name) {
        this.name = name;
    }

    /**
     * Both parameters are ignored. Day or night comes from the d or n suffix of the first weather
     * entry's icon.
     */
    @Override
    public WeatherType getWeatherType(int symbol, boolean isday) {
        return getWeatherList().get(0).getWeatherType();
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    @Override
    public void setDayForecasts(List<DayForecast> dayForecasts) {
        this.dayForecasts = dayForecasts;
    }

    @Override
    public void setHourForecasts(List<HourForecast> hourForecasts) {
        this.hourForecasts = hourForecasts;
    }

    public long getDt() {
        return dt;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    /**
     * Writes the same field as setCityName, so the two setters are interchangeable, and so are
     * getName and getCityName.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMaxTempInC(float maxTempInC) {
        this.maxTempInC = maxTempInC;
    }

    public void setMinTempInC(float minTempInC) {
        this.minTempInC = minTempInC;
    }

    public float getMaxTempInC() {
        return maxTempInC;
    }

    public float getMinTempInC() {
        return minTempInC;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing OWMCurrentWeather.
     */
    public class Weather {

        public String description;
        public Integer id;
        public String icon;
        public String main;

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * Unboxes the Integer id, so a missing id throws NullPointerException.
         */
        public int getId() {
            return id;
        }

        public String getMain() {
            return main;
        }

        /**
         * Matches the icon code case-insensitively, e.g. "10n" or "10N" gives RAIN_NIGHT. A null
         * icon never matches, because equalsIgnoreCase on the literal returns false for null.
         */
        public WeatherType getWeatherType() {
            if ("01d".equalsIgnoreCase(icon)) {
                return WeatherType.CLEAR_SKY_DAY;
            }
            if ("01n".equalsIgnoreCase(icon)) {
                return WeatherType.CLEAR_SKY_NIGHT;
            }
            if ("02d".equalsIgnoreCase(icon)) {
                return WeatherType.FEW_CLOUDS_DAY;
            }
            if ("02n".equalsIgnoreCase(icon)) {
                return WeatherType.FEW_CLOUDS_NIGHT;
            }
            if ("03d".equalsIgnoreCase(icon)) {
                return WeatherType.SCATTERED_CLOUDS_DAY;
            }
            if ("03n".equalsIgnoreCase(icon)) {
                return WeatherType.SCATTERED_CLOUDS_NIGHT;
            }
            if ("04d".equalsIgnoreCase(icon)) {
                return WeatherType.BROKEN_CLOUDS_DAY;
            }
            if ("04n".equalsIgnoreCase(icon)) {
                return WeatherType.BROKEN_CLOUDS_NIGHT;
            }
            if ("09d".equalsIgnoreCase(icon)) {
                return WeatherType.SHOWER_RAIN_DAY;
            }
            if ("09n".equalsIgnoreCase(icon)) {
                return WeatherType.SHOWER_RAIN_NIGHT;
            }
            if ("10d".equalsIgnoreCase(icon)) {
                return WeatherType.RAIN_DAY;
            }
            if ("10n".equalsIgnoreCase(icon)) {
                return WeatherType.RAIN_NIGHT;
            }
            if ("11d".equalsIgnoreCase(icon)) {
                return WeatherType.THUNDERSTORM_DAY;
            }
            if ("11n".equalsIgnoreCase(icon)) {
                return WeatherType.THUNDERSTORM_NIGHT;
            }
            if ("13d".equalsIgnoreCase(icon)) {
                return WeatherType.SNOW_DAY;
            }
            if ("13n".equalsIgnoreCase(icon)) {
                return WeatherType.SNOW_NIGHT;
            }
            if ("50d".equalsIgnoreCase(icon)) {
                return WeatherType.MIST_DAY;
            }
            if ("50n".equalsIgnoreCase(icon)) {
                return WeatherType.MIST_NIGHT;
            }

            // Any unrecognized or null icon falls back to CLEAR_SKY_DAY, whatever the time of day.
            return WeatherType.CLEAR_SKY_DAY;
        }
    }
}
