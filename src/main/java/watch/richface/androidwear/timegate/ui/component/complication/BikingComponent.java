/*
 * Draws a round complication with a small icon above the current biking duration, which is
 * formatted by TimeUtil.formatTimeUnit. initComponent must run before any draw, because drawing
 * reads the stored position, the icon and the configured paints. The interactive frame draws the
 * background and then the data. The ambient frame does the same when fullAmbient is set; otherwise
 * it draws the background with its ambient flag and the data on top. Ambient-mode changes switch
 * antialiasing on the text and icon paints and then re-apply colors.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ColorUtil;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

/**
 * Represent biking in circle form
 */

public class BikingComponent extends BaseComponent {

    private Paint complicationBgPaint;
    private Bitmap componentIcon;


    /**
     * Unscaled layout coordinates; each draw converts them to pixels with getScaledSize.
     */
    private Position bikingPosition;
    private Paint textPaint = new Paint();
    private Paint circlePaint = new Paint();
    private float mComponentPadding;
    private RectF mRectPosition = new RectF();

    /**
     * Cleared with setLength(0) and refilled on every frame instead of allocating a new builder
     * each draw.
     */
    private StringBuilder sbValue = new StringBuilder();

    public BikingComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        Typeface typefacePrimary = WatchModel.get().getPrimaryTypeface();
        this.bikingPosition = position;

        textPaint.setTypeface(typefacePrimary);
        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setAntiAlias(true);

        //Circle paint

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 21);

        mComponentPadding = getScaledSize(6);

        // Insets the circle background bounds by the padding on every side; for example, a 100x100
        // background with padding 6 gives the rect (6, 6, 94, 94).
        mRectPosition.set(mComponentPadding, mComponentPadding, ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding, ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding);

        // Applies the non-ambient colors at once so the paints already have colors before the
        // first frame.
        onColorChange(false);

    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            // With fullAmbient enabled, the ambient frame is identical to the interactive one.
            drawInteractiveMode(canvas, params);
        } else {
            // Passes false where the interactive path passes true, but unlike the calories
            // component it still draws the icon and duration afterwards.
            ComplicationBgRender.get().drawCirclePillBackground(canvas, bikingPosition, false, complicationPosition);
            drawBikingData(canvas);

        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        ComplicationBgRender.get().drawCirclePillBackground(canvas, bikingPosition, true, complicationPosition);
        drawBikingData(canvas);
    }

    private void drawBikingData(Canvas canvas) {

        // The icon sits on the position's x and 20 units above its y, both scaled; subtracting
        // half the bitmap's width and height centers it on that point.
        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(bikingPosition.getX()) - componentIcon.getWidth() * 0.5f,
                getScaledSize(bikingPosition.getY() - 20f) - componentIcon.getHeight() * 0.5f,
                complicationBgPaint);

        sbValue.setLength(0);
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentBikingDuration));

        canvas.save();
        // Shifts the origin left by half the text width so the text is centered on x, and 25 units
        // below y; drawText then adds the watch center, so the final baseline is the sum of both
        // offsets.
        canvas.translate(getScaledSize(bikingPosition.getX()) - getHalfTextLength(textPaint, sbValue.toString()), getScaledSize(bikingPosition.getY() + 25f));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        // Restoring undoes the translate so later drawing on the shared canvas is not shifted.
        canvas.restore();


    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        switchAntialias(inAmbientMode, textPaint,complicationBgPaint);
        onColorChange(inAmbientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);

        // Text stays white in both modes; only the icon's color filter and the circle color switch
        // between textColorAmbient and textColor.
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
