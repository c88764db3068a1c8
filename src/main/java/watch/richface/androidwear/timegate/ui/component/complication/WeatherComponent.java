/*
 * Draws the weather complication in its slot. On each frame the weather JSON in ConfigData is
 * compared with the last JSON seen, and it is parsed with Gson only when it has changed. The parse
 * produces a temperature string and an icon bitmap, which stay in fields between frames.
 * Interactive mode and full ambient draw the circle background in its interactive look, while
 * plain ambient uses the ambient look. initComponent must run before any draw, because it sets the
 * position and the paints.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.gson.Gson;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * The weather icon and the current temperature of the last weather received from the phone, on a
 * circle background; "--" until weather has come.
 */
public class WeatherComponent extends BaseComponent {

    /**
     * Shown from initComponent until the first JSON has been parsed.
     */
    private static final String NO_DATA = "--";

    private Position weatherPosition;
    private Paint textPaint;
    private Paint iconPaint;

    /**
     * The JSON the shown values were read from, so it is parsed again only when it changes.
     */
    private String weatherJson;
    /**
     * Null until a JSON has been parsed. It is also null after a parse whose weather type has no
     * image in the set, and then only the text is drawn.
     */
    private Bitmap weatherIcon;
    private StringBuilder sbValue = new StringBuilder();

    public WeatherComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        weatherPosition = position;

        textPaint = new Paint();
        textPaint.setTypeface(WatchModel.get().getPrimaryTypeface());
        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconPaint.setFilterBitmap(true);

        sbValue.setLength(0);
        sbValue.append(NO_DATA);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            // Passing false gives a black fill, a grey ring and no anti-aliasing, in place of the
            // dark fill and the ring in the background colour.
            ComplicationBgRender.get().drawCirclePillBackground(canvas, weatherPosition, false, complicationPosition);
            drawWeatherData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        ComplicationBgRender.get().drawCirclePillBackground(canvas, weatherPosition, true, complicationPosition);
        drawWeatherData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        switchAntialias(inAmbientMode, textPaint, iconPaint);
    }

    private void drawWeatherData(Canvas canvas) {
        String json = ConfigData.get().weatherJson;
        // A null JSON keeps whatever was parsed last, and an unchanged JSON skips the parse.
        if (json != null && !json.equals(weatherJson)) {
            readWeather(json);
        }
        // Stored even when null, so the same JSON arriving again after a null is parsed again.
        weatherJson = json;

        // As in the fitness components: the icon 20 units above the position, the text 25 below.
        if (weatherIcon != null) {
            // The icon offsets are scaled here, and half the bitmap's size is subtracted so the
            // icon is centred on x and on y - 20.
            drawBitmapNoScale(canvas, weatherIcon,
                    getScaledSize(weatherPosition.getX()) - weatherIcon.getWidth() * 0.5f,
                    getScaledSize(weatherPosition.getY() - 20f) - weatherIcon.getHeight() * 0.5f,
                    iconPaint);
        }
        // The text helper is given the position in reference units, without scaling.
        drawTextInCenterHorizontal(canvas, textPaint, sbValue.toString(), weatherPosition.getX(), weatherPosition.getY() + 25f);
    }

    private void readWeather(String json) {
        CurrentWeatherData weather = new Gson().fromJson(json, CurrentWeatherData.class);
        // Temperatures travel in Celsius and are shown in the unit the phone chose.
        WeatherUnit unit = WeatherUnit.FAHRENHEIT.getShortCode().equals(weather.getUnit()) ? WeatherUnit.FAHRENHEIT : WeatherUnit.CELSIUS;
        // Cleared first so the new reading replaces the "--" placeholder or the old reading. Any
        // unit other than Fahrenheit's short code, null included, counts as Celsius.
        sbValue.setLength(0);
        sbValue.append(WeatherUtil.getRoundTemp(unit, weather.getTempC())).append("\u00B0").append(unit.getShortCode());
        // The weather type is used as the image index in the weather_images set.
        weatherIcon = ImageUtil.get().getBitmap("weather_images", weather.getWeatherType());
    }
}
