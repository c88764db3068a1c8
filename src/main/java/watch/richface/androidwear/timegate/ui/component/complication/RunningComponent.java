/*
 * Draws a running complication: a circle pill background, an icon placed above and left of the
 * component's point, and the current running duration as text below it. initComponent must run
 * first: it stores the position, configures paints created in the constructor, loads the icon and
 * sets an inset rectangle from the circle background size. Interactive mode and full ambient draw
 * the background with its flag true; plain ambient draws it with the flag false, plus the same
 * icon and text. The icon takes a colour filter from complicationBgPaint, based on the text colour
 * or the ambient text colour.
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

public class RunningComponent extends BaseComponent {

    private Paint textPaint;
    private Paint circlePaint;
    private Paint complicationBgPaint;

    private Bitmap componentIcon;
    private RectF mRectPosition;

    private Position runnerPosition;

    private StringBuilder sbValue;

    public RunningComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

        textPaint = new Paint();
        circlePaint = new Paint();

        mRectPosition = new RectF();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position pos) {
        Typeface textTypeface = WatchModel.get().getPrimaryTypeface();

        runnerPosition = pos;

        textPaint.setTypeface(textTypeface);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setAntiAlias(true);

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

        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 20);

        // The inset is 6 scaled units on every side of the circle background's width and height.
        float progressInset = getScaledSize(6);

        mRectPosition.set(progressInset, progressInset,
                ComplicationBgRender.get().getCircleBgWidth() - progressInset,
                ComplicationBgRender.get().getCircleBgHeight() - progressInset);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {

        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            ComplicationBgRender.get().drawCirclePillBackground(canvas, runnerPosition, false, complicationPosition);

            drawRunnerData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        ComplicationBgRender.get().drawCirclePillBackground(canvas, runnerPosition, true, complicationPosition);

        drawRunnerData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);

        switchAntialias(isAmbient, textPaint, complicationBgPaint);

        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);

        if (isAmbient) {
            // The text stays white in both modes; only the icon filter and the circle paint colour
            // follow the text colour settings.
            textPaint.setColor(Color.WHITE);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColorAmbient));
            circlePaint.setColor(ConfigData.get().textColorAmbient);

        } else {
            textPaint.setColor(Color.WHITE);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColor));
            circlePaint.setColor(ConfigData.get().textColor);
        }
    }

    private void drawRunnerData(Canvas canvas) {

        // The icon is centred on a point 25 units left of and 45 units above the position. Because
        // the bitmap is drawn without scaling, half of its pixel size is subtracted after the
        // point is scaled.
        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(runnerPosition.getX() - 25) - (componentIcon.getWidth() * 0.5f),
                getScaledSize(runnerPosition.getY() - 45) - (componentIcon.getHeight() * 0.5f),
                complicationBgPaint
        );

        sbValue.setLength(0);
        // The running duration from ConfigData is formatted with TimeUtil.formatTimeUnit.
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentRunningDuration));

        canvas.save();
        // This translation adds the scaled x minus half the text width, and the scaled y plus 25,
        // to the watch-centre point passed to drawText. For example, with a centre x of 200, a
        // scaled x of 0 and a half width of 30, the text starts at 170.
        canvas.translate(
                getScaledSize(runnerPosition.getX()) - getHalfTextLength(textPaint, sbValue.toString()),
                getScaledSize(runnerPosition.getY() + 25)
        );
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }
}
