/*
 * Draws a weather page from the JSON the phone last sent. reloadData() parses ConfigData's
 * weatherJson into weatherData and picks the unit. On each frame, drawInteractiveMode() draws the
 * city and current temperature, then drawHourChart() and drawDays() read from that same parsed
 * object. Ambient drawing is the same as interactive; only colours and anti-aliasing change,
 * through onAmbientModeChange() and onColorChange(). The calendar, path and string builder are
 * reused across frames and across the three drawing steps, so each step resets them before use.
 */
package watch.richface.androidwear.timegate.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.List;

import watch.richface.androidwear.timegate.R;
import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.time.TimeUtil;
import watch.richface.shared.weather.WeatherUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.HourForecast;

/**
 * The forecast view: city and current temperature on top, the next hours' temperatures as a line
 * chart with hour labels, and below it the coming days with their minimum and maximum.
 * reloadData() reads the last weather received; without one the view says so.
 */
public class ForecastChartComponent extends BaseComponent {

    /**
     * Upper limits on hour points and day rows; shorter lists from the phone draw fewer.
     */
    private static final int HOURS = 6;
    private static final int DAYS = 3;

    /**
     * Layout as offsets from the watch centre, in 480-px units. The chart's highest temperature
     * sits at CHART_TOP, its lowest at CHART_BOTTOM.
     */
    private static final float CITY_Y = -165;
    private static final float CURRENT_Y = -128;
    private static final float CHART_LEFT = -140;
    private static final float CHART_RIGHT = 140;
    private static final float CHART_TOP = -95;
    private static final float CHART_BOTTOM = -62;
    private static final float HOUR_LABEL_Y = -34;
    private static final float DAY_Y = 2;
    private static final float DAY_STEP = 32;
    private static final float DAY_NAME_X = -110;
    private static final float DAY_TEMP_RIGHT = 110;

    /**
     * Colour for the city, chart labels and day names in interactive mode; ambient mode uses the
     * ambient text colour instead.
     */
    private int labelColor = Color.parseColor("#73819B");

    private Paint labelPaint;
    private Paint valuePaint;
    private Paint currentPaint;
    private Paint linePaint;
    private Paint dotPaint;

    /**
     * Replaced on every reloadData(); null means no weather JSON was stored.
     */
    private CurrentWeatherData weatherData;
    /**
     * Set only when weatherData is non-null, so it keeps its last value when a reload finds no
     * data; drawing never reads it then, because it stops at the no-data text.
     */
    private WeatherUnit weatherUnit;
    private final Calendar calendar = Calendar.getInstance();
    private final Path chartPath = new Path();
    private final StringBuilder valueSb = new StringBuilder();

    public ForecastChartComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        labelPaint = new Paint();
        labelPaint.setTypeface(WatchModel.get().getSecondaryTypeface());
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(getScaledSize(18));

        valuePaint = new Paint();
        valuePaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(getScaledSize(22));

