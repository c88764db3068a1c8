/*
 * Draws the built-in step count from ConfigData with a steps icon above it, on a round background.
 * initComponent stores the position and prepares the paints and icon, so it must run before
 * drawing. Both modes share drawStepsData. In ambient mode nothing is drawn unless fullAmbient is
 * set, and the background is always requested with the interactive flag and no complication slot.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

/**
 * Represent steps
 */

public class BuiltInStepsComponent extends BaseComponent {


    private Paint titlePaint;
    private Position position;
    private StringBuilder value = new StringBuilder();
    private Paint iconPaint;
    private Bitmap stepsIcon;

    public BuiltInStepsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        this.position = position;
        Typeface typefacePrimary = WatchModel.get().getPrimaryTypeface();
        titlePaint = new Paint();
        titlePaint.setTypeface(typefacePrimary);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        titlePaint.setAntiAlias(true);

        // Icon paint starts as a copy of the title paint
        iconPaint = new Paint(titlePaint);
        // Keeps the icon paint white even though the copied title paint is white already, so a
        // later change to the title color does not affect the icon.
        iconPaint.setColor(Color.WHITE);

        stepsIcon = ImageUtil.get().getBitmap("fit_statistic_images", 3);
        onColorChange(false);
    }


    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            // Without fullAmbient the ambient frame draws nothing for this component, not even the
            // background.
            drawStepsData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawStepsData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbientMode) {
        super.onAmbientModeChange(inAmbientMode);
        switchAntialias(inAmbientMode, titlePaint);
        onColorChange(inAmbientMode);
    }

    /**
     * Colors are fixed to white in initComponent, so only the base handling runs here.
     */
    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
    }

    private void drawStepsData(Canvas canvas) {

        // Always passes true and a null slot, whatever the ambient state.
        ComplicationBgRender.get().drawCirclePillBackground(canvas, position, true, null);

        value.setLength(0);

        // Centers the icon on the scaled point 20 units above the position by subtracting half the
        // bitmap size.
        drawBitmapNoScale(canvas,
                stepsIcon,
                getScaledSize(position.getX()) - stepsIcon.getWidth() * 0.5f,
                getScaledSize(position.getY() - 20f) - stepsIcon.getHeight() * 0.5f,
                iconPaint);

        // Appends the current built-in step count read from ConfigData on every frame, so the
        // number follows updates without an explicit refresh.
        value.append(ConfigData.get().builtInSteps);

        // Coordinates are given unscaled here; the text is centered horizontally 25 units below
        // the position, below the icon.
        drawTextInCenterHorizontal(canvas, titlePaint, value.toString(), position.getX(), position.getY() + 25f);
    }
}
