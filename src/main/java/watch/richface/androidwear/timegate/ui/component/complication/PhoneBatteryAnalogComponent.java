/*
 * Draws a phone-battery hand bitmap rotated about the watch centre in proportion to the phone
 * battery level, for premium settings only. Interactive frames always go to the premium check;
 * ambient frames do the same only when full ambient is on and draw nothing otherwise.
 * onColorChange gives the paint a colour filter built from the background colour or the ambient
 * background colour, so the hand is drawn tinted.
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
import watch.richface.shared.settings.ConfigData;

public class PhoneBatteryAnalogComponent extends BaseComponent {

    private Bitmap componentHand;

    private Paint textPaint;

    public PhoneBatteryAnalogComponent(Context context) {
        // This component is built without a complication position.
        super(context);
    }

    @Override
    public void initComponent(Position pos) {
        componentHand = ImageUtil.get().getBitmap("battery_images", 2);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setFilterBitmap(true);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {

        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, params);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {

        if (ConfigData.get().isPremium()) {
            drawPhoneBatteryData(canvas);
        }
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);

        switchAntialias(isAmbient, textPaint);

        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);

        if (isAmbient) {
            // In ambient mode the hand is tinted with the ambient background colour; otherwise the
            // regular background colour is used.
            textPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().backgroundAmbientColor));
        } else {
            textPaint.setColorFilter(ColorUtil.getSimpleColorFilter(ConfigData.get().backgroundColor));
        }
    }

    private void drawPhoneBatteryData(Canvas canvas) {

        float cX = WatchModel.get().getCenterX();
        float cY = WatchModel.get().getCenterY();

        // The hand sweeps a 60 degree arc starting at 330 degrees
        canvas.save();
        canvas.rotate(330f, cX, cY);
        // A level of 0 leaves the hand at 330 degrees, 50 adds 30 to reach 360, and 100 adds 60 to
        // reach 30 degrees. Levels outside 0 to 100 rotate past those ends.
        canvas.rotate(60f * (ConfigData.get().phoneBatteryLevel / 100f),
                cX, cY
        );

        // The hand is centred on the watch centre. The halves use integer division, so an odd
        // width of 41 gives an offset of 20.
        canvas.drawBitmap(componentHand, cX - (componentHand.getWidth() / 2), cY - (componentHand.getHeight() / 2), textPaint);
        canvas.restore();
    }
}