        currentPaint = new Paint(valuePaint);
        currentPaint.setTextSize(getScaledSize(34));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getScaledSize(3));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        onColorChange(false);
    }

    /**
     * Reads the last weather JSON received from the phone; null when none came yet.
     */
    public void reloadData() {
        String json = ConfigData.get().weatherJson;
        // Gson parses the JSON afresh on each reload; drawing reads only this parsed object, never
        // the JSON.
        weatherData = json == null ? null : new Gson().fromJson(json, CurrentWeatherData.class);
        if (weatherData != null) {
            // Any unit string other than the Fahrenheit short code, including null, falls back to
            // Celsius.
            weatherUnit = WeatherUnit.FAHRENHEIT.getShortCode().equals(weatherData.getUnit()) ?
                    WeatherUnit.FAHRENHEIT : WeatherUnit.CELSIUS;
        }
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        // Without data, only the no-data message is drawn, centred on the watch centre.
        if (weatherData == null) {
            drawTextInCenterHorizontal(canvas, valuePaint, context.getString(R.string.forecast_no_data), 0, 0);
            return;
        }

        if (weatherData.getCityName() != null) {
            drawTextInCenterHorizontal(canvas, labelPaint, weatherData.getCityName().toUpperCase(), 0, CITY_Y);
        }
        valueSb.setLength(0);
        // WeatherUtil.getRoundTemp turns the Celsius value into a rounded number in the chosen
        // unit, and the unit's short code follows the degree sign.
        valueSb.append(WeatherUtil.getRoundTemp(weatherUnit, weatherData.getTempC()))
                .append("°").append(weatherUnit.getShortCode());
        drawTextInCenterHorizontal(canvas, currentPaint, valueSb.toString(), 0, CURRENT_Y);

        drawHourChart(canvas);
        drawDays(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, labelPaint, valuePaint, currentPaint, linePaint, dotPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        int textColor = isAmbient ? ConfigData.get().textColorAmbient : ConfigData.get().textColor;
        // The chart line and dots take the background colour, not the text colour.
        int chartColor = isAmbient ? ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor;
        labelPaint.setColor(isAmbient ? textColor : labelColor);
        valuePaint.setColor(textColor);
        currentPaint.setColor(textColor);
        linePaint.setColor(chartColor);
        dotPaint.setColor(chartColor);
    }

    /**
     * The first HOURS hour forecasts, left to right, scaled between their lowest and highest
     * rounded temperature; each point has its temperature above and its hour below.
     */
    private void drawHourChart(Canvas canvas) {
        List<HourForecast> hours = weatherData.getHourForecasts();
        // A null list counts as empty, and then no part of the chart is drawn.
        int count = hours == null ? 0 : Math.min(HOURS, hours.size());
        if (count == 0) {
            return;
        }

        // Temperatures are rounded first, so the scale and the labels agree; min and max are the
        // extremes of the rounded values.
        int[] temps = new int[count];
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            temps[i] = WeatherUtil.getRoundTemp(weatherUnit, hours.get(i).getTempC());
            min = Math.min(min, temps[i]);
            max = Math.max(max, temps[i]);
        }

        chartPath.reset();
        // x spreads the points evenly from CHART_LEFT to CHART_RIGHT; with six points the step is
        // 280 / 5 = 56, giving -140, -84, -28, 28, 84 and 140.
        for (int i = 0; i < count; i++) {
            // One point sits in the middle; equal temperatures lie on the middle line.
            float x = count == 1 ? 0 : CHART_LEFT + i * (CHART_RIGHT - CHART_LEFT) / (count - 1);
            // The highest temperature maps to CHART_TOP and the lowest to CHART_BOTTOM; for
            // temperatures from 10 to 20, a 15 lands at -62 - 5 * 33 / 10 = -78.5.
            float y = max == min ? (CHART_TOP + CHART_BOTTOM) / 2 :
                    CHART_BOTTOM - (temps[i] - min) * (CHART_BOTTOM - CHART_TOP) / (max - min);
            // x and y stay in unscaled units for the text helpers; only the path and the dots need
            // pixel positions, so they are scaled and offset here.
            float pointX = WatchModel.get().getCenterX() + getScaledSize(x);
            float pointY = WatchModel.get().getCenterY() + getScaledSize(y);
            // The first point starts the path and later ones extend it; the path was reset above
            // because the same Path object is reused every frame.
            if (i == 0) {
                chartPath.moveTo(pointX, pointY);
            } else {
                chartPath.lineTo(pointX, pointY);
            }
            canvas.drawCircle(pointX, pointY, getScaledSize(4), dotPaint);

            valueSb.setLength(0);
            valueSb.append(temps[i]).append("°");
            // The temperature sits 10 units above its point; y is still unscaled here because
            // drawTextInCenterHorizontal scales it.
            drawTextInCenterHorizontal(canvas, labelPaint, valueSb.toString(), x, y - 10);

            calendar.setTimeInMillis(hours.get(i).getTime());
            // Hour times are in epoch milliseconds; the shared calendar is set to each one before
            // the hour is taken in 12- or 24-hour form.
            int hour = DateUtil.getHoursForDigital(calendar, ConfigData.get().use24hFormat);
            // In 24-hour form the hour is padded to two digits; in 12-hour form it is drawn as is.
            drawTextInCenterHorizontal(canvas, labelPaint,
                    ConfigData.get().use24hFormat ? TimeUtil.formatTwoDigitNumber(hour) : String.valueOf(hour),
                    x, HOUR_LABEL_Y);
        }
        // The line is drawn after the loop, so it lies on top of the dots.
        canvas.drawPath(chartPath, linePaint);
    }

    /**
     * One row per day: its short name on the left, "min° / max°" ending on the right.
     */
    private void drawDays(Canvas canvas) {
        List<DayForecast> days = weatherData.getDayForecasts();
        int count = days == null ? 0 : Math.min(DAYS, days.size());
        for (int i = 0; i < count; i++) {
            DayForecast day = days.get(i);
            // Rows sit 2, 34 and 66 units below the centre; unlike in the chart, y is scaled here
            // because drawText takes pixel offsets.
            float y = getScaledSize(DAY_Y + i * DAY_STEP);

            drawText(canvas, labelPaint, TimeUtil.getWeekName(day.getTime(), calendar),
                    getScaledSize(DAY_NAME_X), y);

            valueSb.setLength(0);
            valueSb.append(WeatherUtil.getRoundTemp(weatherUnit, day.getTempMinC())).append("° / ")
                    .append(WeatherUtil.getRoundTemp(weatherUnit, day.getTempMaxC())).append("°");
            // The temperatures are right-aligned: the text's measured width is subtracted from
            // DAY_TEMP_RIGHT to get its left x.
            drawText(canvas, valuePaint, valueSb.toString(),
                    getScaledSize(DAY_TEMP_RIGHT) - getTextLength(valuePaint, valueSb.toString()), y);
        }
    }
}
