/*
 * Draws one battery hand rotated around the watch center by the watch battery level, tinted
 * through a color filter built from the configured background color. It draws in interactive mode,
 * and in ambient mode only when full ambient is enabled; otherwise ambient frames draw nothing.
 * initComponent loads the hand bitmap and prepares the paint, and must run before drawing; the
 * draw path always uses the watch center regardless of position.
 */
package watch.richface.androidwear.timegate.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.timegate.model.Position;
import watch.richface.androidwear.timegate.model.WatchModel;
import watch.richface.androidwear.timegate.ui.component.base.BaseComponent;
import watch.richface.androidwear.timegate.util.ColorUtil;
import watch.richface.androidwear.timegate.util.ImageUtil;
import watch.richface.androidwear.timegate.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;

public class WatchBatteryAnalogComponent extends BaseComponent {

    private Paint textPaint;

    private Bitmap componentHand;
    private Position watchAnalogBattery;

    public WatchBatteryAnalogComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position aPosition) {
        componentHand = ImageUtil.get().getBitmap("battery_images", 2);
        // The lookup by key runs only when the caller passes a null position.
        if (aPosition == null) {
            watchAnalogBattery = PositionUtil.getInstance().getPosition("watchAnalogBattery");
        }
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        textPaint.setFilterBitmap(true);

        onColorChange(false);
    }

    protected void drawAmbientMode(Canvas canvas, Object... params) {

        // Without full ambient, an ambient frame draws nothing for this component.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }

    }

    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        drawWatchBatteryData(canvas);
    }

    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        switchAntialias(isInAmbientMode, textPaint);
        onColorChange(isInAmbientMode);
    }

    public void onColorChange(boolean ambientModeChange) {
        super.onColorChange(ambientModeChange);
        if (ambientModeChange) {
            // The ambient background color setting is used in ambient mode and the normal one
            // otherwise, each turned into a simple color filter on the hand's paint.
            textPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().backgroundAmbientColor));
        } else {
            textPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().backgroundColor));
        }
    }

    private void drawWatchBatteryData(Canvas canvas) {
        final float centerX = WatchModel.get().getCenterX();
        final float centerY = WatchModel.get().getCenterY();

        canvas.save();
        canvas.rotate(210, centerX, centerY);
        // The rotations compose to 210 minus level times 0.6 degrees: 0 percent gives 210, 50
        // percent gives 180 and 100 percent gives 150.
        canvas.rotate((ConfigData.get().watchBatteryLevel / 100.0f) * -60, centerX, centerY);
        // The hand is centered on the watch center before the rotation is applied, and restore
        // then clears the rotation for later drawing.
        canvas.drawBitmap(componentHand, centerX - (componentHand.getWidth() / 2), centerY - (componentHand.getHeight() / 2), textPaint);
        canvas.restore();
    }

}
