/*
 * Draws a step-count complication: a circle pill background from ComplicationBgRender, an icon
 * above the anchor point and the current step count from ConfigData below it. initComponent must
 * run before any drawing, because it sets the position, paints and icon that the draw methods
 * read. Ambient frames reuse the interactive path when full ambient is configured; otherwise they
 * draw the background with the non-interactive flag and the same data. onAmbientModeChange
 * switches antialiasing and then reapplies the colors, so the icon tint follows the configured
 * text color for the current mode.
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

public class StepsComponent extends BaseComponent {

    private Paint              textPaint   = new Paint();
    private Paint              circlePaint = new Paint();

    private Position           stepsPosition;
    private Bitmap             componentIcon;

    private Paint              complicationBgPaint;

    private RectF              mRectPosition;
    private float              mComponentPadding;
    /**
     * Reused buffer, cleared at the start of each draw, so a frame does not build a new builder
     * for the step text.
     */
    private StringBuilder      sbValue;

    public StepsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
        mRectPosition = new RectF();
        sbValue = new StringBuilder();
    }

    @Override
    public void initComponent(Position aPosition) {
        Typeface clockTypeface = WatchModel.get().getPrimaryTypeface();
        stepsPosition = aPosition;

        // text paint
        this.textPaint.setTypeface(clockTypeface);
        this.textPaint.setColor(Color.WHITE);
        // The size is the shared primary text size passed through getScaledSize, so the step count
        // uses the same size as the other text components.
        this.textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        this.textPaint.setAntiAlias(true);

        // circle paint
        this.circlePaint.setAntiAlias(true);
        // setFlags overwrites every flag, clearing the antialias bit set just above; the
        // setAntiAlias call at the end of this block sets it again.
        this.circlePaint.setFlags(Paint.FILTER_BITMAP_FLAG);
        this.circlePaint.setStrokeWidth(getScaledSize(5F));
        this.circlePaint.setStyle(Paint.Style.STROKE);
        this.circlePaint.setStrokeCap(Paint.Cap.ROUND);
        this.circlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        complicationBgPaint.setFilterBitmap(true);
        componentIcon = ImageUtil.get().getBitmap("placeholder_small_images", 18);
        mComponentPadding = getScaledSize(6f);

        // The rect is inset by mComponentPadding from each edge of the circle background, e.g.
        // with padding 6 and a background of 80 by 80 it spans 6 to 74 on both axes.
        mRectPosition.set(mComponentPadding, mComponentPadding,
                ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding,
                ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding);

        // Applies the interactive colors once, so the paints are tinted before the first frame is
        // drawn.
        onColorChange(false);
    }

    protected void drawAmbientMode(Canvas canvas, Object... params) {

        // With full ambient enabled, ambient frames are identical to interactive ones.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
            return;
        }

        ComplicationBgRender.get().drawCirclePillBackground(canvas, stepsPosition, false,complicationPosition);
        drawStepsData(canvas);

    }

    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        ComplicationBgRender.get().drawCirclePillBackground(canvas, stepsPosition, true,complicationPosition);
        drawStepsData(canvas);
    }


    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        // Antialiasing is switched on the text and background paints before the colors are
        // reapplied for the new mode.
        switchAntialias(isInAmbientMode, textPaint, complicationBgPaint);
        onColorChange(isInAmbientMode);
    }

    public void onColorChange(boolean ambientModeChange) {
        super.onColorChange(ambientModeChange);
        // The text stays white in both modes; only the icon's color filter and the circle color
        // follow the mode's configured text color.
        if(ambientModeChange){
            textPaint.setColor(Color.WHITE);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColorAmbient));
            circlePaint.setColor(ConfigData.get().textColorAmbient);
        }else {
            textPaint.setColor(Color.WHITE);
            circlePaint.setColor(ConfigData.get().textColor);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColor));
        }
    }

    private void drawStepsData(Canvas canvas) {
        // The icon is centered on the scaled anchor X and on a point 20 units above the anchor Y
        // (the 20 is scaled together with Y), e.g. a 40 by 40 icon is shifted 20 pixels left and
        // 20 pixels up from that point.
        drawBitmapNoScale(canvas, componentIcon, getScaledSize(stepsPosition.getX()) - componentIcon.getWidth()*0.5f, getScaledSize(stepsPosition.getY()-20f) - componentIcon.getHeight()*0.5f, complicationBgPaint);

        sbValue.setLength(0);
        // The step count is appended as a plain number, with no padding or grouping.
        sbValue.append(ConfigData.get().currentSteps);
        canvas.save();
        // The translation moves by the scaled anchor minus getHalfTextLength of the text, and
        // drawText then adds the watch center, so the text lands centered on center plus anchor,
        // with its baseline 25 units below the anchor Y; save and restore keep this translation
        // from affecting later drawing.
        canvas.translate(getScaledSize(stepsPosition.getX()) -  getHalfTextLength(textPaint, sbValue.toString()), getScaledSize(stepsPosition.getY()+25F));
        canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), textPaint);
        canvas.restore();
    }

}
