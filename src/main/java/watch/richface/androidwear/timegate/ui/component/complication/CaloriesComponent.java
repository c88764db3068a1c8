/*
 * Draws a round complication with an icon above today's calorie count, rounded to a whole number.
 * initComponent must run first; it stores the position, configures the paints, loads the icon and
 * applies non-ambient colors. The interactive frame draws the background and then the data. In
 * ambient mode with fullAmbient the interactive frame is reused; otherwise only the ambient
 * background is drawn, with no icon or number. Ambient-mode changes switch antialiasing and
 * re-apply colors.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Locale;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ColorUtil;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Represent calories in circle form
 */

public class CaloriesComponent extends BaseComponent {

    private Bitmap componentIcon;
    private Paint complicationBgPaint;

    private Position caloriesPosition;
    private Paint textPaint = new Paint();
    private Paint circlePaint = new Paint();
    private float mComponentPadding;
    private RectF mRectPosition = new RectF();

    private StringBuilder sbValue = new StringBuilder();

    public CaloriesComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        Typeface typefacePrimary = WatchModel.get().getPrimaryTypeface();
        this.caloriesPosition = position;

        //Circle paint

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        textPaint.setTypeface(typefacePrimary);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        // Loads a different icon index than the biking component from the same image set.
        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 22);

        mComponentPadding = getScaledSize(6);

        // Insets the circle background bounds by the padding on each side; with a 100x100
        // background and padding 6 the rect is (6, 6, 94, 94).
        mRectPosition.set(mComponentPadding, mComponentPadding, ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding, ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding);

        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            // Without fullAmbient only the background is drawn; the icon and calorie value are
            // left out.
            ComplicationBgRender.get().drawCirclePillBackground(canvas, caloriesPosition, false, complicationPosition);

        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        ComplicationBgRender.get().drawCirclePillBackground(canvas, caloriesPosition, true, complicationPosition);
        drawCaloriesData(canvas);
    }

    private void drawCaloriesData(Canvas canvas) {

        // The icon is centered 25 units above the position, 5 units higher than in the biking
        // component.
        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(caloriesPosition.getX()) - componentIcon.getWidth() * 0.5f,
                getScaledSize(caloriesPosition.getY() - 25f) - componentIcon.getHeight() * 0.5f,
                complicationBgPaint);

        sbValue.setLength(0);
        // Formats with no decimals and US locale, so digits are ASCII and there are no grouping
        // separators; for example, 1234.6 becomes "1235".
        sbValue.append(String.format(Locale.US, "%.0f", ConfigData.get().currentCalories));

        canvas.save();
        // Centers the text on x by subtracting half its width and places it 25 units below y;
        // drawText then adds the watch center to both coordinates.
        canvas.translate(getScaledSize(caloriesPosition.getX()) - getHalfTextLength(textPaint, sbValue.toString()), getScaledSize(caloriesPosition.getY() + 25f));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        // Restores the canvas so the translation does not affect anything drawn after this
        // component.
        canvas.restore();


    }


    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        switchAntialias(inAmbientMode, textPaint, complicationBgPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        // Text is white in both branches; only the icon filter and circle color follow the ambient
        // or normal text color.
        if (ambientMode) {
            textPaint.setColor(Color.WHITE);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColorAmbient));
            circlePaint.setColor(ConfigData.get().textColorAmbient);
        } else {
            textPaint.setColor(Color.WHITE);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColor));
            circlePaint.setColor(ConfigData.get().textColor);
        }
    }

}
