/*
 * Draws the distance complication: a pill-shaped background from ComplicationBgRender, a tinted
 * icon, and the distance with its unit below it. The constructor allocates the paints, the
 * rectangle and the text buffer once. initComponent styles them and loads the icon, and it must
 * run before any draw or color callback because complicationBgPaint and componentIcon are created
 * there. Both draw modes share drawDistanceData, which reads the distance and the unit choice from
 * ConfigData on every frame. In ambient mode without full ambient, the background is drawn with
 * its interactive flag false; with full ambient, the interactive path is used unchanged.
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
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.DistanceUnit;

public class DistanceComponent extends BaseComponent {

    /**
     * Icon bitmap drawn unscaled above the text and tinted through the color filter on
     * complicationBgPaint.
     */
    private Bitmap componentIcon;

    private Position distancePosition;
    private Paint textPaint; //components style
    private Paint circlePaint;
    /**
     * Paint used to draw the icon; its color filter recolors the bitmap to the current text color.
     */
    private Paint complicationBgPaint;

    private float mComponentPadding;
    /**
     * Bounds of the circle background inset by mComponentPadding on every side, set in
     * initComponent.
     */
    private RectF mRectPosition;
    private StringBuilder sbValue;

    public DistanceComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

        this.textPaint = new Paint();
        this.circlePaint = new Paint();
        this.mRectPosition = new RectF();
        this.sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position position) {
        Typeface customPrimaryTypeface = WatchModel.get().getPrimaryTypeface();
        // The given position is kept and used as the anchor for both the icon and the text.
        this.distancePosition = position;

        //components style
        textPaint.setTypeface(customPrimaryTypeface);
        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setAntiAlias(true);

        //components style
        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.DITHER_FLAG);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        //components style
        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        //components style
        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 17);

        //components style & color
        mComponentPadding = getScaledSize(6);
        // With a padding of 6 scaled units and a background 100 wide, the rectangle runs from 6 to
        // 94 horizontally.
        mRectPosition.set(mComponentPadding,
                mComponentPadding,
                ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding,
                ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding);

        //- set components color -//
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            // Draw the background
            ComplicationBgRender.get().drawCirclePillBackground(canvas, distancePosition, false, complicationPosition);
            drawDistanceData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        // Draw the background
        ComplicationBgRender.get().drawCirclePillBackground(canvas, distancePosition, true, complicationPosition);
        drawDistanceData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        // Only the text and icon paints switch anti-aliasing; circlePaint keeps its setting.
        switchAntialias(isInAmbientMode, textPaint, complicationBgPaint);
        onColorChange(isInAmbientMode);
    }

    @Override
    public void onColorChange(boolean isInAmbientMode) {
        super.onColorChange(isInAmbientMode);
        if (isInAmbientMode) {
            // The text stays white in both modes; only the icon tint and the circle color follow
            // the ambient or normal text color.
            textPaint.setColor(Color.WHITE);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColorAmbient));
            circlePaint.setColor(ConfigData.get().textColorAmbient);
        } else {
            textPaint.setColor(Color.WHITE);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColor));
            circlePaint.setColor(ConfigData.get().textColor);
        }

    }

    /**
     * The icon is centered horizontally on the scaled position and vertically on a point 20 units
     * above it, by subtracting half the bitmap's width and height; the text goes 25 units below.
     */
    private void drawDistanceData(Canvas canvas) {
        //draw image
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(distancePosition.getX()) - componentIcon.getWidth() * 0.5f,
                getScaledSize(distancePosition.getY() - 20) - componentIcon.getHeight() * 0.5f,
                complicationBgPaint);

        // The unit setting is compared by enum name, and any value other than KM is shown in
        // miles.
        boolean isKm = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit);
        float distance = isKm ? DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance) : DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);

        //draw text
        sbValue.setLength(0);
        // The float is appended in its default Java form, so a distance of 3.5 becomes "3.5",
        // followed by a space and the unit's short code; the whole string is lowercased only when
        // drawn.
        sbValue.append(distance).append(" ").append(isKm ? DistanceUnit.KM.getShortCode() : DistanceUnit.MILES.getShortCode());
        // save and restore undo the translation so later drawing on the same canvas is not
        // shifted.
        canvas.save();
        // The translation centers the text horizontally on the scaled position by subtracting half
        // its measured width, and moves it 25 units below the position; drawText then adds the
        // watch center on top of this translation.
        canvas.translate(getScaledSize(distancePosition.getX()) - getHalfTextLength(textPaint, sbValue.toString()),
                getScaledSize(distancePosition.getY() + 25)
        );
        canvas.drawText(sbValue.toString().toLowerCase(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }
}
