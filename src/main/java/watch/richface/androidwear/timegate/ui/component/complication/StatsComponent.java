/*
 * Draws a statistics complication: a circle pill background with a centred icon tinted by the text
 * colour. The background and the icon both use the position passed to initComponent, which must
 * run before drawing. In ambient mode without full ambient, only the background is drawn, with its
 * flag false. Otherwise the interactive path draws the background with the flag true and then the
 * icon.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ColorUtil;
import watch.richface.androidwear.timegate.util.ComplicationBgRender;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class StatsComponent extends BaseComponent {

    private Paint complicationBgPaint;

    private Bitmap componentIcon;

    private Position statsPosition;

    public StatsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

    }

    @Override
    public void initComponent(Position pos) {
        statsPosition = pos;

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 4);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {

        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        } else {
            ComplicationBgRender.get().drawCirclePillBackground(canvas, statsPosition, false, complicationPosition);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        ComplicationBgRender.get().drawCirclePillBackground(canvas, statsPosition, true, complicationPosition);

        // The bitmap is drawn without scaling, so half of its pixel size is subtracted from the
        // scaled position to centre it.
        drawBitmapNoScale(canvas, componentIcon,
                getScaledSize(statsPosition.getX()) - (componentIcon.getWidth() * 0.5f),
                getScaledSize(statsPosition.getY()) - (componentIcon.getHeight() * 0.5f),
                complicationBgPaint
        );
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);

        // Antialiasing on the icon paint follows the mode before the colour filter is chosen
        // again.
        switchAntialias(isAmbient, complicationBgPaint);

        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);

        // The icon takes the ambient text colour in ambient mode and the regular text colour
        // otherwise.
        if (isAmbient) {
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColorAmbient));
        } else {
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().textColor));
        }
    }

}
